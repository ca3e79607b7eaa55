/*
 * Builds layout metadata for a composite page (flex panels, tabs, collapsible containers and
 * clickable labels) from a cached page configuration, and restyles a side list of related-page
 * labels in a live view. createDynamicPanelAp loads the config by id and passes it to the
 * builders; each builder parses its "PageJson" string into entry lists keyed "toppage",
 * "mainentry", "tabentry" and "siderentry", then nests the panels it builds under a row-direction
 * global panel. createRelatePagePanelAp and setSelectStyle both read a "siderentry" JSON list from
 * the form's custom parameters. Both key labels by the entry number and their wrappers by number
 * plus "panel", so setSelectStyle can replace exactly the controls the other method built. Apart
 * from the logger and the shared instance, no state is kept between calls.
 */
package kd.sit.sitbs.business.multiview;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.form.container.AdvConAp;
import kd.bos.metadata.form.container.AdvConChildPanelAp;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.container.TabAp;
import kd.bos.metadata.form.container.TabPageAp;
import kd.bos.metadata.form.control.LabelAp;
import kd.hr.hbp.common.control.HRAdvConAp;
import kd.hr.hbp.common.control.HRFlexPanelAp;
import kd.hr.hbp.common.control.HRLabelAp;

public class PageFrameLoadMetaHelper {
    private final static Log logger = LogFactory.getLog(PageFrameLoadMetaHelper.class);
    /**
     * Eagerly created shared instance; with the private constructor, getInstance is the way to get
     * one, and since no fields change after creation one instance can serve every caller.
     */
    private static final PageFrameLoadMetaHelper pageFrameLoadMetaHelper = new PageFrameLoadMetaHelper();

    public static PageFrameLoadMetaHelper getInstance() {
        return pageFrameLoadMetaHelper;
    }

    private PageFrameLoadMetaHelper() {

    }

    /**
     * 构造动态布局
     *
     * @param cfgId 动态页面配置缓存id
     */
    public FlexPanelAp createDynamicPanelAp(Long cfgId) {
        // Only the "PageJson" entry of this cached map is read, by buildLeftPanel, hasTabPage and
        // buildRightPanel, each parsing it again on its own.
        Map<String, Object> dyFileAllCfg = CombinePageCfgCacheService.getInstance().getCfg(cfgId);
        // 构造动态页面布局
        FlexPanelAp dynGlobalPanel = new HRFlexPanelAp.Builder("dynglobalpanel")
                .setWrap(false)
                .setDirection("row")
                .setGrow(1)
                .setShrink(1)
                .setAlignItems("stretch")
                .setMarginBottom("10px")
                .build();
        // 动态页面左侧1对N/1对1页面创建
        dynGlobalPanel.getItems().add(buildLeftPanel(dyFileAllCfg));
        // 右侧 1对1
        if (hasTabPage(dyFileAllCfg)) {
            // The right tab column is added only when "tabentry" has at least one row; otherwise
            // the global panel holds just the left panel.
            dynGlobalPanel.getItems().add(buildRightPanel(dyFileAllCfg));
        }
        return dynGlobalPanel;
    }

