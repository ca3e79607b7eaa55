/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，页面的数据模型。
 */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;

public interface IDataModel {

    DynamicObject getDataEntity();

    void setValue(String name, Object value);
}
