/*
 * Shows a bottom dialog describing a chat member: avatar, name, remark, masked UID, and for
 * customers an optional source line and "more info" entry. Callers first bind data with
 * setCustomerInfo and setCustomerSource and register listeners. They then call show(sessionId,
 * serviceType). That call may ask the server whether the signed-in account's role allows reporting
 * and, if so, fetch the member's report status before the dialog appears. Clicks on remark, more
 * info or report go to OnBtnClickListener and then close the dialog. OnFinishListener is told when
 * the dialog is dismissed and on each failure path that stops it from showing.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import request.ApiRequest;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.request.ReportInformationRequest;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.utils.IMTextUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.LanguageInfo;
import com.ctrip.implus.lib.network.model.ReportInfoModel;
import com.ctrip.implus.lib.utils.GroupMembersUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import res.StyleIds;
import java.util.HashMap;

import app.i18n.UserSession;
import account.MemberRoleRequest;

/**
 * 聊天内点击用户的时候弹出 客户信息 的dialog
 */
public class CustomerInfoDialog extends BaseBottomDialog implements View.OnClickListener {

    /**
     * Notified through onFinish on dismissal, on request failures, when no member is set, and when
     * showing throws.
     */
    private OnFinishListener listener;
    private ImageView avatarView;

    private TextView customerName;
    private TextView customerRemark;
    private TextView customerUid;
    private TextView customerSource;

    private LinearLayout moreInfoContainer;
    private View reportLayout;
    private View placeHolderView;
    private View reportLineView;
    private TextView reportTextView;

    /**
     * Filled only by a successful getReportInfo call and stays null otherwise; it is what
     * onReportClick receives.
     */
    private ReportInfoModel reportInfoModel;

    /**
     * Set by setCustomerInfo; show(sessionId, serviceType) will not display while it is null, and
     * the click handler and requests read it.
     */
    private GroupMember groupMember;
    private OnBtnClickListener btnClickListener;
    /**
     * Starts from the constructor flag and can only be switched off later, by the role check in
     * show(sessionId, serviceType); it decides whether the report row is visible and clickable.
     */
    private boolean supportReport;

    public CustomerInfoDialog(@NonNull Context context, boolean isSupportReport) {
        super(context);
        supportReport = isSupportReport;
        getWindow().setWindowAnimations(StyleIds.BottomDialog_Animation);
    }

    /**
     * Inflates the layout and binds every view field, and the setters below write into these
     * fields, so they rely on this having run first. The report row gets no click listener here;
     * realShow attaches it only when reporting is supported. Dismissing the dialog by any means
     * reports to the finish listener.
     */
    @Override
    View getDialogView(Context context) {
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(LayoutRes.implus_dialog_user_info, null);

        avatarView = FindViewUtils.findView(view, IdRes.iv_avatar);

        customerName = FindViewUtils.findView(view, IdRes.tv_customer_name);
        customerRemark = FindViewUtils.findView(view, IdRes.tv_remark_name);
        customerUid = FindViewUtils.findView(view, IdRes.tv_customer_uid);
        customerSource = FindViewUtils.findView(view, IdRes.tv_customer_source);

        FindViewUtils.findView(view, IdRes.lv_set_remark).setOnClickListener(this);
        reportLayout = FindViewUtils.findView(view, IdRes.lv_report);
        reportLineView = FindViewUtils.findView(view, IdRes.view_report);

        moreInfoContainer = FindViewUtils.findView(view, IdRes.ll_more_info);
        moreInfoContainer.setOnClickListener(this);
        placeHolderView = FindViewUtils.findView(view, IdRes.view_fill_place);
        reportTextView = FindViewUtils.findView(view, IdRes.tv_report);

        // Runs before any report data has been fetched, so at this point it normally leaves the
        // layout's default report text.
        setReportInfo();

        setOnDismissListener(dialog -> onFinish());

        return view;
    }

