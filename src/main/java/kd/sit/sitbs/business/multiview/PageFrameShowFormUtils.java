/*
 * Embeds pages into container controls of a parent view, using each control's pageKey as the
 * target. showBaseForm reads the parent's custom params and picks one of three outcomes: the
 * configured base record opened read-only, a placeholder page when status is "E", or a different
 * placeholder otherwise. It also switches the container's collapsible metadata to match. showList
 * and showForm embed a list or a view-only form in the same way. The base, list and form paths
 * record the new page id in the caller's pageIds map under pageNumber; the placeholder paths
 * record nothing.
 */
package kd.sit.sitbs.business.multiview;

import java.util.HashMap;
import java.util.Map;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class PageFrameShowFormUtils {

    private static final Log logger = LogFactory.getLog(PageFrameShowFormUtils.class);

    /**
     * 根据档案配置，打开基础页面
     * @param pageKey 页面标识
     * @param pageNumber 页面标识对应的单据编码。
     * @param view 单据视图
     * @param pageIds 存储基础页面ID
     */
    public static void showBaseForm(String pageKey, String pageNumber, IFormView view, Map<String, String> pageIds) {
        logger.info("传入showBaseForm方法中的pageKey: " + pageKey);
        // The parent's custom params must hold "relateFileIds", a map from page number to the
        // primary key of the record to show.
        Map<String, Object> customParams = view.getFormShowParameter().getCustomParams();
        Map<String, Long> relateFileIds = (Map<String, Long>) customParams.get("relateFileIds");
        // 状态为E时展示弃用空白页
        String status = (String) customParams.get("status");
        // 基础页面已配置，展示；
        if (null != relateFileIds.get(pageNumber)) {
            // 设置文件夹不可伸缩
            setParentAdvUnCollapsible(view, pageKey);
            BaseShowParameter baseShowParameter = new BaseShowParameter();
            // The stored key becomes the pk of the opened record, so a page number with no entry
            // falls through to one of the placeholder branches.
            baseShowParameter.setPkId(relateFileIds.get(pageNumber));
            baseShowParameter.getOpenStyle().setTargetKey(pageKey);
            baseShowParameter.setSendToClient(true);
            baseShowParameter.setFormId(pageNumber);
            baseShowParameter.getOpenStyle().setShowType(ShowType.InContainer);
            // 构造参数
            baseShowParameter.setCustomParams(customParams);
            // 基础页面不可编辑
            baseShowParameter.setStatus(OperationStatus.VIEW);
            // 展示基础页面
            view.showForm(baseShowParameter);
            // The page id is read only after showForm has run, and stored so callers can later
            // find the embedded page by its page number.
            String pageId = baseShowParameter.getPageId();
            pageIds.put(pageNumber, pageId);
        }else if ("E".equals(status)){
            // 构造参数
            Map<String, Object> params = new HashMap<>(16);
            params.put("pageNumber", pageNumber);
            params.put("pageKey", pageKey);
            // putAll runs after the two puts, so a custom param already named pageNumber or
            // pageKey overrides the value just set.
            params.putAll(customParams);
            // 显示弃用空白页
            embedNullPage(pageKey, "itc_abandonnullpage", view, params);
        } else {
            // 构造参数
            Map<String, Object> params = new HashMap<>(16);
            params.put("pageNumber", pageNumber);
            params.put("pageKey", pageKey);
            params.putAll(customParams);
            // 基础页面没配置，展示空页
            embedNullPage(pageKey, "itc_nullpage", view, params);
        }
    }

    /**
     * Here pageNumber is the placeholder form id chosen by showBaseForm, not the caller's page
     * number.
     */
    private static void embedNullPage(String pageKey, String pageNumber, IFormView view, Map<String, Object> customParams) {
        // Makes the container collapsible again, undoing the non-collapsible setting applied when
        // a configured base page was shown in it.
        setParentAdvCollapsible(view, pageKey);
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.getOpenStyle().setShowType(ShowType.InContainer);
        showParameter.getOpenStyle().setTargetKey(pageKey);
        showParameter.setFormId(pageNumber);
        showParameter.setSendToClient(true);
        // A null map leaves the parameter's own custom params unchanged.
        if(customParams != null) {
            showParameter.setCustomParams(customParams);
        }
        view.showForm(showParameter);
    }

    /**
     * 设置文件夹可伸缩
     */
    private static void setParentAdvCollapsible(IFormView formView, String flexKey) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("collapsible", Boolean.TRUE);
        // The container is changed through control metadata under the key "collapsible", so the
        // change applies to the control named by flexKey.
        formView.updateControlMetadata(flexKey, map);
    }
    /**
     * 设置文件夹不可伸缩
     */
    private static void setParentAdvUnCollapsible(IFormView formView, String flexKey) {
        logger.info("传入setParentAdvUnCollapsible方法中的pageKey: " + flexKey);
        Map<String, Object> map = new HashMap<>(1);
        map.put("collapsible", Boolean.FALSE);
        formView.updateControlMetadata(flexKey, map);
    }

    /**
     * 设置标签页内容
     */
    public static void showList(String pageKey, String pageNumber, IFormView view, Map<String, String> pageIds) {
        ListShowParameter listShowParameter = new ListShowParameter();
        Map<String, Object> customParams = view.getFormShowParameter().getCustomParams();
        listShowParameter.getOpenStyle().setShowType(ShowType.InContainer);
        listShowParameter.getOpenStyle().setTargetKey(pageKey);
        // The list is hosted by the "hr_list" form, and pageNumber becomes the bill form whose
        // records it lists.
        listShowParameter.setFormId("hr_list");
        listShowParameter.setBillFormId(pageNumber);
        listShowParameter.setSendToClient(true);
        listShowParameter.setLookUp(false);
        listShowParameter.setCustomParam("type", "list");
        listShowParameter.setCustomParams(customParams);
        view.showForm(listShowParameter);
        // As with the base page, the id is recorded under pageNumber and replaces any earlier
        // entry for the same page number.
        String pageId = listShowParameter.getPageId();
        pageIds.put(pageNumber, pageId);
    }

    public static void showForm(String pageKey, String pageNumber, IFormView view, Map<String, String> pageIds) {
        FormShowParameter formShowParameter = new FormShowParameter();
        Map<String, Object> customParams = view.getFormShowParameter().getCustomParams();
        formShowParameter.getOpenStyle().setTargetKey(pageKey);
        formShowParameter.setSendToClient(true);
        formShowParameter.setFormId(pageNumber);
        formShowParameter.getOpenStyle().setShowType(ShowType.InContainer);
        formShowParameter.setStatus(OperationStatus.VIEW);
        formShowParameter.setCustomParams(customParams);
        view.showForm(formShowParameter);
        String pageId = formShowParameter.getPageId();
        pageIds.put(pageNumber, pageId);
    }

}
