/*
 * Lets the user bind an email address with a verification code and turn email reminders on or off.
 * onActivityCreated reads the address and reminder flag from the arguments set by newInstance,
 * binds the switch and top-right menu, and then calls showEmailInput, which inflates the input
 * stub once and wires its views. Clicks go through onClick: the send button calls sendVerifyCode,
 * the menu calls submitEmail, and the switch calls toggleRemind. A successful submit chains into
 * requestRemindOpen, whose handler updates the switch, the openRemind field, the tip text,
 * ChatSettings and an EmailRemindEvent, so openRemind is the state these paths share.
 */
package com.ctrip.implus.kit.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.implus.kit.events.EmailRemindEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMTextUtils;
import com.ctrip.implus.kit.utils.InputMethodUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.CountDownTextView;
import com.ctrip.implus.kit.view.widget.ImkitSwitch;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.utils.ContextHolder;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import app.im.sdk.AgentApi;
import app.im.sdk.IMPlusClient;

import app.i18n.ChatSettings;

import java.util.regex.Pattern;

/**
 * 邮箱设置
 */

public class EmailSettingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 邮箱地址
     */
    private String emailAddress;
    /**
     * 是否打开邮箱提醒
     */
    private boolean openRemind;
    /**
     * Hidden by showEmailInput, and nothing in this class shows it again.
     */
    private RelativeLayout accountLayout;
    private ImkitSwitch remindSwitch;
    /**
     * Bottom tip whose text updateTipText picks from openRemind.
     */
    private TextView tipText;

    /**
     * 右上角提交按钮
     */
    private TextView menuRightText;

    /**
     * Looked up again on each showEmailInput call, but only inflated while emailInputLayout is
     * still null.
     */
    private ViewStub emailInputStub;
    /**
     * 邮箱账号
     */
    private EditText emailEdit;
    /**
     * 验证码EditText
     */
    private EditText verifyCodeEdit;
    /**
     * 发送验证码按钮
     */
    private CountDownTextView sendCodeText;
    /**
     * Null until the stub is inflated; showEmailInput uses that null as a one-time guard, because
     * a ViewStub removes itself from its parent when inflated and cannot be inflated twice.
     */
    private LinearLayout emailInputLayout;
    private Pattern emailPattern;

    public EmailSettingFragment() {
        // Compiled once per instance so each submit reuses the same Pattern.
        emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
    }

    /**
     * The values travel in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, instead of in constructor parameters.
     */
    public static EmailSettingFragment newInstance(String emailAddress, boolean openRemind) {
        Bundle bundle = new Bundle();
        bundle.putString("email", emailAddress);
        bundle.putBoolean("open_remind", openRemind);
        EmailSettingFragment fragment = new EmailSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(LayoutRes.implus_fragment_email_setting, container, false);
        rootView.setFitsSystemWindows(true);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initToolbar(I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_email_reminder), true);

        // Arguments are null when the fragment is built without newInstance; emailAddress then
        // stays null and openRemind stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            emailAddress = bundle.getString("email");
            openRemind = bundle.getBoolean("open_remind");
        }
        //右上角菜单
        LayoutInflater.from(getContext()).inflate(LayoutRes.implus_menu_right_text, menuView);
        // Must follow the menu inflate above, which creates the view with this id.
        menuRightText = $(getView(), IdRes.tv_menu_right);
        menuRightText.setOnClickListener(this);

        remindSwitch = $(getView(), IdRes.switch_open_email_remind);
        remindSwitch.setOnClickListener(this);
        // Sets only the starting visual state from the argument; no server call is made here.
        remindSwitch.setChecked(openRemind);

        tipText = $(getView(), IdRes.tv_email_setting_tip);
        accountLayout = $(getView(), IdRes.rl_email_account);
        // Must come after menuRightText, tipText and accountLayout are bound, because
        // showEmailInput uses all three.
        showEmailInput();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == IdRes.switch_open_email_remind) {
            toggleRemind();

        } else if (viewId == IdRes.tv_send_verity_code) {
            sendVerifyCode();

        } else if (viewId == IdRes.tv_menu_right) {
            submitEmail();

        }
    }

    /**
     * Targets the opposite of the current field. With an empty email field, only the field flips:
     * there is no server call and no tip update, and submitEmail later sends that stored value
     * through requestRemindOpen. With text present, the field stays unchanged until
     * handleRemindResult reports success.
     */
    private void toggleRemind() {
        boolean openRemind = !this.openRemind;
        String text = emailEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            this.openRemind = openRemind;
        } else {
            requestRemindOpen(openRemind);
        }
    }

    /**
     * 更新提示语最下面看的内容
     */
    private void updateTipText() {
        String lookText = openRemind ?
                I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_unread_msgs_to_mailbox) : I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_opened_setup_email_reminders);
        tipText.setText(lookText);
    }

    /**
     * 请求服务器开启或者关闭邮件提醒
     */
    private void requestRemindOpen(final boolean openRemind) {
        // The lambda captures the requested state, so the handler applies exactly what was asked
        // for even if the field changes before the reply arrives.
        IMPlusClient.getService(AgentApi.class).setAutoAccept(openRemind, (iResponseCode, responseModel, msg) -> handleRemindResult(openRemind, iResponseCode, responseModel, msg));
    }

    private void handleRemindResult(boolean openRemind, ResultCallBack.StatusCode iResponseCode, Object responseModel, String msg) {
        // When reached from a successful submitEmail, this closes the dialog that submitEmail
        // opened and left showing.
        dismissProgressDialog();
        if (iResponseCode == ResultCallBack.StatusCode.SUCCESS) {
            if (remindSwitch != null) {
                remindSwitch.setChecked(openRemind);
            }
            this.openRemind = openRemind;
            updateTipText();
            ChatSettings.getInstance().setEmailRemind(openRemind);
            EventBusHelper.post2(new EmailRemindEvent(openRemind, null));

        } else {
            if (remindSwitch != null) {
                // Puts the switch back to the state it had before the request, e.g. a failed
                // request for true leaves it unchecked.
                remindSwitch.setChecked(!openRemind);
            }
            ToastUtils.showShortToast(ContextHolder.getContext(), I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_operation_failed_retry));
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        final String email = emailEdit.getText().toString();
        // 账号不可修改
        emailEdit.setEnabled(false);
        // Stored before the request, so the field holds the new text even if the request fails.
        this.emailAddress = email;
        IMPlusClient.getService(AgentApi.class).getUnreadCount(email, (iResponseCode, responseModel, msg) -> handleSendCodeResult(iResponseCode, responseModel, msg));
    }

    private void handleSendCodeResult(ResultCallBack.StatusCode iResponseCode, Integer responseModel, String msg) {
        // The edit stays locked only on SUCCESS with code 0, meaning a code was sent. Any other
        // outcome unlocks it so the user can correct the address.
        emailEdit.setEnabled(!(iResponseCode == ResultCallBack.StatusCode.SUCCESS && responseModel == 0));
        if (iResponseCode == ResultCallBack.StatusCode.SUCCESS) {
            if (responseModel == 0) {
                // Starts the resend countdown and shows the submit menu so the received code can
                // be entered and sent.
                sendCodeText.start();
                menuRightText.setVisibility(View.VISIBLE);
            } else if (responseModel == 5) {
                // Code 5 means the address is already set and the user must pick another, going by
                // the message shown.
                ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_email_has_been_set_pls_change));

            } else {
                // Any other code is shown raw, e.g. "result code:3".
                ToastUtils.showShortToast(getContext(), "result code:" + responseModel);
            }
        } else {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_operation_failed_retry));
        }
    }

    private void showEmailInput() {
        accountLayout.setVisibility(View.GONE);
        updateTipText();
        menuRightText.setText(I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_complete));
        // Stays hidden until the text watcher sees input or a code is sent successfully.
        menuRightText.setVisibility(View.GONE);

        emailInputStub = $(getView(), IdRes.stub_email_input);
        if (emailInputLayout == null) {
            emailInputLayout = (LinearLayout) emailInputStub.inflate();
            emailEdit = FindViewUtils.findView(emailInputLayout, IdRes.et_email_input);
            IMTextUtils.addInputFilter(emailEdit);

            if (!TextUtils.isEmpty(emailAddress)) {
                // Runs before the watcher is added, so a prefilled address does not trigger it and
                // the menu stays hidden until the user edits the text.
                emailEdit.setText(emailAddress);
            }

            emailEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The menu is visible exactly when the field is non-empty; clearing the text
                    // hides it again.
                    if (TextUtils.isEmpty(editable.toString())) {
                        menuRightText.setVisibility(View.GONE);
                    } else {
                        menuRightText.setVisibility(View.VISIBLE);
                    }
                }
            });
            emailEdit.setFocusable(true);
            emailEdit.requestFocus();

            verifyCodeEdit = FindViewUtils.findView(emailInputLayout, IdRes.et_verity_code);
            IMTextUtils.addInputFilter(verifyCodeEdit);
            // The hint comes from a localized format string filled with 6 as the digit count.
            verifyCodeEdit.setHint(String.format(I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_n_digits), 6));

            sendCodeText = FindViewUtils.findView(emailInputLayout, IdRes.tv_send_verity_code);
            sendCodeText.setText(I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_send_verification));
            sendCodeText.setOnClickListener(this);
            sendCodeText.setReSendHintText(I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_resend_verification_code));
            sendCodeText.setCanSendCode(false);
        }

    }

    /**
     * 提交邮箱
     */
    private void submitEmail() {
        String text = emailEdit.getText().toString();
        // Validation runs before any dialog or network call, so a bad address only shows a toast.
        if (!emailPattern.matcher(text).matches()) {
            ToastUtils.showShortToast(ContextHolder.getContext(), I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_pls_enter_correct_email_account));
            return;
        }
        // For code 0 the dialog stays up until handleRemindResult dismisses it; every other branch
        // below dismisses it directly.
        showProgressDialog(I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_loading));
        final String email = emailEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();
        IMPlusClient.getService(AgentApi.class).countFastReplies(email, verifyCode, new ResultCallBack<Integer>() {
            @Override
            public void onResult(ResultCallBack.StatusCode iResponseCode, Integer responseModel, String msg) {
                handleResult(iResponseCode, responseModel, msg);
            }

            private void handleResult(ResultCallBack.StatusCode iResponseCode, Integer responseModel, String msg) {
                if (iResponseCode == ResultCallBack.StatusCode.SUCCESS) {
                    if (responseModel == 0) {
                        ToastUtils.showShortToast(ContextHolder.getContext(), I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_setup_email_succeeded));
                        InputMethodUtils.hideSoftKeyboard(emailEdit);
                        EventBusHelper.post2(new EmailRemindEvent(null, email));
                        // Re-sends the stored openRemind, including any toggle made while the
                        // email field was empty.
                        requestRemindOpen(openRemind);

                    } else if (responseModel == 5) {
                        dismissProgressDialog();
                        ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_email_has_been_set_pls_change));

                    } else {
                        dismissProgressDialog();
                        ToastUtils.showShortToast(getContext(), "result code:" + responseModel);
                    }
                    // After any SUCCESS reply the menu is hidden; on a failed call it is shown
                    // again so the user can retry.
                    if (menuRightText != null) {
                        menuRightText.setVisibility(View.GONE);
                    }
                } else {
                    dismissProgressDialog();
                    if (menuRightText != null) {
                        menuRightText.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_operation_failed_retry));
                }
            }
        });
    }
}
