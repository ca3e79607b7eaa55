/*
 * 苍穹平台的替身（stand-in）：平台的页面视图无法获得，此为 IFormView 的一个朴素实现，
 * 供示例与测试充当宿主：记下被要求打开的页面、更新的控件元数据及各字段的可见、可用与必录状态，以便读回。
 */
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.field.BasedataEdit;

public class PlainFormView implements IFormView {

    private final FormShowParameter formShowParameter;
    private final IDataModel model;
    private IFormView parentView;
    private final Map<String, String> serviceAppIds = new HashMap<>(4);
    private final Map<String, BasedataEdit> controls = new HashMap<>(16);
    private final Map<String, Boolean> visibles = new HashMap<>(16);
    private final Map<String, Boolean> enables = new HashMap<>(16);
    private final Map<String, Map<String, Object>> controlMetadata = new HashMap<>(16);
    private final List<FormShowParameter> shownForms = new ArrayList<>(4);

    public PlainFormView(FormShowParameter formShowParameter, DynamicObject dataEntity) {
        this.formShowParameter = formShowParameter;
        this.model = new IDataModel() {
            @Override
            public DynamicObject getDataEntity() {
                return dataEntity;
            }

            @Override
            public void setValue(String name, Object value) {
                // Writes straight into the entity and raises no change events, unlike the platform
                // model, whose setValue fires property-change handling.
                dataEntity.set(name, value);
            }
        };
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public IFormView getParentView() {
        return parentView;
    }

    public void setParentView(IFormView parentView) {
        this.parentView = parentView;
    }

    @Override
    public String getPageId() {
        return formShowParameter.getPageId();
    }

    @Override
    public String getServiceAppId(String pageId) {
        return serviceAppIds.get(pageId);
    }

    public void setServiceAppId(String pageId, String appId) {
        serviceAppIds.put(pageId, appId);
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public Object getControl(String key) {
        // Any key yields a BasedataEdit, created once per key and then reused, whatever type the
        // control would have on a real form.
        return controls.computeIfAbsent(key, k -> new BasedataEdit());
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            visibles.put(key, visible);
        }
    }

    public Boolean isVisible(String key) {
        return visibles.get(key);
    }

    @Override
    public void setEnable(Boolean enable, String... keys) {
        for (String key : keys) {
            enables.put(key, enable);
        }
    }

    public Boolean isEnable(String key) {
        return enables.get(key);
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        // This stub only records the parameter for getShownForms, whereas the platform view
        // actually opens the requested page.
        shownForms.add(parameter);
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    @Override
    public void updateControlMetadata(String key, Map<String, Object> metadata) {
        controlMetadata.put(key, metadata);
    }

    public Map<String, Object> getControlMetadata(String key) {
        return controlMetadata.get(key);
    }
}