    /**
     * 右侧 1对1
     */
    private FlexPanelAp buildRightPanel(Map<String, Object> dyFileAllCfg) {
        String pageConfigJson = (String) dyFileAllCfg.get("PageJson");
        Map<String, List<Map<String, Object>>> pageConfig = (Map<String, List<Map<String, Object>>>) SerializationUtils.fromJsonString(pageConfigJson, Map.class);
        // Not null-checked here: createDynamicPanelAp calls this method only after hasTabPage has
        // found a non-empty "tabentry" list.
        List<Map<String, Object>> tabEntryList = pageConfig.get("tabentry");
        // 向右展开的侧边栏信息
        List<Map<String, Object>> siderEntryList = pageConfig.get("siderentry");

        TabAp tabAp = new TabAp();
        tabAp.setKey("tabap");
        tabAp.setTabStyle(2);
        // Rows are ordered by "seq" parsed through its string form, so it may arrive as a number
        // or a numeric string; for seq values 3, 1, 2 the tabs come out as 1, 2, 3, and a
        // non-numeric seq throws NumberFormatException.
        List<Map<String, Object>> sortRowList = tabEntryList.stream().sorted
                (Comparator.comparingInt((Map<String, Object> m) -> Integer.parseInt(String.valueOf(m.get("seq")))))
                .collect(Collectors.toList());

        for (Map<String, Object> tabPageInfo : sortRowList) {
            TabPageAp tabPageAp = new TabPageAp();
            tabPageAp.setKey(String.valueOf(tabPageInfo.get("number")));
            tabPageAp.setName(LocaleString.fromMap((Map<String, String>) tabPageInfo.get("name")));
            tabPageAp.setBackColor("#ffffff");
            tabPageAp.setFontSize(14);
            // The side list goes only into the tab whose seq is 1, and here seq must be an Integer
            // object because it is cast; if no tab has seq 1, no side list is built. The null
            // check comes first so size() is never called on a missing list.
            if (siderEntryList != null && 1 == (Integer) tabPageInfo.get("seq") && siderEntryList.size() > 0) {
                // 生成侧边栏布局
                tabPageAp.getItems().add(buildSiderPanel(pageConfig));
            }
            tabAp.getItems().add(tabPageAp);
        }
        // 构造右侧布局
        FlexPanelAp rightPanelAp = new HRFlexPanelAp.Builder("rightpanelap")
                .setWidth("318px")
                .setBackColor("#ffffff")
                .setGrow(0)
                .setShrink(0)
                .setOverflow("hidden")
                .setMarginLeft("10px")
                .setMarginTop("8px")
                .setWrap(true)
                .setDirection("column")
                .setAlignItems("center")
                .setJustifyContent("center")
                .build();
        // All tab pages sit in one tab control inside a 318px column that neither grows nor
        // shrinks, so the left panel takes the remaining width.
        rightPanelAp.getItems().add(tabAp);
        return rightPanelAp;
    }

    /**
     * 生成侧边栏布局
     */
    private FlexPanelAp buildSiderPanel(Map<String, List<Map<String, Object>>> pageConfig) {
        // Wrapper that indents the side list 46px inside the first tab page; its content comes
        // from createSiderPageInfoPanelAp.
        FlexPanelAp siderPanel = new HRFlexPanelAp.Builder("flexpanelsiderinfo")
                .setWidth("80%")
                .setFontSize(14)
                .setForeColor("#333333")
                .setMarginLeft("46px")
                .setPaddingTop("12px")
                .setGrow(0)
                .setShrink(0)
                .setWrap(true)
                .setDirection("column")
                .build();
        siderPanel.getItems().add(createSiderPageInfoPanelAp(pageConfig));
        return siderPanel;
    }

