/*
 * Lets an agent view and, when ChatSettings allows it, edit a work schedule. The schedule has two
 * time sections per weekday, a time zone, and lists of extra workdays and off days.
 * onActivityCreated binds the views and calls loadWorkSchedule; its callback stores a copy in
 * scheduleInfo, and refreshViews builds the sorted workTimeModels list that the adapter shows.
 * Weekday section times are edited only in workTimeModels, while the time zone, the calendar dates
 * and deleted weekdays are written straight into scheduleInfo. saveSchedule rejects
 * workday/off-day overlaps, folds workTimeModels back into scheduleInfo, sends it to AgentApi,
 * posts WorkScheduleUpdateEvent and closes the fragment.
 */
package com.ctrip.implus.kit.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.adapter.TimeSelectAdapter;
import com.ctrip.implus.kit.events.WorkScheduleUpdateEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.model.WorkTimeConverter;
import com.ctrip.implus.kit.model.WorkTimeModel;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.calendar.CalendarManager;
import com.ctrip.implus.kit.view.widget.calendar.CalendarModel;
import com.ctrip.implus.kit.view.widget.calendar.CalendarViewForSingle;
import com.ctrip.implus.kit.view.widget.dialog.DialogCallBackContainer;
import com.ctrip.implus.kit.view.widget.dialog.DialogHandleEvent;
import com.ctrip.implus.kit.view.widget.dialog.DialogManager;
import com.ctrip.implus.kit.view.widget.dialog.DialogModel;
import com.ctrip.implus.kit.view.widget.dialog.DialogType;
import com.ctrip.implus.kit.view.widget.dialog.TimeZoneSelectDialog;
import com.ctrip.implus.kit.view.widget.dialog.WorkTimeSelectDialog;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.network.model.TimeZoneListInfo;
import com.ctrip.implus.lib.network.model.WorkingScheduleInfo;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.ThreadUtils;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.chat.adapter.WorkTimeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import app.im.sdk.AgentApi;
import app.im.sdk.IMPlusClient;

import app.i18n.ChatSettings;
import app.i18n.UserSession;

/**
 * 坐席工作时间设置。
 */
public class WorkTimeSettingFragment extends BaseFragment implements View.OnClickListener, WorkTimeAdapter.OnWorkTimeClickListener {
    /**
     * Working schedule that is edited and later sent. It stays null until the loadWorkSchedule
     * callback runs; both the success and failure branches then assign it, the failure branch with
     * an empty instance.
     */
    private WorkingScheduleInfo scheduleInfo;

    private LinearLayout addWorkTimeLayout;
    private LinearLayout addWorkDateLayout;
    private LinearLayout addHolidayLayout;
    private RelativeLayout workDateShowLayout;
    private TextView workDateView;
    private RelativeLayout offDateShowLayout;
    private TextView offDateView;
    private WorkTimeAdapter adapter;
    /**
     * One row per weekday, each with sections A and B, kept sorted. Section time edits live only
     * here until saveSchedule runs WorkTimeConverter.parseWorkTimeModel.
     */
    private List<WorkTimeModel> workTimeModels;
    private TextView timeZoneView;
    private TextView menuRightView;
    /**
     * Read once from ChatSettings in onActivityCreated. It decides the toolbar title, the menu
     * visibility, which click listeners are attached and whether the add rows can appear.
     */
    private boolean isEditable;

