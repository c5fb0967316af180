/*
 * Checks the URIs NaviEnum builds for external map apps. startNavi on an activity must start an
 * ACTION_VIEW intent whose data carries the destination name and coordinates written with six
 * decimals. The second test repeats one case under the GERMANY default locale and restores the old
 * locale in finally, so later tests do not inherit it.
 */
package com.preference.driver.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NaviEnumTest {

    /** Picking AMap opens the AMap app on a navi URI to the destination; Baidu gets its direction URI. */
    @Test
    public void externalMapAppsGetTheDestination() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Latitude 31.23 and longitude 121.47 must appear as 31.230000 and 121.470000 in both
        // URIs, with the name PVG.
        LatLngData dest = new LatLngData(31.23, 121.47, "PVG", 1);

        // The last argument, 2, shows up as style=2 in the URI; the third argument is null here.
        NaviEnum.AMap.startNavi(activity, dest, null, 2);
        Intent amap = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, amap.getAction());
        // The intent is pinned to that map app's package, so only that app can handle it.
        assertEquals("com.autonavi.minimap", amap.getPackage());
        assertEquals("androidamap://navi?sourceApplication=driver&poiname=PVG&lat=31.230000&lon=121.470000&dev=0&style=2",
                amap.getDataString());

        // This constant's URI joins lat,lng and the name with a pipe and asks for driving mode.
        NaviEnum.BaiduMap.startNavi(activity, dest, null, 1);
        assertEquals("baidumap://map/direction?destination=latlng:31.230000,121.470000|name:PVG&mode=driving",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Under a locale that writes decimal commas, the URI still carries the coordinates with dots. */
    @Test
    public void coordinatesKeepTheirDecimalPointUnderACommaLocale() {
        Locale saved = Locale.getDefault();
        // GERMANY writes decimal commas, so plain locale-based formatting would give 30,500000;
        // the expected URI demands 30.500000.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NaviEnum.AMap.startNavi(activity, new LatLngData(30.5, 114.25, "WUH", 1), null, 2);
            assertEquals("androidamap://navi?sourceApplication=driver&poiname=WUH&lat=30.500000&lon=114.250000&dev=0&style=2",
                    shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            // Locale.setDefault is JVM-wide, so the saved locale is put back even when the
            // assertion fails.
            Locale.setDefault(saved);
        }
    }
}