    /**
     * 右侧侧边栏
     */
    public FlexPanelAp createSiderPageInfoPanelAp(Map<String, List<Map<String, Object>>> pageConfig) {
        // Encoded custom style value, passed unchanged to setCustomeStyles below.
        String customStyle = "eyJ0eXBlIjowLCJjb250ZW50IjoiwqAvKiogXG4qIOagt+S+i1xuKiDmlK/mjIHljp/nlJ9jc3PmoLflvI/lhpnms5Vcbiog5b2T5YmN5YWD57Sg55qEY2xhc3NOYW1l5L2/55SoIFwiJFwiIOS7o+abv++8jOS4jeaUr+aMgeiHquWumuS5ieWFg+e0oGNsYXNzTmFtZVxuKiDnm67liY3mj5DkvpvkuInkuKrmoLfmnb/vvIzmiZPlvIDms6jph4rljbPlj6/kvb/nlKhcbiog5rOo6YeK5YaF5a655Lya6KKr6L+H5ruk5LiN5bGV56S6XG4qIOWmgumcgOS9v+eUqOW5s+WPsOS4u+mimOiJsu+8jOWPr+S7peS9v+eUqCd0aGVtZUNvbG9yJ+adpeS7o+aMh1xuICovXG4vKipcbiog5b2T5YmN5YWD57Sg6IOM5pmv6aKc6Imy6Lef6ZqP5Li76aKY6ImyXG4qL1xuLyoqXG4kIHtcbsKgwqBiYWNrZ3JvdW5kOid0aGVtZUNvbG9yJztcbsKgfVxuKi9cbsKgLyoqXG4qIOS/ruaUueW9k+WJjeWFg+e0oOiDjOaZr+minOiJslxuKi9cbi8qKlxuJCB7XG7CoMKgYmFja2dyb3VuZDpyZWQ7XG7CoH1cbiovXG7CoC8qKlxuKiDkv67mlLnlvZPliY3lhYPntKBob3ZlcuaViOaenFxuwqAgKi9cbi8qKlxuJDpob3ZlciB7XG7CoMKgYmFja2dyb3VuZDpyZWQ7XG7CoH1cbiovXG4vKipcbiAqIOS/ruaUueW9k+WJjeWFg+e0oOS4umRpduagh+etvuWtkOWFg+e0oFxuKi9cbi8qKlxuJCA+IGRpdiB7XG7CoGJhY2tncm91bmQ6cmVkO1xuwqB9XG4gKi9cbiQgPiBkaXZ7XG5cdGhlaWdodDo0MXB4O1xufVxuJCA+IGRpdjpob3Zlcntcblx0Y29sb3I6J3RoZW1lQ29sb3InO1xufVxuJCA+IGRpdiA+IGRpdntcblx0bWFyZ2luLWJvdHRvbTowcHghaW1wb3J0YW50O1xufVxuJCA+IGRpdiA+IGRpdjpob3Zlcntcblx0Zm9udC1zaXplOjE2cHghaW1wb3J0YW50O1xufSJ9";
        FlexPanelAp siderPanelAp = new HRFlexPanelAp.Builder("siderpageflexpanellistap")
                .setWrap(true)
                .setDirection("column")
                .setJustifyContent("center")
                .setAlignItems("flex-start")
                .setAlignContent("flex-start").setGrow(0).setShrink(0).build();
        // The style is set before the empty check, so even an empty side list returns a styled
        // panel.
        siderPanelAp.setCustomeStyles(customStyle);
        List<Map<String, Object>> siderEntryList = pageConfig.get("siderentry");
        // A missing or empty "siderentry" list gives a panel with no items rather than an error.
        if (null == siderEntryList || siderEntryList.size() == 0) {
            return siderPanelAp;
        }
        List<Map<String, Object>> sortRowList = siderEntryList.stream().sorted
                (Comparator.comparingInt((Map<String, Object> m) -> Integer.parseInt(String.valueOf(m.get("seq")))))
                .collect(Collectors.toList());
        for (Map<String, Object> siderItem : sortRowList) {
            String index = String.valueOf(siderItem.get("seq"));
            // Each row panel is keyed "itempanelap" plus its seq, e.g. seq 2 gives "itempanelap2",
            // so two entries with the same seq produce the same key.
            FlexPanelAp itemPanelAp = new HRFlexPanelAp.Builder("itempanelap" + index)
                    .setWrap(true)
                    .setDirection("row")
                    .setAlignContent("flex-start")
                    .setAlignItems("flex-start")
                    .setJustifyContent("center")
                    .setGrow(0).setShrink(0).build();
            String labelKey = String.valueOf(siderItem.get("number"));
            String siderPageKey = String.valueOf(siderItem.get("page"));
            // The label's key and id are both the entry's "number", and the label is clickable;
            // its text is the localized "name" map converted to a string.
            LabelAp itemLabel = new HRLabelAp.Builder(labelKey)
                    .setId(labelKey)
                    .setName(LocaleString.fromMap((Map<String, String>) siderItem.get("name")).toString())
                    .setFontSize(14).setClickable(true).build();
            itemPanelAp.getItems().add(itemLabel);
            siderPanelAp.getItems().add(itemPanelAp);

        }
        return siderPanelAp;

    }

    /**
     * 是否有1对1
     */
    private boolean hasTabPage(Map<String, Object> dyFileAllCfg) {
        // JSON is parsed again here only to test the tab list; a missing or empty "tabentry" gives
        // false.
        String pageConfigJson = (String) dyFileAllCfg.get("PageJson");
        Map<String, List<Map<String, Object>>> pageConfig = (Map<String, List<Map<String, Object>>>) SerializationUtils.fromJsonString(pageConfigJson, Map.class);
        List<Map<String, Object>> tabEntryList = pageConfig.get("tabentry");
        return tabEntryList != null && tabEntryList.size() > 0;
    }

