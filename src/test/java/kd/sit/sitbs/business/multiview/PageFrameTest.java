/*
 * Checks the page-frame helpers. PageFrameLoadMetaHelper turns a saved config into a nested
 * control tree, which the tests walk through each control's key and items. It also builds the
 * sider panel from the siderentry JSON in the show parameter and restyles its labels.
 * PageFrameShowFormUtils opens a form, a list or a related record inside a named container of a
 * PlainFormView. It reads relateFileIds and status from the view's custom parameters and records
 * each opened page id under its form id.
 */
package kd.sit.sitbs.business.multiview;

import static kd.sit.sitbs.business.Fixture.saveCfg;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.base.BaseShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.PlainFormView;
import kd.bos.list.ListShowParameter;
import kd.sit.sitbs.business.Fixture;

/**
 * 融合页框架：动态布局、关联页面侧滑面板与在容器中打开页面
 */
class PageFrameTest {

    private final PageFrameLoadMetaHelper helper = PageFrameLoadMetaHelper.getInstance();

    @BeforeEach
    void setUp() {
        Fixture.reset();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> control) {
        return (List<Map<String, Object>>) control.get("items");
    }

    private static List<Object> keys(Map<String, Object> control) {
        // Child keys in layout order, so list equality also checks the order.
        return items(control).stream().map(item -> item.get("key")).collect(Collectors.toList());
    }

    @Test
    void createDynamicPanelApLaysOutTheCfg() {
        saveCfg(201L, 11L, "C", true);
        // The tree is the global panel, then left and right panels. The left panel's first item
        // holds a head panel with the top page and a multi-entity panel with the main pages.
        Map<String, Object> global = helper.createDynamicPanelAp(201L).createControl();
        assertEquals("dynglobalpanel", global.get("key"));
        assertEquals(Arrays.asList("leftpanelap", "rightpanelap"), keys(global));
        Map<String, Object> leftMain = items(items(global).get(0)).get(0);
        assertEquals(Arrays.asList("headpanelap", "mulentitypanelap"), keys(leftMain));
        assertEquals(Collections.singletonList("top"), keys(items(leftMain).get(0)));

        // 主页面按序号排列：类型1为可折叠弹性面板，其余为高级容器内的子面板
        List<Map<String, Object>> mains = items(items(leftMain).get(1));
        // main1 comes first although saveCfg stored main2 first, since main1 has seq 1.
        assertEquals("main1", mains.get(0).get("key"));
        assertEquals("页面main1", mains.get(0).get("name"));
        assertEquals(true, mains.get(0).get("collapsible"));
        // main2, of page type 2, is wrapped as entityadvconap2 holding a column-direction child
        // main2child.
        assertEquals("entityadvconap2", mains.get(1).get("key"));
        Map<String, Object> child = items(mains.get(1)).get(0);
        assertEquals("main2child", child.get("key"));
        assertEquals("column", child.get("direction"));
        assertEquals(Collections.singletonList("main2"), keys(child));

        // 右侧页签，第一个页签内为侧方页面标签
        Map<String, Object> tab = items(items(global).get(1)).get(0);
        // The right panel's first item is the tab control, and its first page is tab1.
        Map<String, Object> tabPage = items(tab).get(0);
        assertEquals("tab1", tabPage.get("key"));
        Map<String, Object> siderList = items(items(tabPage).get(0)).get(0);
        // There is one item panel per sider page. sider1, with seq 1, lands in itempanelap1 even
        // though sider2 was stored first.
        assertEquals(Arrays.asList("itempanelap1", "itempanelap2"), keys(siderList));
        Map<String, Object> label = items(items(siderList).get(0)).get(0);
        assertEquals("sider1", label.get("key"));
        assertEquals("页面sider1", label.get("name"));
        // The sider label carries the page name and is clickable.
        assertEquals(true, label.get("clickable"));
    }

    @Test
    void createDynamicPanelApWithoutTabsHasNoRightPanel() {
        saveCfg(202L, 12L, "C", false);
        // Config 202 has no tab or sider entries, so the global panel holds only the left panel.
        assertEquals(Collections.singletonList("leftpanelap"), keys(helper.createDynamicPanelAp(202L).createControl()));
    }

    private static PlainFormView siderView() {
        // Two sider pages s1 and s2, serialized to JSON under the siderentry custom parameter of
        // the show parameter passed to the helper.
        Map<String, Object> sider1 = new HashMap<>();
        sider1.put("number", "s1");
        sider1.put("name", new LocaleString("页面一"));
        Map<String, Object> sider2 = new HashMap<>();
        sider2.put("number", "s2");
        sider2.put("name", new LocaleString("页面二"));
        FormShowParameter parameter = new FormShowParameter();
        parameter.setCustomParam("siderentry", SerializationUtils.toJsonString(Arrays.asList(sider1, sider2)));
        return new PlainFormView(parameter, new DynamicObject());
    }

