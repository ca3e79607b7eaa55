/*
 * HR基础平台的替身（stand-in）：平台的数据服务无法获得，此处按实体名在内存中保存记录并对条件求值。
 */
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * 实体数据服务：查询返回满足全部条件的记录（空条件视为恒真），字段列表不做裁剪
 */
public class HRBaseServiceHelper {

    private static final Map<String, List<DynamicObject>> STORE = new ConcurrentHashMap<>(16);

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    /**
     * selectFields is ignored and the stored row objects themselves are returned, whereas the
     * platform reads them from the database.
     */
    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return rows().stream().filter(row -> matches(row, filters)).toArray(DynamicObject[]::new);
    }

    public DynamicObject queryOne(String selectFields, QFilter filter) {
        return queryOne(selectFields, new QFilter[]{filter});
    }

    public DynamicObject queryOne(String selectFields, QFilter[] filters) {
        DynamicObject[] rows = query(selectFields, filters);
        return rows.length == 0 ? null : rows[0];
    }

    public boolean isExists(QFilter[] filters) {
        return query(null, filters).length > 0;
    }

    public void deleteByFilter(QFilter[] filters) {
        rows().removeIf(row -> matches(row, filters));
    }

    /**
     * 保存一条记录（宿主填充数据所用）
     */
    public void saveOne(DynamicObject dynamicObject) {
        rows().add(dynamicObject);
    }

    private List<DynamicObject> rows() {
        return STORE.computeIfAbsent(entityName, k -> new CopyOnWriteArrayList<>());
    }

    private static boolean matches(DynamicObject row, QFilter[] filters) {
        return null == filters || Arrays.stream(filters).allMatch(filter -> null == filter || filter.test(row));
    }
}