    /**
     * 生成左侧布局
     */
    private FlexPanelAp buildLeftPanel(Map<String, Object> dyFileAllCfg) {
        // 页面配置的json串
        String pageConfigJson = (String) dyFileAllCfg.get("PageJson");
        // The same parsed map is handed on to buildMainPagePanel, which picks the top and main
        // entry lists from it.
        Map<String, List<Map<String, Object>>> pageConfig = (Map<String, List<Map<String, Object>>>) SerializationUtils.fromJsonString(pageConfigJson, Map.class);

        // 总布局
        FlexPanelAp leftPanelAp = new HRFlexPanelAp.Builder("leftpanelap")
                .setMarginTop("10px")
                .setMarginLeft("10px")
                .setShrink(1)
                .setGrow(1).setOverflow("hidden").setWrap(false).setDirection("row")
                .setAlignItems("stretch").build();
        // 主要实体页面布局
        leftPanelAp.getItems().add(buildMainPagePanel(pageConfig));
        return leftPanelAp;
    }

    /**
     * 1对N/1对1 布局
     */
    private FlexPanelAp buildMainPagePanel(Map<String, List<Map<String, Object>>> pageConfig) {
        // Either list may be absent or empty; when both are, the returned column panel has no
        // items.
        List<Map<String, Object>> topPageList = pageConfig.get("toppage");
        List<Map<String, Object>> mainEntryList = pageConfig.get("mainentry");
        FlexPanelAp leftMainInfoPanelAp = new HRFlexPanelAp.Builder("leftmaininfopanel")
                .setWidth("100%").setGrow(1).setShrink(1)
                .setWrap(false).setDirection("column")
                .setJustifyContent("flex-start")
                .setAlignItems("stretch")
                .build();
        // The top panel is added first so it sits above the entry stack in this column-direction
        // panel.
        if (null != topPageList && topPageList.size() > 0) {
            // 上主下次布局里的 上次
            leftMainInfoPanelAp.getItems().add(buildTopPanel(topPageList));
        }
        if (null != mainEntryList && mainEntryList.size() > 0) {
            // 上次下主布局的主次
            leftMainInfoPanelAp.getItems().add(buildMulEntityPanel(mainEntryList));
        }
        return leftMainInfoPanelAp;
    }

    /**
     * 上主布局 主次
     */
    private FlexPanelAp buildMulEntityPanel(List<Map<String, Object>> mainEntryList) {
        FlexPanelAp mulEntityPanelAp = new HRFlexPanelAp.Builder("mulentitypanelap")
                .setGrow(1).setShrink(1).setWrap(false)
                .setDirection("column")
                .setJustifyContent("flex-start")
                .setAlignItems("stretch")
                .build();

        // Entries are ordered by numeric "seq", the same way the tab rows are.
        List<Map<String, Object>> sortRowList = mainEntryList.stream().sorted
                (Comparator.comparingInt((Map<String, Object> m) -> Integer.parseInt(String.valueOf(m.get("seq")))))
                .collect(Collectors.toList());
        for (Map<String, Object> entityInfo : sortRowList) {
            String index = String.valueOf(entityInfo.get("seq"));
            // 页签名称
            String pageName = LocaleString.fromMap((Map<String, String>) entityInfo.get("name")).toString();
            String pageType = String.valueOf(entityInfo.get("pagetype"));
            String pageKey = String.valueOf(entityInfo.get("number"));
            // pagetype "1" gives a plain collapsible panel keyed by the entry number. Any other
            // value, including a missing one (which String.valueOf turns into "null"), gives a
            // collapsible container keyed "entityadvconap" plus seq, wrapping a child panel.
            if ("1".equals(pageType)) {
                // 多表头 1对N
                FlexPanelAp entityFlexPanel = new HRFlexPanelAp.Builder(pageKey)
                        .setName(pageName)
                        .setShrink(0).setGrow(0).setWrap(false)
                        .setDirection("column")
                        .setAlignItems("stretch")
                        .setBackColor("#ffffff")
                        .setOverflow("visible")
                        .setCollapsible(true)
                        .setMarginBottom("10px")
                        .build();
                // Logs name, key and type for each one-to-many panel as it is built.
                logger.info("starting loading entityFlexPanel:" + "Name:" + pageName + ", pageKey:" + pageKey + ", pageType:" + pageType);
                mulEntityPanelAp.getItems().add(entityFlexPanel);
            } else {
                // 区域名\值  1对1
                AdvConAp entityAdvconAp = new HRAdvConAp.Builder("entityadvconap" + index)
                        .setName(pageName).setWidth("100%")
                        .setShrink(0).setGrow(0)
                        .setPaddingBottom("10px").setPaddingTop("10px")
                        .setBackColor("#ffffff")
                        .setCollapsible(true).build();
                // The entry number is passed down so the innermost panel carries that number as
                // its key, while the container itself is keyed by seq.
                entityAdvconAp.getItems().add(buildAdvConChildPanel(pageKey, pageType));
                mulEntityPanelAp.getItems().add(entityAdvconAp);
            }
        }
        return mulEntityPanelAp;

    }

