/*
 * Dialog for choosing a date and a whole hour, which reports the result to the host activity.
 * Arguments give a request code ("resId") and a default time; both pickers start at that time or,
 * without one, at the current time. OK builds a "year-month-day hour:00:00" string, parses it with
 * DateUtils, and passes the Date and request code to the activity, which must implement
 * OnDateTimePickerListener.
 */
package com.preference.driver.ui.activity.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.git.inject.ViewInjector;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.ui.view.datepicker.NumberPicker;

import java.util.Date;

public class DateTimePickerFragment extends DialogFragment implements View.OnClickListener, NumberPicker.ValueFormatter {

    @ViewInject(R.id.title) private TextView titleView;
    @ViewInject(R.id.datePicker) private DatePicker datePicker;
    @ViewInject(R.id.numberPicker) NumberPicker numberPicker;
    @ViewInject(R.id.dlg_ok) private TextView okButton;
    @ViewInject(R.id.dlg_cancel) private TextView cancelButton;

    private Date date;
    /**
     * Request code handed back with the result. It is replaced by the "resId" argument, which
     * reads as 0 when arguments exist without that key.
     */
    private int resId = -1;

    /**
     * Must be implemented by the host activity, because OK casts getActivity() to it.
     */
    public interface OnDateTimePickerListener{
        void onDateTimePickerComplete(Date date, int requestCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_No_Border);
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_time_picker_fragment, container);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewInjector.inject(getActivity(), this);
        Bundle bundle = getArguments();
        if(getArguments() != null){
            resId = bundle.getInt("resId");
            // If this yields null, initViews starts the pickers at the current time instead.
            date = DateUtils.parseTimeD2(bundle.getString("defaultTime"));

        }
        initViews();
    }

    private void initViews(){
        titleView.setText(R.string.date_picker);
        numberPicker.setFormatter(this);
        // The hour picker covers 0 to 23, and minutes and seconds are always zero.
        numberPicker.setMaxValue(23);
        numberPicker.setMinValue(0);
        if(date != null){
            // Date.getYear counts from 1900, and getMonth is zero-based like DatePicker's month,
            // so only the year needs an offset.
            datePicker.updateDate(date.getYear() + 1900, date.getMonth(), date.getDate());
            numberPicker.setValue(date.getHours());
        } else {
            Date curDate = new Date(System.currentTimeMillis());
            datePicker.updateDate(curDate.getYear() + 1900, curDate.getMonth(), curDate.getDate());
            numberPicker.setValue(curDate.getHours());
        }
        okButton.setOnClickListener(new SafeClickListener(this));
        cancelButton.setOnClickListener(new SafeClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dlg_ok:
                //点击了确定按钮
                int hours = numberPicker.getValue();
                int year = datePicker.getYear();
                // DatePicker months start at 0, so index 2 becomes 3 here. Fields are not
                // zero-padded; for example, hour 9 gives "9:00:00".
                int month = datePicker.getMonth() + 1;
                int day = datePicker.getDayOfMonth();
                String selectDate = year + "-" + month + "-" + day;
                String selectTime = "" + hours + ":" + "00" + ":" + "00";
                ((OnDateTimePickerListener)getActivity()).onDateTimePickerComplete(
                        DateUtils.parseTimeD(selectDate + " " + selectTime), resId);
                // Allowing state loss lets the dialog close even after the activity has saved its
                // state.
                dismissAllowingStateLoss();
                break;
            case R.id.dlg_cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public String format(int value) {
        String tmpStr = String.valueOf(value);
        // Pads single digits for the hour picker: 7 becomes "07" and 15 stays "15".
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }
}
