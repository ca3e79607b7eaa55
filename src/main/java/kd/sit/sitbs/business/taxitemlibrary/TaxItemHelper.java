/*
 * Query and delete helpers over the tax item type, tax item, app country relation and tax category
 * entities, all through HRBaseServiceHelper. The country and type lookups keep only rows with
 * enable = "1" and status = "C", and an optional caller filter is added onto the status filter
 * with and. Results come back as maps keyed by id or number, or as a list ordered by dyComparator
 * for tree display.
 */
package kd.sit.sitbs.business.taxitemlibrary;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 税目库帮助类
 */
public class TaxItemHelper {
	
	/**
	 * 比较器：先按层级排序，相同层级按序号排序，相同序号按名称排序
	 */
	static class dyComparator implements Comparator<DynamicObject> {
        /**
         * Order: fewer levels first, then smaller index, then name, so parents come before their
         * children.
         */
        @Override
        public int compare(DynamicObject d1, DynamicObject d2) {
        	//层级
        	int d1Level = d1.getString("longnumber").split("\\.").length;
        	// The level is the count of dot-separated segments, for example "01.02.03" gives 3 and
        	// sorts after "01", which gives 1.
        	int d2Level = d2.getString("longnumber").split("\\.").length;
        	int div = d1Level - d2Level;
            if(div != 0){
            	return div;
            }else {
            	//序号
            	int d1Index = d1.getInt("index");
            	int d2Index = d2.getInt("index");
            	div = d1Index - d2Index;
            	if(div != 0){
            		return div;
            	}else {
            		//名称
                    String d1Name = d1.getString("name");
                    String d2Name = d2.getString("name");
                    // Names are compared with String.compareTo, which is case-sensitive and orders
                    // by character code.
                    return d1Name.compareTo(d2Name);
            	}
            }
        }
    }

	/**
	 * 获取所有国家
	 */
	public static Map<String, String> getAllCountryData(QFilter qFilter) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_appcountryrel");
		String selectFields = "id,country.id,country.name";
		// 查询条件
		QFilter enableFilter = new QFilter("enable", "=", "1");
		QFilter auditFilter = new QFilter("status", "=", "C");
		// 追加筛选条件
		if (null != qFilter) {
			// The caller's filter is chained onto auditFilter, so it narrows the same query
			// instead of being passed as a separate array element.
			auditFilter.and(qFilter);
		}

		// 执行查询
		DynamicObject[] dynamicObjects = helper.query(selectFields, new QFilter[] { enableFilter, auditFilter });

		// 组装数据
		Map<String, String> countryMap = new HashMap<>(dynamicObjects.length);
		for (DynamicObject dynamicObject : dynamicObjects) {
			String countryId = dynamicObject.getString("country.id");
			// Rows without a country are skipped. If two rows share a country, the later one's
			// name wins.
			if(StringUtils.isNotEmpty(countryId)){
				countryMap.put(countryId, dynamicObject.getString("country.name"));	
			}
            
		}
		return countryMap;
	}

	/**
	 * 获取所有税目类型
	 */
	public static List<DynamicObject> getAllTaxItemTypes(QFilter qFilter) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxitemtype");
		String selectFields = "id,name,country.id,country.name,parent.id,parent.name,longnumber,index";
		// 查询条件
		QFilter enableFilter = new QFilter("enable", "=", "1");
		QFilter auditFilter = new QFilter("status", "=", "C");
		// 追加筛选条件
		if (null != qFilter) {
			auditFilter.and(qFilter);
		}

		// 执行查询
		DynamicObject[] dynamicObjects = helper.query(selectFields, new QFilter[] { enableFilter, auditFilter });
		// 排序
		return Arrays.stream(dynamicObjects).sorted(new dyComparator()).collect(Collectors.toList());
	}

	/**
	 * 根据ID获取税目类型
	 */
	public static DynamicObject getTaxItemTypeDy(String currentNodeId) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxitemtype");
		// issyspreset is also selected here, unlike the list query, so callers can check whether
		// the type is preset.
		String selectFields = "id,name,country.id,country.name,parent.id,parent.name,issyspreset";
		// 查询条件
		QFilter enableFilter = new QFilter("enable", "=", "1");
		QFilter auditFilter = new QFilter("status", "=", "C");
		// 追加筛选条件
		QFilter idFilter = new QFilter("id", "=", currentNodeId);

		// 执行查询
		return helper.queryOne(selectFields, new QFilter[] { enableFilter, auditFilter, idFilter });
	}

	/**
	 * 校验税目类型下是否存在税目
	 */
	public static boolean checkHasDatas(List<String> childIds) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxitem");
		// Matches tax items whose type id is any of the given ids.
		QFilter typeFilter = new QFilter("taxitemtype.id", "in", childIds);
		return helper.isExists(new QFilter[] { typeFilter });
	}

	/**
	 * 根据税目类型主键批量删除数据
	 */
	public static void deleteTaxItemTypesByTypeIds(List<String> childIds) {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxitemtype");
		QFilter qFilter = new QFilter("id", "in", childIds);
		// Deletes by id without checking for linked tax items; checkHasDatas is the separate
		// method for that test.
		helper.deleteByFilter(new QFilter[] { qFilter });
	}
	
	/**
	 * 获取所有税目类型和国家关联集合
	 */
	public static Map<String,String> getAllTaxItemTypeAndCountry() {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxitemtype");
        // 查询全部税目类型中的国家
        DynamicObject[] taxItemTypes = helper.query("number,country.number", null);
        Map<String, String> taxItemTypesMap = new HashMap<>(taxItemTypes.length);
        for (DynamicObject taxItemType : taxItemTypes) {
        	String taxItemTypeNum = taxItemType.getString("number");
            String countryNum = taxItemType.getString("country.number");
            // Keyed by type number. A repeated number keeps the last country read.
            taxItemTypesMap.put(taxItemTypeNum, countryNum);
        }
    	return taxItemTypesMap;
	}
	
	/**
	 * 获取所有收入类别和国家关联集合
	 */
	public static Map<String,String> getAllTaxCategoryAndCountry() {
		HRBaseServiceHelper helper = new HRBaseServiceHelper("sitbs_taxcategory");
        // 查询全部收入类别中的国家
		DynamicObject[] taxCategories = helper.query("number,country.number", null);
        Map<String, String> taxCategoriesMap = new HashMap<>(taxCategories.length);
        for (DynamicObject taxCategory : taxCategories) {
        	String taxCategoryNum = taxCategory.getString("number");
            String countryNum = taxCategory.getString("country.number");
            taxCategoriesMap.put(taxCategoryNum, countryNum);
        }
    	return taxCategoriesMap;
	}
}