    /**
     * 1对1
     */
    private AdvConChildPanelAp buildAdvConChildPanel(String pageKey, String pageType) {
        AdvConChildPanelAp childPanelAp = new AdvConChildPanelAp();
        // The child panel's key is the entry number plus "child", e.g. "abc" gives "abcchild",
        // which keeps it distinct from the inner panel keyed "abc".
        childPanelAp.setKey(pageKey + "child");
        childPanelAp.setGrow(1);
        childPanelAp.setShrink(1);
        childPanelAp.setWidth(new LocaleString("100%"));
        childPanelAp.setWrap(false);
        // Type "2" gives a column child with overflow hidden, and its inner panel gets a white
        // background and a -10px left margin.
        if ("2".equals(pageType)) {
            childPanelAp.setDirection("column");
            childPanelAp.setAlignItems("stretch");
            childPanelAp.setOverflow("hidden");
            FlexPanelAp implantPanel = new HRFlexPanelAp.Builder(pageKey).setWidth("100%").setBackColor("#ffffff").setMarginLeft("-10px").setGrow(1).setShrink(0).setOverflow("hidden").build();
            childPanelAp.getItems().add(implantPanel);
            return childPanelAp;
        }
        // Remaining types (not "1", which the caller handles, and not "2") get a row child with a
        // plain full-width inner panel.
        childPanelAp.setDirection("row");
        FlexPanelAp implantPanel = new HRFlexPanelAp.Builder(pageKey).setWidth("100%").setShrink(0).build();
        childPanelAp.getItems().add(implantPanel);
        return childPanelAp;
    }

    /**
     * 上主下次 上主
     */
    private FlexPanelAp buildTopPanel(List<Map<String, Object>> topPageList) {
        // Only the first top-page entry is used; the caller passes the list only when it is
        // non-empty, so get(0) has an element.
        Map<String, Object> topPageInfo = topPageList.get(0);
        // 上主下次-上主布局
        FlexPanelAp headPanelAp = new HRFlexPanelAp.Builder("headpanelap").setGrow(0).setShrink(0)
                .setWrap(false).setDirection("row").setAlignItems("stretch").build();
        // 上面的主配置
        FlexPanelAp implantPanel = new HRFlexPanelAp.Builder(String.valueOf(topPageInfo.get("number")))
                .setBackColor("#ffffff").setGrow(1).setShrink(0)
                .setZIndex(0).setWrap(true).setDirection("row")
                .setAlignItems("stretch")
                .setMarginBottom("10px").build();
        // The head panel neither grows nor shrinks, so it keeps its content height above the
        // growing entry stack.
        headPanelAp.getItems().add(implantPanel);
        return headPanelAp;
    }

    /**
     * 1对N布局 右滑面板
     */
    public FlexPanelAp createRelatePagePanelAp(FormShowParameter showParameter) {
        // 1对N
        String siderInfo = (String) showParameter.getCustomParam("siderentry");
        // The side list arrives as a JSON string in the form's custom parameter "siderentry", not
        // from the cached config.
        List<Map<String, Object>> siderPageList = (List<Map<String, Object>>) SerializationUtils.fromJsonString(siderInfo, List.class);
        FlexPanelAp relatePanelAp = new HRFlexPanelAp.Builder("relatepageflexpanellistap")
                .setWrap(true)
                .setDirection("row")
                .setAlignItems("flex-start")
                .setJustifyContent("flex-start")
                .setHeight("34px").build();

        // If the parameter yields no list or an empty one, a 34px-high panel with no labels is
        // returned.
        if (siderPageList != null && siderPageList.size() > 0) {
            buildRelatePageSiderPanel(siderPageList, relatePanelAp);
        }

        return relatePanelAp;
    }

