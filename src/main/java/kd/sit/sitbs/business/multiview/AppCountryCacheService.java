/*
 * Caches rows of the sitbs_appcountryrel entity in the "sitbs" application cache under two keys:
 * "sitbs_appcountryrel" maps an app id to that app's detail fields, and "currency_map_country"
 * maps a country number to a currency id. getAppInfoId and getCurrency read the cached map first.
 * On a miss they take a distributed lock for that key, read the cache again, load from the
 * database only if the entry is still missing, and put the whole map back. updateAppCountryMap
 * removes entries so the next read reloads them, and clearCache drops both maps. getAppInfoBy does
 * not use the cache and always queries the database.
 */
package kd.sit.sitbs.business.multiview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.dlock.DLock;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.HRAppCache;

import org.apache.commons.collections.MapUtils;

public class AppCountryCacheService {

    private static final Log logger = LogFactory.getLog(AppCountryCacheService.class);
    /**
     * Single shared instance, created when the class loads; the private constructor leaves
     * getInstance as the only way to obtain it.
     */
    private static final AppCountryCacheService appCountryCacheService = new AppCountryCacheService();

    /**
     * 获取实例
     */
    public static AppCountryCacheService getInstance() {
        return appCountryCacheService;
    }

    private AppCountryCacheService() {
    }

    /**
     * 更新应用地区关联关系
     */
    public void updateAppCountryMap(List<String> appIds) {
        // If no map is cached there is nothing to remove. Otherwise the map is edited and put back
        // under the same key, so each removed app id is loaded from the database on its next
        // getAppInfoId call.
        Map<String, Map<String, String>> appCountryMap = HRAppCache.get("sitbs").get("sitbs_appcountryrel", Map.class);
        if (null != appCountryMap) {
            for (String appId : appIds) {
                appCountryMap.remove(appId);
            }
            HRAppCache.get("sitbs").put("sitbs_appcountryrel", appCountryMap);
        }
    }

    /**
     * 获取应用地区关联关系详情
     */
    public Map<String, String> getAppInfoId(String appId) {
        Map<String, Map<String, String>> appCountryMap = HRAppCache.get("sitbs").get("sitbs_appcountryrel", Map.class);

        if (null == appCountryMap) {
            appCountryMap = new HashMap<>(16);
        }
        // A null value counts as a miss, whether the key is absent or holds a stored null.
        if (null == appCountryMap.get(appId)) {
            // The lock is per app id, so loads for different apps run in parallel while concurrent
            // callers for the same app wait.
            String key = "sitbs_appcountryrel_" + appId;
            DLock dLock = DLock.create(key);
            try {
                dLock.lock();
                logger.info("应用id：(" + appId + ")获得锁");
                // The cache is read again after the lock is acquired because an earlier holder may
                // already have loaded this app.
                appCountryMap = HRAppCache.get("sitbs").get("sitbs_appcountryrel", Map.class);
                if (null == appCountryMap) {
                    appCountryMap = new HashMap<>(16);
                }
                if (null == appCountryMap.get(appId)) {
                    // When no enabled, audited row matches, null is stored; because null counts as
                    // a miss, every later call locks and queries again.
                    appCountryMap.put(appId, getAppInfoFromDB(appId));
                }
                HRAppCache.get("sitbs").put("sitbs_appcountryrel", appCountryMap);
            } finally {
                logger.info("应用id：(" + appId + ")释放锁");
                dLock.unlock();
            }
            return appCountryMap.get(appId);
        } else {
            return appCountryMap.get(appId);
        }
    }

    /**
     * 根据税务地区获取关联的应用编码
     */
    public Map<String, Object> getAppInfoBy(Map<String, Object> params) {
        // A missing taxRegionId, or a value of 0, returns null without querying.
        Long countryId = MapUtils.getLong(params, "taxRegionId");
        if (countryId == null || Long.valueOf(0).equals(countryId)) {
            return null;
        }
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_appcountryrel");
        // 是否启用
        QFilter enableFilter = new QFilter("enable", "=", "1");
        // 审核状态
        QFilter auditFilter = new QFilter("status", "=", "C");
        // 国家地区Id
        QFilter countryIdFilter = new QFilter("country.id", "=", countryId);

        // Only enabled rows with audit status C for the given country are read.
        DynamicObject[] dynamicObjects = helper.query("id,app.id,app.number,isrelatedsalaryfile", new QFilter[]{
                enableFilter, auditFilter, countryIdFilter});

        if (ArrayUtils.isEmpty(dynamicObjects)) {
            return null;
        }
        Map<String, Object> cond = new HashMap<>(2);

        // The first row's app number is the default, and each later row flagged
        // isrelatedsalaryfile overwrites it, so the last flagged row wins. For example, rows
        // A(false), B(true), C(true) give C, and rows A(true), B(false) give A.
        cond.put("taxAppNumber", dynamicObjects[0].getString("app.number"));
        for (int i = 1; i < dynamicObjects.length; i++) {
            if (dynamicObjects[i].getBoolean("isrelatedsalaryfile")) {
                cond.put("taxAppNumber", dynamicObjects[i].getString("app.number"));
            }
        }
        return cond;
    }

