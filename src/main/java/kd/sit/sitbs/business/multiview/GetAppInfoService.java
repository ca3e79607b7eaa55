/*
 * Singleton facade that answers app-info lookups by forwarding each call to the shared
 * AppCountryCacheService instance; only the country lookup adds logic of its own.
 */
package kd.sit.sitbs.business.multiview;

import java.util.Map;

/**
 * 获取应用信息服务
 */
public class GetAppInfoService {

    /**
     * Created eagerly at class load; with the private constructor this is the only instance.
     */
    private static final GetAppInfoService getAppInfoService = new GetAppInfoService();

    public static GetAppInfoService getInstance() {
        return getAppInfoService;
    }

    private GetAppInfoService(){}

    /**
     * 根据主数据应用实体获取国家id
     *
     * @param serviceAppId 主数据应用实体id
     * @return 国家id
     */
    public String getCountryId(String serviceAppId) {
        Map<String, String> appInfo = AppCountryCacheService.getInstance().getAppInfoId(serviceAppId);
        // Returns null instead of throwing when no info is found for the id, and also when the map
        // lacks a "countryid" entry.
        return null != appInfo ? appInfo.get("countryid") : null;
    }

    /**
     * 根据主数据应用实体获取应用信息
     *
     * @param serviceAppId 主数据应用实体id
     * @return 应用信息
     */
    public Map<String, String> getAppInfo(String serviceAppId) {
        return AppCountryCacheService.getInstance().getAppInfoId(serviceAppId);
    }

    /**
     * 根据条件参数获取应用信息
     *
     * @param params 条件参数
     * @return 应用信息
     */
    public Map<String, Object> getAppInfoBy(Map<String, Object> params) {
        return AppCountryCacheService.getInstance().getAppInfoBy(params);
    }

}
