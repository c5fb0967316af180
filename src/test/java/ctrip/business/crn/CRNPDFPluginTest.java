package ctrip.business.crn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.JavaOnlyMap;
import com.preference.driver.crn.CRNPages;

import java.util.ArrayList;
import java.util.List;

import bus.RouterInitializer;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.foundation.schema.CtripSchemaUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CRNPDFPluginTest {

    /** CTR-14: JS PDF.openPDF in a CRN page routes the URL to the app's schema handlers; no URL fails. */
    @Test
    public void openPdfRoutesTheUrlToTheAppSchemaHandlersAndFailsWithoutUrl() {
        RouterInitializer.init();
        List<Object> routed = new ArrayList<>();
        CtripSchemaUtil.addSchemaHandler((context, source, url) -> routed.add(context) && routed.add(url + "|" + source));
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);

        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("url", "https://m.example.com/contract.pdf");
        params.putString("title", "Contract");
        assertNull(CRNPages.plugin(page, "PDF", "openPDF", params));
        assertEquals(page, routed.get(0));
        assertEquals("https://m.example.com/contract.pdf|Contract", routed.get(1));

        params.putString("url", "");
        Object[] answer = CRNPages.plugin(page, "PDF", "openPDF", params);
        assertEquals(-1, CRNPages.status(answer).getInt("status"));
        assertEquals("params error", CRNPages.status(answer).getString("errorDesc"));
    }
}
