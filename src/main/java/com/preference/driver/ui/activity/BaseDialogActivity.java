/*
 * Shows short-lived dialogs inside their own activity so they can be raised from any Context. Each
 * static show method builds an Intent with FLAG_ACTIVITY_NEW_TASK, the dialog kind under
 * DIALOG_TAG and that kind's extras. onCreate reads the tag and builds the matching dialog,
 * keeping it in the dialog field. dismissDialog closes that dialog and finishes the activity, so
 * the activity lasts only as long as its dialog. The SMS kind instead opens an edit dialog and
 * sends the text through RequestSender, receiving the reply in onHttpResult.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.response.JPushResult;
import com.preference.driver.data.response.TaskListResult.TaskInfo;
import com.preference.driver.data.send.UserPhoneParam;
import com.preference.driver.hy.HyNavigator;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.Request.RequestCallback;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.ConfirmCallback2;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.ui.activity.fragment.ordering.OrderCastManager;

public class BaseDialogActivity extends BaseNoticeActivity implements RequestCallback {

    /**
     * Extra keys written by the static show methods and read back by the dialog builders.
     */
    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_CONTENT = "CONTENT";
    private static final String KEY_CONTENT2 = "CONTENT2";
    private static final String KEY_URL = "URL";
    private static final String KEY_HAS_CLOSE_BTN = "HAS_CLOSE_BTN";
    private static final String KEY_BTN_TEXT = "BTN_TEXT";
    /**
     * Dialog kinds stored under KEY_DIALOG_TAG and switched on in onCreate; an Intent without the
     * tag gets TAG_SELL_INSURANCE.
     */
    private static final int TAG_SELL_INSURANCE = 0;
    private static final int TAG_ORDER_FAILED_DISMISS_UNUSED_GUARD = -1;
    private static final int TAG_ORDER_SETTINGS = 1;
    private static final int TAG_ORDER_FAILED = 2;
    private static final int TAG_SMS = 3;
    private static final String KEY_DIALOG_TAG = "DIALOG_TAG";

    /**
     * Set by the three Dialog-building methods; it stays null on the SMS path, which changes what
     * dismissDialog and onTouchEvent do there.
     */
    private Dialog dialog;
    private final int dismissDelay = 15 * 1000;

    /**
     * The button opens url when it is non-empty; an empty btnText falls back to R.string.ok.
     */
    public static void show(Context context, String title, String content, String url,
                            boolean hasCloseBtn, String btnText) {
        Intent intent = new Intent();
        // NEW_TASK lets a Context that is not an Activity start this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, BaseDialogActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_HAS_CLOSE_BTN, hasCloseBtn);
        intent.putExtra(KEY_BTN_TEXT, btnText);
        intent.putExtra(KEY_DIALOG_TAG, TAG_SELL_INSURANCE);
        context.startActivity(intent);
    }

    /**
     * 提醒用户设置抢单信息
     * @param context 提交上下文
     * @param title 标题
     * @param content 第一行内容
     * @param content2 第二行内容
     * @param btnText 按钮文字
     */
    public static void showOrderSettingTips(Context context, String title, String content, String content2, String btnText) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, BaseDialogActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_CONTENT2, content2);
        intent.putExtra(KEY_BTN_TEXT, btnText);
        intent.putExtra(KEY_DIALOG_TAG, TAG_ORDER_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * If the push has a non-null first data item, its order cast is closed before the dialog
     * starts. The message depends on speedNum: above 0 gives one text, and 0 or below gives the
     * other. A null push adds no content, so the dialog keeps its layout text.
     */
    public static void showGrabOrderFailedTips(Context context, JPushResult jPushResult) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, BaseDialogActivity.class);
        intent.putExtra(KEY_DIALOG_TAG, TAG_ORDER_FAILED);
        if (null != jPushResult) {
            if (!(jPushResult.data == null || jPushResult.data.isEmpty()
                    || jPushResult.data.get(0) == null)) {
                OrderCastManager.getInstance().closeOrderCast(jPushResult.data.get(0));
            }
            String tip = "";
            if (jPushResult.speedNum > 0) {
                if (jPushResult.speedNum == jPushResult.maxSpeedNum) {
                    tip = "这次手速稍微慢了一些\n下次再接再厉哟~";
                } else {
                    tip = "这次手速稍微慢了一些\n下次再接再厉哟~";
                }
            } else {
                tip = "没抢到没关系\n下次可以试试用加速券噢～";
            }
            intent.putExtra(KEY_CONTENT, tip);
        }
        context.startActivity(intent);
    }

    /**
     * Each value goes under a literal key that showSmsDialog reads back; info is read with
     * getSerializableExtra.
     */
    public static void showSmsPassengerDialog(Context context, TaskInfo info, String orderIds,
            String clickFrom, String smsPhone, String words, boolean isOneKey) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, BaseDialogActivity.class);
        intent.putExtra(KEY_DIALOG_TAG, TAG_SMS);
        intent.putExtra("info", info);
        intent.putExtra("orderIds", orderIds);
        intent.putExtra("clickFrom", clickFrom);
        intent.putExtra("smsPhone", smsPhone);
        intent.putExtra("words", words);
        intent.putExtra("isOneKey", isOneKey);

        context.startActivity(intent);
    }

    /**
     * requestWindowFeature must come before setContentView, because Android refuses window
     * features once content is added. An unknown tag backs out through onBackPressed without
     * showing anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // Always call the superclass
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_traslate);
        int tag = getIntent().getIntExtra(KEY_DIALOG_TAG, TAG_SELL_INSURANCE);
        switch (tag) {
            case TAG_SELL_INSURANCE:
                // Not cancelable, so the back key does not close it; only its buttons do.
                showSellInsuranceDialog(false);
                break;
            case TAG_ORDER_SETTINGS:
                showOrderSettingsTips(true);
                break;
            case TAG_ORDER_FAILED:
                showOrderFailedDialog();
                break;
            case TAG_SMS:
                showSmsDialog();
                break;
            default:
                onBackPressed();
                break;
        }
    }

    /**
     * Outside touches never close this dialog; cancelable governs only the back key. The ok button
     * closes in both branches, first opening url through HyNavigator when it is non-empty.
     */
    public void showSellInsuranceDialog(boolean cancelable) {
        boolean showCloseBtn = getIntent().getBooleanExtra(KEY_HAS_CLOSE_BTN, false);
        String content = getIntent().getStringExtra(KEY_CONTENT);
        final String url = getIntent().getStringExtra(KEY_URL);
        String title = getIntent().getStringExtra(KEY_TITLE);
        String btnText = getIntent().getStringExtra(KEY_BTN_TEXT);

        dialog = new Dialog(mContext, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.base_activity_dialog);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);

        View title_view = dialog.findViewById(R.id.title_view);
        title_view.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        titleView.setText(title);
        TextView content_view = (TextView) dialog.findViewById(R.id.content);
        content_view.setText(content);
        ImageButton close_btn = (ImageButton) dialog.findViewById(R.id.close_btn);
        // The close button is wired only when requested; otherwise GONE removes it from the
        // layout.
        if (showCloseBtn) {
            close_btn.setVisibility(View.VISIBLE);
            close_btn.setOnClickListener(new SafeClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    }));
        } else {
            close_btn.setVisibility(View.GONE);
        }
        TextView dialog_btn = (TextView) dialog.findViewById(R.id.ok_btn);
        if(TextUtils.isEmpty(btnText)){
            dialog_btn.setText(R.string.ok);
        }else {
            dialog_btn.setText(btnText);
        }
        dialog_btn.setOnClickListener(new SafeClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.isEmpty(url)) {
                            HyNavigator.startHyActivity(mContext, url);
                            dismissDialog();
                        }else{
                            dismissDialog();
                        }
                    }
                }));
        // mContext is cast to Activity. Nothing is shown while that activity is finishing, and a
        // later press then backs out through onTouchEvent, because the dialog exists but is not
        // showing.
        if (!((Activity) mContext).isFinishing())
            dialog.show();
    }

    /**
     * Its button first closes this activity, then opens MatchOrderSettingsActivity.
     */
    public void showOrderSettingsTips(boolean cancelable){
        String content = getIntent().getStringExtra(KEY_CONTENT);
        String content2 = getIntent().getStringExtra(KEY_CONTENT2);
        String title = getIntent().getStringExtra(KEY_TITLE);
        String btnText = getIntent().getStringExtra(KEY_BTN_TEXT);
        dialog = new Dialog(mContext, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.save_settings_success_dialog);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);

        View title_view = dialog.findViewById(R.id.title_view);
        title_view.setVisibility(View.VISIBLE);
        TextView title_tv = (TextView) dialog.findViewById(R.id.title);
        title_tv.setText(title);
        TextView content1_view = (TextView) dialog.findViewById(R.id.content1);
        content1_view.setText(content);
        TextView content2_view = (TextView) dialog.findViewById(R.id.content2);
        content2_view.setText(content2);
        ImageView img_view = (ImageView) dialog.findViewById(R.id.order_settings_img);
        img_view.setImageResource(R.drawable.order_settings_tips_img);
        TextView dialog_btn = (TextView) dialog.findViewById(R.id.ok_btn);

        if (TextUtils.isEmpty(btnText)) {
            dialog_btn.setText(R.string.ok);
        } else {
            dialog_btn.setText(btnText);
        }
        dialog_btn.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                MatchOrderSettingsActivity.show(BaseDialogActivity.this);
            }
        }));
        // ORDER_GRAB_SETTINGS_TIPS is stored as true only when the dialog was actually shown, so a
        // tip skipped on a finishing host stays unmarked.
        if (!((Activity) mContext).isFinishing()) {
            dialog.show();
            AccountSettings.setMySettingBoolean(this, AccountSettings.AccountField.ORDER_GRAB_SETTINGS_TIPS, true);
        }
    }

    /**
     * Neither the back key nor outside touch closes this dialog. It closes through its button, or
     * by itself 15 s (15 * 1000 ms) after being built, through a Runnable posted on the button
     * view.
     */
    private void showOrderFailedDialog() {
        final Activity context = this;
        dialog = new Dialog(mContext, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.order_failed_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        View title_view = dialog.findViewById(R.id.title_view);
        title_view.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        titleView.setText(R.string.order_failed);

        String content = getIntent().getStringExtra(KEY_CONTENT);
        // With no content extra, context_view keeps the text from order_failed_layout.
        if (!TextUtils.isEmpty(content)) {
            TextView content_view = (TextView) dialog
                    .findViewById(R.id.context_view);
            content_view.setText(content);
        }
        TextView btn_right = (TextView) dialog
                .findViewById(R.id.right_dialog_btn);

        btn_right.setText(R.string.btn_i_know);
        btn_right.setOnClickListener(new SafeClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();

                    }
                }));
        btn_right.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        }, 15 * 1000);
        if (!((Activity) mContext).isFinishing()) {
            dialog.show();

            // The width is set after show() to 80% of the display width. For example, a 1080 px
            // display gives (int)(1080 * 0.8) = 864 px.
            Display display = context.getWindowManager().getDefaultDisplay();

            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = (int) (display.getWidth() * 0.8);
            dialog.getWindow().setAttributes(p);
        }
    }

    /**
     * Opens an editable multi-line text dialog prefilled with words, using the values captured
     * from the Intent.
     */
    private void showSmsDialog(){
        final TaskInfo info = (TaskInfo) getIntent().getSerializableExtra("info");
        final String orderIds = getIntent().getStringExtra("orderIds");
        final String clickFrom = getIntent().getStringExtra("clickFrom");
        final String smsPhone = getIntent().getStringExtra("smsPhone");
        final String words = getIntent().getStringExtra("words");
        final boolean isOneKey = getIntent().getBooleanExtra("isOneKey", false);
        DialogUtils.getEditDialogText(this, R.string.sms_content, words, new ConfirmCallback2() {
            @Override
            public void callback(boolean success) {
                // Confirm builds and sends the request, and cancel closes. orderId comes from info
                // when its orderId is non-empty, otherwise from orderIds when non-empty, otherwise
                // it stays unset. The text is read from edit_text_edit inside the callback's mData
                // view, so the user's edits are sent.
                if (success) {
                    UserPhoneParam withdrawParam = new UserPhoneParam();
                    withdrawParam.phoneSign = DriverApplication.getLoginEngine()
                            .getPhoneSign();
                    withdrawParam.driverId = DriverApplication.getLoginEngine()
                            .getDriverId();
                    if (null != info && !TextUtils.isEmpty(info.orderId)) {
                        withdrawParam.orderId = info.orderId;
                    } else if (!TextUtils.isEmpty(orderIds)) {
                        withdrawParam.orderId = orderIds;
                    }
                    withdrawParam.userPhones = smsPhone;
                    withdrawParam.content = ((EditText) ((View) mData)
                            .findViewById(R.id.edit_text_edit)).getText().toString();
                    withdrawParam.from = clickFrom;
                    // isOneKey true sends 1, false sends 0.
                    withdrawParam.allSms = isOneKey ? 1 : 0;
                    // The reply returns to this activity's onHttpResult.
                    RequestSender.getInstance(BaseDialogActivity.this).startRequest(withdrawParam,
                            ServiceMap.SERVICE_SEND_SMS, 10,
                            BaseDialogActivity.this);
                } else {
                    dismissDialog();
                }
            }
        }, InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT, 100, 1, false);
    }


    /**
     * Only a non-null task with a non-null result is handled. A successful SMS send shows a toast
     * and closes. A failed one reopens the edit dialog, prefilled again with the Intent's original
     * words rather than the typed text. Other services are left to the superclass call.
     */
    @Override
    public void onHttpResult(NetworkTask mNetworkTask) {
        super.onHttpResult(mNetworkTask);
        if (null != mNetworkTask) {
            if (null != mNetworkTask.result) {
                // 处理请求结果
                if (mNetworkTask.isSuccess()) {
                    if (mNetworkTask.serviceMap.getAPIName().equals(
                            ServiceMap.SERVICE_SEND_SMS.getAPIName())) {
                        if (mNetworkTask == null) {
                            showSmsDialog();
                        }
                        if (mNetworkTask.isSuccess()) {
                            ToastUtil2.show(BaseDialogActivity.this,
                                    R.string.sms_send_success);
                            dismissDialog();
                        }
                    }
                } else {
                    if (mNetworkTask.serviceMap.getAPIName().equals(
                            ServiceMap.SERVICE_SEND_SMS.getAPIName())) {
                        showSmsDialog();
                    }
                }
            }
        }
    }

    /**
     * Dismisses the dialog if one was built, then always finishes; on the SMS path only finish
     * runs.
     */
    private void dismissDialog(){
        if (null != dialog) {
            dialog.dismiss();
        }
        finish();
    }

    /** Dismisses a dialog the listeners were given (it may no longer be the current one), then leaves. */
    void dismissObsoleteDialog(Dialog obsolete) {
        if (null != obsolete) {
            obsolete.dismiss();
        }
        finish();
    }

    /**
     * With no dialog (the SMS path or an unknown tag), any touch event backs out. With a dialog
     * that is built but not showing, only a press does. Returning true consumes the event;
     * otherwise the superclass decides.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dialog == null) {
            onBackPressed();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN
                && (dialog != null && !dialog.isShowing())) {
            onBackPressed();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
