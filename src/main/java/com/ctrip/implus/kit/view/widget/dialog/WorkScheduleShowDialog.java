/*
 * Read-only bottom dialog that shows an agent's profile (name, avatar, remark, job, service type)
 * and working schedule (hours, work dates, off dates). getDialogView looks up each view once, and
 * the public update and set methods then fill or hide those views, so they must be called after
 * it. Each optional text row follows one rule: a non-empty value makes it visible with that text,
 * and an empty or null value hides it. This way repeated calls keep visibility in step with the
 * latest data.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.model.WorkTimeConverter;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.lib.model.Contact;
import com.ctrip.implus.lib.network.model.WorkingScheduleInfo;
import com.ctrip.implus.lib.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import res.StyleIds;

public class WorkScheduleShowDialog extends BaseBottomDialog {
    /**
     * Patch-proxy hook; a supported redirect makes a method return before its body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * agentNameView holds the schedule heading (name plus the working-time label), tvAgentName the
     * plain name.
     */
    private TextView agentNameView,tvAgentName,tvRemarkName,tvJob,tvBizType;
    private TextView workTimeShowView;
    private TextView workDateShowView;
    private TextView workDateTipView;
    private TextView offDateTipView;
    private TextView offDateShowView;
    private ImageView ivAvatar;

    public WorkScheduleShowDialog(@NonNull Context context) {
        super(context);
        // Applies the bottom-dialog animation style to this dialog's window right after
        // construction.
        getWindow().setWindowAnimations(StyleIds.BottomDialog_Animation);
    }

    @Override
    View getDialogView(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,3656,new Class[]{Context.class});
        if (proxyResult.isSupported) {
            return (View)proxyResult.result;
        }
        // Inflated with the application context and no parent; the lookups below are the only
        // place these view fields are assigned.
        Context applicationContext = context.getApplicationContext();
        View view = LayoutInflater.from(applicationContext).inflate(LayoutRes.implus_dialog_work_schedule_show, null);
        agentNameView = (TextView) FindViewUtils.findView(view, IdRes.tv_agent_name);
        workTimeShowView = (TextView) FindViewUtils.findView(view, IdRes.tv_work_time_show);
        workDateShowView = (TextView) FindViewUtils.findView(view, IdRes.tv_work_date_show);
        offDateShowView = (TextView) FindViewUtils.findView(view, IdRes.tv_off_date_show);
        ivAvatar = (ImageView) FindViewUtils.findView(view, IdRes.iv_avatar);
        tvAgentName = (TextView) FindViewUtils.findView(view, IdRes.tv_customer_name);
        tvRemarkName = (TextView) FindViewUtils.findView(view, IdRes.tv_remark_name);
        tvJob= (TextView) FindViewUtils.findView(view, IdRes.tv_job);
        tvBizType = (TextView) FindViewUtils.findView(view, IdRes.tv_biztype);
        return view;
    }

    public void setBizType(String bizType) {
        if (PatchProxy.proxy(new Object[]{bizType},this,changeQuickRedirect,false,3660,new Class[]{String.class}).isSupported) {
            return;
        }
        // Example: bizType "Hotel" renders as the localized service-type label followed by " :
        // Hotel"; null or "" hides the row instead.
        if (!TextUtils.isEmpty(bizType)) {
            tvBizType.setVisibility(View.VISIBLE);
            tvBizType.setText(String.format("%s : %s", I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_service_type), bizType));
        }else {
            tvBizType.setVisibility(View.GONE);
        }
    }

    public void setJobPosition(String job) {
        if (PatchProxy.proxy(new Object[]{job},this,changeQuickRedirect,false,3661,new Class[]{String.class}).isSupported) {
            return;
        }
        // Same label, colon, value pattern as setBizType, using the localized jobs label.
        if (!TextUtils.isEmpty(job)) {
            tvJob.setVisibility(View.VISIBLE);
            tvJob.setText(String.format("%s : %s", I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_jobs), job));
        }else {
            tvJob.setVisibility(View.GONE);
        }
    }

    public void updateAgentInfo(Contact agent) {
        if (PatchProxy.proxy(new Object[]{agent},this,changeQuickRedirect,false,3658,new Class[]{Contact.class}).isSupported) {
            return;
        }
        // Falls back to StringUtils.encryptUID of the contact id when the nickname is empty; agent
        // must be non-null, since its getters are called directly.
        String nickName = !TextUtils.isEmpty(agent.getNick()) ?agent.getNick(): StringUtils.encryptUID(agent.getContactId());
        tvAgentName.setText(nickName);
        // The heading is the same name with the localized working-time label appended directly,
        // with no separator added here.
        agentNameView.setText(nickName+I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_working_time));
        String headUrl = agent.getAvatar();
        // With no avatar URL the ImageView is left as it was, so an earlier image is not cleared.
        if (!TextUtils.isEmpty(headUrl)) {
            IMImageLoaderUtil.displayRoundImage(headUrl, ivAvatar, DrawableRes2.implus_common_default_agent_avatar);
        }
        if (!TextUtils.isEmpty(agent.getRemarkName())) {
            tvRemarkName.setVisibility(View.VISIBLE);
            // Uses a full-width colon between label and remark, unlike the " : " format of the
            // biz-type and job rows.
            tvRemarkName.setText(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_remark)+"："+agent.getRemarkName());
        }else{
            // The remark row is hidden here and shown again by a later call with a remark.
            tvRemarkName.setVisibility(View.GONE);
        }
    }

    public void updateAgentName(String agentName) {
        if (PatchProxy.proxy(new Object[]{agentName},this,changeQuickRedirect,false,3657,new Class[]{String.class}).isSupported) {
            return;
        }
        // Changes only the heading; tvAgentName keeps whatever updateAgentInfo set.
        agentNameView.setText(agentName + I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_working_time));
    }

    public void updateWorkSchedule(WorkingScheduleInfo workingScheduleInfo) {
        if (PatchProxy.proxy(new Object[]{workingScheduleInfo},this,changeQuickRedirect,false,3659,new Class[]{WorkingScheduleInfo.class}).isSupported) {
            return;
        }
        // All three strings are built before any view changes; workingScheduleInfo must be
        // non-null because its day lists are read directly.
        String workTime = WorkTimeConverter.formatWorkTime(workingScheduleInfo);
        String workDateShow = WorkTimeConverter.formatDates(workingScheduleInfo.getWorkdays());
        String offDateShow = WorkTimeConverter.formatDates(workingScheduleInfo.getOffdays());
        // Each schedule row is hidden when its formatted text is empty, so for example a schedule
        // with no off-date text shows no off-date row.
        if (TextUtils.isEmpty(workTime)) {
            workTimeShowView.setVisibility(View.GONE);
        }else {
            workTimeShowView.setVisibility(View.VISIBLE);
            workTimeShowView.setText(workTime);
        }
        if (TextUtils.isEmpty(workDateShow)) {
            workDateShowView.setVisibility(View.GONE);
        }else {
            workDateShowView.setVisibility(View.VISIBLE);
            workDateShowView.setText(workDateShow);
        }
        if (TextUtils.isEmpty(offDateShow)) {
            offDateShowView.setVisibility(View.GONE);
        }else {
            offDateShowView.setVisibility(View.VISIBLE);
            offDateShowView.setText(offDateShow);
        }
    }
}
