/*
 * Checks TaxLibraryHelper against a PlainFormView whose data entity holds countrytype and country.
 * setUp saves three audited relations. sitcn is on country 1000001 with currency 7, sitall has no
 * country or currency, and a third is on country 1000002 with currency 8 and no app. The helpers
 * show, require, fill or clear the country, currency and caltaxtype fields, and read the app key,
 * app id and relation data from the page context.
 */
package kd.sit.sitbs.business.taxitemlibrary;

import static kd.sit.sitbs.business.Fixture.row;
import static kd.sit.sitbs.business.Fixture.saveAudited;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.PlainFormView;
import kd.bos.form.field.BasedataEdit;
import kd.sit.sitbs.business.Fixture;

/**
 * 税目库表单：字段显示与币种带出、应用上下文
 */
class TaxLibraryHelperTest {

    @BeforeEach
    void setUp() {
        Fixture.reset();
        saveAudited("sitbs_appcountryrel", "id", 1L, "app", row("number", "sitcn"),
            "country", row("id", 1000001L), "currency", row("id", 7L));
        saveAudited("sitbs_appcountryrel", "id", 2L, "app", row("number", "sitall"));
        saveAudited("sitbs_appcountryrel", "id", 3L, "country", row("id", 1000002L), "currency", row("id", 8L));
    }

    private static PlainFormView view(String countryType, Long countryId) {
        // A null countryId leaves country null rather than a row with no id.
        DynamicObject entity = row("countrytype", countryType, "country", null == countryId ? null : row("id", countryId));
        return new PlainFormView(new FormShowParameter(), entity);
    }

    private static boolean mustInput(PlainFormView view, String key) {
        // Throws ClassCastException if the control is not a BasedataEdit.
        return ((BasedataEdit) view.getControl(key)).isMustInput();
    }

    @Test
    void countryAndCurrencyFollowTheCountryTypeAndDataType() {
        PlainFormView assigned = view("1", 1000001L);
        // countrytype 1 shows country and makes it required.
        TaxLibraryHelper.setCountryVisible(assigned);
        assertTrue(assigned.isVisible("country"));
        assertTrue(mustInput(assigned, "country"));
        // With 1020_S the currency is taken from the relation of country 1000001 and shown, but
        // not editable.
        TaxLibraryHelper.setCurrency(assigned, "1020_S");
        assertEquals("7", assigned.getModel().getDataEntity().getString("currency"));
        assertTrue(assigned.isVisible("currency"));
        assertFalse(assigned.isEnable("currency"));
        // With 1010_S the currency is cleared and hidden.
        TaxLibraryHelper.setCurrency(assigned, "1010_S");
        assertNull(assigned.getModel().getDataEntity().get("currency"));
        assertFalse(assigned.isVisible("currency"));

        PlainFormView general = view("0", 1000001L);
        // countrytype 0 hides country and clears its value, and currency stays hidden even with
        // 1020_S.
        TaxLibraryHelper.setCountryVisible(general);
        assertFalse(general.isVisible("country"));
        assertNull(general.getModel().getDataEntity().get("country"));
        TaxLibraryHelper.setCurrency(general, "1020_S");
        assertFalse(general.isVisible("currency"));
        // Finds the relation by country id given as text and returns its currency id, 8 for
        // 1000002.
        assertEquals("8", TaxLibraryHelper.queryCurrencyByCountryId("1000002"));
    }

    @Test
    void calTaxTypeIsShownAndRequiredOnlyForCountry1000001() {
        PlainFormView china = view("1", 1000001L);
        // caltaxtype is shown and required only when countrytype is 1 and the country is 1000001.
        TaxLibraryHelper.ctrlCalTaxTypeVisible(china);
        assertTrue(china.isVisible("caltaxtype"));
        assertTrue(mustInput(china, "caltaxtype"));

        PlainFormView other = view("1", 1000002L);
        // A value set beforehand is cleared when the field is hidden.
        other.getModel().setValue("caltaxtype", row("id", 5L));
        TaxLibraryHelper.ctrlCalTaxTypeVisible(other);
        assertFalse(other.isVisible("caltaxtype"));
        assertNull(other.getModel().getDataEntity().get("caltaxtype"));

        PlainFormView general = view("0", 1000001L);
        TaxLibraryHelper.ctrlCalTaxTypeVisible(general);
        assertFalse(general.isVisible("caltaxtype"));
    }

    @Test
    void appContextComesFromTheParentAndTheCheckRightApp() {
        PlainFormView parent = view("0", null);
        // The app key is read from the parent view's appKey custom parameter.
        parent.getFormShowParameter().setCustomParam("appKey", "sitbs_app");
        PlainFormView form = view("0", null);
        form.setParentView(parent);
        // The service app id is registered against the parent's page id, and getAppId reads sitbs
        // from there.
        form.setServiceAppId(parent.getPageId(), "sitbs");
        assertEquals("sitbs_app", TaxLibraryHelper.getAppKey(form));
        assertEquals("sitbs", TaxLibraryHelper.getAppId(form));
        // An empty appKey gives null.
        parent.getFormShowParameter().setCustomParam("appKey", "");
        assertNull(TaxLibraryHelper.getAppKey(form));

        // The check-right app id picks the relation: sitcn gives country 1000001 and relation id
        // 1.
        form.getFormShowParameter().setCheckRightAppId("sitcn");
        assertEquals("1000001", TaxLibraryHelper.getDataByPageCache(form, "countryid"));
        assertEquals("1", TaxLibraryHelper.getDataByPageCache(form, "id"));
        form.getFormShowParameter().setCheckRightAppId("sitall");
        // sitall has no country or currency, so their ids read as 0 and currencynum as null.
        assertEquals("0", TaxLibraryHelper.getDataByPageCache(form, "countryid"));
        assertEquals("0", TaxLibraryHelper.getDataByPageCache(form, "currencyid"));
        assertNull(TaxLibraryHelper.getDataByPageCache(form, "currencynum"));
        form.getFormShowParameter().setCheckRightAppId("situs");
        // An app number with no relation gives null.
        assertNull(TaxLibraryHelper.getDataByPageCache(form, "countryid"));
    }
}
