/*
 * Checks app-to-country lookups through GetAppInfoService and AppCountryCacheService, and
 * belong-country lookups through BelongCountryCacheService. setUp saves one audited relation: app
 * sitcn on country CN (1000001) with currency CNY (7). The cache tests read once and then change
 * the saved row. They expect the old value until the cache is updated for that key or cleared. The
 * last test repeats the reads while another caller holds the lock.
 */
package kd.sit.sitbs.business.multiview;

import static kd.sit.sitbs.business.Fixture.callWhileAnotherCallFills;
import static kd.sit.sitbs.business.Fixture.row;
import static kd.sit.sitbs.business.Fixture.saveAudited;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sit.sitbs.business.Fixture;

/**
 * 应用与国家/地区关联、币种与归属国家/地区的查询与缓存
 */
class AppCountryCacheServiceTest {

    /**
     * Kept so tests can change the saved relation after the cache has been filled.
     */
    private DynamicObject cnRel;

    @BeforeEach
    void setUp() {
        Fixture.reset();
        cnRel = saveAudited("sitbs_appcountryrel", "id", 1L, "app", row("id", 10L, "number", "sitcn"),
            "country", row("id", 1000001L, "number", "CN"), "currency", row("id", 7L, "number", "CNY"));
    }

    @Test
    void getAppInfoGivesTheRelationOfTheAppNumber() {
        // Every value in the map is a string, so the ids 1, 1000001 and 7 are compared as text.
        Map<String, String> expected = new HashMap<>();
        expected.put("id", "1");
        expected.put("countryid", "1000001");
        expected.put("currencyid", "7");
        expected.put("currencynum", "CNY");
        assertEquals(expected, GetAppInfoService.getInstance().getAppInfo("sitcn"));
        assertEquals("1000001", GetAppInfoService.getInstance().getCountryId("sitcn"));
        // An app number with no relation gives null, not an empty map.
        assertNull(GetAppInfoService.getInstance().getAppInfo("situs"));
    }

    @Test
    void appInfoIsServedFromCacheUntilUpdatedOrCleared() {
        AppCountryCacheService service = AppCountryCacheService.getInstance();
        service.getAppInfoId("sitcn");
        // Changes the saved row after the first read; the next read must still show CNY from the
        // cache.
        cnRel.set("currency", row("id", 8L, "number", "HKD"));
        assertEquals("CNY", service.getAppInfoId("sitcn").get("currencynum"));
        // Reloads only the listed app numbers, here sitcn, so the next read sees HKD.
        service.updateAppCountryMap(Collections.singletonList("sitcn"));
        assertEquals("HKD", service.getAppInfoId("sitcn").get("currencynum"));
        cnRel.set("currency", row("id", 9L, "number", "USD"));
        service.clearCache();
        assertEquals("USD", service.getAppInfoId("sitcn").get("currencynum"));
    }

    @Test
    void getAppInfoByPrefersTheAppRelatedToTheSalaryFile() {
        // A second relation on the same country with isrelatedsalaryfile true is taken over sitcn,
        // and the result holds only taxAppNumber.
        saveAudited("sitbs_appcountryrel", "id", 2L, "app", row("number", "sitcn2"),
            "country", row("id", 1000001L), "isrelatedsalaryfile", true);
        assertEquals(Collections.singletonMap("taxAppNumber", "sitcn2"),
            GetAppInfoService.getInstance().getAppInfoBy(Collections.singletonMap("taxRegionId", 1000001L)));
    }

    @Test
    void getAppInfoByKeepsTheFirstRowOrGivesNull() {
        AppCountryCacheService service = AppCountryCacheService.getInstance();
        // 第一行之后没有关联薪资档案的应用时，取第一行
        saveAudited("sitbs_appcountryrel", "id", 2L, "app", row("number", "sitcn2"),
            "country", row("id", 1000001L), "isrelatedsalaryfile", false);
        // taxRegionId given as the string 1000001 finds the same country as the Long.
        assertEquals("sitcn", service.getAppInfoBy(Collections.singletonMap("taxRegionId", "1000001")).get("taxAppNumber"));
        // A missing taxRegionId, a zero id and a country with no relation each give null.
        assertNull(service.getAppInfoBy(Collections.emptyMap()));
        assertNull(service.getAppInfoBy(Collections.singletonMap("taxRegionId", 0L)));
        assertNull(service.getAppInfoBy(Collections.singletonMap("taxRegionId", 1000002L)));
    }

    @Test
    void getCurrencyIsCachedByCountryNumber() {
        AppCountryCacheService service = AppCountryCacheService.getInstance();
        // Keyed by country number CN and returning the currency id as text.
        assertEquals("7", service.getCurrency("CN"));
        cnRel.set("currency", row("id", 8L));
        assertEquals("7", service.getCurrency("CN"));
        service.clearCache();
        assertEquals("8", service.getCurrency("CN"));
        // An unknown country number gives null.
        assertNull(service.getCurrency("US"));
    }

    @Test
    void getBelongCountryIsCachedUntilUpdatedOrCleared() {
        BelongCountryCacheService service = BelongCountryCacheService.getInstance();
        DynamicObject belongCountry = saveAudited("sitbs_belongcountry", "id", 11L, "country", row("id", 1000001L));
        assertEquals("11", service.getBelongCountry(1000001L));

        // Changing the id of the saved row makes the stored value differ from the cached one.
        belongCountry.set("id", 21L);
        assertEquals("11", service.getBelongCountry(1000001L));
        // updateBelongCountryMap takes a single Long id here and a list of string ids below; both
        // reload 1000001.
        service.updateBelongCountryMap(1000001L);
        assertEquals("21", service.getBelongCountry(1000001L));
        belongCountry.set("id", 31L);
        service.updateBelongCountryMap(Collections.singletonList("1000001"));
        assertEquals("31", service.getBelongCountry(1000001L));
        // With status B the row no longer counts once the cache is cleared, so the lookup gives
        // null.
        belongCountry.set("status", "B");
        service.clearCache();
        assertNull(service.getBelongCountry(1000001L));
    }

    @Test
    void callerWaitingOnTheLockGetsWhatTheHolderCached() throws Exception {
        saveAudited("sitbs_belongcountry", "id", 11L, "country", row("id", 1000001L));
        // Lock keys are the entity name, an underscore and the lookup key: app number sitcn,
        // country number CN, country id 1000001.
        assertEquals("CNY", callWhileAnotherCallFills("sitbs_appcountryrel_sitcn",
            () -> AppCountryCacheService.getInstance().getAppInfoId("sitcn")).get("currencynum"));
        assertEquals("7", callWhileAnotherCallFills("sitbs_appcountryrel_CN",
            () -> AppCountryCacheService.getInstance().getCurrency("CN")));
        assertEquals("11", callWhileAnotherCallFills("sitbs_belongcountry_1000001",
            () -> BelongCountryCacheService.getInstance().getBelongCountry(1000001L)));
    }
}
