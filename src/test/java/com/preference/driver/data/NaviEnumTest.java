package com.preference.driver.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
        LatLngData dest = new LatLngData(31.23, 121.47, "PVG", 1);

        NaviEnum.AMap.startNavi(activity, dest, null, 2);
        Intent amap = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, amap.getAction());
        assertEquals("com.autonavi.minimap", amap.getPackage());
        assertEquals("androidamap://navi?sourceApplication=driver&poiname=PVG&lat=31.230000&lon=121.470000&dev=0&style=2",
                amap.getDataString());

        NaviEnum.BaiduMap.startNavi(activity, dest, null, 1);
        assertEquals("baidumap://map/direction?destination=latlng:31.230000,121.470000|name:PVG&mode=driving",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
