package com.ctrip.implus.kit.view.widget.calendar;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class CalendarManager {
    public static Object goCalendarWithActivity(SearchSpecificActivity p0, CalendarModel p1, int p2) {
        throw new UnsupportedOperationException("TODO"); // CalendarManager.goCalendarWithActivity(this, parcel
    }
    public static List<String> obtainPathResult(Intent p0) {
        throw new UnsupportedOperationException("TODO"); // List<String> paths = CalendarManager.obtainPathResult(data);
    }
}
