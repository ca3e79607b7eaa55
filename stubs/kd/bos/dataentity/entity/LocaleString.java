/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，多语言文本，序列化为语言到文本的JSON对象。
 */
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 多语言文本：语言到文本
 */
public class LocaleString extends HashMap<String, String> {

    private static final String DEFAULT_LOCALE = "zh_CN";

    public LocaleString() {
    }

    public LocaleString(String value) {
        put(DEFAULT_LOCALE, value);
    }

    public static LocaleString fromMap(Map<String, String> map) {
        LocaleString localeString = new LocaleString();
        localeString.putAll(map);
        return localeString;
    }

    /**
     * 默认语言的文本
     */
    @Override
    public String toString() {
        return get(DEFAULT_LOCALE);
    }
}
