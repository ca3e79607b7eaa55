/*
 * Reads the combined-page configurations of entity "sitbs_combinepagecfg" and the page
 * registrations of "sitbs_pagereg" that they point to. getCfgInfo loads one configuration and
 * copies its header fields into a map. It then hands off to setPageRegCfg, which turns the top
 * page and the main, tab and sider entries into row maps holding a page-registration id.
 * setPageRegCfg fills those rows from one batch query of registrations and stores the result as a
 * JSON string under "PageJson". The other public methods query across all configurations:
 * countries already covered, which configurations use given registrations, the configuration for a
 * country, and duplicate countries among selected rows. Each method builds its own
 * HRBaseServiceHelper, and the class keeps no mutable state between calls.
 */
package kd.sit.sitbs.business.multiview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRJSONUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 融合页配置辅助类
 */
public class CombinePageCfgHelper {
    private static final Log logger = LogFactory.getLog(CombinePageCfgHelper.class);
    // 融合页配置查询字段
    private static final String QUERY_COMBINEPAGECFG_FIELD =
        "id,number,name,status,enable,belongcountry,pageframereg,toppage,mainentry,mainentry.seq,mainpagereg," +
            "tabentry,tabentry.seq,tabpagereg,siderentry,siderentry.seq,siderpagereg";
    // 页面注册查询字段
    private static final String QUERY_PAGEREG_FIELD = "id,number,name,belongcountry,page,pagetype,area";

    /**
     * 获取融合页方案配置信息
     *
     * @param cfgId 融合页方案配置id
     * @return resultMap 融合页方案配置结果集
     */
    public static Map<String, Object> getCfgInfo(Long cfgId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_combinepagecfg");
        // cfgId must name an existing configuration whose belongcountry and pageframereg are
        // filled, because the result and both references are dereferenced below without a null
        // check.
        DynamicObject cfgDy = helper.queryOne(QUERY_COMBINEPAGECFG_FIELD, new QFilter("id", "=", cfgId));

        // 配置信息map
        Map<String, Object> dbInfo = new HashMap<>(16);
        // 方案编码
        dbInfo.put("number", cfgDy.getString("number"));
        // 方案名称
        dbInfo.put("name", cfgDy.getString("name"));
        // 国家/地区
        DynamicObject belongCountry = cfgDy.getDynamicObject("belongcountry");
        // The country is stored as a Long id, while the frame below is stored as a String, read
        // through the "pageframe.id" path of the frame registration rather than the registration's
        // own id.
        Long belongCountryId = belongCountry.getLong("id");
        dbInfo.put("belongcountry", belongCountryId);
        // 融合页框架
        String pageFrameId = cfgDy.getDynamicObject("pageframereg").getString("pageframe.id");
        dbInfo.put("pageframereg", pageFrameId);
        // 数据状态
        dbInfo.put("status", cfgDy.getString("status"));
        // 启用状态
        dbInfo.put("enable", cfgDy.getString("enable"));
        // 构造页面注册配置pageJson
        setPageRegCfg(dbInfo, cfgDy);
        // The map ends with seven keys: number, name, belongcountry, pageframereg, status, enable
        // and PageJson.
        return dbInfo;
    }

