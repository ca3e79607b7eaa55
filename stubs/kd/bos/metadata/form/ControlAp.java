/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，布局元数据的公共基类：按名保存属性，
 * createControl() 输出 key、设置过的各属性及 items 下子控件的元数据。
 */
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class ControlAp {

    private final Map<String, Object> properties = new LinkedHashMap<>(16);
    private final List<ControlAp> items = new ArrayList<>(16);

    public String getKey() {
        return (String) properties.get("key");
    }

    public void setKey(String key) {
        setProperty("key", key);
    }

    public List<ControlAp> getItems() {
        return items;
    }

    /**
     * 替身自用：按名设置属性，各 setter 与 HR 构建器经此设置
     */
    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Map<String, Object> createControl() {
        Map<String, Object> control = new LinkedHashMap<>(properties);
        control.put("items", items.stream().map(ControlAp::createControl).collect(Collectors.toList()));
        return control;
    }
}