    /**
     * Each forward needs both a click listener and a stored member. The dialog is dismissed after
     * any click, even when nothing was forwarded.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == IdRes.lv_set_remark) {
            if (null != btnClickListener) {
                if (null != groupMember) {
                    btnClickListener.onSetRemarkClick(groupMember.getRemarkName());
                }
            }
        } else if (i == IdRes.ll_more_info) {
            if (null != btnClickListener) {
                if (null != groupMember) {
                    btnClickListener.onMoreInfoClick(groupMember.getUserId());
                }
            }
        } else if (i == IdRes.lv_report) {
            if (null != btnClickListener) {
                if (groupMember != null) {
                    btnClickListener.onReportClick(reportInfoModel);
                }
            }
        }
        dismiss();
    }

    /**
     * 设置点击事件
     *
     * @param listener 按钮点击监听
     */
    public void setBtnClickListener(OnBtnClickListener listener) {
        this.btnClickListener = listener;
    }


    /**
     * 设置该人的信息
     *
     * @param member              GroupMember
     * @param isShowMoreInfoEntry 是否显示更多跟多
     */
    public void setCustomerInfo(GroupMember member, boolean isShowMoreInfoEntry) {
        // A null member is ignored and leaves the views and the stored member untouched. The
        // more-info entry appears only for customers, and only when the caller asks for it. The
        // default avatar is chosen robot first, then customer, then agent. Without a nickname the
        // masked UID is used as the name, and an empty remark hides its row.
        if (null == member) {
            return;
        }
        this.groupMember = member;

        if (GroupMembersUtils.isCustomer(member) && isShowMoreInfoEntry) {
            moreInfoContainer.setVisibility(View.VISIBLE);
        } else {
            moreInfoContainer.setVisibility(View.GONE);
        }

        if (GroupMembersUtils.isRobot(member)) {
            IMImageLoaderUtil.displayRoundImage(member.getUserAvatar(), avatarView, DrawableRes.implus_common_default_robot_avatar);
        } else if (GroupMembersUtils.isCustomer(member)) {
            IMImageLoaderUtil.displayRoundImage(member.getUserAvatar(), avatarView, DrawableRes.implus_common_default_customer_avatar);
        } else {
            IMImageLoaderUtil.displayRoundImage(member.getUserAvatar(), avatarView, DrawableRes.implus_common_default_agent_avatar);
        }

        if (!TextUtils.isEmpty(member.getUserNickName())) {
            customerName.setText(member.getUserNickName());
        } else {
            customerName.setText(StringUtils.encryptUID(member.getUserId()));
        }

        if (!TextUtils.isEmpty(member.getRemarkName())) {
            customerRemark.setText(String.format("%s：%s", I18nManager.getInstance().getString(getContext(), StringRes.key_implus_remark), member.getRemarkName()));
        } else {
            customerRemark.setVisibility(View.GONE);
        }

        customerUid.setText(String.format("UID：%s", StringUtils.encryptUID(member.getUserId())));

    }

