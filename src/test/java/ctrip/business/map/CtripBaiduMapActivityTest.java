/*
 * Starts the map activity the way a caller would, through startFrom with one POI, then builds it
 * from the intent that startFrom launched. After the main looper idles, it counts the Marker
 * overlays on the map fragment's map and expects exactly one, and checks that the route button is
 * enabled.
 */
package ctrip.business.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.ui.res.CropViewIds;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CtripBaiduMapActivityTest {

    /** CTR-35: the Baidu map page shows the valid POI on its map and the route button is usable. */
    @Test
    public void mapPageShowsThePoiMarker() {
        SimpleMapItemInfo poi = new SimpleMapItemInfo();
        poi.latitude = 31.23;
        poi.longitude = 121.47;
        poi.title = "人民广场";
        // A plain activity stands in as the caller so the started intent can be read back from its
        // shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CtripBaiduMapActivity.startFrom(caller, new SimpleMapItemInfo[]{poi});
        Intent started = shadowOf(caller).getNextStartedActivity();

        CtripBaiduMapActivity map = Robolectric.buildActivity(CtripBaiduMapActivity.class, started).setup().get();
        // Runs work posted during setup before the overlays are counted.
        shadowOf(Looper.getMainLooper()).idle();

        MapFragment fragment = (MapFragment) map.getFragmentManager().findFragmentById(CropViewIds.baidu_map_supportmapfragment);
        int markers = 0;
        // Only Marker overlays are counted; any other overlay kind on the map is ignored.
        for (Overlay o : fragment.getBaiduMap().getOverlays()) if (o instanceof Marker) markers++;
        assertEquals(1, markers);
        assertTrue(map.findViewById(CropViewIds.btn_map_route).isEnabled());
    }
}
