/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，交由 commons-lang3 处理。
 */
package kd.bos.dataentity.utils;

public class ArrayUtils {

    public static boolean isEmpty(Object[] array) {
        return org.apache.commons.lang3.ArrayUtils.isEmpty(array);
    }
}
