/*
 * Checks whether a custom function name contains any of the formula branch keywords. Each
 * keyword's display name comes from FormulaUtils, and a name matches when that text occurs
 * anywhere inside it.
 */
package kd.sit.sitbs.business.service;

import java.util.Arrays;
import java.util.List;

import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.sitbp.business.formula.enums.FormulaKeyEnum;
import kd.sit.sitbp.business.formula.utils.FormulaUtils;

/**
 * 自定义函数
 */
public class FuncDefineHelper {

    /**
     * 校验自定义函数名称是否含有逻辑分支中的关键字
     * @param name 函数名
     * @return 含有返回true，不含返回false
     */
    public static boolean checkNameContainConditionName(String name ){
        // Empty input counts as free of keywords.
        if (HRStringUtils.isEmpty(name)){
            return false;
        }
        // 存储含有逻辑分支中的关键字
        List<String> conditionList = Arrays.asList(
                FormulaUtils.getFormulaKeyName(FormulaKeyEnum.IF.getName()),
                FormulaUtils.getFormulaKeyName(FormulaKeyEnum.THEN.getName()),
                FormulaUtils.getFormulaKeyName(FormulaKeyEnum.ELSEIF.getName()),
                FormulaUtils.getFormulaKeyName(FormulaKeyEnum.ELSE.getName()),
                FormulaUtils.getFormulaKeyName(FormulaKeyEnum.AND.getName()),
                FormulaUtils.getFormulaKeyName(FormulaKeyEnum.OR.getName()),
                FormulaUtils.getFormulaKeyName(FormulaKeyEnum.LIKE.getName()),
                FormulaUtils.getFormulaKeyName(FormulaKeyEnum.RESULT.getName())
        );
        boolean flag = false;
        for (String condition:conditionList) {
            // Substring match, not whole word: a name that only embeds a keyword's text inside a
            // longer word is still rejected.
            if(name.indexOf(condition) != -1){
                flag = true;
                break;
            }
        }
        return flag;
    }

}