    /**
     * 设置客人来源
     */
    public void setCustomerSource(LanguageInfo languageInfo) {
        // Reads the member stored by setCustomerInfo, so call this afterwards. The line is hidden
        // for non-customers and when source, channel and language are all empty.
        if (null == languageInfo) {
            return;
        }

        String source = languageInfo.getCustomerSource();
        String channel = languageInfo.getTerminalChannel();
        String lang = languageInfo.getLang();

        if (GroupMembersUtils.isCustomer(groupMember)) {

            if (TextUtils.isEmpty(source) && TextUtils.isEmpty(channel) && TextUtils.isEmpty(lang)) {
                customerSource.setVisibility(View.GONE);
                return;
            }

            // Joins the parts as label, then channel, source and language with hyphens. Channel
            // "App", source "Web" and lang "en" give "label: App-Web-en"; with no channel the
            // result is "label: Web-en".
            StringBuilder builder = new StringBuilder();
            builder.append(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_customer_source));
            builder.append(": ");
            if (!TextUtils.isEmpty(channel)) {
                builder.append(channel);
                if (!TextUtils.isEmpty(source)) {
                    builder.append("-");
                }
            }

            if (!TextUtils.isEmpty(source)) {
                builder.append(source);
            }

            if (!TextUtils.isEmpty(lang)) {
                builder.append("-");
                builder.append(lang);
            }

            customerSource.setVisibility(View.VISIBLE);

            customerSource.setText(builder.toString());
        } else {
            customerSource.setVisibility(View.GONE);
        }
    }

    public void setOnFinishListener(OnFinishListener finishListener) {
        this.listener = finishListener;
    }

    /**
     * sessionId: 会话id, serviceType:对话类型
     */
    public void show(String sessionId, String serviceType) {
        // Without a member nothing is shown and the finish listener fires at once.
        if (groupMember == null) {
            onFinish();
            return;
        }

        // 初始的接口支持上报，然后还需要判断登录用户角色是否是master/vendor/agent
        if (supportReport) {
            // Reporting stays enabled only if the constructor allowed it and the role check
            // returns true. A failure in either request ends with onFinish instead of showing the
            // dialog.
            getUserRole(roleEnable -> {
                supportReport = supportReport && roleEnable;
                if (supportReport) {
                    getReportInfo(sessionId, serviceType);
                } else {
                    show();
                }
            });
        } else {
            show();
        }

    }

    /**
     * Sends the session, customer UID, service type and group id. On success it stores the model,
     * updates the report text and shows the dialog. Otherwise it toasts a load-failure message and
     * finishes without showing.
     */
    private void getReportInfo(String sessionId, String serviceType) {

        ApiRequest apiRequest = new ReportInformationRequest();
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("sessionId", sessionId);
        paramMap.put("customerUid", groupMember.getUserId());
        paramMap.put("serviceType", serviceType);
        paramMap.put("gid", groupMember.getGroupId());
        apiRequest.setParams(paramMap);
        apiRequest.setCallBack((ResultCallBack<ReportInfoModel>) (statusCode, reportInfoModel, errorMsg) -> {
            if (statusCode == ResultCallBack.StatusCode.SUCCESS) {
                this.reportInfoModel = reportInfoModel;
                setReportInfo();
                show();
            } else {
                ToastUtils.showShortToast(getContext(), IMTextUtils.getSharkText(getContext(), StringRes.key_implus_load_failed));
                onFinish();
            }
        });
        apiRequest.execute();
    }

    /**
     * Looks up the signed-in account's roles in the member's group and passes on whether they
     * include master, vendor or agent. On failure it shows the server message, if there is one,
     * and finishes, so the callback is never invoked.
     */
    private void getUserRole(OnResult<Boolean> result) {
        String account = UserSession.getInstance().getAccount();
        MemberRoleRequest.getInstance().queryMemberInfo(groupMember.getGroupId(), account, (statusCode, memberInfo, errorMsg) -> {
            if (statusCode == ResultCallBack.StatusCode.SUCCESS) {
                result.onResult(GroupMembersUtils.isMasterVendorAgent(memberInfo.getRolesV2Map()));
            } else {
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showShortToast(getContext(), errorMsg);
                }

                onFinish();
            }
        });
    }

    private void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Request callbacks may arrive off the main thread, and realShow touches views, so the work is
     * posted to the UI thread when needed.
     */
    @Override
    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            realShow();
        } else {
            ThreadUtils.runOnUiThread(this::realShow);
        }
    }

    /**
     * Applies the final reporting decision to the report row and its divider before showing. If
     * showing throws, the finish listener still fires, so the caller is not left waiting.
     */
    private void realShow() {
        if (reportLayout != null) {
            if (supportReport) {
                reportLayout.setVisibility(View.VISIBLE);
                reportLayout.setOnClickListener(this);
                reportLineView.setVisibility(View.VISIBLE);
            } else {
                reportLayout.setVisibility(View.GONE);
                reportLayout.setOnClickListener(null);
                reportLineView.setVisibility(View.GONE);
            }
        }
        try {
            super.show();
        } catch (Exception exception) {
            exception.getMessage();
            onFinish();
        }
    }

    /**
     * Only flag 1 changes the text; any other flag, or no model at all, keeps the current text.
     */
    private void setReportInfo() {
        if (reportTextView != null && supportReport) {
            // 状态 1 表示已上报
            if (reportInfoModel != null && reportInfoModel.getFlag() == 1) {
                reportTextView.setText(IMTextUtils.getSharkText(getContext(), StringRes.key_implus_had_report));
            }
        }
    }


    /**
     * Single-method callback that hands the role check result back to show(sessionId,
     * serviceType).
     */
    public interface OnResult<T> {
        void onResult(T t);
    }

    public interface OnBtnClickListener {
        void onSetRemarkClick(String remarkName);

        void onMoreInfoClick(String uid);

        void onReportClick(ReportInfoModel info);
    }

    public interface OnFinishListener {
        void onFinish();
    }


}
