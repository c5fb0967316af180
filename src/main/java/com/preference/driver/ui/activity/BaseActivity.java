/*
 * Shared base for the app's activities: it keeps an argument bundle across recreation, registers
 * with ActivityStack, and offers top-bar, waiting-dialog, progress-bar and snackbar helpers. It
 * implements Request.RequestCallback so that RequestSender tasks drive the UI. onHttpStart shows a
 * dialog or a progress bar according to bits of task.uiProperty, and onHttpResult hides it again
 * and, when the failure bit is set, reports the error. The activity is pushed onto ActivityStack
 * in onCreate and onResume and popped in onDestroy, where requests that have this activity as
 * handler are cancelled. Top-bar helpers look the view up on every call, so they only work after
 * setContentView.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.UBTModeType;
import com.ctrip.implus.lib.model.ConfigInfo;
import com.ctrip.implus.lib.model.LoginInfo;
import com.ctrip.implus.lib.sdkenum.AccountType;
import com.ctrip.implus.lib.sdkenum.IMPlusEnv;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.manager.DriverPrefs;
import app.login.LoginManager;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.data.response.OrderHallFilterResult;
import com.preference.driver.data.response.OrderTakeResult;
import com.preference.driver.database.DbHelper;
import com.preference.driver.git.inject.ViewInjector;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request;
import com.preference.driver.http.RequestSender;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import driver.app.common.PushManager2;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.tools.AnalyticsUtils;
import com.preference.driver.tools.VersionChecker;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.IdGenerator;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.SnackbarBuilder;
import com.preference.driver.tools.log.HttpResultLogger;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.preference.driver.ui.activitys.InspectionActivity;
import com.preference.driver.ui.callback.SnackbarHost;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.ui.view.Topbar;
import com.vallalia.WebActivity;
import revision.driver.QrnLauncher;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends AppCompatActivity implements Request.RequestCallback, SnackbarHost {

    public static final int RESULT_NEED_FRESH = 2;
    public static final String ACTIVITY_EXTRA = "activity_extra";
    public static final String ACTIVITY_EXTRA2 = "activity_extra2";
    public static final String ACTIVITY_EXTRA3 = "activity_extra3";
    public static final String ACTIVITY_EXTRA4 = "activity_extra4";
    /**
     * Static, so the last start time is shared by every activity instance rather than kept per
     * screen.
     */
    public static final long startActivityInterval = 200;
    public static long lastOrderStartActivityMills = 0;
    public long mActivityId = 0;
    /**
     * Set while the account-failure dialog is up, so that repeated account errors do not stack
     * dialogs; only the dialog's left button clears it.
     */
    boolean accountFailDialog = false;
    /**
     * Arguments for the subclass. They come from the saved state after recreation, otherwise from
     * the intent extras, and are written back in onSaveInstanceState.
     */
    protected Bundle myBundle;
    protected Context mContext;
    protected RequestSender mRequestEngine;
    private LinearLayout rootLayout;
    private TextView whiteTitleView;
    private TextView whiteLeftBack;
    private ProgressDialog mWaitDlg = null;
    private com.google.android.material.snackbar.Snackbar snackbar;
    private ProgressBar mProgressBar = null;
    /**
     * Written from the Timer thread in exitApp as well as the UI thread, hence volatile.
     */
    private volatile int backClickTime = 0;
    private View toolbar_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTheme(R.style.appThemeCompat);
        mContext = this;

        // Saved state wins over intent extras, so after recreation the subclass sees what
        // onSaveInstanceState stored rather than the original intent.
        myBundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();

        // Both sources can be null, for example an intent with no extras; an empty bundle keeps
        // later myBundle reads free of null checks.
        if (myBundle == null) {
            myBundle = new Bundle();
        }

        createActivityId();

        // Registered before any subclass code runs; onDestroy pops the same instance.
        ActivityStack.getInstance().push(BaseActivity.this);
        mRequestEngine = RequestSender.getInstance(this);
        QLog.logi(QLog.LogTag.ActivityManager, getClass().getName());

    }

    @Override
    public void createSnackBar(final JPushInfo info) {

        // Nothing is built when the push carries no text, and any snackbar already held stays as
        // it is.
        if (null == info || info.getdataMapObj() == null || TextUtils.isEmpty(info.getdataMapObj().content)) {
            return;
        }

        // 30 * 60 * 1000 = 1,800,000 ms, so the bar stays up for 30 minutes unless dismissed. It
        // is only built here; showSnackbar or onResume displays it.
        snackbar = SnackbarBuilder.newInstance(getWindow().getDecorView())
                .setDuration(30 * 60 * 1000)
                .setBackgroundColor(Color.parseColor("#F2ff5f5f"))
                .setMessage(info.getdataMapObj().content)
                .setMessageColor(Color.WHITE)
                .setActionColor(Color.WHITE)
                .setAction("去验证", new SafeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the inspection screen for this push's UUID, then hides the
                        // snackbar through ActivityStack, which reaches every registered activity
                        // rather than only this one.
                        InspectionActivity.Companion.show(BaseActivity.this, info.getdataMapObj().randomUUID);
                        ActivityStack.getInstance().hideSnackBar();
                        AnalyticsUtils.onEvent(getApplicationContext(), "INSPECTION_SNACK_CLICK");
                    }
                }))
                .getSnackbar();

        // The callback only logs the dismissal and records an analytics event when the bar is
        // shown; it does not clear the snackbar field.
        snackbar.addCallback(new com.google.android.material.snackbar.Snackbar.Callback() {

            @Override
            public void onDismissed(com.google.android.material.snackbar.Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                QLog.log(getClass().getSimpleName() + "  snackbar dismissed");
            }

            @Override
            public void onShown(com.google.android.material.snackbar.Snackbar snackbar) {
                super.onShown(snackbar);

                AnalyticsUtils.onEvent(getApplicationContext(), "INSPECTION_SNACK_SHOW");
            }
        });
    }


    /**
     * Does nothing unless both the B-side uid and ticket are stored. Otherwise it builds login
     * info of account type B, uses the driver id as app user id, then calls init before connect on
     * the SDK singleton.
     */
    public void loginCtripIM() {

        LoginManager loginEngine = LoginManager.getInstance(mContext);
        String bUid = loginEngine.getBUid();
        String bTicket = loginEngine.getBTicket();
        if (TextUtils.isEmpty(bUid) || TextUtils.isEmpty(bTicket)) {
            return;
        }

        LoginInfo loginInfo = new LoginInfo(
                bUid, bTicket, AccountType.B);

        String appUserID = String.valueOf(LoginManager.getInstance(mContext).getDriverId());


        IMPlusEnv env = IMPlusEnv.FAT;

        ConfigInfo configInfo =
                new ConfigInfo("IMPLUS_APP_ID", appUserID, "3.0.1", IMPlusEnv.PRO, false, true,
                        "implus-car", UBTModeType.USEUBT_SDK
                );
        sdk.ImplusSdk.getInstance().init(this, loginInfo, configInfo);


        sdk.ImplusSdk.getInstance().connect(this, new ResultCallBack() {

            @Override
            public void onResult(StatusCode statusCode, Object result, String errMsg) {

                if (statusCode == StatusCode.SUCCESS) {
                }
            }
        });
    }

    @Override
    public void hideSnackbar() {
        // Dropping the reference stops onResume and showSnackbar from showing this bar again.
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    @Override
    public void showSnackbar() {
        // Skips show when the bar is already visible or queued, so repeated calls do not re-queue
        // it.
        if (snackbar != null && !snackbar.isShownOrQueued()) {
            snackbar.show();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, true);
    }

    /**
     * The one-argument override passes true, so every layout set the usual way goes through
     * ViewInjector.inject; pass false to skip it.
     */
    public void setContentView(int layoutResID, boolean isSupportNight) {
        super.setContentView(layoutResID);
        if (isSupportNight) {
            com.preference.driver.git.inject.ViewInjector.inject(mContext, this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the arguments into outState before the framework saves, so onCreate can restore
        // them from savedInstanceState.
        if (myBundle != null) {
            outState.putAll(myBundle);
        }
        super.onSaveInstanceState(outState);
    }

    public void createActivityId() {
        mActivityId = IdGenerator.getInstance().genericId();
    }

    public long getActivityId() {
        return mActivityId;
    }

    public void setTitleVisible(int visible) {

        // Quietly ignored when the layout has no view with id ytop_bar_view.
        if (getTopbar() == null) {
            return;
        }

        getTopbar().setVisibility(visible);
    }

    public void setTitle(String title) {

        if (getTopbar() == null) {
            return;
        }

        getTopbar().setTitle(title);

    }

    public void setTitleColors(int color) {

        if (getTopbar() == null) {
            return;
        }

        getTopbar().setTitleColor(color);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public String getTitleText() {

        if (getTopbar() != null) {
            return getTopbar().getTitle();
        } else {
            return "";
        }
    }

    /**
     * Unlike setTitle, there is no null check here, so it throws if the layout lacks the top bar.
     */
    public void setLeftBtnAsBack() {

        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(onClickListener_back));

    }

    private View.OnClickListener onClickListener_back = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    public void startWaitingProgress() {

        if (null == mProgressBar) {

            // Looked up once and cached; a layout without waiting_progress makes both show and
            // dismiss no-ops.
            mProgressBar = (ProgressBar) findViewById(R.id.waiting_progress);
        }

        if (null != mProgressBar) {

            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void dismissWaitingProgress() {

        if (null != mProgressBar) {

            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Defaults to a cancelable dialog whose cancel also cancels the task.
     */
    public void startWaitingDialog(String title, String msg, final NetworkTask task) {

        startWaitingDialog(title, msg, true, task);

    }


    public void startWaitingDialog(String title, String msg, boolean isCancelable,
                                   final NetworkTask task) {

        // No dialog is shown on a finishing activity, whose window may already be going away.
        if (isFinishing()) {
            return;
        }

        // Any previous dialog is closed first, so at most one waiting dialog is shown at a time.
        dismissWaitingDialog();
        mWaitDlg = DialogUtils.getWaitDlg(this, title, msg);
        mWaitDlg.setCancelable(isCancelable);
        // Only a cancelable dialog cancels the request when the user backs out of it, then it runs
        // the onWaitingDlgDismiss hook.
        if (isCancelable) {

            mWaitDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                    RequestSender.getInstance(mContext).cancelTaskByParam(task);
                    onWaitingDlgDismiss();
                }
            });
        }
        mWaitDlg.show();
        mWaitDlg.setContentView(R.layout.progress_dialog);
        TextView tipMsg = (TextView) mWaitDlg.findViewById(R.id.percent);
        // The title wins over the message: title "A" with message "B" shows "A", an empty title
        // with message "B" shows "B", and both empty hide the text view.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(msg)) {
            tipMsg.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                tipMsg.setText(title);
            } else if (!TextUtils.isEmpty(msg)) {
                tipMsg.setText(msg);
            }
        } else {
            tipMsg.setVisibility(View.GONE);
        }

    }

    /**
     * Empty hook that subclasses override to react when the user cancels a waiting dialog.
     */
    public void onWaitingDlgDismiss() {


    }

    public void startWaitingDialog() {
        startWaitingDialog(true);
    }


    public void startWaitingDialog(boolean cancelable) {
        // A new dialog is made only when none is showing, so nested calls keep the first dialog
        // and its cancelable setting.
        if (mWaitDlg == null || !mWaitDlg.isShowing()) {
            mWaitDlg = new ProgressDialog(BaseActivity.this, R.style.DialogTheme);

            mWaitDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onWaitingDlgDismiss();
                }
            });
            mWaitDlg.setCanceledOnTouchOutside(false);
            mWaitDlg.setCancelable(cancelable);

            // If show fails, for example because the window is already gone, the dialog is
            // dismissed instead of letting the exception reach the caller.
            try {
                mWaitDlg.show();
                mWaitDlg.setContentView(R.layout.progress_dialog);

            } catch (Exception e) {
                dismissWaitingDialog();
            }
        }
    }

    /**
     * A dialog that exists but is not showing is left in the field; the showing check in the
     * no-argument overload then replaces it on the next call.
     */
    public void dismissWaitingDialog() {
        if (mWaitDlg != null && mWaitDlg.isShowing()) {
            mWaitDlg.dismiss();
            mWaitDlg = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushed again on each resume, as well as in onCreate. A snackbar kept from earlier is
        // shown again if it is not visible.
        ActivityStack.getInstance().push(BaseActivity.this);
        if (null != snackbar && !snackbar.isShownOrQueued()) {
            snackbar.show();
        }
        PushManager2.getInstance().initGetuiPush();
    }

    @Override
    protected void onPause() {
        // The waiting dialog is dropped on every pause whether it is showing or not, so a dialog
        // never survives leaving the screen.
        if (mWaitDlg != null) {
            mWaitDlg.dismiss();
            mWaitDlg = null;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().pop(BaseActivity.this);
        // Cancels every request that has this activity as its handler, so no onHttpResult arrives
        // after destruction.
        RequestSender.getInstance(mContext).cancelTaskByHandler(BaseActivity.this);
        dismissWaitingDialog();
        super.onDestroy();
    }

    /**
     * Not cached: each call repeats findViewById and may return null.
     */
    public Topbar getTopbar() {
        return (Topbar) findViewById(R.id.ytop_bar_view);
    }

    /**
     * Lets callers reach the framework's touch dispatch directly, bypassing any dispatchTouchEvent
     * override in a subclass.
     */
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        QLog.log(QLog.LogTag.http, "onHttpResult");
        if (task == null) {
            return;
        }
        // 显示请求日志
        HttpResultLogger.getInstance(mContext).parseHttpResult(task);

        // uiProperty is a bit mask: 2 means waiting dialog, 4 means progress bar, 8 means report
        // failures, and 0x10 means non-cancelable dialog.
        int uiProperty = task.uiProperty;

        // The dialog bit is checked first, so a task with both 2 and 4 set only ever had a dialog,
        // which is what is closed here.
        if ((uiProperty & 2) == 2) {

            dismissWaitingDialog();

        } else if ((uiProperty & 4) == 4) {

            dismissWaitingProgress();

        }

        // Failures are reported only when bit 8 is set and the response carries a bstatus; a
        // failed task with no result body produces no message.
        if ((uiProperty & 8) == 8
                && !task.isSuccess() && task != null && task.result != null && task.result.bstatus != null) {


            // Code 1012 opens a face-verify dialog on whichever activity is on top of
            // ActivityStack, not necessarily this one. It needs a FragmentActivity that is not
            // finishing, and exceptions are only printed.
            if (task.result.bstatus.code == 1012) {
                try {
                    Activity activity = ActivityStack.getInstance().currentActivity();
                    if (activity instanceof FragmentActivity) {
                        if (activity != null && !activity.isFinishing()) {
                            DialogUtil.showFaceVerifyDialog(((FragmentActivity) activity).getSupportFragmentManager(), task.result.bstatus.des);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (task.result.bstatus.code == -2147483648) {

            } else {
                // A code equal to Integer.MIN_VALUE falls into the branch above and shows nothing.
                // Any other code toasts the server text, or the generic failure string when that
                // text is empty.
                String toast = TextUtils.isEmpty(task.result.bstatus.des) ? getString(R.string.toast_http_result_fail) : task.result.bstatus.des;

                if (!TextUtils.isEmpty(task.result.bstatus.des)) {
                    toast = task.result.bstatus.des;
                    // A description containing the phrase 被抢 gets a fixed suffix appended before
                    // it is shown.
                    if (toast.contains("被抢")) {
                        toast += ",下次早点出手哦";
                    }

                    // For a failed take-order response that still carries data, the reward score
                    // view is shown in addition to the toast.
                    if (task.result instanceof OrderTakeResult) {
                        OrderTakeResult orderTakeResult = (OrderTakeResult) task.result;
                        if (orderTakeResult.data != null) {
                            OrderUtils.showDriverCasteScoreAddView(orderTakeResult.data.rewardScore,
                                    "TTSOrderActivity");
                        }

                    }
                }

                ToastUtil2.showFailed(mContext, toast);
            }
        }
    }

    @Override
    public void onHttpStart(NetworkTask task) {
        // Mirrors onHttpResult. With uiProperty 26 (2 + 8 + 16) a dialog is shown and, since bit
        // 0x10 is set, it cannot be cancelled; with 4 the progress bar is shown instead.
        int uiProperty = task.uiProperty;
        if ((uiProperty & 2) == 2) {
            String msg = TextUtils.isEmpty(task.progressMessage) ? "" : task.progressMessage;
            // The title is always empty here, so the dialog shows progressMessage, and a null
            // progressMessage hides the text.
            startWaitingDialog("", msg, (uiProperty & 0x10) != 16, task);
        } else if ((uiProperty & 4) == 4) {
            startWaitingProgress();
        }
    }

    @Override
    public void onHttpProgress(Integer progress) {

    }

    /**
     * Double-press exit: the first call shows a toast and sets the counter to 1, and a second call
     * within 2000 ms finishes the activity, deletes the saved order-hall filters, clears the
     * stored update time and empties ActivityStack.
     */
    public void exitApp() {
        if (backClickTime == 1) {
            finish();
            backClickTime = 0;
            // 清空筛选的数据
            DbHelper.getInstance().deleteAll(OrderHallFilterResult.FilterInfo.class);
            DriverPrefs.clearUpdateTime();
            ActivityStack.getInstance().clearStack();
        } else {
            Toast.makeText(this, R.string.exit_app_toast, Toast.LENGTH_SHORT).show();
            backClickTime++;
            // Each first press starts its own Timer, which resets the counter after 2 seconds, so
            // a second press after that counts as a first press again.
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    backClickTime = 0;
                }
            };
            timer.schedule(timerTask, 2000);
        }
    }


    public void onShowAccountErrorDialog(String msg) {
        // Shown only when no such dialog is already up and no React Native view helper exists, or
        // the helper has neither the LoginView nor the LoginViewInter module, so the dialog never
        // stacks on a login screen.
        if (accountFailDialog == false && (ActivityStack.getInstance().getRNViewHelper() == null || (ActivityStack.getInstance().getRNViewHelper() != null && ActivityStack.getInstance().getRNViewHelper().hasModuleName("LoginView") == false && ActivityStack.getInstance().getRNViewHelper().hasModuleName("LoginViewInter") == false))) {
            accountFailDialog = true;
            DialogUtil.showAccountFailDialog(getSupportFragmentManager(), msg, new DialogUtil.DialogButtonListener() {
                @Override
                protected void onLeftBtnClick(FragmentManager fragmentManager) {
                    // Restarts the login engine and opens the splash view before clearing the
                    // flag, which lets a later account error show the dialog again.
                    DriverApplication.getLoginEngine().onRestart();
                    QrnLauncher.loadQrnSplashView(BaseActivity.this);
                    accountFailDialog = false;
                    super.onLeftBtnClick(fragmentManager);
                }
            });
        }
    }

    /**
     * Marks the application's update status as 1 before the dialog appears.
     */
    public void onShowAppUpgradeDialog(String msg, DialogUtil.DialogButtonListener dialogButtonListener) {
        ((DriverApplication) mContext.getApplicationContext()).setUpdateStatus(1);
        DialogUtil.showUpdateDialog(getSupportFragmentManager(), msg, dialogButtonListener);
    }

    /**
     * Passes the progress value to the update dialog through this activity's fragment manager.
     */
    public void updateProgrressBarDailog(int progress) {
        DialogUtil.updateProgressBarDialog(getSupportFragmentManager(), progress);
    }


    protected void hideTopbarRightBtn() {
        // Looked up once and cached; does nothing if the layout has no top_right_layout.
        if (rootLayout == null) {
            rootLayout = (LinearLayout) findViewById(R.id.top_right_layout);
        }
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflated without a parent, so the top bar's setRightView decides its layout params.
     */
    protected void showTextRightTopbarBtn(String title, SafeClickListener safeClickListener) {
        TextView button = (TextView) LayoutInflater.from(this).inflate(R.layout.top_right_txt_btn, null);
        button.setText(title);
        button.setOnClickListener(safeClickListener);
        getTopbar().setRightView(button);
    }

    public void onSlipClose() {
        // override this
    }

    /**
     * Empty or null URLs are ignored. URLs that DSchemaDispatcher accepts go to the system through
     * an ACTION_VIEW intent, and all others open WebActivity.
     */
    public void openWebView(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (DSchemaDispatcher.isLegalSchema(url)) {
            try {
                // An unhandled scheme throws when no activity can take the intent; the exception
                // is only printed, so the tap does nothing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // WebActivity reads the page from the url key, with open_type_key set to 0.
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putInt("open_type_key", 0);
            startActivity(WebActivity.class, bundle);
        }
    }

    public void startActivity(Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent();
        // A null bundle starts the activity with no extras.
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    /**
     * The back icon calls onBackPressed through SafeClickListener, so subclasses that override
     * onBackPressed change this button too.
     */
    protected void setTitleAndLeftBack(String title) {
        setTitle(title);
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(backClickOnclickListener));
    }

    protected void setTitleAndLeftBack(int title) {
        setTitle(title);
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(backClickOnclickListener));
    }


    /**
     * For layouts that include the white toolbar. The title and back views are looked up once and
     * cached.
     */
    public void setTitleAndLeftBackWithWhiteStyle(String title) {
        if (whiteTitleView == null) {
            whiteTitleView = (TextView) findViewById(R.id.toolbar_title);
        }
        if (whiteTitleView != null) {
            whiteTitleView.setText(title);
        }

        if (whiteLeftBack == null) {
            whiteLeftBack = (TextView) findViewById(R.id.toolbar_back);
        }
        if (whiteLeftBack != null) {
            whiteLeftBack.setOnClickListener(backClickOnclickListener);
        }
        // Throws only after setting whatever it found, when either view is missing, so a layout
        // without the white toolbar fails at the first call.
        if (whiteLeftBack == null || whiteTitleView == null) {
            throw new RuntimeException("布局里没有include toolbar_white.xml 找不到 标题 和 返回");
        }

    }

    private View.OnClickListener backClickOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Returns the cached field when it is set, otherwise a fresh lookup that may be null.
     */
    public View getRightToolbarBtn() {
        return null == toolbar_right ? findViewById(R.id.toolbar_right) : toolbar_right;
    }

    /**
     * Runs the version check with the application context and false as its second argument.
     */
    public void checkSoftUpdate() {
        // 检查升级
        VersionChecker.getInstance().checkVersion(getApplicationContext(), false);
    }


}
