/*
 * Form-view helpers for tax library pages. They drive the value, visibility and mandatory state of
 * the currency, caltaxtype and country fields from the data entity's countrytype and country.
 * setCurrency asks queryCurrencyByCountryId for the country's currency and passes it to
 * ctrlFieldVisible, which decides by data type whether to show it. Other helpers read the app key
 * and app id from the parent view, and read entries from cached app info.
 */
package kd.sit.sitbs.business.taxitemlibrary;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.field.BasedataEdit;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sit.sitbs.business.multiview.GetAppInfoService;

/**
 * 税目库公用方法类
 */
public class TaxLibraryHelper {
	
	/**
	 * Values of the countrytype field: "0" is the general case and "1" names a specific country.
	 */
	private static final String FIELD_COUNTRYTYPE_GENERAL = "0";
    private static final String FIELD_COUNTRYTYPE_ASSIGN = "1";
    
    /**
	 * 设置币种
	 */
	public static void setCurrency(IFormView view, String dataTypeNumber) {
		DynamicObject dataEntity = view.getModel().getDataEntity();
    	String countryType = dataEntity.getString("countrytype");
    	String countryId = dataEntity.getString("country.id");
        // Both a country and countrytype "1" are needed; any other combination clears and hides
        // the currency.
        if (!HRStringUtils.isEmpty(countryId) && FIELD_COUNTRYTYPE_ASSIGN.equals(countryType)) {
        	// 根据国家ID获取币种
        	String currencyId = queryCurrencyByCountryId(countryId);
        	ctrlFieldVisible(view, dataTypeNumber, currencyId);
        } else {
        	// 非指定国家，清空并隐藏币种
            view.getModel().setValue("currency",null);
            view.setVisible(Boolean.FALSE, "currency");
        }
	}
	
	/**
	 * 控制扣缴义务人计算方式列隐藏
	 */
	public static void ctrlCalTaxTypeVisible(IFormView view) {
		DynamicObject dataEntity = view.getModel().getDataEntity();
    	String countryType = dataEntity.getString("countrytype");
    	String countryId = dataEntity.getString("country.id");
    	if (!HRStringUtils.isEmpty(countryId) && FIELD_COUNTRYTYPE_ASSIGN.equals(countryType)) {
    		// 当类型为指定国家并且为特定国家时，字段扣缴义务人计算方式显示
            if(HRStringUtils.equals("1000001", countryId)){
            	view.setVisible(Boolean.TRUE, "caltaxtype"); 
            	BasedataEdit calTaxTypeCtl = (BasedataEdit) view.getControl("caltaxtype");
            	calTaxTypeCtl.setMustInput(true);
            }else {
            	// The value is cleared before hiding, so a hidden field keeps no earlier
            	// selection.
            	view.getModel().setValue("caltaxtype",null);
            	view.setVisible(Boolean.FALSE, "caltaxtype");
            }
        } else {
        	// 类型为通用税目时，隐藏
            view.getModel().setValue("caltaxtype",null);
            view.setVisible(Boolean.FALSE, "caltaxtype");
        }
	}
	

	/**
	 * 获取应用标识
	 */
	public static String getAppKey(IFormView view) {
		// 获取父页面传入的应用标识，为空时返回null
		String appKey = (String) view.getParentView().getFormShowParameter().getCustomParam("appKey");
		// An empty string is turned into null, so callers only need to test for null.
		return HRStringUtils.isEmpty(appKey) ? null : appKey;
	}

	/**
	 * 获取应用ID
	 */
	public static String getAppId(IFormView view) {
		// 获取应用ID
		String parentPageId = view.getParentView().getPageId();
		// The app id is looked up from the parent's page id, not this view's.
		return view.getServiceAppId(parentPageId);
	}

	/**
	 * 获取本地缓存的应用信息
	 */
	public static String getDataByPageCache(IFormView view, String key) {
		String value = null;
		String checkRightAppId = view.getFormShowParameter().getCheckRightAppId();
		Map<String, String> appInfo = GetAppInfoService.getInstance().getAppInfo(checkRightAppId);
		if (null != appInfo) {
			// 为国家或币种时，默认为0
			if (HRStringUtils.equals("countryid", key) || HRStringUtils.equals("currencyid", key)) {
				value = appInfo.get(key);
				value = value == null ? "0" : value;
			} else {
				value = appInfo.get(key);
			}
		}
		return value;
	}
	
	/**
	 * 数据类型为1020_S时，带出国家对应币种，并设置币种字段不可修改，
	 * 否则清空币种，币种字段隐藏
	 */
	public static void ctrlFieldVisible(IFormView view,String dataTypeNumber,String currencyId) {
		IDataModel dataModel = view.getModel();
        // Only the exact data type "1020_S" shows the currency, filled and read-only. For example,
        // with "1020_S" and a currency id, the field is set, visible and disabled.
        if (HRStringUtils.equals("1020_S", dataTypeNumber)) {
        	dataModel.setValue("currency",currencyId);
        	view.setVisible(Boolean.TRUE, "currency");
        	view.setEnable(Boolean.FALSE, "currency");
        } else {
        	dataModel.setValue("currency",null);
        	// 隐藏
        	view.setVisible(Boolean.FALSE, "currency");
        }
	}

	/**
	 * 根据国家ID查询到币种信息
	 */
	public static String queryCurrencyByCountryId(String countryId) {
		String currencyId = null;
		// 查询国家币种
		if(null != countryId){
			HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("sitbs_appcountryrel");
			QFilter qFilter = new QFilter("country.id", "=", countryId);
			// Only the first relation row's currency is used, even if several rows share the
			// country.
			DynamicObject[] dynamicObjects = serviceHelper.query("currency.id", new QFilter[]{qFilter});
			currencyId = dynamicObjects[0].getString("currency.id");
		}
		return currencyId;
	}
	
	/**
	 * 设置税目库国家信息
	 */
	public static void setCountryVisible(IFormView view){
		DynamicObject dataEntity = view.getModel().getDataEntity();
    	String countryType = dataEntity.getString("countrytype");
		// Any countrytype other than "0", including null or empty, shows the country field and
		// makes it mandatory.
		if (FIELD_COUNTRYTYPE_GENERAL.equals(countryType)) {
        	// 通用类型时，隐藏并清空国家
        	view.setVisible(Boolean.FALSE, "country");
        	view.getModel().setValue("country", null);
        } else{
        	// 显示国家信息
        	view.setVisible(Boolean.TRUE, "country");
        	BasedataEdit countryCtl = (BasedataEdit) view.getControl("country");
        	countryCtl.setMustInput(true);
        } 
	}
}
