package com.ctrip.implus.kit.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class WorkTimeConverter {
    public static List<String> getWeeksToAdd(WorkingScheduleInfo p0) {
        throw new UnsupportedOperationException("TODO"); // List<String> weeksToAdd = WorkTimeConverter.getWeeksToAdd(scheduleInfo);
    }
    public static void parseWorkTimeModel(List<WorkTimeModel> p0, WorkingScheduleInfo p1) {
        throw new UnsupportedOperationException("TODO"); // WorkTimeConverter.parseWorkTimeModel(workTimeModels, scheduleInfo);
    }
    public static List<WorkTimeModel> getWorkTimeModels(WorkingScheduleInfo p0) {
        throw new UnsupportedOperationException("TODO"); // List<WorkTimeModel> models = WorkTimeConverter.getWorkTimeModels(scheduleInfo);
    }
    public static void formatDates(List<String> p0) {
        throw new UnsupportedOperationException("TODO"); // offDateView.setText(WorkTimeConverter.formatDates(days));
    }
    public static String formatWorkTime(WorkingScheduleInfo p0) {
        throw new UnsupportedOperationException("TODO"); // String workTime = WorkTimeConverter.formatWorkTime(workingScheduleInfo);
    }
}