    /**
     * 构造页面注册配置pageJson
     * @param dbInfo 配置信息map
     * @param cfgDy 配置DynamicObject
     */
    private static void setPageRegCfg(Map<String, Object> dbInfo, DynamicObject cfgDy) {
        // 顶部页面注册
        DynamicObject topPageDy = cfgDy.getDynamicObject("toppage");
        // 主页页面注册
        DynamicObjectCollection mainEntryDys = cfgDy.getDynamicObjectCollection("mainentry");
        // 下方页面注册
        DynamicObjectCollection tabEntryDys = cfgDy.getDynamicObjectCollection("tabentry");
        // 侧方页面注册
        DynamicObjectCollection siderEntryDys = cfgDy.getDynamicObjectCollection("siderentry");
        // 页面注册分录信息
        Map<String, List<Map<String, Object>>> pageConfig = new HashMap<>(16);
        // 获取顶部页面注册分录信息
        List<Map<String, Object>> topPageInfo = getTopPageInfo(topPageDy);
        // A section gets a key only when it has rows, so a missing top page or an empty entry is
        // left out of the JSON rather than written as an empty list.
        if (null != topPageInfo) {
            pageConfig.put("toppage", topPageInfo);
        } else {
            pageConfig.remove("toppage");
        }

        // 获取主页页面注册分录信息
        List<Map<String, Object>> mainPageInfo = getEntryEntityInfo(mainEntryDys, "main");
        if (null != mainPageInfo) {
            pageConfig.put("mainentry", mainPageInfo);
        } else {
            pageConfig.remove("mainentry");
        }

        // 获取下方页面注册分录信息
        List<Map<String, Object>> tabPageInfo = getEntryEntityInfo(tabEntryDys, "tab");
        if (null != tabPageInfo) {
            pageConfig.put("tabentry", tabPageInfo);
        } else {
            pageConfig.remove("tabentry");
        }

        // 获取侧方页面注册分录信息
        List<Map<String, Object>> siderPageInfo = getEntryEntityInfo(siderEntryDys, "sider");
        if (null != siderPageInfo) {
            pageConfig.put("siderentry", siderPageInfo);
        } else {
            pageConfig.remove("siderentry");
        }

        // All registrations referenced by every section are fetched in one query, and each row is
        // then filled by a map lookup instead of a query per row.
        Map<String, Map<String, Object>> pageRegRel = getPageRegRel(pageConfig);
        for (Map.Entry<String, List<Map<String, Object>>> entryEntity : pageConfig.entrySet()) {
            List<Map<String, Object>> entryRowList = entryEntity.getValue();
            for (Map<String, Object> rowData : entryRowList) {
                // String.valueOf turns a missing id into the text "null", which matches no key, so
                // such a row falls to the skip below.
                String regId = String.valueOf(rowData.get("pageregid"));
                Map<String, Object> pageInfo = pageRegRel.get(regId);
                // A row whose registration was not found keeps only its pageregid and, for entry
                // rows, its seq.
                if (null == pageInfo) {
                    continue;
                }
                rowData.put("number", pageInfo.get("number"));
                rowData.put("name", pageInfo.get("name"));
                rowData.put("belongcountry", pageInfo.get("belongcountry"));
                rowData.put("page", pageInfo.get("page"));
                rowData.put("pagetype", pageInfo.get("pagetype"));
                rowData.put("area", pageInfo.get("area"));
            }
        }
        // The result has the form
        // {"toppage":[{"pageregid":…,"number":…}],"mainentry":[{"seq":1,"pageregid":…,…}],…}, with
        // each section being one key of pageConfig.
        String pageJson = SerializationUtils.toJsonString(pageConfig);
        dbInfo.put("PageJson", pageJson);
    }

    /**
     * 获取顶部页面注册分录信息
     *
     * @param topPageDy 配置的顶部页面DynamicObject
     * @return resultMap 顶部页面注册分录信息
     */
    private static List<Map<String, Object>> getTopPageInfo(DynamicObject topPageDy) {
        // Returning null tells setPageRegCfg to omit the "toppage" key.
        if (null == topPageDy) {
            return null;
        }
        // The top page becomes a one-row list with only pageregid and no seq, so it can be handled
        // like the entry sections.
        List<Map<String, Object>> entryList = new ArrayList<>(1);
        Map<String, Object> rowData = new HashMap<>(16);
        String topPageId = topPageDy.getString("id");
        rowData.put("pageregid", topPageId);
        entryList.add(rowData);
        return entryList;
    }

    /**
     * 获取实体的页面分录信息
     *
     * @param entryDys 实体的页面分录DynamicObject
     * @param entryKey 分录标识key
     * @return resultMap 实体的页面分录信息
     */
    private static List<Map<String, Object>> getEntryEntityInfo(DynamicObjectCollection entryDys, String entryKey) {

        // Both a null and an empty collection return null, so the caller omits that section's key.
        if (null == entryDys || entryDys.size() == 0) {
            return null;
        }
        List<Map<String, Object>> entryList = new ArrayList<>(16);
        for (DynamicObject entryDy : entryDys) {
            // The reference field is found by prefixing entryKey, so "tab" reads "tabpagereg.id"
            // and "sider" reads "siderpagereg.id".
            Map<String, Object> rowData = new HashMap<>(16);
            // 序号
            rowData.put("seq", entryDy.getInt("seq"));
            // 页面注册id
            rowData.put("pageregid", entryDy.getString(entryKey + "pagereg.id"));
            entryList.add(rowData);
        }
        return entryList;
    }

