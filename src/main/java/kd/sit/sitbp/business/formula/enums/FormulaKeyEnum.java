/*
 * Eight formula keywords, each holding the lowercase identifier that
 * FormulaUtils.getFormulaKeyName turns into display text.
 */
package kd.sit.sitbp.business.formula.enums;

/**
 * 公式关键字
 */
public enum FormulaKeyEnum {
    IF("if"),
    THEN("then"),
    ELSEIF("elseif"),
    ELSE("else"),
    AND("and"),
    OR("or"),
    LIKE("like"),
    RESULT("result");

    private final String name;

    FormulaKeyEnum(String name) {
        this.name = name;
    }

    /**
     * 关键字标识
     */
    public String getName() {
        return name;
    }
}
