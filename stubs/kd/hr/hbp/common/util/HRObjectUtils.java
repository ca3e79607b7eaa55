/*
 * HR基础平台的替身（stand-in）：平台本身无法获得，交由 commons-lang3 处理。
 */
package kd.hr.hbp.common.util;

import org.apache.commons.lang3.ObjectUtils;

public class HRObjectUtils {

    public static boolean isEmpty(Object obj) {
        return ObjectUtils.isEmpty(obj);
    }
}
