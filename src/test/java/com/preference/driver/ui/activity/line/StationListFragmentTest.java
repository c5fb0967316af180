package com.preference.driver.ui.activity.line;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.preference.driver.R;
import com.preference.driver.data.XianluGroupEntity;
import com.preference.driver.data.XianluGroupEntity.XianluChildEntity;
import com.preference.driver.data.response.TaskListResult;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DUI-28: the line order lists its stops in order, the departure time, and the riders waiting at each stop. */
@RunWith(RobolectricTestRunner.class)
public class StationListFragmentTest {

    public static class LineOrder extends FragmentActivity implements DataTransactionInterface {
        final TaskListResult.TaskInfo task = new TaskListResult.TaskInfo();
        final ArrayList<XianluGroupEntity> stops = new ArrayList<>();
        @Override public void switchFragment(int targetTab) { }
        @Override public Object get() { return task; }
        @Override public ArrayList<XianluGroupEntity> getUIData() { return stops; }
    }

    @Test
    public void stopsAndRidersAreListed() {
        LineOrder order = Robolectric.buildActivity(LineOrder.class).setup().get();
        order.task.serviceType = 1;
        order.task.driverTakenTime = "2026-03-09 08:30:00";
        XianluGroupEntity day = new XianluGroupEntity();
        day.name = "2026-03-09";
        day.setChildList(new ArrayList<>());
        day.getChildList().add(stop(1, 1, "火车站"));
        day.getChildList().add(stop(0, 3, "not a stop"));
        day.getChildList().add(stop(2, 4, "机场T2"));
        XianluChildEntity.XianluChildUserEntity rider = new XianluChildEntity.XianluChildUserEntity();
        rider.passengerPhone = "13800001234";
        rider.passengerCount = 2;
        day.getChildList().get(0).getUserList().add(rider);
        order.stops.add(day);

        StationListFragment list = new StationListFragment();
        order.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        assertEquals("2026-03-09  周一", ((TextView) list.getView().findViewById(R.id.date_view)).getText().toString());
        ExpandableListView stations = list.getView().findViewById(R.id.station_list);
        ExpandableListAdapter adapter = stations.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        View first = adapter.getGroupView(0, true, null, stations);
        assertEquals("火车站", ((TextView) first.findViewById(R.id.poi_name)).getText().toString());
        assertEquals("08:30发车", ((TextView) first.findViewById(R.id.poi_arrive_time)).getText().toString());
        View riderRow = adapter.getChildView(0, 0, true, null, stations);
        assertEquals("尾号1234 (2人)", ((TextView) riderRow.findViewById(R.id.user_info)).getText().toString());
        assertEquals("机场T2", ((TextView) adapter.getGroupView(1, true, null, stations).findViewById(R.id.poi_name)).getText().toString());
    }

    private static XianluChildEntity stop(int id, int type, String name) {
        XianluChildEntity stop = new XianluChildEntity();
        stop.id = id;
        stop.type = type;
        stop.name = name;
        return stop;
    }
}