    /**
     * 获取页面注册相关配置信息
     * @param pageConfig 页面注册相关配置信息
     * @return resultMap 页面注册相关配置信息
     */
    private static Map<String, Map<String, Object>> getPageRegRel(Map<String, List<Map<String, Object>>> pageConfig) {
        // The Set collapses ids repeated within or across sections, so each registration is
        // queried once.
        Set<Long> rowSet = new HashSet<>(16);
        for (Map.Entry<String, List<Map<String, Object>>> entry : pageConfig.entrySet()) {
            List<Map<String, Object>> entryEntityData = entry.getValue();
            Set<Long> rowIdSet = entryEntityData.stream()
                .map(rowData -> HRJSONUtils.getLongValOfCustomParam(rowData.get("pageregid"))).collect(Collectors.toSet());
            rowSet.addAll(rowIdSet);
        }
        HRBaseServiceHelper pageRegHelper = new HRBaseServiceHelper("sitbs_pagereg");
        // The query runs even when rowSet is empty, for example when no section had rows.
        DynamicObject[] pageRegDyArr = pageRegHelper.query(QUERY_PAGEREG_FIELD, new QFilter[]{new QFilter("id", "in", rowSet)});

        // Keys are the id as a String so they can be matched against the String pageregid values
        // in the rows.
        Map<String, Map<String, Object>> pageRegRel = new HashMap<>(pageRegDyArr.length);
        for (DynamicObject pageRegInfo : pageRegDyArr) {
            // 页面注册id
            String pageRegId = pageRegInfo.getString("id");
            Map<String, Object> pageInfo = new HashMap<>(16);
            // 编码
            pageInfo.put("number", pageRegInfo.getString("number"));
            // 名称
            pageInfo.put("name", pageRegInfo.get("name"));
            // 国家/地区
            pageInfo.put("belongcountry", pageRegInfo.getString("belongcountry.id"));
            // 前端页面
            pageInfo.put("page", pageRegInfo.getString("page.id"));
            // 页面类型
            pageInfo.put("pagetype", pageRegInfo.getString("pagetype"));
            // 区域
            pageInfo.put("area", pageRegInfo.getString("area"));
            pageRegRel.put(pageRegId, pageInfo);
        }
        return pageRegRel;
    }

    /**
     * 获取当前已经录入数据的国家/地区
     *
     * @return resultSet 当前已经录入数据的国家/地区id
     */
    public static Set<Long> getAlreadyUsedBelongCountries() {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_combinepagecfg");
        // Only rows with enable "1" and status "C" count. The Set drops repeats, so two such
        // configurations for one country yield one id.
        QFilter enableFilter = new QFilter("enable", "=", "1");
        QFilter auditFilter = new QFilter("status", "=", "C");
        DynamicObject[] dys = helper.query("id,number,belongcountry", new QFilter[] { enableFilter, auditFilter });
        Set<Long> belongCountryIds = new HashSet<>(16);
        for (DynamicObject dy : dys) {
            // Each matching row is assumed to carry a country reference, since getDynamicObject is
            // dereferenced directly.
            long belongCountryId = dy.getDynamicObject("belongcountry").getLong("id");
            belongCountryIds.add(belongCountryId);
        }
        return belongCountryIds;
    }

    /**
     * 获取当前已经被使用过的页面注册id
     *
     * @param pageRegIds 配置页面注册id
     * @return checkMap 当前已经被使用过的页面注册id
     */
    public static Map<String, List<String>> getUsedPageRegIds(Set<String> pageRegIds) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_combinepagecfg");
        // A configuration matches if its top page or any entry row references any of the given
        // ids.
        DynamicObject[] dynamicObjects = helper.query(
            "id,number,toppage,mainentry,mainpagereg,tabentry,tabpagereg,siderentry,siderpagereg",
            new QFilter[] {new QFilter("toppage", "in", pageRegIds).or(new QFilter("mainentry.mainpagereg", "in", pageRegIds))
                .or(new QFilter("tabentry.tabpagereg", "in", pageRegIds)).or(new QFilter("siderentry.siderpagereg", "in", pageRegIds))});

