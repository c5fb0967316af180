package com.preference.driver.ui.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.preference.driver.R;
import com.preference.driver.data.response.DriverCasteResult;
import com.preference.driver.ui.activity.OrderHallActivity;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** DUI-54: the caste tasks show their progress and an order task leads to the order hall. */
@RunWith(RobolectricTestRunner.class)
public class DriverCasterTaskFragmentTest {

    public static class Caste extends FragmentActivity implements DataProvider<DriverCasteResult.LevelInfoData> {
        final DriverCasteResult.LevelInfoData data = new DriverCasteResult.LevelInfoData();
        @Override public DriverCasteResult.LevelInfoData getData() { return data; }
    }

    @Test
    public void taskProgressShowsAndAnOrderTaskOpensTheHall() {
        Caste caste = Robolectric.buildActivity(Caste.class).setup().get();
        DriverCasteResult.CasteItem orders = new DriverCasteResult.CasteItem();
        orders.type = 2;
        orders.title = "本月完单";
        orders.progress = 3;
        orders.upLimit = 10;
        orders.unit = "单";
        caste.data.tasks = new ArrayList<>();
        caste.data.tasks.add(orders);
        DriverCasterTaskFragment tasks = new DriverCasterTaskFragment();
        caste.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tasks).commitNow();

        RecyclerView list = tasks.getView().findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("本月完单", ((TextView) row.findViewById(R.id.task_title)).getText().toString());
        assertEquals("当前进度: 3.0单/10.0单", ((TextView) row.findViewById(R.id.task_desc)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.task_status_name).getVisibility());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        row.performClick();
        assertEquals(OrderHallActivity.class.getName(),
                Shadows.shadowOf(caste).getNextStartedActivity().getComponent().getClassName());
    }
}