    @Test
    void relatePagePanelAndItsSelectedStyle() {
        PlainFormView view = siderView();
        Map<String, Object> panel = helper.createRelatePagePanelAp(view.getFormShowParameter()).createControl();
        // Each page gets a panel keyed by its number plus panel, holding a label named after the
        // page.
        assertEquals(Arrays.asList("s1panel", "s2panel"), keys(panel));
        assertEquals("页面二", items(items(panel).get(1)).get(0).get("name"));

        // Selecting s2 gives its label the theme color and its panel a left border. The other
        // label goes back to #333333 with no left border.
        helper.setSelectStyle("s2", view);
        assertEquals("themeColor", view.getControlMetadata("s2").get("foreColor"));
        assertEquals("4px_solid_themeColor", view.getControlMetadata("s2panel").get("borderLeft"));
        assertEquals("#333333", view.getControlMetadata("s1").get("foreColor"));
        assertFalse(view.getControlMetadata("s1panel").containsKey("borderLeft"));
    }

    @Test
    void setSelectStyleOfAnUnknownNumberResetsEveryLabel() {
        PlainFormView view = siderView();
        // A number with no label still resets every label, and no metadata is created for s9.
        helper.setSelectStyle("s9", view);
        assertEquals("#333333", view.getControlMetadata("s1").get("foreColor"));
        assertEquals("#333333", view.getControlMetadata("s2").get("foreColor"));
        assertEquals(null, view.getControlMetadata("s9"));
    }

    private static PlainFormView frameView(String status) {
        FormShowParameter parameter = new FormShowParameter();
        // relateFileIds maps a form id to the record to open, here hrpi_person to 77.
        parameter.setCustomParam("relateFileIds", Collections.singletonMap("hrpi_person", 77L));
        parameter.setCustomParam("status", status);
        return new PlainFormView(parameter, new DynamicObject());
    }

    @Test
    void showBaseFormOpensTheRelatedRecordReadOnly() {
        PlainFormView view = frameView("C");
        Map<String, String> pageIds = new HashMap<>();
        // hrpi_person is in relateFileIds, so record 77 opens in view status in container main1,
        // whose collapsible flag is turned off.
        PageFrameShowFormUtils.showBaseForm("main1", "hrpi_person", view, pageIds);
        BaseShowParameter shown = (BaseShowParameter) view.getShownForms().get(0);
        assertEquals("hrpi_person", shown.getFormId());
        assertEquals(77L, shown.getPkId());
        assertEquals("main1", shown.getOpenStyle().getTargetKey());
        assertEquals(OperationStatus.VIEW, shown.getStatus());
        // pageIds records the opened page id under the form id.
        assertEquals(shown.getPageId(), pageIds.get("hrpi_person"));
        assertEquals(false, view.getControlMetadata("main1").get("collapsible"));
    }

    @Test
    void showBaseFormOfAnUnrelatedPageShowsANullPage() {
        PlainFormView view = frameView("E");
        Map<String, String> pageIds = new HashMap<>();
        // hrpi_other has no related record. With status E a placeholder itc_abandonnullpage opens,
        // carrying the form id as pageNumber. The container stays collapsible and pageIds is left
        // empty.
        PageFrameShowFormUtils.showBaseForm("main2", "hrpi_other", view, pageIds);
        FormShowParameter abandoned = view.getShownForms().get(0);
        assertEquals("itc_abandonnullpage", abandoned.getFormId());
        assertEquals("hrpi_other", abandoned.getCustomParam("pageNumber"));
        assertEquals("main2", abandoned.getOpenStyle().getTargetKey());
        assertEquals(true, view.getControlMetadata("main2").get("collapsible"));
        assertTrue(pageIds.isEmpty());

        // The status is read on each call, so with C the same request opens itc_nullpage instead.
        view.getFormShowParameter().setCustomParam("status", "C");
        PageFrameShowFormUtils.showBaseForm("main2", "hrpi_other", view, pageIds);
        assertEquals("itc_nullpage", view.getShownForms().get(1).getFormId());
    }

    @Test
    void showListAndShowFormOpenInTheContainer() {
        PlainFormView view = frameView("C");
        Map<String, String> pageIds = new HashMap<>();
        // The list opens through the hr_list form, with the entity as bill form id and type set to
        // list.
        PageFrameShowFormUtils.showList("tab1", "hrpi_list", view, pageIds);
        ListShowParameter list = (ListShowParameter) view.getShownForms().get(0);
        assertEquals("hr_list", list.getFormId());
        assertEquals("hrpi_list", list.getBillFormId());
        assertEquals("list", list.getCustomParam("type"));
        assertEquals("tab1", list.getOpenStyle().getTargetKey());
        assertEquals(list.getPageId(), pageIds.get("hrpi_list"));

        // showForm opens the form itself in view status and also records its page id.
        PageFrameShowFormUtils.showForm("main1", "hrpi_form", view, pageIds);
        FormShowParameter form = view.getShownForms().get(1);
        assertEquals("hrpi_form", form.getFormId());
        assertEquals(OperationStatus.VIEW, form.getStatus());
        assertEquals(form.getPageId(), pageIds.get("hrpi_form"));
    }
}
