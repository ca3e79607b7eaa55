/*
 * HR基础平台的替身（stand-in）：平台本身无法获得，把数字或其文本转为Long。
 */
package kd.hr.hbp.common.util;

public class HRJSONUtils {

    public static Long getLongValOfCustomParam(Object value) {
        return null == value ? null : Long.valueOf(value.toString());
    }
}
