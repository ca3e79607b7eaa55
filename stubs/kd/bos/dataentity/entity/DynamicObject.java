/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，此类只提供本库调用的成员，在内存中保存一条记录。
 */
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据记录：属性名到值；引用属性的值为被引用的记录
 */
public class DynamicObject {

    private final Map<String, Object> values = new HashMap<>(16);

    /**
     * 取属性值，带点的属性名沿引用逐级取值，如 country.id
     */
    public Object get(String name) {
        int dot = name.indexOf('.');
        if (dot < 0) {
            return values.get(name);
        }
        DynamicObject ref = getDynamicObject(name.substring(0, dot));
        return null == ref ? null : ref.get(name.substring(dot + 1));
    }

    /**
     * 设置属性值（宿主填充记录所用）
     */
    public void set(String name, Object value) {
        values.put(name, value);
    }

    /**
     * 取文本；引用属性取被引用记录的id
     */
    public String getString(String name) {
        Object value = get(name);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).get("id");
        }
        return null == value ? null : String.valueOf(value);
    }

    public long getLong(String name) {
        String value = getString(name);
        return null == value ? 0L : Long.parseLong(value);
    }

    public int getInt(String name) {
        String value = getString(name);
        return null == value ? 0 : Integer.parseInt(value);
    }

    public boolean getBoolean(String name) {
        return Boolean.parseBoolean(getString(name));
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    /**
     * 取分录；未填的分录为空集合，与平台一致
     */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = get(name);
        return null == value ? new DynamicObjectCollection() : (DynamicObjectCollection) value;
    }
}
