/*
 * Fills the in-memory store with a small set of records, then calls several sitbs and sitbp
 * helpers the way a form plugin would and prints what they return. seed() runs first because the
 * store behind HRBaseServiceHelper is a static map that starts empty and is shared by every helper
 * instance. row() builds records from key/value pairs, save() stores them as audited and enabled,
 * and pageReg() stores page registrations that the scheme in seed() embeds. printControl() walks
 * the nested control map returned for the dynamic layout.
 */
package kd.sit.sitbs.example;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import kd.bos.base.BaseShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.form.FormShowParameter;
import kd.bos.form.PlainFormView;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sit.sitbs.business.multiview.CombinePageCfgService;
import kd.sit.sitbs.business.multiview.GetAppInfoService;
import kd.sit.sitbs.business.multiview.PageFrameLoadMetaHelper;
import kd.sit.sitbs.business.multiview.PageFrameShowFormUtils;
import kd.sit.sitbs.business.service.FuncDefineHelper;
import kd.sit.sitbs.business.taxitemlibrary.TaxItemHelper;

/**
 * 示例：在平台替身上充当宿主，填入几条记录，再像插件那样调用本库，打印本库算出的结果
 */
public class SitbsExample {

    public static void main(String[] args) {
        // 示例只看结果，平台日志只留警告以上
        Logger.getLogger("").setLevel(Level.WARNING);
        // This has to come before any library call, because every lookup below reads records that
        // only seed() puts into the shared store.
        seed();

        System.out.println("== 融合页方案：中国 / 美国");
        // 1000001L is the id of the CN country row built in seed(), and 1000002L is the US one.
        // The only saved sitbs_combinepagecfg (201) points at belongcountry 11, which is CN. The
        // CN result is kept because the layout step below reads its "cfgid".
        Map<String, Object> cfgInfo = CombinePageCfgService.getInstance().getPageCfgInfo(Collections.singletonMap("taxregionid", 1000001L));
        System.out.println(cfgInfo);
        System.out.println(CombinePageCfgService.getInstance().getPageCfgInfo(Collections.singletonMap("taxregionid", 1000002L)));

        System.out.println("== 动态布局");
        // The cast expects the CN result to carry its scheme id under "cfgid" as a Long.
        // printControl then descends through the "items" of the returned control map.
        printControl(PageFrameLoadMetaHelper.getInstance().createDynamicPanelAp((Long) cfgInfo.get("cfgid")).createControl(), "");

        System.out.println("== 在容器中打开页面");
        FormShowParameter frameParameter = new FormShowParameter();
        // Links the entity hrpi_person to record 5001. hrpi_contact gets no entry, so the two
        // opened pages can be compared on the record column.
        frameParameter.setCustomParam("relateFileIds", Collections.singletonMap("hrpi_person", 5001L));
        PlainFormView frameView = new PlainFormView(frameParameter, new DynamicObject());
        Map<String, String> pageIds = new HashMap<>(4);
        // Both calls share the same pageIds map and the same frameView. "main1" and "main2" are
        // the container keys the pages are aimed at.
        PageFrameShowFormUtils.showBaseForm("main1", "hrpi_person", frameView, pageIds);
        PageFrameShowFormUtils.showBaseForm("main2", "hrpi_contact", frameView, pageIds);
        for (FormShowParameter shown : frameView.getShownForms()) {
            // Only a BaseShowParameter carries a primary key, so any other parameter prints null
            // as its record.
            Object pkId = shown instanceof BaseShowParameter ? ((BaseShowParameter) shown).getPkId() : null;
            // Every target key needs control metadata stored in frameView, because
            // getControlMetadata returns the stored map or null.
            System.out.println(shown.getOpenStyle().getTargetKey() + " <- " + shown.getFormId()
                + " 状态=" + shown.getStatus() + " 记录=" + pkId + " 可折叠=" + frameView.getControlMetadata(shown.getOpenStyle().getTargetKey()).get("collapsible"));
        }

        System.out.println("== 应用 sitcn 的关联关系");
        System.out.println(GetAppInfoService.getInstance().getAppInfo("sitcn"));

        System.out.println("== 税目类型（层级、序号、名称）");
        // seed() gives 01 (index 2), 02 (index 1), and 01.01 and 01.02 (both index 1). The printed
        // order therefore shows how the helper orders levels and indexes.
        for (DynamicObject type : TaxItemHelper.getAllTaxItemTypes(null)) {
            System.out.println(type.getString("longnumber") + " " + type.getString("name"));
        }

        System.out.println("== 自定义函数名称是否含关键字");
        // "如果超额" contains 如果, the default text FormulaUtils gives for "if". "计算税额" contains none
        // of the eight default keyword texts.
        for (String name : new String[]{"如果超额", "计算税额"}) {
            System.out.println(name + ": " + FuncDefineHelper.checkNameContainConditionName(name));
        }
    }

