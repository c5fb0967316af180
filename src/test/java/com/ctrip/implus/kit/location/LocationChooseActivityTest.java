/*
 * Drives a location message end to end: a local backend answers POI search and send, and the
 * device reports a GPS fix. The chat opened through OneCallImServer.openChat launches the picker
 * for a result, and the picker is built from that intent. The picker's result is fed back to the
 * chat, whose send request is then inspected. Finally a location row is bound by hand, its image
 * tapped, and the map page checked. The @After step clears the IM base and static-map properties,
 * destroys the client and restores both host constants.
 */
package com.ctrip.implus.kit.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapFragment;
import com.ctrip.implus.OneCallImServer;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.view.activity.ChatActivity;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.preference.driver.constants.AppConstants;

import app.LocalBackend;
import app.im.sdk.IMPlusClient;
import res.IdRes;
import res.StringRes2;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** IM-08: the chat's location action opens the picker at the device location; the picked place goes back to the chat, which sends it as a location
 * message with a static-map thumbnail; tapping it shows the place on a map with the navigate button. */
@RunWith(RobolectricTestRunner.class)
public class LocationChooseActivityTest {
    /**
     * Captured at instance construction, before the test body runs.
     */
    private final String hostBefore = AppConstants.HOST_CTRIP;

    @After
    public void restore() {
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
        // This test also sets the static-map host, so it is cleared along with the IM base.
        System.clearProperty("implus.host.staticmap");
        AppConstants.HOST_CTRIP = AppConstants.HOST_DG_CTRIP = hostBefore;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pickedPlaceIsSentToChat() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            System.setProperty("implus.host.staticmap", AppConstants.HOST_CTRIP);
            String ok = OneCallImServer.OK;
            im.replies.put("/16037/sendMessage", "{" + ok + ",\"messageId\":\"m1\"}");
            // The current address has the same coordinates as the GPS fix set below; poiList holds
            // one place, the museum.
            im.replies.put("/16037/searchPoi", "{" + ok + ",\"currentAddress\":{\"lat\":31.2304,\"lon\":121.4737,\"formattedAddress\":\"人民广场\"},"
                    + "\"poiList\":[{\"lat\":31.2286,\"lon\":121.4753,\"name\":\"上海博物馆\",\"formattedAddress\":\"人民大道201号\"}]}");
            Application app = RuntimeEnvironment.getApplication();
            // Permission, an enabled GPS provider and a last known fix together let the picker
            // read a device location.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager lm = app.getSystemService(LocationManager.class);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.2304);
            fix.setLongitude(121.4737);
            // Gives the fix a current timestamp instead of leaving it at 0.
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

            Conversation group = new Conversation();
            group.setPartnerId("g7");
            group.setType(ConversationType.GROUP);
            ChatActivity chat = OneCallImServer.openChat(im, group);
            chat.findViewById(IdRes.iv_more).performClick();
            ArrayList<View> cells = new ArrayList<>();
            // findViewsWithText appends to cells on every round, so the list only grows; the loop
            // stops once any view shows the localised location label.
            OneCallImServer.idleUntil(() -> {
                chat.getWindow().getDecorView().findViewsWithText(cells, I18nManager.getInstance().getString(app, StringRes2.key_implus_location), View.FIND_VIEWS_WITH_TEXT);
                return !cells.isEmpty();
            });
            ((View) cells.get(0).getParent()).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();

            LocationChooseActivity choose = Robolectric.buildActivity(LocationChooseActivity.class, picker.intent).setup().get();
            RecyclerView pois = choose.findViewById(IdRes.location_pois);
            // Position 1 is awaited and asserted to be the museum; position 0 is left unchecked.
            OneCallImServer.idleUntil(() -> pois.findViewHolderForAdapterPosition(1) != null);
            // Confirms the picker's rows come from the backend's POI reply.
            im.await("/16037/searchPoi");
            View museum = pois.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("上海博物馆", ((TextView) museum.findViewById(IdRes.poi_name)).getText().toString());
            museum.performClick();
            // A row click alone selects the place; the right menu button confirms and finishes the
            // picker.
            choose.findViewById(IdRes.tv_menu_right).performClick();
            assertTrue(choose.isFinishing());
            LocationParams picked = LocationChooseActivity.getLocationParams(shadowOf(choose).getResultIntent());
            assertEquals("人民大道201号", picked.address);
            // Coordinates are compared within 1e-4 degrees, since they pass through doubles and
            // intent extras.
            assertEquals(31.2286, picked.lat, 1e-4);
            assertEquals(121.4753, picked.lng, 1e-4);

            shadowOf(chat).receiveResult(picker.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
            String sent = im.await("/16037/sendMessage");
            assertTrue(sent, sent.contains("\"partnerId\":\"g7\"") && sent.contains("上海博物馆") && sent.contains("人民大道201号"));
            // thumburl sits inside a JSON string nested in the request body, so its quotes arrive
            // escaped as a backslash and a quote.
            assertTrue(sent, sent.contains("thumburl\\\":\\\"" + AppConstants.HOST_CTRIP + "/staticimage/v2?"));

            // The chat row of the location shows its static-map thumbnail; a tap opens the map of the place.
            RecyclerView.Adapter adapter = ((RecyclerView) chat.findViewById(IdRes.rv_chat)).getAdapter();
            // Scans for the first row whose view type is 6; the loop has no bound of its own.
            int at = 0;
            while (adapter.getItemViewType(at) != 6) at++;
            // The holder is created and bound by hand, so the test does not depend on the
            // RecyclerView having laid that row out.
            RecyclerView.ViewHolder row = adapter.createViewHolder(chat.findViewById(IdRes.rv_chat), 6);
            adapter.bindViewHolder(row, at);
            // Binding the row is what requests the image from the static-map host.
            im.await("/staticimage/v2");
            row.itemView.findViewById(IdRes.chat_location_image).performClick();
            OneCallImServer.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
            LocationShowActivity map = Robolectric.buildActivity(LocationShowActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
            // Idling lets the map fragment add its info window and overlay before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            BaiduMap baiduMap = ((MapFragment) map.getFragmentManager().findFragmentById(IdRes.map_baidu)).getBaiduMap();
            assertEquals("上海博物馆", ((TextView) baiduMap.getInfoWindow().getView().findViewById(IdRes.info_detail)).getText().toString());
            // Exactly one overlay, the marker for the picked place.
            assertEquals(1, baiduMap.getOverlays().size());
            assertEquals(View.VISIBLE, map.findViewById(IdRes.navi_jump).getVisibility());
        }
    }
}
