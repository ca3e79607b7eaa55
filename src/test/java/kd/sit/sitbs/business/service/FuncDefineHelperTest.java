/*
 * Checks that checkNameContainConditionName gives true for 计算结果 and false for 计算税额 and for the
 * empty string.
 */
package kd.sit.sitbs.business.service;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * 自定义函数名称的关键字校验
 */
class FuncDefineHelperTest {

    @Test
    void nameHoldingAFormulaKeywordIsRefused() {
        assertTrue(FuncDefineHelper.checkNameContainConditionName("计算结果"));
        assertFalse(FuncDefineHelper.checkNameContainConditionName("计算税额"));
        assertFalse(FuncDefineHelper.checkNameContainConditionName(""));
    }
}
