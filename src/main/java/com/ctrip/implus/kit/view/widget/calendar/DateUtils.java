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

public class DateUtils {
    public static Calendar getCurrentCalendar() {
        throw new UnsupportedOperationException("TODO"); // Calendar minCheckCalendar = DateUtils.getCurrentCalendar();
    }
    public static Object threeMonthsContainDays() {
        throw new UnsupportedOperationException("TODO"); // minCheckCalendar.add(Calendar.DATE, -DateUtils.threeMonthsContainDays());
    }
}