    /**
     * 加载时区列表
     */
    private void loadTimeZones() {
        // The progress dialog is dismissed in the callback on both the success and the failure
        // path.
        showProgressDialog(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_loading));
        IMPlusClient.getService(AgentApi.class).getTimeZoneList(new ResultCallBack<List<TimeZoneListInfo>>() {
            @Override
            public void onResult(StatusCode code, List<TimeZoneListInfo> result, String msg) {
                dismissProgressDialog();
                // An empty list is treated like a failed call: a toast is shown and no dialog
                // opens.
                if (code == StatusCode.SUCCESS && CollectionUtils.isNotEmpty(result)) {
                    showTimeZoneDialog(result);
                } else {
                    ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes.key_implus_get_timezone_failed));
                }
            }
        });
    }

    /**
     * 加载排班信息
     */
    private void loadWorkSchedule() {
        // Shows the loading layout; the callback hides it before handling the result.
        showLoadingLayoutLoading();
        IMPlusClient.getService(AgentApi.class).getWorkingSchedule(UserSession.getInstance().getAccount(), new ResultCallBack<WorkingScheduleInfo>() {
            @Override
            public void onResult(final StatusCode code, final WorkingScheduleInfo schedule, String msg) {
                // The result is handled on the UI thread because it touches views and the fields
                // the click handlers read.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingLayout();
                        if (code == StatusCode.SUCCESS) {
                            if (schedule != null) {
                                // Works on the value returned by WorkingScheduleInfo.copy, not on
                                // the callback object itself.
                                scheduleInfo = WorkingScheduleInfo.copy(schedule);
                            } else {
                                // A successful call with no schedule gives an empty one, so the
                                // later code can dereference scheduleInfo.
                                scheduleInfo = new WorkingScheduleInfo();
                            }
                            refreshViews();
                        } else {
                            // On failure an empty schedule is still set, but refreshViews is not
                            // called, so the list and the date rows keep their initial state.
                            scheduleInfo = new WorkingScheduleInfo();
                            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes.key_implus_get_work_time_failed));
                        }
                    }
                });
            }
        });
    }

    /**
     * 初始化排班列表。
     */
    private void initRecyclerView() {
        // Needs getView(), so it is called from onActivityCreated, and only after the adapter has
        // been created there.
        RecyclerView recyclerView = $(getView(), IdRes.rv_week_work_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 显示增加排班时间周Dialog
     */
    private void showAddWorkTimeDialog() {
        TimeZoneSelectDialog dialog = new TimeZoneSelectDialog(getContext());
        // The offered weekdays are taken from scheduleInfo. The listener below syncs scheduleInfo,
        // so days added now are not offered again next time.
        List<String> weeksToAdd = WorkTimeConverter.getWeeksToAdd(scheduleInfo);
        dialog.updateDataSource(weeksToAdd);
        dialog.setAdapterSelectMode(TimeSelectAdapter.SelectMode.MULTI);
        dialog.setSelectChangedListener(new TimeSelectAdapter.SelectionListener() {
            @Override
            public void onChanged(List<String> selection) {
                if (selection != null && selection.size() > 0) {
                    for (String item : selection) {
                        // Each newly chosen weekday starts with sections 09:00–12:00 and
                        // 13:00–18:00.
                        WorkTimeModel model = new WorkTimeModel();
                        model.setWeek(item);
                        model.setWorkTimeA("09:00");
                        model.setOffWorkTimeA("12:00");
                        model.setWorkTimeB("13:00");
                        model.setOffWorkTimeB("18:00");
                        workTimeModels.add(model);
                    }
                    // Keeps rows in WorkTimeModel's natural order after appending.
                    Collections.sort(workTimeModels);
                    adapter.setItems(workTimeModels);
                    // Writes the new rows into scheduleInfo immediately so that getWeeksToAdd and
                    // deletes see them.
                    WorkTimeConverter.parseWorkTimeModel(workTimeModels, scheduleInfo);
                }
                // Seven is one row per weekday. For example, 5 existing rows plus 2 selected gives
                // 7, so the add row is hidden.
                if (isEditable && workTimeModels.size() >= 7 && addWorkTimeLayout.getVisibility() != View.GONE) {
                    addWorkTimeLayout.setVisibility(View.GONE);
                }
            }
        });
        dialog.show();
    }

    /**
     * 打开日历控件
     * @param openCalendarType 日历类型 1:工作日   2：请假日
     */
    private void openCalendar(int openCalendarType) {
        // The window spans 16 months back to 16 months ahead, which matches the 32 months passed
        // to setnTotalMonth.
        Calendar minDate = Calendar.getInstance();// 有效的最小日期 为当前日期之前的16个月
        minDate.add(Calendar.MONTH, -16);

        Calendar maxDate = Calendar.getInstance();// 有效的最大日期  为当前日期之后的16个月
        maxDate.add(Calendar.MONTH, 16);

        Calendar mSelectCalendar = null;
        if (scheduleInfo.getTimeZone() != null) {
            TimeZone timeZone = TimeZone.getTimeZone(scheduleInfo.getTimeZone());
            mSelectCalendar = Calendar.getInstance(timeZone);
        }
        // Preselects the dates already stored: workdays for type 1, off days for type 2. Any other
        // type opens with nothing selected.
        List<String> mSelectDates = new ArrayList<>();
        if (openCalendarType == 1) {
            if (scheduleInfo.getWorkdays() != null && scheduleInfo.getWorkdays().size() > 0) {
                mSelectDates.addAll(scheduleInfo.getWorkdays());
            }
        } else if (openCalendarType == 2) {
            if (scheduleInfo.getOffdays() != null && scheduleInfo.getOffdays().size() > 0) {
                mSelectDates.addAll(scheduleInfo.getOffdays());
            }
        }

        // openCalendarType is also the request code, and onActivityResult tells workdays and off
        // days apart by it.
        CalendarManager.goCalendar(this,
                new CalendarModel.CalendarSelectExchangeModelBuilder()
                        .setTitleBarColor(1)
                        .setmMinDate(minDate)
                        .setmMaxDate(maxDate)
                        .setnTotalMonth(32)// 显示多少个月
                        .setSelectedDate(mSelectDates)
                        .setCalendarFragment(CalendarViewForSingle.class)
                        .setIsOpenViewCalendar(true)
                        .setIsFourLines(false)
                        .setIsMultiSelect(true) // 多选
                        .setShowToday(true)
                        .create(), openCalendarType);
    }


    /**
     * Creates the fragment with an empty arguments bundle; it needs no parameters.
     */
    public static WorkTimeSettingFragment newInstance() {
        Bundle args = new Bundle();
        WorkTimeSettingFragment fragment = new WorkTimeSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is created before loadWorkSchedule so the async callback and the dialogs have a
        // list to fill.
        workTimeModels = new ArrayList<>();
        isEditable = ChatSettings.getInstance().isWorkTimeEditable();
        if (isEditable) {
            initToolbar(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_work_time_setting), true);
            // In read-only mode the menu is hidden, so the complete button that triggers
            // saveSchedule cannot be reached.
            menuView.setVisibility(View.VISIBLE);
        } else {
            initToolbar(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_working_time), true);
            menuView.setVisibility(View.GONE);
        }
        // The right-hand menu text is inflated into menuView in both modes; only menuView's
        // visibility differs.
        LayoutInflater.from(ContextHolder.getContext()).inflate(LayoutRes.implus_menu_right_text, menuView);
        initLoadingLayout(IdRes.ll_loading);
        menuRightView = $(getView(), IdRes.tv_menu_right);
        menuRightView.setText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_complete));
        menuRightView.setOnClickListener(this);
        addWorkTimeLayout = $(getView(), IdRes.ll_add_work_time);
        timeZoneView = $(getView(), IdRes.tv_timezone);
        addWorkDateLayout = $(getView(), IdRes.ll_add_work_date);
        addHolidayLayout = $(getView(), IdRes.ll_add_holiday);
        workDateShowLayout = $(getView(), IdRes.rv_work_date_show);
        workDateView = $(getView(), IdRes.tv_show_work_date);
        // Both date display rows start hidden; updateWorkDays and updateOffDays switch them with
        // the add rows.
        workDateShowLayout.setVisibility(View.GONE);
        offDateShowLayout = $(getView(), IdRes.rv_off_date_show);
        offDateView = $(getView(), IdRes.tv_show_off_date);
        offDateShowLayout.setVisibility(View.GONE);
        adapter = new WorkTimeAdapter(getContext());
        // Click listeners and row deletion are attached only when editable, so in read-only mode
        // taps on these rows do nothing.
        if (isEditable) {
            addWorkTimeLayout.setOnClickListener(this);
            $(getView(), IdRes.ll_timezone_select).setOnClickListener(this);
            addWorkDateLayout.setOnClickListener(this);
            addHolidayLayout.setOnClickListener(this);
            workDateShowLayout.setOnClickListener(this);
            offDateShowLayout.setOnClickListener(this);
            adapter.setListener(this);
            adapter.setDeleteEnabled(true);
            $(getView(), IdRes.iv_add_work_tip_icon).setVisibility(View.VISIBLE);
            $(getView(), IdRes.iv_off_work_tip_icon).setVisibility(View.VISIBLE);
            $(getView(), IdRes.iv_add_timezone_icon).setVisibility(View.VISIBLE);
        } else {
            addWorkTimeLayout.setVisibility(View.GONE);
            $(getView(), IdRes.iv_add_work_tip_icon).setVisibility(View.GONE);
            $(getView(), IdRes.iv_off_work_tip_icon).setVisibility(View.GONE);
            $(getView(), IdRes.iv_add_timezone_icon).setVisibility(View.GONE);
        }
        // Order matters: the adapter exists before initRecyclerView, and loading starts last, once
        // every view field is bound.
        initRecyclerView();
        loadWorkSchedule();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 are the openCalendar types: workdays and off days.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The calendar result replaces the whole stored list rather than merging into it.
                ArrayList<String> selectedWorkDays = (ArrayList<String>) CalendarManager.obtainPathResult(data);
                scheduleInfo.setWorkdays(selectedWorkDays);
                // Redraws from the list just stored, so the display matches what saveSchedule will
                // send.
                updateWorkDays(scheduleInfo.getWorkdays());
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> selectedOffDays = (ArrayList<String>) CalendarManager.obtainPathResult(data);
                scheduleInfo.setOffdays(selectedOffDays);
                updateOffDays(scheduleInfo.getOffdays());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The add rows and the date display rows open the same calendar for their type.
        if (v.getId() == IdRes.tv_menu_right) {
            saveSchedule();
        } else if (v.getId() == IdRes.ll_timezone_select) {
            loadTimeZones();
        } else if (v.getId() == IdRes.ll_add_work_time) {
            showAddWorkTimeDialog();
        } else if (v.getId() == IdRes.ll_add_work_date) {
            openCalendar(1);
        } else if (v.getId() == IdRes.ll_add_holiday) {
            openCalendar(2);
        } else if (v.getId() == IdRes.rv_work_date_show) {
            openCalendar(1);
        } else if (v.getId() == IdRes.rv_off_date_show) {
            openCalendar(2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.implus_fragment_work_time_setting, container, false);
        // Lets the root view apply system window insets as padding.
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    public void onDeleteItemClick(WorkTimeModel model) {
        // The row is removed by WorkTimeModel equality, and the adapter is refreshed with the same
        // list.
        workTimeModels.remove(model);
        adapter.setItems(workTimeModels);
        // Dropping below seven rows brings the add row back, so the removed weekday can be added
        // again.
        if (isEditable && workTimeModels.size() < 7 && addWorkTimeLayout.getVisibility() != View.VISIBLE) {
            addWorkTimeLayout.setVisibility(View.VISIBLE);
        }
        // Clears the matching weekday in scheduleInfo, with WEEK_NAME indexes 0–6 mapped to the
        // Mon–Sun setters. A week name matching none of them leaves scheduleInfo unchanged.
        if (WorkTimeModel.WEEK_NAME.get(0).equals(model.getWeek())) {
            scheduleInfo.setMon(null);
        } else if (WorkTimeModel.WEEK_NAME.get(1).equals(model.getWeek())) {
            scheduleInfo.setTue(null);
        } else if (WorkTimeModel.WEEK_NAME.get(2).equals(model.getWeek())) {
            scheduleInfo.setWed(null);
        } else if (WorkTimeModel.WEEK_NAME.get(3).equals(model.getWeek())) {
            scheduleInfo.setThu(null);
        } else if (WorkTimeModel.WEEK_NAME.get(4).equals(model.getWeek())) {
            scheduleInfo.setFri(null);
        } else if (WorkTimeModel.WEEK_NAME.get(5).equals(model.getWeek())) {
            scheduleInfo.setSat(null);
        } else if (WorkTimeModel.WEEK_NAME.get(6).equals(model.getWeek())) {
            scheduleInfo.setSun(null);
        }
    }

    @Override
    public void onSectionTimeAClick(final WorkTimeModel model) {
        WorkTimeSelectDialog dialog = new WorkTimeSelectDialog(getContext());
        // Section B's start time is passed as the dialog's section start time, and section A's
        // current on and off times are preselected.
        dialog.setSectionStartTime(model.getWorkTimeB());
        dialog.setWorkTimeSelect(model.getWorkTimeA());
        dialog.setOffWorkTimeSelect(model.getOffWorkTimeA());
        dialog.setTimeSelectListener(new WorkTimeSelectDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String onWorkTime, String offWorkTime) {
                // Looks the row up in workTimeModels and updates it in place. The change reaches
                // scheduleInfo only when saveSchedule converts the list.
                int index = workTimeModels.indexOf(model);
                workTimeModels.get(index).setWorkTimeA(onWorkTime);
                workTimeModels.get(index).setOffWorkTimeA(offWorkTime);
                adapter.setItems(workTimeModels);
            }
        });
        dialog.show();
    }

    @Override
    public void onSectionTimeBClick(final WorkTimeModel model) {
        WorkTimeSelectDialog dialog = new WorkTimeSelectDialog(getContext());
        // Mirrors section A: section A's off time is passed as the dialog's section end time, and
        // section B's times are preselected.
        dialog.setSectionEndTime(model.getOffWorkTimeA());
        dialog.setWorkTimeSelect(model.getWorkTimeB());
        dialog.setOffWorkTimeSelect(model.getOffWorkTimeB());
        dialog.setTimeSelectListener(new WorkTimeSelectDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String onWorkTime, String offWorkTime) {
                int index = workTimeModels.indexOf(model);
                workTimeModels.get(index).setWorkTimeB(onWorkTime);
                workTimeModels.get(index).setOffWorkTimeB(offWorkTime);
                adapter.setItems(workTimeModels);
            }
        });
        dialog.show();
    }

    /**
     * 显示时区选择Dialog
     */
    private void showTimeZoneDialog(List<TimeZoneListInfo> timeZoneList) {
        List<String> timeZoneNames = new ArrayList<>();
        // Stays -1 when the schedule's current display name is not in the server list.
        int selectIndex = -1;
        for (TimeZoneListInfo timeZoneListInfo : timeZoneList) {
            String displayName = timeZoneListInfo.getTimeZoneDisplayName();
            if (TextUtils.equals(displayName, scheduleInfo.getTimeZoneDisplayName())) {
                selectIndex = timeZoneList.indexOf(timeZoneListInfo);
            }
            // Names are added in list order, so a position in timeZoneNames matches the same
            // position in timeZoneList.
            timeZoneNames.add(displayName);
        }
        TimeZoneSelectDialog dialog = new TimeZoneSelectDialog(getContext());
        dialog.setSelectedIndex(selectIndex);
        dialog.updateDataSource(timeZoneNames);
        dialog.setAdapterSelectMode(TimeSelectAdapter.SelectMode.SINGLE);
        dialog.setSelectChangedListener(new TimeSelectAdapter.SelectionListener() {
            @Override
            public void onChanged(List<String> selection) {
                if (selection != null && selection.size() > 0) {
                    timeZoneView.setText(selection.get(0));
                    // The index maps the chosen name back to its TimeZoneListInfo. scheduleInfo
                    // stores that entry's default offset as the zone and the name separately for
                    // display.
                    int index = timeZoneNames.indexOf(selection.get(0));
                    scheduleInfo.setTimeZoneDisplayName(selection.get(0));
                    scheduleInfo.setTimeZone(timeZoneList.get(index).getDefaultOffset());
                }
            }
        });
        dialog.show();
    }

    /**
     * 刷新界面
     */
    private void refreshViews() {
        // Rebuilds the rows from scheduleInfo, dropping any rows that were only held locally.
        workTimeModels.clear();
        List<WorkTimeModel> models = WorkTimeConverter.getWorkTimeModels(scheduleInfo);
        workTimeModels.addAll(models);
        Collections.sort(workTimeModels);
        adapter.setItems(workTimeModels);
        // The add row is shown only while fewer than seven weekdays exist; in read-only mode it
        // stays hidden from onActivityCreated.
        if (isEditable) {
            if (workTimeModels.size() >= 7) {
                addWorkTimeLayout.setVisibility(View.GONE);
            } else {
                addWorkTimeLayout.setVisibility(View.VISIBLE);
            }
        }
        // An empty display name leaves the time zone text as it was.
        if (!TextUtils.isEmpty(scheduleInfo.getTimeZoneDisplayName())) {
            timeZoneView.setText(scheduleInfo.getTimeZoneDisplayName());
        }
        updateWorkDays(scheduleInfo.getWorkdays());
        updateOffDays(scheduleInfo.getOffdays());
    }

    /**
     * 显示消息弹窗。
     */
    private void showMessageDialog(String message, DialogHandleEvent doubleClickCallBack) {
        // A one-button dialog without a title, labelled with the key_implus_know string; the "aaa"
        // argument is passed as it stands.
        DialogModel.DialogModelBuilder dialogModelBuilder = new DialogModel.DialogModelBuilder(DialogType.SINGLE, "aaa");
        dialogModelBuilder.setSingleText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_know));
        dialogModelBuilder.setDialogContext(message);
        dialogModelBuilder.setBackable(true).setSpaceable(true).setHasTitle(false);
        DialogModel dialogModel = dialogModelBuilder.creat();
        DialogCallBackContainer dialogCallBackContainer = new DialogCallBackContainer();
        // The handler passed in becomes the single button's callback; checkHolidayConflict passes
        // null.
        dialogCallBackContainer.singleClickCallBack = doubleClickCallBack;
        DialogManager.showDialogFragment(getActivity().getSupportFragmentManager(), dialogModel, dialogCallBackContainer, this, null);
    }

    /**
     * 保存排班信息
     */
    private void saveSchedule() {
        // Guards a save tapped before loadWorkSchedule has assigned scheduleInfo.
        if (scheduleInfo == null) {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes.key_implus_update_failed));
            return;
        }

        /**
         * 校验休假日冲突
         */
        if (checkHolidayConflict(scheduleInfo.getWorkdays(), scheduleInfo.getOffdays())) {
            return;
        }
        //将编辑的WorkTimeModel更新到WorkingScheduleInfo对象
        WorkTimeConverter.parseWorkTimeModel(workTimeModels, scheduleInfo);
        // Falls back to "GMT+8" when neither the server nor the picker gave a time zone.
        if (TextUtils.isEmpty(scheduleInfo.getTimeZone())) {
            scheduleInfo.setTimeZone("GMT+8");
        }
        IMPlusClient.getService(AgentApi.class).setWorkingSchedule(scheduleInfo, new ResultCallBack<Object>() {
            @Override
            public void onResult(final StatusCode status, Object result, String msg) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success, other listeners are told through WorkScheduleUpdateEvent and
                        // the fragment closes. On failure the screen stays open with the edits
                        // kept.
                        if (status == StatusCode.SUCCESS) {
                            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes.key_implus_update_success));
                            EventBusHelper.post2(new WorkScheduleUpdateEvent());
                            dismissSelf();
                        } else {
                            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes.key_implus_update_failed));
                        }
                    }
                });

            }
        });
    }

    /**
     * Returns true when any date is in both lists. For example, workdays [d1, d2] and off days
     * [d2, d3] give the intersection [d2], so a dialog is shown and true is returned. A null list
     * on either side counts as no conflict.
     */
    private boolean checkHolidayConflict(List<String> workDays, List<String> offDays) {// false 无冲突  true有冲突
        if (workDays == null || offDays == null) {
            return false;
        }
        List<String> offIntersectionDays = new ArrayList<>();
        for (String workDay : workDays) {
            if (offDays.contains(workDay)) {
                offIntersectionDays.add(workDay);
            }
        }
        if (offIntersectionDays.size() > 0) {
            String conflictFormat = I18nManager.getInstance().getString(getContext(), StringRes.key_implus_work_date_holiday_conflict);
            // The intersection is inserted through the list's toString, so the message reads like
            // "[d2]".
            String conflictTips = String.format(conflictFormat, offIntersectionDays);
            showMessageDialog(conflictTips, null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新请假时间展示。
     */
    private void updateOffDays(List<String> days) {
        // A non-empty list shows the formatted dates and hides the add row; a null or empty list
        // shows the add row instead.
        if (days != null && days.size() > 0) {
            addHolidayLayout.setVisibility(View.GONE);
            offDateShowLayout.setVisibility(View.VISIBLE);
            offDateView.setText(WorkTimeConverter.formatDates(days));
        } else {
            addHolidayLayout.setVisibility(View.VISIBLE);
            offDateShowLayout.setVisibility(View.GONE);
        }
        // In read-only mode the add row is always hidden, so only existing dates appear.
        if (!isEditable) {
            addHolidayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新工作日时间展示。
     */
    private void updateWorkDays(List<String> days) {
        // Same switching as updateOffDays, applied to the workday rows.
        if (days != null && days.size() > 0) {
            addWorkDateLayout.setVisibility(View.GONE);
            workDateShowLayout.setVisibility(View.VISIBLE);
            workDateView.setText(WorkTimeConverter.formatDates(days));
        } else {
            addWorkDateLayout.setVisibility(View.VISIBLE);
            workDateShowLayout.setVisibility(View.GONE);
        }
        // Read-only mode hides the add row even when there are no workdays.
        if (!isEditable) {
            addWorkDateLayout.setVisibility(View.GONE);
        }
    }


}