    /**
     * 宿主的一份：两个国家及其应用关联与币种、归属国家、页面注册、一个融合页方案、两级税目类型
     */
    private static void seed() {
        // The country rows are not saved on their own. They only appear nested inside the records
        // that reference them.
        DynamicObject cn = row("id", 1000001L, "number", "CN");
        DynamicObject us = row("id", 1000002L, "number", "US");
        save("sitbs_appcountryrel", "id", 1L, "app", row("number", "sitcn"), "country", cn, "currency", row("id", 1L, "number", "CNY"));
        save("sitbs_appcountryrel", "id", 2L, "app", row("number", "situs"), "country", us, "currency", row("id", 2L, "number", "USD"));
        save("sitbs_belongcountry", "id", 11L, "country", cn);
        save("sitbs_belongcountry", "id", 12L, "country", us);

        // This is a fresh row that carries only id 11, the CN sitbs_belongcountry. It is not the
        // stored object.
        DynamicObject belongCountry = row("id", 11L);
        DynamicObjectCollection mainEntry = new DynamicObjectCollection();
        // Rows are added with seq 2 before seq 1, so insertion order and seq order differ.
        mainEntry.add(row("seq", 2, "mainpagereg", pageReg(102L, "hrpi_contact", "联系信息", "2")));
        mainEntry.add(row("seq", 1, "mainpagereg", pageReg(101L, "hrpi_person", "基本信息", "1")));
        DynamicObjectCollection tabEntry = new DynamicObjectCollection();
        tabEntry.add(row("seq", 1, "tabpagereg", pageReg(103L, "hrpi_related", "相关信息", "1")));
        DynamicObjectCollection siderEntry = new DynamicObjectCollection();
        siderEntry.add(row("seq", 1, "siderpagereg", pageReg(104L, "hrpi_family", "家庭成员", "1")));
        siderEntry.add(row("seq", 2, "siderpagereg", pageReg(105L, "hrpi_edu", "教育经历", "1")));
        // pageframereg nests a pageframe whose id is the form key "sitbs_pageframe" rather than a
        // number.
        save("sitbs_combinepagecfg", "id", 201L, "number", "CN_CFG", "name", new LocaleString("中国方案"),
            "belongcountry", belongCountry, "pageframereg", row("id", 301L, "pageframe", row("id", "sitbs_pageframe")),
            "toppage", pageReg(100L, "hrpi_head", "人员概览", "1"),
            "mainentry", mainEntry, "tabentry", tabEntry, "siderentry", siderEntry);

        // The longnumber values form two levels: 01.01 and 01.02 sit under 01, and index orders
        // types at each level.
        save("sitbs_taxitemtype", "id", 1L, "name", "收入", "longnumber", "01", "index", 2, "country", cn);
        save("sitbs_taxitemtype", "id", 2L, "name", "扣除", "longnumber", "02", "index", 1, "country", cn);
        save("sitbs_taxitemtype", "id", 3L, "name", "工资", "longnumber", "01.01", "index", 1, "country", cn);
        save("sitbs_taxitemtype", "id", 4L, "name", "奖金", "longnumber", "01.02", "index", 1, "country", cn);
    }

    private static DynamicObject pageReg(long id, String number, String name, String pageType) {
        // Every registration belongs to belongcountry 11 with area "1", and its page id equals its
        // number. Returning the saved row lets the scheme embed the same object.
        return save("sitbs_pagereg", "id", id, "number", number, "name", new LocaleString(name),
            "belongcountry", row("id", 11L), "page", row("id", number), "pagetype", pageType, "area", "1");
    }

    private static DynamicObject row(Object... pairs) {
        DynamicObject row = new DynamicObject();
        // pairs alternate key and value. An odd count makes pairs[i + 1] run past the end, and a
        // key that is not a String fails the cast.
        for (int i = 0; i < pairs.length; i += 2) {
            row.set((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /**
     * 保存一条已审核、已启用的记录
     */
    private static DynamicObject save(String entity, Object... pairs) {
        DynamicObject row = row(pairs);
        // These two fields are set after the pairs, so they override any status or enable that a
        // caller passed in.
        row.set("status", "C");
        row.set("enable", "1");
        // A new helper per call is enough, because the store is static and keyed by entity name.
        new HRBaseServiceHelper(entity).saveOne(row);
        return row;
    }

    /**
     * 逐层打印控件：key 与设置过的属性（样式串除外）
     */
    @SuppressWarnings("unchecked")
    private static void printControl(Map<String, Object> control, String indent) {
        // The copy lets the removals below leave the caller's map untouched, and LinkedHashMap
        // keeps its iteration order.
        Map<String, Object> properties = new LinkedHashMap<>(control);
        // Every control map must hold an "items" list, empty for leaves, because the loop below
        // iterates it directly.
        List<Map<String, Object>> items = (List<Map<String, Object>>) properties.remove("items");
        properties.remove("customeStyles");
        // The key is removed so it prints first, and the remaining properties follow it as a map.
        System.out.println(indent + properties.remove("key") + " " + properties);
        for (Map<String, Object> item : items) {
            printControl(item, indent + "  ");
        }
    }
}
