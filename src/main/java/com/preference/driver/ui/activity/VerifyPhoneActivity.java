/*
 * Login screen that signs a driver in with a phone number and an SMS verification code. Tapping
 * get-code checks the number and sends SEND_VCODE; onHttpStart disables the button, and
 * onHttpResult then either starts a one-second Timer countdown on success or re-arms the button on
 * failure. Tapping login checks the number and a non-empty code and sends LOGIN; on success it
 * stores the returned profile, marks the engine logged in, opens MainTabActivity with any intent
 * data URI and finishes. Already-logged-in drivers go straight to the main tab, and typed text is
 * written to the saved-state extras.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.config.ServerUrls;
import com.preference.driver.data.response.LoginResult;
import com.preference.driver.data.send.LoginParam;
import com.preference.driver.data.send.VerifyCodeParam;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.service.NetConnChangeReceiver;
import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.toast.ToastUtils;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.ui.view.BottomLineEditorLayout;
import com.preference.driver.ui.view.LinearLayoutWithSoftKeyboard;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener, LinearLayoutWithSoftKeyboard.SoftKeyboardListener {

    private BottomLineEditorLayout phoneInputLayout;
    private BottomLineEditorLayout codeInputLayout;
    TextView verifyCodeButton;
    TextView phoneNumView;
    TextView phoneCodeView;
    private TextView goLoginButton;
    private ImageView devSettingIcon;
    /**
     * Created when a code is sent successfully and cancelled in onDestroy; null before the first
     * successful send and after destruction.
     */
    Timer countdownTimer;
    /**
     * Package-private like the other non-private fields, so helpers constructed with this activity
     * can reach them; the countdown starts at 60.
     */
    int countdownSeconds = 60;
    Handler uiHandler = new VerifyCodeCountdownHandler(this);
    private LinearLayoutWithSoftKeyboard keyboardListenerLayout;
    /**
     * Last keyboard state reported, so onSoftKeyboardShown reacts only to changes.
     */
    private boolean keyboardShown = false;
    ScrollView scrollView;
    private View regButton;

    public static void start(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, VerifyPhoneActivity.class));
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance already in the task and clears the activities
     * above it; the URI stays on the intent and is forwarded to MainTabActivity after a successful
     * login.
     */
    public static void start(Activity mActivity, Uri uri) {
        Intent it = new Intent(mActivity, VerifyPhoneActivity.class);
        it.setData(uri);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mActivity.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-in driver skips the form: the main tab opens and this activity finishes without
        // setting a layout, so the view fields stay null.
        if (DriverApplication.getLoginEngine().isLoggedIn()) {
            MainTabActivity.show(this);
            finish();
        } else {
            setContentView(R.layout.verify_phone_activity);
            setTitle(R.string.verify_phone_activity_title);
            phoneInputLayout = (BottomLineEditorLayout) findViewById(R.id.phone_input);
            codeInputLayout = (BottomLineEditorLayout) findViewById(R.id.code_input);
            verifyCodeButton = (TextView) findViewById(R.id.get_verify_code);
            goLoginButton = (TextView) findViewById(R.id.go_login);
            devSettingIcon = (ImageView) findViewById(R.id.setting_dev);
            keyboardListenerLayout = (LinearLayoutWithSoftKeyboard) findViewById(R.id.keyboard_listener);
            scrollView = (ScrollView) findViewById(R.id.scrollView);
            phoneNumView = (TextView) findViewById(R.id.phoneNum);
            phoneCodeView = (TextView) findViewById(R.id.phoneCode);
            regButton = findViewById(R.id.reg);
            keyboardListenerLayout.setListener(this);

            // The login engine is reset only when the form is shown; the logged-in path above
            // leaves it untouched.
            DriverApplication.getLoginEngine().reset();
            phoneInputLayout.initControls(R.id.phone_input_et, R.drawable.login_phone_s);
            phoneInputLayout.setTextWatcherCallBack(new VerifyPhoneClearButtonWatcher(this));
            phoneInputLayout.initInputType(InputType.TYPE_CLASS_NUMBER);
            codeInputLayout.initControls(R.id.code_input_et, R.drawable.login_pwd_s);
            codeInputLayout.setTextWatcherCallBack(new VerifyPhoneFieldWatcher(this));
            codeInputLayout.initInputType(InputType.TYPE_CLASS_NUMBER);
            phoneInputLayout.setHint(getString(R.string.common_phonenumber));
            codeInputLayout.setHint(getString(R.string.common_verify_code));

            // Each button wraps this activity in a ThrottledClickListener, so all three name this
            // activity as the click target, and onClick switches on the view id.
            verifyCodeButton.setOnClickListener(new ThrottledClickListener(this));
            goLoginButton.setOnClickListener(new ThrottledClickListener(this));
            regButton.setOnClickListener(new ThrottledClickListener(this));

            // The keys match those written in onSaveInstanceState; null or empty values leave the
            // fields as they are.
            String phone = myBundle.getString("activity_extra");
            String code = myBundle.getString("activity_extra2");
            if (!TextUtils.isEmpty(phone)) {
                phoneInputLayout.setText(phone);
            }
            if (!TextUtils.isEmpty(code)) {
                codeInputLayout.setText(code);
            }
        }
        // finishAllExceptVerify is called on both branches, including after finish() above.
        ActivityStack.getInstance().finishAllExceptVerify();
        findViewById(R.id.setting_debug);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys are the ones onCreate reads back from myBundle.
        outState.putString("activity_extra", phoneInputLayout.getText().toString());
        outState.putString("activity_extra2", codeInputLayout.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.get_verify_code:
                // The trimmed text is what gets sent; validatePhone only checks a copy with the
                // spaces and +86 removed.
                String verifyPhone = phoneInputLayout.getText().toString().trim();
                if (validatePhone(verifyPhone)) {
                    VerifyCodeParam param = new VerifyCodeParam();
                    param.driverPhone = verifyPhone;
                    // This activity is the result listener, so progress comes back through
                    // onHttpStart and onHttpResult.
                    NetworkTaskManager.getInstance(mContext).send(param, ServiceMap.SEND_VCODE, 10, this);
                }
                break;
            case R.id.go_login:
                String phoneNum = phoneInputLayout.getText().toString().trim();
                if (validatePhone(phoneNum)) {
                    String codeNum = codeInputLayout.getText().toString().trim();
                    // An empty code only shows an error toast and returns before any request is
                    // made; otherwise the keyboard is hidden from the clicked view before sending.
                    if (TextUtils.isEmpty(codeNum)) {
                        ToastUtils.showError(mContext, getString(R.string.verify_code_empty_code));
                        return;
                    } else {
                        SystemUtils.hideIME(v);
                        LoginParam loginParam = new LoginParam();
                        loginParam.driverPhone = phoneNum;
                        loginParam.vCode = codeNum;
                        NetworkTaskManager.getInstance(mContext).send(loginParam, ServiceMap.LOGIN, 10, this);
                    }
                }
                break;
            case R.id.reg:
                // The registration button opens ServerUrls.verifyPhoneUrl with a plain VIEW
                // intent, leaving the page to whatever app handles that URI.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(ServerUrls.verifyPhoneUrl);
                intent.setData(content_url);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows its own error toast and returns false for an empty or malformed number. Every space
     * and every +86 are removed only for the check: +86 138 0000 0000 becomes 13800000000, which
     * is 1 followed by 10 digits and matches; 2380000000 fails. matches() needs the whole string
     * to fit, so 12 digits also fail.
     */
    private boolean validatePhone(String phoneStr) {
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtils.showError(mContext, mContext.getString(R.string.verify_code_empty_phone));
        } else {
            Pattern p = Pattern.compile("1\\d{10}");
            String phone = phoneStr.replaceAll(" ", "").replace("+86", "");
            Matcher matcher = p.matcher(phone);
            if (matcher.matches()) {
                return true;
            } else {
                ToastUtils.showError(mContext, mContext.getString(R.string.verify_code_error_phone));
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            // Cancelling stops the countdown task once the activity is gone; nulling the field
            // marks that no countdown runs.
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void onHttpStart(NetworkTask task) {
        super.onHttpStart(task);
        // Only the code request locks the button: the listener is removed as well as disabled, so
        // no further code request can start until onHttpResult re-arms it.
        if (task.serviceMap.getAPIName().equals(ServiceMap.SEND_VCODE.getAPIName())) {
            verifyCodeButton.setOnClickListener(null);
            verifyCodeButton.setEnabled(false);
        }
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        // A bstatus code of Integer.MIN_VALUE is treated as a network failure. The code button is
        // re-armed only when the code request failed.
        if (task != null && task.result != null && task.result.bstatus != null && task.result.bstatus.code == Integer.MIN_VALUE) {
            ToastUtils.showError(mContext, getString(R.string.network_failed));
            if (task.serviceMap.getAPIName().equals(ServiceMap.SEND_VCODE.getAPIName())) {
                verifyCodeButton.setOnClickListener(this);
                verifyCodeButton.setEnabled(true);
            }
            // Returning here skips the LOGIN and SEND_VCODE handling below, so a network failure
            // is never treated as success.
            return;
        }
        if (task.serviceMap.getAPIName().equals(ServiceMap.LOGIN.getAPIName())) {
            // This method takes no further action on a failed login.
            if (task.isSuccess()) {
                LoginResult result = (LoginResult) task.result;
                // The profile from result.data is stored before setLoggedIn(true), so anything
                // that checks the logged-in flag finds the stored data already in place.
                DriverApplication.getLoginEngine().saveLogin(result.data.driverPhone, result.data.driverId, result.data.phoneSign, result.data.name,
                        result.data.carTypeName, result.data.carLicense, result.data.corpName, result.data.picUrl, result.data.coopMode, result.data.carTypeId, result.data.level);
                NetConnChangeReceiver.dealNetworkInfo(mContext);
                DriverApplication.getLoginEngine().setLoggedIn(true);
                // A data URI on the launching intent, as set by start(Activity, Uri), is passed on
                // to the main tab so the link opens after login.
                if (getIntent() != null && getIntent().getData() != null) {
                    MainTabActivity.show(this, getIntent().getData());
                } else {
                    MainTabActivity.show(this);
                }
                finish();
            }
        } else if (task.serviceMap.getAPIName().equals(ServiceMap.SEND_VCODE.getAPIName())) {
            if (task.isSuccess()) {
                ToastUtils.showSuccess(mContext, getString(R.string.verify_code_send_success));
                // The button stays disabled and its listener stays null from onHttpStart; the
                // Timer's first tick runs at once and then every 1000 ms.
                verifyCodeButton.setEnabled(false);
                countdownTimer = new Timer();
                countdownTimer.schedule(new VerifyCodeCountdownTask(this), 0, 1000);
                // The keyboard is raised on the code field so the driver can type the received
                // code.
                SystemUtils.showIME(codeInputLayout);
            } else {
                // A failed code request restores both the listener and the enabled state so the
                // driver can retry.
                verifyCodeButton.setOnClickListener(this);
                verifyCodeButton.setEnabled(true);
            }
        }
    }

    @Override
    public final void onSoftKeyboardShown(boolean imShow) {
        // Repeated reports of the same state are ignored; only a change to shown posts the scroll
        // runnable, which then runs later on the UI thread instead of inside this callback.
        if (imShow != keyboardShown) {
            keyboardShown = imShow;

            if (keyboardShown) {
                scrollView.post(new VerifyPhoneScrollRunnable(this));
            }

        }

    }
}
