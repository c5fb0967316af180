package ctrip.voip.uikit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.preference.driver.DriverApplication;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.activity.DriverSchemeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.LocalBackend;
import app.voip.resource.ViewIds;

/** CTR-05, APP-26: the voiplist link opens the call history with the calls the VoIP server lists. */
@RunWith(RobolectricTestRunner.class)
public class VoipHistoryActivityTest {

    @After
    public void signOut() {
        System.clearProperty("voip.host");
        DriverApplication.getLoginEngine().reset();
    }

    @Test
    public void voiplistLinkShowsServerCalls() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            System.setProperty("voip.host", AppConstants.HOST_CTRIP);
            backend.replies.put("/callHistory/list", "{\"total\":1,\"datas\":[{\"id\":5,\"title\":\"王先生\","
                    + "\"subTitle\":\"订单 42 的来电\",\"timeIn\":" + (System.currentTimeMillis() - 3600_000) + ",\"callDirect\":\"in\",\"bridgeStatus\":1}]}");
            DriverApplication.getLoginEngine().setCtripUserId("u-301");

            Robolectric.buildActivity(DriverSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ctripdriver://voiplist"))).create();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(VoipHistoryActivity.class.getName(), next.getComponent().getClassName());
            VoipHistoryActivity page = Robolectric.buildActivity(VoipHistoryActivity.class, next).setup().get();

            assertTrue(backend.await("/callHistory/list").contains("\"uid\":\"u-301\""));
            RecyclerView list = page.findViewById(ViewIds.rcv_history);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            TextView title = list.getChildAt(0).findViewById(ViewIds.tv_title);
            assertEquals("王先生", title.getText().toString());
        }
    }
}
