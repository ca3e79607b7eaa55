/*
 * Checks TaxItemHelper queries over tax item types, tax categories and app-country relations.
 * setUp saves types 1 to 4 for CN and type 5 for HK as audited, and type 6 for HK with status A.
 * Results are compared as id lists or as number-to-country maps.
 */
package kd.sit.sitbs.business.taxitemlibrary;

import static kd.sit.sitbs.business.Fixture.row;
import static kd.sit.sitbs.business.Fixture.save;
import static kd.sit.sitbs.business.Fixture.saveAudited;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.orm.query.QFilter;
import kd.sit.sitbs.business.Fixture;

/**
 * 税目类型的查询、排序与删除
 */
class TaxItemHelperTest {

    /**
     * Shared country rows used as reference values of types and relations; they are never saved,
     * so reset does not touch them.
     */
    private static final DynamicObject CN = row("id", 1000001L, "number", "CN", "name", new LocaleString("中国"));
    private static final DynamicObject HK = row("id", 1000002L, "number", "HK", "name", new LocaleString("中国香港"));

    @BeforeEach
    void setUp() {
        Fixture.reset();
        saveType(1L, "T1", "B", "1", 1, CN);
        saveType(2L, "T2", "A", "2", 1, CN);
        saveType(3L, "T3", "C", "1.1", 2, CN);
        saveType(4L, "T4", "D", "1.2", 1, CN);
        saveType(5L, "T5", "A", "3", 0, HK);
        // Type 6 is saved with status A, not audited.
        save("sitbs_taxitemtype", "id", 6L, "number", "T6", "name", "E", "longnumber", "4", "index", 0,
            "country", HK, "status", "A", "enable", "1");
    }

    private static void saveType(long id, String number, String name, String longNumber, int index, DynamicObject country) {
        saveAudited("sitbs_taxitemtype", "id", id, "number", number, "name", name, "longnumber", longNumber,
            "index", index, "country", country);
    }

    private static List<Long> ids(List<DynamicObject> rows) {
        return rows.stream().map(row -> row.getLong("id")).collect(Collectors.toList());
    }

    @Test
    void taxItemTypesAndTheirCountries() {
        // Order is by index, then by name: 5 (index 0), then 2, 1 and 4 (index 1, names A, B, D),
        // then 3 (index 2). Type 6 is left out.
        assertEquals(Arrays.asList(5L, 2L, 1L, 4L, 3L), ids(TaxItemHelper.getAllTaxItemTypes(null)));
        assertEquals("T3", TaxItemHelper.getTaxItemTypeDy("3").getString("number"));
        // Type 6 is not audited, so no row is found.
        assertNull(TaxItemHelper.getTaxItemTypeDy("6"));

        save("sitbs_taxitem", "id", 31L, "taxitemtype", row("id", 3L));
        // True when any of the given types has a tax item; item 31 belongs to type 3.
        assertTrue(TaxItemHelper.checkHasDatas(Arrays.asList("3", "4")));
        assertFalse(TaxItemHelper.checkHasDatas(Collections.singletonList("4")));
        TaxItemHelper.deleteTaxItemTypesByTypeIds(Arrays.asList("3", "4"));
        assertEquals(Arrays.asList(5L, 2L, 1L), ids(TaxItemHelper.getAllTaxItemTypes(null)));

        // This map keeps T6 despite its status. After T3 and T4 are deleted it holds T1, T2, T5
        // and T6.
        assertEquals("HK", TaxItemHelper.getAllTaxItemTypeAndCountry().get("T6"));
        assertEquals(4, TaxItemHelper.getAllTaxItemTypeAndCountry().size());
        // A category saved without a status still appears, keyed by its number and mapped to its
        // country number.
        save("sitbs_taxcategory", "number", "C1", "country", CN);
        assertEquals(Collections.singletonMap("C1", "CN"), TaxItemHelper.getAllTaxCategoryAndCountry());
    }

    @Test
    void anExtraFilterIsJoinedToTheAuditedAndEnabledRows() {
        // The country filter is added to the audited-and-enabled condition, so types 1 to 4 remain
        // in the same order.
        assertEquals(Arrays.asList(2L, 1L, 4L, 3L),
            ids(TaxItemHelper.getAllTaxItemTypes(new QFilter("country.id", "=", 1000001L))));

        saveAudited("sitbs_appcountryrel", "id", 1L, "country", CN);
        saveAudited("sitbs_appcountryrel", "id", 2L, "country", HK);
        save("sitbs_appcountryrel", "id", 3L, "country", row("id", 1000003L), "status", "B", "enable", "1");
        saveAudited("sitbs_appcountryrel", "id", 4L);
        // Relation 3 has status B and relation 4 has no country, which leaves two countries.
        assertEquals(2, TaxItemHelper.getAllCountryData(null).size());
        // Keys are country ids as text and values are country names.
        assertEquals(Collections.singletonMap("1000002", "中国香港"),
            TaxItemHelper.getAllCountryData(new QFilter("country.number", "in", Collections.singleton("HK"))));
    }
}
