package com.preference.driver.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.LocalBackend;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.ui.activity.DriverCasteActivity;
import com.preference.driver.ui.activity.OrderHallActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** DUI-54: the caste tasks show their progress and an order task leads to the order hall. */
@RunWith(RobolectricTestRunner.class)
public class DriverCasterTaskFragmentTest {

    @Test
    public void taskProgressShowsAndAnOrderTaskOpensTheHall() throws Exception {
        DriverCasteActivity caste;
        Fragment shown = null;
        try (LocalBackend backend = new LocalBackend()) {
            ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"driverLevel\":2,\"tasks\":[{\"type\":2,"
                    + "\"title\":\"本月完单\",\"progress\":3,\"upLimit\":10,\"unit\":\"单\"}]}}");
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            DriverCasteActivity.show(caller);
            caste = Robolectric.buildActivity(DriverCasteActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
            backend.await("/proxy");
            for (int i = 0; i < 100 && shown == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                Fragment host = caste.getSupportFragmentManager().findFragmentByTag("drivercaste");
                shown = host == null ? null : host.getChildFragmentManager().findFragmentById(R.id.tab_fragment);
            }
        }
        RecyclerView list = shown.getView().findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("本月完单", ((TextView) row.findViewById(R.id.task_title)).getText().toString());
        assertEquals("当前进度: 3.0单/10.0单", ((TextView) row.findViewById(R.id.task_desc)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.task_status_name).getVisibility());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        row.performClick();
        assertEquals(OrderHallActivity.class.getName(), shadowOf(caste).getNextStartedActivity().getComponent().getClassName());
    }
}
