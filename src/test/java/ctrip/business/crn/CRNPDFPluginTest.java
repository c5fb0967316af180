/*
 * Calls the PDF plugin's openPDF on a CRN order page after the router has been set up. Given a URL
 * and a title, it must start the H5 container activity with both carried as extras. Given an empty
 * URL, it must answer status -1 with the message "params error".
 */
package ctrip.business.crn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.preference.driver.crn.CRNPages;

import bus.RouterInitializer;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.view.h5v2.view.H5Container;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CRNPDFPluginTest {

    /** CTR-14: JS PDF.openPDF in a CRN page opens the PDF in the app's H5 page under its title; no URL fails. */
    @Test
    public void openPdfOpensThePdfPageAndFailsWithoutUrl() {
        RouterInitializer.init();
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);

        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("url", "https://m.example.com/contract.pdf");
        params.putString("title", "Contract");
        assertNull(CRNPages.plugin(page, "PDF", "openPDF", params)); // an open sends nothing back
        // Robolectric records the start rather than performing it, and the recorded intent holds
        // the URL and title extras.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(H5Container.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://m.example.com/contract.pdf", opened.getStringExtra(H5Container.EXTRA_URL));
        assertEquals("Contract", opened.getStringExtra(H5Container.EXTRA_TITLE));

        // Only the URL changes while the title stays set, so the failure is caused by the empty
        // URL alone.
        params.putString("url", "");
        Object[] answer = CRNPages.plugin(page, "PDF", "openPDF", params);
        assertEquals(-1, CRNPages.status(answer).getInt("status"));
        assertEquals("params error", CRNPages.status(answer).getString("errorDesc"));
    }
}
