/*
 * Caches, under "sitbs_belongcountry" in the "sitbs" application cache, a map from a country id's
 * string form to the id of the enabled, audited sitbs_belongcountry row for that country.
 * getBelongCountry reads through the cache and, on a miss, locks per country, checks again and
 * loads from the database. The two updateBelongCountryMap overloads remove entries so that later
 * reads reload them, and clearCache drops the whole map.
 */
package kd.sit.sitbs.business.multiview;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dlock.DLock;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.cache.HRAppCache;

public class BelongCountryCacheService {

    private static final Log logger = LogFactory.getLog(BelongCountryCacheService.class);
    private static final BelongCountryCacheService belongCountryCacheService = new BelongCountryCacheService();

    /**
     * 获取实例
     */
    public static BelongCountryCacheService getInstance() {
        return belongCountryCacheService;
    }

    private BelongCountryCacheService() {
    }

    /**
     * 更新归属国家地区
     */
    public void updateBelongCountryMap(Long countryId) {
        Map<String, String> belongCountryMap = HRAppCache.get("sitbs").get("sitbs_belongcountry", Map.class);
        if (null != belongCountryMap) {
            // String.valueOf gives the same key form that getBelongCountry uses; a null Long
            // becomes the key "null".
            belongCountryMap.remove(String.valueOf(countryId));
            HRAppCache.get("sitbs").put("sitbs_belongcountry", belongCountryMap);
        }
    }

    public void updateBelongCountryMap(List<String> countryIds) {
        Map<String, String> belongCountryMap = HRAppCache.get("sitbs").get("sitbs_belongcountry", Map.class);
        if (null != belongCountryMap) {
            // The ids must already be in the string form used as keys, for example "1001" for
            // 1001L.
            for (String countryId : countryIds) {
                belongCountryMap.remove(countryId);
            }
            HRAppCache.get("sitbs").put("sitbs_belongcountry", belongCountryMap);
        }
    }

    /**
     * 根据国家地区从缓存获取归属国家地区id
     */
    public String getBelongCountry(Long countryId) {
        Map<String, String> belongCountryMap = HRAppCache.get("sitbs").get("sitbs_belongcountry", Map.class);
        if (null == belongCountryMap) {
            belongCountryMap = new HashMap<>(16);
        }
        // A null value counts as a miss, whether the key is absent or holds a stored null.
        if (null == belongCountryMap.get(String.valueOf(countryId))) {
            String key = "sitbs_belongcountry_" + countryId;
            DLock dLock = DLock.create(key);
            try {
                dLock.lock();
                logger.info("国家地区id：(" + countryId + ")获得锁");
                // The cache is read again under the lock because an earlier holder may already
                // have loaded this country.
                belongCountryMap = HRAppCache.get("sitbs").get("sitbs_belongcountry", Map.class);
                if (null == belongCountryMap) {
                    belongCountryMap = new HashMap<>(16);
                }
                if (null == belongCountryMap.get(String.valueOf(countryId))) {
                    // If no enabled, audited row exists, null is stored, so the next call misses
                    // and queries again.
                    belongCountryMap.put(String.valueOf(countryId), getBelongCountryIdFromDB(countryId));
                }
            } finally {
                logger.info("国家地区id：(" + countryId + ")释放锁");
                dLock.unlock();
            }
            // The map is written back after the lock is released, including when another holder
            // had already loaded the entry.
            HRAppCache.get("sitbs").put("sitbs_belongcountry", belongCountryMap);
            return belongCountryMap.get(String.valueOf(countryId));
        } else {
            return belongCountryMap.get(String.valueOf(countryId));
        }
    }

    /**
     * 通过countryId获取归属国家地区（从数据库获取）
     */
    private String getBelongCountryIdFromDB(Long countryId) {
        // 读取归属国家地区从库表加载
        HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_belongcountry");
        // 是否启用
        QFilter enableFilter = new QFilter("enable", "=", "1");
        // 审核状态
        QFilter auditFilter = new QFilter("status", "=", "C");
        // 国家地区Id
        QFilter countryIdFilter = new QFilter("country", "=", countryId);

        // At most one row's id is used as the result.
        DynamicObject belongCountryDy = helper.queryOne("id", new QFilter[]{enableFilter, auditFilter, countryIdFilter});
        if (null != belongCountryDy) {
            return belongCountryDy.getString("id");
        }
        return null;
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        HRAppCache.get("sitbs").remove("sitbs_belongcountry");
    }

}
