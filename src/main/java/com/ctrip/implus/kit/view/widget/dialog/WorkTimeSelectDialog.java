/*
 * Bottom dialog with two non-cyclic wheels for choosing a work start time and an off-work time as
 * "HH:mm" strings. The time list comes from getList: it is built once in the constructor for index
 * lookups, and again for each wheel when the view is built. Callers preset the wheel positions and
 * optional bounds through the setters. Confirm runs returnData, which parses the choices and
 * checks them against each other and the bounds. On a failed check it shows a toast and stays
 * open; otherwise it reports both strings to OnTimeSelectListener and dismisses.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DateUtil;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.wheelview.WheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkTimeSelectDialog extends BaseBottomDialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WheelView wheelViewWork, wheelViewOffWork;
    private OnTimeSelectListener timeSelectListener;
    /**
     * Optional bounds: work must not start before endTime, and off-work must not fall after
     * startTime; both stay null unless set to a non-empty string.
     */
    private String startTime,endTime;
    private List<String> timeList;
    /**
     * Kept for the toasts shown in returnData.
     */
    private Context context;

    public WorkTimeSelectDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        this.timeList = getList();
    }
    private List<String> getList(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3665,new Class[0]);
        if (proxyResult.isSupported) {
            return (List<String>)proxyResult.result;
        }
        // Each date returned by DateUtil.getDateByInterval, called with the current time and 30,
        // is formatted as "HH:mm"; "24:00" is then appended as the last entry, a value HH
        // formatting never produces itself.
        List<String> list = new ArrayList<>();
        for (Date date : DateUtil.getDateByInterval(new Date(), 30)) {
            list.add(new SimpleDateFormat("HH:mm").format(date));
        }
        list.add("24:00");
        return list;
    }

    private void initWheelView(View contentView) {
        if (PatchProxy.proxy(new Object[]{contentView},this,changeQuickRedirect,false,3663,new Class[]{View.class}).isSupported) {
            return;
        }
        wheelViewWork = (WheelView) FindViewUtils.findView(contentView, IdRes.wheel_view_work);
        // Each wheel gets its own list from a fresh getList call rather than sharing timeList.
        wheelViewWork.setData(getList());
        wheelViewWork.setCyclic(false);

        wheelViewOffWork = (WheelView) FindViewUtils.findView(contentView, IdRes.wheel_view_off_work);
        wheelViewOffWork.setData(getList());
        wheelViewOffWork.setCyclic(false);
    }

    private void returnData() {
        if (PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,3664,new Class[0]).isSupported) {
            return;
        }
        // Without a listener, confirm does nothing: no validation, no toast, and the dialog stays
        // open.
        if (timeSelectListener == null) {
            return;
        }
        try{
            final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            String workTime = wheelViewWork.getSelectedItemData();
            // SimpleDateFormat is lenient by default, so "24:00" parses as midnight of the
            // following day and compares later than "23:30".
            Date workDate = dateFormat.parse(workTime);
            String offTime = wheelViewOffWork.getSelectedItemData();
            Date offDate = dateFormat.parse(offTime);
            // Empty bounds become null so their checks are skipped.
            Date endDate = !TextUtils.isEmpty(endTime)? dateFormat.parse(endTime):null;
            Date startDate = !TextUtils.isEmpty(startTime)? dateFormat.parse(startTime):null;
            // Checks run in order and the first failure wins. Example: work "09:00" with off
            // "09:00" fails the first check; work "11:30" with endTime "12:00" fails the second;
            // off "18:30" with startTime "18:00" fails the third.
            if (workDate.compareTo(offDate)>=0) {
                ToastUtils.showShortToast(context, I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_after_work_time_later_work_time));
            }else if (endDate !=null &&endDate.compareTo(workDate)>0 ){
                ToastUtils.showShortToast(context,I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_not_include_previous_paragraph));
            }else if (startDate !=null &&startDate.compareTo(offDate)<0){
                ToastUtils.showShortToast(context,I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_not_include_next_paragraph));
            } else {
                // Only a pair that passes every check reaches the listener, as the unparsed wheel
                // strings, and the dialog then closes.
                timeSelectListener.onTimeSelect(workTime, offTime);
                dismiss();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    View getDialogView(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,3662,new Class[]{Context.class});
        if (proxyResult.isSupported) {
            return (View)proxyResult.result;
        }
        Context applicationContext = context.getApplicationContext();
        View contentView = LayoutInflater.from(applicationContext).inflate(LayoutRes.implus_dialog_worktime_select, null);
        View tvCancel = FindViewUtils.findView(contentView, IdRes.tv_cancel);
        tvCancel.setOnClickListener(this);
        View tvTitle = FindViewUtils.findView(contentView, IdRes.tv_title);
        // The title row is hidden; only the cancel and confirm buttons get click handling.
        tvTitle.setVisibility(View.GONE);
        View tvConfirm = FindViewUtils.findView(contentView, IdRes.tv_confirm);
        tvConfirm.setOnClickListener(this);
        initWheelView(contentView);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,3670,new Class[]{View.class}).isSupported) {
            return;
        }
        int viewId = v.getId();
        if (viewId == IdRes.tv_confirm) {
            returnData();
        }else if (viewId == IdRes.tv_cancel) {
            dismiss();
        }
    }

    public void setOffWorkTimeSelect(String offTime) {
        if (PatchProxy.proxy(new Object[]{offTime},this,changeQuickRedirect,false,3669,new Class[]{String.class}).isSupported) {
            return;
        }
        // Looks the value up in timeList; a value not in the list, including null, selects index
        // 0.
        int indexOf = timeList.indexOf(offTime);
        if (indexOf < 0) {
            indexOf =0;
        }
        wheelViewOffWork.setSelectedItemPosition(indexOf);
    }

    public void setSectionEndTime(String time) {
        if (PatchProxy.proxy(new Object[]{time},this,changeQuickRedirect,false,3666,new Class[]{String.class}).isSupported) {
            return;
        }
        // Empty input is ignored, so an earlier bound is kept rather than cleared.
        if (TextUtils.isEmpty(time)) {
            return;
        }
        this.endTime = time;
    }
    public void setSectionStartTime(String startTime) {
        if (PatchProxy.proxy(new Object[]{startTime},this,changeQuickRedirect,false,3667,new Class[]{String.class}).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            return;
        }
        this.startTime = startTime;
    }

    public void setTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void setWorkTimeSelect(String workTime) {
        if (PatchProxy.proxy(new Object[]{workTime},this,changeQuickRedirect,false,3668,new Class[]{String.class}).isSupported) {
            return;
        }
        // Same lookup as setOffWorkTimeSelect, falling back to the first entry.
        int indexOf = timeList.indexOf(workTime);
        if (indexOf < 0) {
            indexOf =0;
        }
        wheelViewWork.setSelectedItemPosition(indexOf);
    }


    /**
     * Receives the chosen start and off-work strings in "HH:mm" form, which can include "24:00".
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(String workTime, String offTime);
    }
}
