/*
 * HR基础平台的替身（stand-in）：平台的应用缓存无法获得，此处为按应用划分的内存缓存。
 */
package kd.hr.hbp.common.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HRAppCache {

    private static final Map<String, HRAppCache> APP_CACHES = new ConcurrentHashMap<>(16);

    private final Map<String, Object> values = new ConcurrentHashMap<>(16);

    public static HRAppCache get(String appName) {
        return APP_CACHES.computeIfAbsent(appName, k -> new HRAppCache());
    }

    public <T> T get(String key, Class<T> type) {
        return type.cast(values.get(key));
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
