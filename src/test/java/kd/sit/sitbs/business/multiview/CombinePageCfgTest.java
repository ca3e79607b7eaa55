/*
 * Checks combined-page configs in several ways. It covers the flat map and page JSON from
 * CombinePageCfgHelper.getCfgInfo, caching in CombinePageCfgCacheService and choosing a config by
 * tax region in CombinePageCfgService. It also covers the helper checks on used belong countries,
 * used page registrations and shared belong countries. setUp links countries 1000001, 1000002 and
 * 1000003 to belong countries 11, 12 and 13. A tax region id therefore leads to a belong country,
 * and from there to the config saved for it.
 */
package kd.sit.sitbs.business.multiview;

import static kd.sit.sitbs.business.Fixture.callWhileAnotherCallFills;
import static kd.sit.sitbs.business.Fixture.row;
import static kd.sit.sitbs.business.Fixture.saveAudited;
import static kd.sit.sitbs.business.Fixture.saveCfg;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.sit.sitbs.business.Fixture;

/**
 * 融合页方案配置：详情与缓存、按税务地区取方案、保存审核启用前的检查
 */
class CombinePageCfgTest {

    @BeforeEach
    void setUp() {
        Fixture.reset();
        saveAudited("sitbs_belongcountry", "id", 11L, "country", row("id", 1000001L));
        saveAudited("sitbs_belongcountry", "id", 12L, "country", row("id", 1000002L));
        saveAudited("sitbs_belongcountry", "id", 13L, "country", row("id", 1000003L));
    }

    @Test
    void getCfgInfoGivesTheCfgWithItsPageJson() {
        saveCfg(201L, 11L, "C", true);
        Map<String, Object> cfg = CombinePageCfgHelper.getCfgInfo(201L);
        assertEquals("CFG201", cfg.get("number"));
        assertEquals("方案201", cfg.get("name"));
        // Reference fields come back flattened: belongcountry as its Long id, pageframereg as the
        // id of its page frame.
        assertEquals(11L, cfg.get("belongcountry"));
        assertEquals("sitbs_pageframe", cfg.get("pageframereg"));
        assertEquals("C", cfg.get("status"));
        assertEquals("1", cfg.get("enable"));

        // PageJson is a JSON string holding one list per entry kind: toppage, mainentry, tabentry
        // and siderentry.
        Map<String, List<Map<String, Object>>> pageJson = SerializationUtils.fromJsonString((String) cfg.get("PageJson"), Map.class);
        // Page registration ids come back as text: 201 * 10 + 1 gives 2011 for the top page.
        assertEquals("2011", pageJson.get("toppage").get(0).get("pageregid"));
        assertEquals("top", pageJson.get("toppage").get(0).get("number"));
        // The first mainentry element is main2 with seq 2, the order in which saveCfg stored the
        // entries.
        Map<String, Object> main2 = pageJson.get("mainentry").get(0);
        assertEquals(2, main2.get("seq"));
        assertEquals("2013", main2.get("pageregid"));
        assertEquals("main2", main2.get("number"));
        // The page name comes back as a map from locale to text.
        assertEquals(Collections.singletonMap("zh_CN", "页面main2"), main2.get("name"));
        assertEquals("11", main2.get("belongcountry"));
        assertEquals("sitbs_main2", main2.get("page"));
        assertEquals("2", main2.get("pagetype"));
        assertEquals("1", main2.get("area"));
        assertEquals("tab1", pageJson.get("tabentry").get(0).get("number"));
        assertEquals("sider2", pageJson.get("siderentry").get(0).get("number"));
    }

    @Test
    void getCfgIsServedFromCacheUntilUpdatedOrCleared() throws Exception {
        DynamicObject cfg = saveCfg(201L, 11L, "C", false);
        CombinePageCfgCacheService service = CombinePageCfgCacheService.getInstance();
        assertEquals("CFG201", service.getCfg(201L).get("number"));
        cfg.set("number", "N1");
        assertEquals("CFG201", service.getCfg(201L).get("number"));
        // updateCfg takes a single id here and an Object array below; each reloads config 201.
        service.updateCfg(201L);
        assertEquals("N1", service.getCfg(201L).get("number"));
        cfg.set("number", "N2");
        service.updateCfg(new Object[]{201L});
        assertEquals("N2", service.getCfg(201L).get("number"));
        cfg.set("number", "N3");
        service.clearCache();
        assertEquals("N3", service.getCfg(201L).get("number"));
        service.clearCache();
        // After the second clear the cache is empty again, so the waiting caller depends on what
        // the lock holder fills. This key uses a slash, unlike the underscore keys of the country
        // caches.
        assertEquals("N3", callWhileAnotherCallFills("sitbs_combinepagecfg/201", () -> service.getCfg(201L)).get("number"));
    }

