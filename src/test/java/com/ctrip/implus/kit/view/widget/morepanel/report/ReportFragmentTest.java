package com.ctrip.implus.kit.view.widget.morepanel.report;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.implus.OneCallImServer;

import res.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** IM-14: a confirmed report on a customer is sent with its reason, and the report page closes. */
@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {
    @Test
    public void confirmedReportIsSent() throws Exception {
        try (OneCallImServer server = new OneCallImServer()) {
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ReportFragment.Params params = new ReportFragment.Params();
            params.setCustomerId("c42");
            params.setGid("g1");
            params.setReport(true);
            page.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ReportFragment.newInstance(params)).commitNow();
            ((EditText) page.findViewById(IdRes.et_report)).setText("rude words");
            page.findViewById(IdRes.tv_action).performClick();
            ShadowDialog.getLatestDialog().findViewById(IdRes.tv_sure).performClick();

            String sent = server.awaitRequest();
            assertTrue(sent, sent.contains("\"customerUid\":\"c42\"") && sent.contains("\"reason\":\"rude words\"") && sent.contains("\"flag\":\"1\""));
            OneCallImServer.idleUntil(page::isFinishing);
            assertTrue(page.isFinishing());
        }
    }
}