        Map<String, List<String>> checkMap = new HashMap<>(16);
        // Every registration of a matched configuration is recorded, not only the requested ones,
        // so the map may hold keys outside pageRegIds.
        for (DynamicObject dynamicObject : dynamicObjects) {
            String number = dynamicObject.getString("number");
            String topPageId = dynamicObject.getString("toppage");
            DynamicObjectCollection mainEntryDys = dynamicObject.getDynamicObjectCollection("mainentry");
            DynamicObjectCollection tabEntryDys = dynamicObject.getDynamicObjectCollection("tabentry");
            DynamicObjectCollection siderEntryDys = dynamicObject.getDynamicObjectCollection("siderentry");

            // Each occurrence appends the number again; a configuration "A" that uses registration
            // x in both main and tab gives x → [A, A].
            putInCheckMap(checkMap, topPageId, number);
            for (DynamicObject mainEntryDy : mainEntryDys) {
                String mainPageRegId = mainEntryDy.getString("mainpagereg");
                putInCheckMap(checkMap, mainPageRegId, number);
            }
            for (DynamicObject tabEntryDy : tabEntryDys) {
                String tabPageRegId = tabEntryDy.getString("tabpagereg");
                putInCheckMap(checkMap, tabPageRegId, number);
            }
            for (DynamicObject siderEntryDy : siderEntryDys) {
                String siderPageRegId = siderEntryDy.getString("siderpagereg");
                putInCheckMap(checkMap, siderPageRegId, number);
            }
        }
        return checkMap;
    }

    /**
     * 放入被使用过的页面注册数据容器中
     *
     * @param checkMap 被使用过的页面注册数据容器
     * @param pageRegId 保存的页面注册id
     * @param number 融合页配置编码
     */
    private static void putInCheckMap(Map<String, List<String>> checkMap, String pageRegId, String number) {
        // The first sight of an id creates its list, and later sights append to that same list.
        if (!checkMap.containsKey(pageRegId)) {
            List<String> list = new ArrayList<>(16);
            list.add(number);
            checkMap.put(pageRegId, list);
        } else {
            checkMap.get(pageRegId).add(number);
        }
    }

    /**
     * 根据国家/地区id获取方案id
     *
     * @param belongCountryId 国家/地区id
     * @return combinePageCfgId 融合页方案配置id
     */
    public static Long getPageCfgIdByBelongCountryId(Long belongCountryId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_combinepagecfg");
        QFilter enableFilter = new QFilter("enable", "=", "1");
        QFilter auditFilter = new QFilter("status", "=", "C");
        QFilter belongCountryFilter = new QFilter("belongcountry", "=", belongCountryId);
        DynamicObject dy = helper.queryOne("id,number,belongcountry.id",
            new QFilter[] { enableFilter, auditFilter, belongCountryFilter });
        // A null is returned when no configuration with enable "1" and status "C" exists for the
        // country, or when the found row has no country id.
        if (HRObjectUtils.isEmpty(dy) || HRStringUtils.isEmpty(dy.getString("belongcountry.id"))) {
            return null;
        } else {
            CombinePageCfgCacheService.getInstance().getCfg(dy.getLong("id"));
            return dy.getLong("id");
        }
    }

    /**
     * 检查是否有相同的国家/地区
     * @param selectedRowsId 选中的融合页配置id
     * @param opKey 操作标识
     * @return 结果
     */
    public static boolean checkSameBelongCountry(List<String> selectedRowsId, String opKey) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_combinepagecfg");
        QFilter auditFilter = null;
        QFilter enableFilter = null;
        // "audit" compares selected rows with status "B" and enable "1", and "enable" compares
        // rows with status "C" and enable "0". Selected rows in any other state are not queried.
        switch (opKey) {
            case "audit":
                auditFilter = new QFilter("status", "=", "B");
                enableFilter = new QFilter("enable", "=", "1");
                break;
            case "enable":
                auditFilter = new QFilter("status", "=", "C");
                enableFilter = new QFilter("enable", "=", "0");
                break;
            default:
                break;
        }
        QFilter idFilter = new QFilter("id", "in", selectedRowsId);
        DynamicObject[] dynamicObjects = helper.query("id,number,belongcountry.id", new QFilter[] {enableFilter, auditFilter, idFilter});
        Set<Long> belongCountryIds = new HashSet<>(dynamicObjects.length);
        for (DynamicObject dynamicObject : dynamicObjects) {
            long belongCountryId = dynamicObject.getLong("belongcountry.id");
            // Set.add returns false on the second occurrence of a country, so the method returns
            // true as soon as two compared rows share one. For example, countries 5, 7, 5 return
            // true at the third row.
            if (!belongCountryIds.add(belongCountryId)) {
                return true;
            }
        }
        return false;
    }
}