    /**
     * 1对N 右滑面板 主次
     */
    private void buildRelatePageSiderPanel(List<Map<String, Object>> siderPageList, FlexPanelAp relatePanelAp) {
        // Entries are added in list order, not sorted by seq. Each label is keyed by its number
        // inside a wrapper keyed number plus "panel", the same keys setSelectStyle rebuilds.
        for (Map<String, Object> siderItem : siderPageList) {
            String number = String.valueOf(siderItem.get("number"));
            String pageName = LocaleString.fromMap((Map<String, String>) siderItem.get("name")).toString();
            // 关联信息key
            FlexPanelAp relateLabelPanelAp = new HRFlexPanelAp.Builder(number + "panel").setWrap(true)
                    .setDirection("row").setJustifyContent("flex-start").setAlignItems("flex-start").setHeight("34px").build();
            LabelAp lblRelatePageAp = new HRLabelAp.Builder(number).setId(number)
                    .setName(pageName).setFontSize(14).setClickable(true)
                    .setForeColor("#333333").setPaddingLeft("20px").setMarginTop("10px")
                    .build();
            relateLabelPanelAp.getItems().add(lblRelatePageAp);
            relatePanelAp.getItems().add(relateLabelPanelAp);
        }
    }

    /**
     * 设置选中状态
     * 1对N右滑面板
     */
    public void setSelectStyle(String currRegNumber, IFormView view) {
        // The "siderentry" parameter must parse to a list here, because it is iterated without a
        // null check.
        FormShowParameter formShowParameter = view.getFormShowParameter();
        String siderInfo = (String) formShowParameter.getCustomParam("siderentry");
        List<Map<String, Object>> siderPageList = (List<Map<String, Object>>) SerializationUtils.fromJsonString(siderInfo, List.class);
        Map<String, Object> currentSider = null;
        for (Map<String, Object> siderMap : siderPageList) {
            String number = String.valueOf(siderMap.get("number"));
            // currRegNumber must not be null because equals is called on it; it is matched against
            // each entry's number in string form.
            if (currRegNumber.equals(number)) {
                // 当前页面key
                currentSider = siderMap;
                // The matching entry is kept for the end, and every other entry is reset below.
                continue;
            }
            // 其它页面key
            LabelAp lblRelatePageAp = new HRLabelAp.Builder(number).setId(number)
                    .setName(LocaleString.fromMap((Map<String, String>) siderMap.get("name")).toString()).setFontSize(14).setClickable(true)
                    .setForeColor("#333333").setPaddingLeft("20px").setMarginTop("10px")
                    .build();
            // 将未选中的标签恢复为默认样式
            view.updateControlMetadata(lblRelatePageAp.getKey(), lblRelatePageAp.createControl());

            // 将未选中的标签面板恢复为默认样式
            FlexPanelAp relateLabelPanelAp = new HRFlexPanelAp.Builder(number + "panel").setWrap(true)
                    .setDirection("row").setJustifyContent("flex-start").setAlignItems("flex-start").setHeight("34px").build();
            relateLabelPanelAp.getItems().add(lblRelatePageAp);
            // The wrapper is rebuilt without a left border and replaced by its key, number plus
            // "panel".
            view.updateControlMetadata(relateLabelPanelAp.getKey(), relateLabelPanelAp.createControl());
        }
        // When no entry matches, the labels are only reset and none is highlighted.
        if (currentSider == null) {
            return;
        }
        // The selected label uses the theme color and 16px left padding; with the 4px left border
        // on its wrapper, the text offset adds up to the 20px of the other labels, so it does not
        // shift.
        LabelAp selectLabelAp = new HRLabelAp.Builder(currRegNumber).setId(currRegNumber).setName(LocaleString.fromMap((Map<String, String>) currentSider.get("name")).toString())
                .setFontSize(14).setClickable(true).setForeColor("themeColor")
                .setPaddingLeft("16px").setMarginTop("10px")
                .build();
        // 更新选中标签的样式
        view.updateControlMetadata(selectLabelAp.getKey(), selectLabelAp.createControl());
        // 选中边框样式
        String borderStyle = "4px_solid_themeColor";
        // The selected wrapper is the same 34px row panel as the others, plus a 4px solid left
        // border in the theme color.
        FlexPanelAp selectFlexPanelAp = new HRFlexPanelAp.Builder(currRegNumber + "panel").setWrap(true)
                .setDirection("row").setAlignItems("flex-start").setJustifyContent("flex-start").setHeight("34px")
                .setBorderLeft(borderStyle)
                .build();
        selectFlexPanelAp.getItems().add(selectLabelAp);

        // The wrapper metadata is replaced after the label's, and it contains the selected label,
        // so both updates carry the same label styling.
        view.updateControlMetadata(selectFlexPanelAp.getKey(), selectFlexPanelAp.createControl());

    }
}
