/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，不做多语言翻译，原样返回文本。
 */
package kd.bos.dataentity.resource;

public class ResManager {

    /**
     * resourceId and project are ignored here, while the platform uses them to look up translated
     * text.
     */
    public static String loadKDString(String text, String resourceId, String project) {
        return text;
    }
}