    @Test
    void getPageCfgInfoGivesTheCfgOfTheTaxRegion() {
        saveCfg(201L, 11L, "C", true);
        saveCfg(202L, 12L, "C", true);
        // Tax region 1000002 leads to belong country 12 and so to config 202; formid is the page
        // frame id.
        Map<String, Object> result = CombinePageCfgService.getInstance().getPageCfgInfo(Collections.singletonMap("taxregionid", 1000002L));
        assertEquals(202L, result.get("cfgid"));
        assertEquals("sitbs_pageframe", result.get("formid"));
        // 再次查询经缓存中的方案
        assertEquals(202L, CombinePageCfgService.getInstance().getPageCfgInfo(Collections.singletonMap("taxregionid", 1000002L)).get("cfgid"));
    }

    @Test
    void getPageCfgInfoSaysWhyThereIsNoCfg() {
        CombinePageCfgService service = CombinePageCfgService.getInstance();
        // Country 1000009 has no belong country.
        assertEquals(Collections.singletonMap("resultMsg", "目前没有可用的国家地区归属，需要重新设置。"),
            service.getPageCfgInfo(Collections.singletonMap("taxregionid", 1000009L)));
        // Country 1000001 has belong country 11 but no config.
        assertEquals(Collections.singletonMap("resultMsg", "目前没有可用的视图方案，需要重新设置。"),
            service.getPageCfgInfo(Collections.singletonMap("taxregionid", 1000001L)));
        // 未审核的方案已被读入缓存
        saveCfg(203L, 13L, "B", false);
        CombinePageCfgCacheService.getInstance().getCfg(203L);
        // Config 203 is on belong country 13 but has status B.
        assertEquals(Collections.singletonMap("resultMsg", "目前视图方案不可用，需要重新设置。"),
            service.getPageCfgInfo(Collections.singletonMap("taxregionid", 1000003L)));
    }

    @Test
    void usedBelongCountriesAndPageRegs() {
        saveCfg(201L, 11L, "C", true);
        saveCfg(202L, 12L, "C", false);
        saveCfg(203L, 13L, "B", false);
        // Config 203 has status B, and its belong country 13 is left out.
        assertEquals(new HashSet<>(Arrays.asList(11L, 12L)), CombinePageCfgHelper.getAlreadyUsedBelongCountries());

        // 按分录中引用的页面注册找到方案：侧方页面 2016 属方案201，主页面 2022 属方案202
        Map<String, List<String>> used = CombinePageCfgHelper.getUsedPageRegIds(new HashSet<>(Arrays.asList("2016", "2022")));
        assertEquals(Collections.singletonList("CFG201"), used.get("2011"));
        assertEquals(Collections.singletonList("CFG201"), used.get("2016"));
        assertEquals(Collections.singletonList("CFG202"), used.get("2022"));
        // The nine entries are every page registration of the two matched configs: six for 201
        // with tabs and three for 202 without. The map is not limited to the two ids asked for.
        assertEquals(9, used.size());
    }

    @Test
    void checkSameBelongCountryLooksAtTheRowsTheOperationTakes() {
        saveCfg(201L, 11L, "B", false);
        saveCfg(202L, 11L, "B", false);
        // enable is set to 0 on the returned config after it has been saved.
        saveCfg(203L, 11L, "C", false).set("enable", "0");
        saveCfg(204L, 12L, "C", false).set("enable", "0");
        // Audit gets the unaudited 201 and 202, both on 11. Enable gets the audited but disabled
        // 203 and 204, on 11 and 12. Save gets the two listed configs, both on 11. The expected
        // true, false and true match whether those rows share a belong country.
        List<String> all = Arrays.asList("201", "202", "203", "204");
        assertTrue(CombinePageCfgHelper.checkSameBelongCountry(all, "audit"));
        assertFalse(CombinePageCfgHelper.checkSameBelongCountry(all, "enable"));
        assertTrue(CombinePageCfgHelper.checkSameBelongCountry(Arrays.asList("201", "203"), "save"));
    }
}
