/*
 * 苍穹平台的替身（stand-in）：平台本身无法获得，页面视图接口，由宿主传入本库。
 */
package kd.bos.form;

import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;

public interface IFormView {

    FormShowParameter getFormShowParameter();

    IFormView getParentView();

    String getPageId();

    String getServiceAppId(String pageId);

    IDataModel getModel();

    Object getControl(String key);

    void setVisible(Boolean visible, String... keys);

    void setEnable(Boolean enable, String... keys);

    void showForm(FormShowParameter parameter);

    void updateControlMetadata(String key, Map<String, Object> metadata);
}
