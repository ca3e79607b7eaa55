/*
 * Caches configuration detail maps built by CombinePageCfgHelper.getCfgInfo under
 * "sitbs_combinepagecfg" in the "sitbs" application cache, keyed by the configuration id's string
 * form. getCfg reads through the cache and, on a miss, locks per id, checks again and loads. The
 * updateCfg overloads evict single ids or arrays of ids, and clearCache drops the map.
 * getPageCfgId searches the cached details for a matching belongcountry value and falls back to
 * the helper when none matches.
 */
package kd.sit.sitbs.business.multiview;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dlock.DLock;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.cache.HRAppCache;

public class CombinePageCfgCacheService {
    private static final Log logger = LogFactory.getLog(CombinePageCfgCacheService.class);
    private static final CombinePageCfgCacheService combinePageCfgCacheService = new CombinePageCfgCacheService();

    /**
     * 获取实例
     */
    public static CombinePageCfgCacheService getInstance() {
        return combinePageCfgCacheService;
    }

    private CombinePageCfgCacheService() {
    }

    /**
     * 更新配置方案详情
     */
    public void updateCfg(Long cfgId) {
        String cfgCacheKey = "sitbs_combinepagecfg";
        Map<String, Map<String, Object>> cfgMap = HRAppCache.get("sitbs").get(cfgCacheKey, Map.class);
        if (null != cfgMap) {
            cfgMap.remove(String.valueOf(cfgId));
            HRAppCache.get("sitbs").put(cfgCacheKey, cfgMap);
        }
    }

    /**
     * 批量更新配置方案详情
     */
    public void updateCfg(Object[] cfgIdArr) {
        String cfgCacheKey = "sitbs_combinepagecfg";
        Map<String, Map<String, Object>> cfgMap = HRAppCache.get("sitbs").get(cfgCacheKey, Map.class);
        if (null != cfgMap) {
            // Each element goes through String.valueOf, so a Long 5 and the string "5" remove the
            // same key.
            for (Object cfgId : cfgIdArr) {
                cfgMap.remove(String.valueOf(cfgId));
            }
            HRAppCache.get("sitbs").put(cfgCacheKey, cfgMap);
        }
    }

    /**
     * 从缓存中获取配置方案详情
     */
    public Map<String, Object> getCfg(Long cfgId) {
        String cfgCacheKey = "sitbs_combinepagecfg";
        Map<String, Map<String, Object>> cfgMap = HRAppCache.get("sitbs").get(cfgCacheKey, Map.class);
        if (null == cfgMap) {
            cfgMap = new HashMap<>(16);
        }
        // A null value counts as a miss, whether the key is absent or holds a stored null.
        if (null == cfgMap.get(String.valueOf(cfgId))) {
            // The lock key is the cache key plus "/" plus the id, for example
            // "sitbs_combinepagecfg/12".
            String key = cfgCacheKey + "/" + cfgId;
            DLock dLock = DLock.create(key);
            try {
                dLock.lock();
                logger.info("多视图配置方案id：(" + cfgId + ")获得锁");
                // The cache is read again under the lock because an earlier holder may already
                // have loaded this id.
                cfgMap = HRAppCache.get("sitbs").get(cfgCacheKey, Map.class);
                if (null == cfgMap) {
                    cfgMap = new HashMap<>(16);
                }
                if (null == cfgMap.get(String.valueOf(cfgId))) {
                    cfgMap.put(String.valueOf(cfgId), getCfgFromDB(cfgId));
                }
            } finally {
                logger.info("多视图配置方案id：(" + cfgId + ")释放锁");
                dLock.unlock();
            }
            // The write-back runs after the lock is released.
            HRAppCache.get("sitbs").put(cfgCacheKey, cfgMap);
            return cfgMap.get(String.valueOf(cfgId));
        } else {
            return cfgMap.get(String.valueOf(cfgId));
        }
    }

    /**
     * 从数据库获取配置方案详情
     */
    private Map<String, Object> getCfgFromDB(Long cfgId) {
        return CombinePageCfgHelper.getCfgInfo(cfgId);
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        String cfgCacheKey = "sitbs_combinepagecfg";
        HRAppCache.get("sitbs").remove(cfgCacheKey);
    }

    /**
     * 根据归属国家地区Id查询页面配置方案Id
     */
    public Long getPageCfgId(Long belongCountryId) {
        Map<String, Map<String, Object>> cfgMap = HRAppCache.get("sitbs").get("sitbs_combinepagecfg", Map.class);
        if (null == cfgMap) {
            // With nothing cached, the lookup goes straight to the helper.
            return CombinePageCfgHelper.getPageCfgIdByBelongCountryId(belongCountryId);
        }

        // The cached map is inverted to belongcountry id → config id. If two cached configs share
        // a belongcountry, whichever the HashMap iterates last wins.
        Map<Long, Long> belongCountryIdToPageCfgIdMap = new HashMap<>(16);
        for (Map.Entry<String, Map<String, Object>> entry : cfgMap.entrySet()) {
            // Each cached detail map must hold a belongcountry value whose string form parses as a
            // long; otherwise Long.valueOf throws NumberFormatException.
            Long cfgBelongCountryId = Long.valueOf(String.valueOf(entry.getValue().get("belongcountry")));
            belongCountryIdToPageCfgIdMap.put(cfgBelongCountryId, Long.valueOf(entry.getKey()));
        }

        // Only cached configs are searched; on a miss the helper result is returned but not added
        // to the cache.
        Long cfgId = belongCountryIdToPageCfgIdMap.get(belongCountryId);
        if (null != cfgId) {
            return cfgId;
        }
        return CombinePageCfgHelper.getPageCfgIdByBelongCountryId(belongCountryId);
    }

}
