/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，在内存中对记录求值的查询条件。
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * 查询条件：支持 "=" 与 "in"，值按文本比较，引用按其id比较；分录上的属性（如 mainentry.mainpagereg）有一行满足即满足
 */
public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> andFilters = new ArrayList<>(4);
    private final List<QFilter> orFilters = new ArrayList<>(4);

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /**
     * 以“并且”连接另一条件，在本条件上生效
     */
    public QFilter and(QFilter filter) {
        andFilters.add(filter);
        return this;
    }

    /**
     * 以“或者”连接另一条件，在本条件上生效
     */
    public QFilter or(QFilter filter) {
        orFilters.add(filter);
        return this;
    }

    /**
     * 替身自用：记录是否满足本条件及其连接的条件
     */
    public boolean test(DynamicObject dynamicObject) {
        // Any operator other than "in" is treated as text equality, while the platform QFilter
        // also offers operators such as like and the comparisons.
        boolean hit = texts(dynamicObject).stream().anyMatch(text -> "in".equals(cp)
                ? ((Collection<?>) value).stream().anyMatch(v -> String.valueOf(v).equals(text))
                : String.valueOf(value).equals(text));
        return hit && andFilters.stream().allMatch(filter -> filter.test(dynamicObject))
                || orFilters.stream().anyMatch(filter -> filter.test(dynamicObject));
    }

    /**
     * 属性在记录上的文本；分录上的属性取每一行的
     */
    private List<String> texts(DynamicObject dynamicObject) {
        int dot = property.indexOf('.');
        Object head = dot < 0 ? null : dynamicObject.get(property.substring(0, dot));
        if (head instanceof DynamicObjectCollection) {
            return ((DynamicObjectCollection) head).stream()
                    .map(row -> row.getString(property.substring(dot + 1))).collect(Collectors.toList());
        }
        return Collections.singletonList(dynamicObject.getString(property));
    }
}
