/*
 * Shows native wheel pickers for a React Native caller and reports the choice back as epoch
 * milliseconds. Each entry point converts the bridge params into a small options class, where -1
 * marks a bound or initial value as not given. It then builds Calendar bounds and a start value
 * and opens a dialog. The dialog's listener later writes the picked moment into a map under
 * "selectValue" and passes it to the callback. The callback is called only from these listeners.
 */
package ctrip.business.crn;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.basebusiness.ui.picker.CtripTimePicker;
import ctrip.android.basebusiness.ui.picker.CtripTimePickerDialog;
import ctrip.android.basebusiness.ui.wheeldatepicker.CtripWheelDatePickDialog;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.ProguardKeep;

import java.util.Calendar;

public class CRNPickerPlugin implements CRNPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getPluginName() {
        return "Picker";
    }

    @CRNPluginMethod("showDatePicker")
    public void showDatePicker(Activity activity, String callId, ReadableMap params, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callId, params, callback}, this, changeQuickRedirect, false, 9448, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        // datePickerParams is read directly below without a null check, so the conversion must
        // yield an object.
        DatePickerParams datePickerParams = ReactNativeJson.convertToPOJO(params, DatePickerParams.class);
        Calendar minCal = Calendar.getInstance();
        int minYear = datePickerParams.minYear;
        // A minYear of -1 falls back to 1900, so the earliest date offered is 1 January of 1900 or
        // of the given year.
        if (minYear == -1) {
            minYear = 1900;
        }
        // MONTH is zero-based, so 0 is January.
        minCal.set(Calendar.YEAR, minYear);
        minCal.set(Calendar.MONTH, 0);
        minCal.set(Calendar.DAY_OF_MONTH, 1);
        Calendar maxCal = Calendar.getInstance();
        // Only the year is replaced, so the upper bound keeps today's month, day and time; with
        // maxYear -1 the bound is simply now.
        maxCal.set(Calendar.YEAR, datePickerParams.maxYear == -1 ? maxCal.get(Calendar.YEAR) : datePickerParams.maxYear);
        Calendar initCal = Calendar.getInstance();
        // initDate is epoch milliseconds; -1 leaves the start at the current moment.
        if (datePickerParams.initDate != -1) {
            initCal.setTimeInMillis(datePickerParams.initDate);
        }
        CtripWheelDatePickDialog pickerDialog = new CtripWheelDatePickDialog(activity, initCal, minCal, maxCal, new CtripWheelDatePickDialog.OnDateChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void birthDateChanged(int year, int monthOfYear, int dayOfMonth) {
                Object[] args = {new Integer(year), new Integer(monthOfYear), new Integer(dayOfMonth)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                Class[] paramTypes = new Class[3];
                Class intType = Integer.TYPE;
                paramTypes[0] = intType;
                paramTypes[1] = intType;
                paramTypes[2] = intType;
                if (PatchProxy.proxy(args, this, redirect, false, 9450, paramTypes).isSupported) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                // The listener's month is taken as one-based: monthOfYear 3 becomes Calendar month
                // 2, March. Hour, minute and second stay at the current time, so selectValue is
                // the chosen date at the time of the pick rather than at midnight.
                calendar.set(year, monthOfYear - 1, dayOfMonth);
                WritableNativeMap result = new WritableNativeMap();
                // Milliseconds are sent as a double to match the JavaScript number type; values of
                // this size fit a double exactly.
                result.putDouble("selectValue", calendar.getTimeInMillis());
                CRNPluginManager.gotoCallback(callback, new Object[]{result});
            }
        });
        // The title and button texts come from the params, or from the defaults in
        // DatePickerParams.
        pickerDialog.setTitle(datePickerParams.title);
        pickerDialog.setPositiveText(datePickerParams.positiveText);
        pickerDialog.setNegativeText(datePickerParams.negativeText);
        pickerDialog.show();
    }

    @CRNPluginMethod("showTimePicker")
    public void showTimePicker(Activity activity, String callId, ReadableMap params, Callback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callId, params, callback}, this, changeQuickRedirect, false, 9449, new Class[]{Activity.class, String.class, ReadableMap.class, Callback.class}).isSupported) {
            return;
        }
        TimePickerParams timePickerParams = ReactNativeJson.convertToPOJO(params, TimePickerParams.class);
        Calendar initCal = Calendar.getInstance();
        // Same -1 rule as initDate: initTime is epoch milliseconds, otherwise now; only its hour
        // and minute reach the dialog.
        if (timePickerParams.initTime != -1) {
            initCal.setTimeInMillis(timePickerParams.initTime);
        }
        new CtripTimePickerDialog(activity, new CtripTimePickerDialog.OnCtripTimeSetListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onTimeSet(CtripTimePicker view, int hourOfDay, int minute) {
                Object[] args = {view, new Integer(hourOfDay), new Integer(minute)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                Class[] paramTypes = new Class[3];
                paramTypes[0] = CtripTimePicker.class;
                Class intType = Integer.TYPE;
                paramTypes[1] = intType;
                paramTypes[2] = intType;
                if (PatchProxy.proxy(args, this, redirect, false, 9451, paramTypes).isSupported) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                // Date and seconds stay at now, so the result is today at the chosen time.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                WritableNativeMap result = new WritableNativeMap();
                result.putDouble("selectValue", calendar.getTimeInMillis());
                CRNPluginManager.gotoCallback(callback, new Object[]{result});
            }
        }, initCal.get(Calendar.HOUR_OF_DAY), initCal.get(Calendar.MINUTE), true).show();
    }

    @ProguardKeep
    public static class DatePickerParams {
        /**
         * Default labels, Chinese for "select date", "confirm" and "cancel".
         */
        public String title = "选择日期";
        public String positiveText = "确定";
        public String negativeText = "取消";
        /**
         * -1 in any numeric field means not given; the years are calendar years and initDate is
         * epoch milliseconds.
         */
        public int minYear = -1;
        public int maxYear = -1;
        public long initDate = -1;
    }

    @ProguardKeep
    public static class TimePickerParams {
        /**
         * Epoch milliseconds giving the initial hour and minute, or -1 for now.
         */
        public long initTime = -1;
    }
}
