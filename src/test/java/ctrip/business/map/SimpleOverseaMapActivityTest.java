/*
 * Launches the overseas map activity with three POIs, one of them at 0,0, and reads back the
 * object the activity registers on its WebView as the JavaScript interface "mapDAO". That object
 * must report two items, so the 0,0 entry is dropped and the others keep their order, making index
 * 1 the third POI. Calling onMapLoaded as the page would, then idling the main looper, must leave
 * a javascript: URL that clicks marker 0 as the last one loaded.
 */
package ctrip.business.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SimpleOverseaMapActivityTest {
    /**
     * Builds a POI with only coordinates and title set.
     */
    private static SimpleMapItemInfo poi(double lat, double lng, String title) {
        SimpleMapItemInfo item = new SimpleMapItemInfo();
        item.latitude = lat;
        item.longitude = lng;
        item.title = title;
        return item;
    }

    @Test
    public void mapPageGetsTheValidPoisAndOpensTheFirstOnceLoaded() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleOverseaMapActivity.startFrom(caller, new SimpleMapItemInfo[]{
                poi(35.68, 139.76, "Tokyo Station"), poi(0, 0, "nowhere"), poi(35.63, 139.88, "Maihama")});
        Intent started = shadowOf(caller).getNextStartedActivity();

        SimpleOverseaMapActivity map = Robolectric.buildActivity(SimpleOverseaMapActivity.class, started).setup().get();
        ShadowWebView web = shadowOf(map.getWebView());
        SimpleOverseaMapActivity.MapDataDAO dao = (SimpleOverseaMapActivity.MapDataDAO) web.getJavascriptInterface("mapDAO");
        assertEquals(2, dao.getDataSize());
        // Doubles are compared within 0.0001; 139.88 is the longitude of the third POI passed in.
        assertEquals(139.88, dao.getItemLon(1), 0.0001);
        assertTrue(dao.getItemName(0).contains("Tokyo Station"));

        dao.onMapLoaded();
        // onMapLoaded is called directly as the page would call it; idling runs whatever it posted
        // to the main thread before the last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:performClickMarker(0)", web.getLastLoadedUrl());
    }
}
