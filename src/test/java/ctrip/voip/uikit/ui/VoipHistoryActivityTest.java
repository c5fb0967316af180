/*
 * Opens the call history through a deep link handled by DriverSchemeActivity, with a local backend
 * serving "/callHistory/list" and a signed-in driver. open() checks that the link routes to
 * VoipHistoryActivity and that the history request carries the driver's uid, then lays the list
 * out at 1080×1920 so rows exist as children. One test checks row titles, that a call from now
 * shows HH:mm while one three days older shows yyyy-MM-dd, and that the delete box spans the row.
 * The other long-presses a row, taps call in the popup and expects the call engine to dial that
 * row's dnisNo and the dialing screen to show its title.
 */
package ctrip.voip.uikit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.basebiz.phonesdk.wrap.core.CallEngine;
import com.preference.driver.DriverApplication;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.activity.DriverSchemeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import app.LocalBackend;
import app.voip.resource.ViewIds;

/** CTR-05, APP-26: the voiplist link opens the call history with the calls the VoIP server lists. */
@RunWith(RobolectricTestRunner.class)
public class VoipHistoryActivityTest {

    @After
    public void signOut() {
        CallEngine.getInstance().hangup();
        System.clearProperty("voip.host");
        DriverApplication.getLoginEngine().reset();
    }

    /** Opens the history from the voiplist link as the signed-in driver, the server listing these calls. */
    private VoipHistoryActivity open(LocalBackend backend, String link, String... calls) throws Exception {
        System.setProperty("voip.host", AppConstants.HOST_CTRIP);
        // total equals the number of calls passed, and the calls are joined with commas into the
        // datas array.
        backend.replies.put("/callHistory/list", "{\"total\":" + calls.length + ",\"datas\":[" + String.join(",", calls) + "]}");
        DriverApplication.getLoginEngine().setCtripUserId("u-301");

        // Only create() runs; the activity it routes to is read from the application's shadow, not
        // from the scheme activity's.
        Robolectric.buildActivity(DriverSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoipHistoryActivity.class.getName(), next.getComponent().getClassName());
        VoipHistoryActivity page = Robolectric.buildActivity(VoipHistoryActivity.class, next).setup().get();
        // await returns what the backend received for that path, which must name the signed-in
        // user.
        assertTrue(backend.await("/callHistory/list").contains("\"uid\":\"u-301\""));
        RecyclerView list = page.findViewById(ViewIds.rcv_history);
        // Without a measure and layout pass the RecyclerView has no child rows, and getChildAt
        // would find nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return page;
    }

    /** Also: today's call shows its time, an older one its date. */
    @Test
    public void voiplistLinkShowsServerCalls() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // 3 × 86,400,000 ms is 259,200,000 ms, three days before now.
            long now = System.currentTimeMillis(), older = now - 3 * 86400_000L;
            RecyclerView list = open(backend, "ctripdriver://voiplist",
                    "{\"id\":5,\"title\":\"王先生\",\"subTitle\":\"订单 42 的来电\",\"timeIn\":" + now + ",\"callDirect\":\"in\",\"bridgeStatus\":1}",
                    "{\"id\":4,\"title\":\"李女士\",\"timeIn\":" + older + ",\"callDirect\":\"in\",\"bridgeStatus\":1}")
                    .findViewById(ViewIds.rcv_history);

            TextView title = list.getChildAt(0).findViewById(ViewIds.tv_title);
            assertEquals("王先生", title.getText().toString());
            // Expected strings use the default locale and time zone, so they match however the
            // test machine is set.
            assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(now)),
                    ((TextView) list.getChildAt(0).findViewById(ViewIds.tv_time)).getText().toString());
            assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(older)),
                    ((TextView) list.getChildAt(1).findViewById(ViewIds.tv_time)).getText().toString());
            assertEquals(list.getChildAt(0).getHeight(), list.getChildAt(0).findViewById(ViewIds.ll_delete).getHeight()); // the swiped-open delete box spans the row
        }
    }

    /** A row's call button dials the number of that call, and the call screen shows whom. */
    @Test
    public void callButtonRedialsTheRowsNumber() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            // Dialing posts notifications, so the permission is granted as in the dialing test.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            VoipHistoryActivity page = open(backend, "ctrip://wireless/voiplist",
                    "{\"id\":7,\"title\":\"张师傅\",\"timeIn\":" + System.currentTimeMillis() + ",\"callDirect\":\"O\","
                            + "\"aniNo\":\"02160001\",\"dnisNo\":\"13812345678\",\"uui\":\"orderId=42&groupNo=G304712\"}");
            RecyclerView list = page.findViewById(ViewIds.rcv_history);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the call button's double-click guard

            // A long press on the row opens the popup menu that holds the call option.
            list.getChildAt(0).findViewById(ViewIds.ll_item_container).performLongClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.tv_opt_call).performClick();

            // The engine's remote number must be the row's dnisNo, not its aniNo.
            assertEquals("13812345678", CallEngine.getInstance().getRemote());
            Intent next = shadowOf(page).getNextStartedActivity();
            VoipDialingActivity screen = Robolectric.buildActivity(VoipDialingActivity.class, next).setup().get();
            // The dialing screen must show the row's title as the name.
            assertEquals("张师傅", ((TextView) screen.findViewById(ViewIds.tv_name)).getText().toString());
        }
    }
}
