/*
 * Turns a keyword identifier from FormulaKeyEnum.getName() into the text written in formulas. Each
 * text is loaded through ResManager, with a Chinese default and a FormulaUtils_n resource key in
 * the sit-sitbp-business project.
 */
package kd.sit.sitbp.business.formula.utils;

import kd.bos.dataentity.resource.ResManager;

/**
 * 公式工具类
 */
public class FormulaUtils {

    /**
     * The private constructor blocks instantiation, since the class only offers a static lookup.
     */
    private FormulaUtils() {
    }

    /**
     * 根据关键字标识获取公式中书写的关键字
     *
     * @param name 关键字标识，见 FormulaKeyEnum.getName()
     * @return 公式中书写的关键字，未知标识原样返回
     */
    public static String getFormulaKeyName(String name) {
        // Switching on a null name throws NullPointerException. Matching is case-sensitive, so
        // "IF" falls to the default branch and comes back unchanged.
        switch (name) {
            case "if":
                return ResManager.loadKDString("如果", "FormulaUtils_0", "sit-sitbp-business");
            case "then":
                return ResManager.loadKDString("那么", "FormulaUtils_1", "sit-sitbp-business");
            case "elseif":
                return ResManager.loadKDString("否则如果", "FormulaUtils_2", "sit-sitbp-business");
            case "else":
                return ResManager.loadKDString("否则", "FormulaUtils_3", "sit-sitbp-business");
            case "and":
                return ResManager.loadKDString("并且", "FormulaUtils_4", "sit-sitbp-business");
            case "or":
                return ResManager.loadKDString("或者", "FormulaUtils_5", "sit-sitbp-business");
            case "like":
                return ResManager.loadKDString("包含", "FormulaUtils_6", "sit-sitbp-business");
            case "result":
                return ResManager.loadKDString("结果", "FormulaUtils_7", "sit-sitbp-business");
            default:
                return name;
        }
    }
}
