package com.preference.driver.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.preference.driver.R;
import com.preference.driver.data.LocalSettings;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** DUI-11: the order hall's filter guide covers the screen once, and a tap closes it for good. */
@RunWith(RobolectricTestRunner.class)
public class GuidFilterViewTest {
    private int dismissed;

    private GuidFilterView showGuide(FragmentActivity activity) {
        GuidFilterView guide = GuidFilterView.createBuilder(activity, activity.getSupportFragmentManager())
                .setDrawableId(R.drawable.guid_filter_order)
                .setTag(LocalSettings.Field.GUID_FILTER_ORDER)
                .setListener(() -> dismissed++)
                .show();
        activity.getSupportFragmentManager().executePendingTransactions();
        return guide;
    }

    @Test
    public void guideShowsOnceAndATapClosesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertNotNull(showGuide(activity));
        View overlay = activity.getWindow().getDecorView().findViewById(10);
        assertNotNull(overlay);
        assertNull(showGuide(activity));

        overlay.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1, dismissed);
        assertNull(activity.getWindow().getDecorView().findViewById(10));
    }
}
