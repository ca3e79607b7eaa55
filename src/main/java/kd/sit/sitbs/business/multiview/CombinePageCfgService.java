/*
 * Resolves, for a tax region, which combined-page configuration and page frame to open.
 * getPageCfgInfo maps the region to a country id through BelongCountryCacheService, then the
 * country to a configuration id and its details through CombinePageCfgCacheService. It returns
 * either a map with "cfgid" and "formid" or a map holding only a localized message under
 * "resultMsg". One shared instance is reached through getInstance.
 */
package kd.sit.sitbs.business.multiview;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 获取融合页方案配置信息服务
 */
public class CombinePageCfgService {

    private static final Log logger = LogFactory.getLog(CombinePageCfgService.class);

    private static final CombinePageCfgService combinePageCfgService = new CombinePageCfgService();

    /**
     * Every failure branch returns a map holding only this key, so callers can tell success by the
     * presence of "cfgid".
     */
    private static final String RESULTMSG = "resultMsg";

    public static CombinePageCfgService getInstance() {
        return combinePageCfgService;
    }

    private CombinePageCfgService(){}

    /**
     * 按国家/地区区分获取融合页方案信息
     *
     * @param params 融合页方案信息查询相关参数
     * @return resultMap 融合页方案信息Map集合
     */
    public Map<String, Object> getPageCfgInfo(Map<String, Object> params) {
        // "taxregionid" must be a Long or null; any other type fails this cast with a
        // ClassCastException.
        Long taxRegionId = (Long)params.get("taxregionid");
        // 获取国家/地区id
        String belongCountryId = BelongCountryCacheService.getInstance().getBelongCountry(taxRegionId);
        if (HRStringUtils.isNotEmpty(belongCountryId)) {
            // 获取当前国家/地区生效的融合页配置方案id
            Long pageCfgId = CombinePageCfgCacheService.getInstance().getPageCfgId(Long.valueOf(belongCountryId));
            if (null != pageCfgId) {
                // 通过生效的融合页配置方案id获取配置详细信息
                Map<String, Object> cfgDetailMap = CombinePageCfgCacheService.getInstance().getCfg(pageCfgId);
                String pageFrameId = (String)cfgDetailMap.get("pageframereg");
                String cfgStatus = String.valueOf(cfgDetailMap.get("status"));
                String cfgEnable = String.valueOf(cfgDetailMap.get("enable"));
                // String.valueOf and trim accept padded values. A missing status or enable becomes
                // "null" and fails the check, which leads to the "not usable" message.
                if ("C".equals(cfgStatus.trim()) && "1".equals(cfgEnable.trim())) {
                    // 返回融合页方案配置id、融合页框架
                    Map<String, Object> resultMap = new HashMap<>(16);
                    resultMap.put("cfgid", pageCfgId);
                    resultMap.put("formid", pageFrameId);
                    return resultMap;
                } else {
                    logger.error("目前视图方案不可用，需要重新设置。");
                    String msg = ResManager.loadKDString("目前视图方案不可用，需要重新设置。", "CombinePageCfgService_1", "sit-sitbs-business");
                    Map<String, Object> resultMap = new HashMap<>(16);
                    resultMap.put(RESULTMSG, msg);
                    return resultMap;
                }
            } else {
                logger.error("目前没有可用的视图方案，需要重新设置。");
                String msg = ResManager.loadKDString("目前没有可用的视图方案，需要重新设置。", "CombinePageCfgService_2", "sit-sitbs-business");
                Map<String, Object> resultMap = new HashMap<>(16);
                resultMap.put(RESULTMSG, msg);
                return resultMap;
            }
        } else {
            logger.error("目前没有可用的国家地区归属，需要重新设置。");
            String msg = ResManager.loadKDString("目前没有可用的国家地区归属，需要重新设置。", "CombinePageCfgService_0", "sit-sitbs-business");
            Map<String, Object> resultMap = new HashMap<>(16);
            resultMap.put(RESULTMSG, msg);
            return resultMap;
        }
    }
}