    /**
     * 获取应用地区关联关系详情（从库加载）
     */
    private Map<String, String> getAppInfoFromDB(String appId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_appcountryrel");
        // 是否启用
        QFilter enableFilter = new QFilter("enable", "=", "1");
        // 审核状态
        QFilter auditFilter = new QFilter("status", "=", "C");
        // 应用编码
        QFilter appIdFilter = new QFilter("app.number", "=", appId);

        DynamicObject dynamicObject = helper.queryOne("id,country.id,currency.id,currency.number", new QFilter[]{
                enableFilter, auditFilter, appIdFilter});
        if (null != dynamicObject) {
            // Four string values are returned under the keys id, countryid, currencyid and
            // currencynum.
            Map<String, String> appInfo = new HashMap<>(3);
            appInfo.put("id", dynamicObject.getString("id"));
            appInfo.put("countryid", dynamicObject.getString("country.id"));
            appInfo.put("currencyid", dynamicObject.getString("currency.id"));
            appInfo.put("currencynum", dynamicObject.getString("currency.number"));
            return appInfo;
        } else {
            return null;
        }
    }

    /**
     * 获取地区对应的币种
     * 通过应用地区关联关系获取
     *
     * @param countryNum 地区编码
     */
    public String getCurrency(String countryNum) {
        // Uses the same check, lock, check again and load pattern as getAppInfoId, keyed by
        // country number.
        Map<String, String> appCurrencyMap = HRAppCache.get("sitbs").get("currency_map_country", Map.class);
        if (null == appCurrencyMap) {
            appCurrencyMap = new HashMap<>(16);
        }

        if (null == appCurrencyMap.get(countryNum)) {
            // The lock key uses the same "sitbs_appcountryrel_" prefix as getAppInfoId, so a
            // country number equal to an app id contends for the same lock.
            String key = "sitbs_appcountryrel_" + countryNum;
            DLock dLock = DLock.create(key);
            try {
                dLock.lock();
                logger.info("应用id：(" + countryNum + ")获得锁");
                appCurrencyMap = HRAppCache.get("sitbs").get("currency_map_country", Map.class);
                if (null == appCurrencyMap) {
                    appCurrencyMap = new HashMap<>(16);
                }
                if (null == appCurrencyMap.get(countryNum)) {
                    appCurrencyMap.put(countryNum, getCurrencyFromDB(countryNum));
                }
                HRAppCache.get("sitbs").put("currency_map_country", appCurrencyMap);
            } finally {
                logger.info("应用id：(" + countryNum + ")释放锁");
                dLock.unlock();
            }
            return appCurrencyMap.get(countryNum);
        } else {
            return appCurrencyMap.get(countryNum);
        }
    }

    /**
     * 通过地区编码获取币种（从数据库获取）
     */
    private String getCurrencyFromDB(String countryNum) {
        String currencyId = null;
        // A null country number returns null without a query. This lookup filters only on country
        // number, not on enable or status.
        if (null != countryNum) {
            HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("sitbs_appcountryrel");
            QFilter qFilter = new QFilter("country.number", "=", countryNum);
            DynamicObject dynamicObject = serviceHelper.queryOne("currency.id", new QFilter[]{qFilter});
            if (null != dynamicObject) {
                currencyId = dynamicObject.getString("currency.id");
            }
        }
        return currencyId;
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        // Both cached maps are dropped, so every later read reloads from the database.
        HRAppCache.get("sitbs").remove("sitbs_appcountryrel");
        HRAppCache.get("sitbs").remove("currency_map_country");
    }

}
