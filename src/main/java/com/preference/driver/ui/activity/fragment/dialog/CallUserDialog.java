/*
 * Dialog for contacting the passenger of a task by phone call, SMS or group chat. The static show
 * packs the task, the flags and the phone response into arguments. onActivityCreated reads them
 * back and dismisses if the task is missing or reading fails, then initViews and bindData fill the
 * layout. One click listener serves both the main buttons and a secondary two-passenger chooser.
 * With signalDialog set, call and SMS go straight to the callback with the driver's phone.
 * Otherwise the chooser opens, and actionType carries call-versus-SMS until a passenger button
 * reports the choice through onChooseUserClick.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;
import app.login.LoginManager;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.IMB2CResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.response.UserPhoneResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.tools.PhoneFormatUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.view.ColorfulTextView;

/**
 * 联系乘客的弹窗. 特殊情况下有两个联系人.
 */
public class CallUserDialog extends BaseDialogFragment {
    /**
     * Argument keys shared by show and onActivityCreated.
     */
    public static final String Key_Taskinfo = "keyOfTaskinfo";
    public static final String Key_Response = "Key_Response";
    public static final String Key_adressShowType = "Key_adressShowType";
    /**
     * Values for addressShowType. The value is read into the field and only stored there.
     */
    public static final int AddressType_None = 0;
    public static final int AddressType_From = 1;
    public static final int AddressType_To = 2;

    public static final String Key_Signal = "signalDialog";
    public static final String replaceTag = "[地点]";
    /**
     * Values for taskInfo.connectDialogShowType. bindData uses them to hide the SMS button or the
     * call button.
     */
    public static final int SHOW_TELL_ONLY = 1;
    public static final int SHOW_SMS_ONLY = 2;
    public static final int SHOW_TELL_SMS_ALL = 3;

    View rootView;
    View tellUserView;
    View sendSmsView;
    View btnHorizontal;
    View wordsView;
    View tipTop;
    View dividerInBtns;
    View dividerInBtns2;
    View imUserView;
    TextView titleText;
    TextView contextText;
    ColorfulTextView wordsText;
    /**
     * The driver's own login phone with its prefix removed, set in bindData. It is passed to the
     * callback as the caller's number.
     */
    String phoneNumber;
    CallUserListener callback;
    TaskListResult.TaskInfo taskInfo;
    UserPhoneResult.UserPhone userPhone;
    /**
     * True selects the single-contact path: call and SMS go to the callback without the passenger
     * chooser.
     */
    boolean signalDialog;
    int addressShowType;
    /**
     * The secondary passenger chooser, kept so that choosing a passenger can close it along with
     * this dialog.
     */
    AlertDialog chooseDialog;
    /**
     * Set by showPhoneSelectDialog and passed back unchanged with the chosen passenger.
     */
    int actionType = 0; //0:电话 1：sms

    /**
     * Shared by the call, SMS and chat buttons and by the two chooser buttons, all told apart by
     * view id.
     */
    SafeClickListener clickListener = new SafeClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.send_sms:
                    sendSms();
                    break;
                case R.id.tell_user:
                    tellUser();
                    break;
                case R.id.im_user:
                    startImChat();
                    break;
                case R.id.btn_user_a:
                    // For orderMatchType 2, button A is the task's own passenger. For saleType 1
                    // it is the first entry of userOrderList. If neither holds, the click does
                    // nothing and both dialogs stay open.
                    if (taskInfo.orderMatchType == 2) {
                        //特殊情况下任务只有一个，但是又使用的两个电话， 比如机场、火车站异常单（等不到的用户）这类情况
                        chooseTaskUser(taskInfo, actionType);
                    } else if (taskInfo.saleType == 1 && taskInfo.userOrderList != null && taskInfo.userOrderList.size() > 0) {
                        //异常单分组选择用户
                        chooseUserOrder(taskInfo.userOrderList.get(0), actionType);
                    }
                    break;
                case R.id.btn_user_b:
                    // Button B maps to subOrder, or to index 1, which needs at least two entries
                    // in the list.
                    if (taskInfo.orderMatchType == 2) {
                        //特殊情况下任务只有一个，但是又使用的两个电话， 比如机场、火车站异常单（等不到的用户）这类情况
                        chooseTaskUser(taskInfo.subOrder, actionType);
                    } else if (taskInfo.saleType == 1 && taskInfo.userOrderList != null && taskInfo.userOrderList.size() > 1) {
                        //异常单分组选择用户
                        chooseUserOrder(taskInfo.userOrderList.get(1), actionType);
                    }
                    break;
                default:
                    break;
            }
        }
    });

    /**
     * Posts the order id to the b2c service and opens a group chat with the returned groupId. A
     * missing result or missing data goes down the failure path.
     */
    private void startImChat() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", taskInfo.orderId);
        HttpClient2.getInstance().post(getActivity(), ServiceMap.b2c, requestParams, new HttpClient2.SimpleHttpCallback<IMB2CResult>() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpFail(BaseResult basicModel) {
                // A null model, as passed from onHttpResult, shows no toast. An empty description
                // shows none either.
                if (basicModel != null) {
                    if (!TextUtils.isEmpty(basicModel.bstatus.des)) {
                        ToastUtil2.show(basicModel.bstatus.des);
                    }
                }
            }

            @Override
            public void onHttpResult(IMB2CResult result) {
                if (result != null && result.data != null) {
                    sdk.ImplusSdk.getInstance().startGroupChat(CallUserDialog.this.getContext(), result.data.groupId);
                } else {
                    onHttpFail(null);
                }
            }
        });
    }


    /**
     * Entry point for opening the dialog. A null taskInfo leaves its key absent, so
     * onActivityCreated dismisses at once. The callback lives only in the field, not in the
     * arguments, which is why every use checks it for null.
     */
    public static void show(FragmentActivity fragmentActivity, TaskListResult.TaskInfo taskInfo,
                            boolean signalDialog, int addressShowType,
                            CallUserListener callback, UserPhoneResult.UserPhone userPhone) {
        CallUserDialog dialog = new CallUserDialog();
        Bundle args = new Bundle(4);
        args.putInt(Key_adressShowType, addressShowType);
        args.putBoolean(Key_Signal, signalDialog);
        args.putSerializable(Key_Response, userPhone);
        if (taskInfo != null)
            args.putSerializable(Key_Taskinfo, taskInfo);
        dialog.setArguments(args);
        dialog.setCallBack(callback);
        // The empty tag means the fragment cannot be looked up by tag later.
        dialog.show(fragmentActivity.getSupportFragmentManager(), "");
    }


    //选择虚拟小号 两个
    void chooseUserOrder(TaskListResult.TaskInfo.UserOrder order, int actionType) {
        // Reports the chosen grouped passenger with its userOrderId, then closes the chooser and
        // this dialog. A null order changes nothing, and both dialogs stay open.
        if (order != null) {
            if (callback != null)
                callback.onChooseUserClick(order.passengerPhone, order.userOrderId, phoneNumber, actionType);
            if (chooseDialog != null)
                chooseDialog.dismiss();
            dismissAllowingStateLoss();
        }
    }

    //选择虚拟小号 特殊情况特殊处理：机场、火车站等不到用户的异常单
    void chooseTaskUser(TaskListResult.TaskInfo taskInfo, int actionType) {
        // Same flow as chooseUserOrder for task-level passengers. The userOrderId is null because
        // these choices are the task or its subOrder, not grouped user orders.
        if (taskInfo != null) {
            if (callback != null)
                callback.onChooseUserClick(taskInfo.passengerPhone, null, phoneNumber, actionType);
            if (chooseDialog != null)
                chooseDialog.dismiss();
            dismissAllowingStateLoss();
        }
    }

    //打电话
    private void tellUser() {
        // In single-contact mode without a callback, the tap does nothing and the dialog stays
        // open.
        if (signalDialog) {
            if (callback != null) {
                callback.onTellUserClick(phoneNumber);
                dismissAllowingStateLoss();
            }
        } else {
            showPhoneSelectDialog(0);
        }
    }

    //发短信
    private void sendSms() {
        if (signalDialog) {
            if (callback != null) {
                // userPhone is never null here, because onActivityCreated falls back to an empty
                // instance. words and templateId may still be null.
                callback.onSendSmsClick(phoneNumber, userPhone.words, userPhone.templateId);
                dismissAllowingStateLoss();
            }
        } else {
            showPhoneSelectDialog(1);
        }
    }

    /**
     * type 0 labels both chooser rows for calling and type 1 for SMS, and type is kept in
     * actionType for the click handler. Which passengers fill the rows depends on the task: the
     * task and subOrder, or a two-entry user-order list. Otherwise the row texts keep their layout
     * defaults.
     */
    private void showPhoneSelectDialog(int type) {
        actionType = type;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.two_phone_btn_select_dialog, null);
        view.findViewById(R.id.btn_user_a).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_user_b).setOnClickListener(clickListener);
        switch (type) {
            case 0:
                ((TextView) view.findViewById(R.id.user_a_msg)).setText(R.string.call_passenger);
                ((TextView) view.findViewById(R.id.user_b_msg)).setText(R.string.call_passenger);
                break;
            case 1:
                ((TextView) view.findViewById(R.id.user_a_msg)).setText(R.string.send_sms);
                ((TextView) view.findViewById(R.id.user_b_msg)).setText(R.string.send_sms);
                break;
        }

        // Each row reads service name plus the tail text from getPassengerTailNumber(phone, 4),
        // formatted through tail_number_space. This branch needs subOrder to be present.
        if (taskInfo.orderMatchType == 2) {
            //位尾号
            String[] tails = new String[]{
                    getString(R.string.tail_number_space, OrderUtils.getPassengerTailNumber(taskInfo.passengerPhone, 4)),
                    getString(R.string.tail_number_space, OrderUtils.getPassengerTailNumber(taskInfo.subOrder.passengerPhone, 4)),
            };
            String mainServiceName = ServiceConstant.getServiceNameByServiceType(getActivity(), taskInfo.serviceType);
            String subServiceName = ServiceConstant.getServiceNameByServiceType(getActivity(), taskInfo.subOrder.serviceType);
            ((TextView) view.findViewById(R.id.user_a_txt)).setText(mainServiceName + "乘客 - " + tails[0]);
            ((TextView) view.findViewById(R.id.user_b_txt)).setText(subServiceName + "乘客 - " + tails[1]);
        } else if (taskInfo.saleType == 1 && taskInfo.userOrderList != null && taskInfo.userOrderList.size() == 2) {
            //异常单分组选择用户
            //位尾号
            String[] tailTexts = new String[taskInfo.userOrderList.size()];
            for (int i = 0; i < taskInfo.userOrderList.size(); i++) {
                tailTexts[i] = getString(R.string.tail_number_space,
                        OrderUtils.getPassengerTailNumber(
                                taskInfo.userOrderList.get(i).passengerPhone, 4));
            }
            ((TextView) view.findViewById(R.id.user_a_txt)).setText("乘客A - " + tailTexts[0]);
            ((TextView) view.findViewById(R.id.user_b_txt)).setText("乘客B - " + tailTexts[1]);
        }
        chooseDialog = DialogUtils.showCustomViewDialog(getActivity(), view);
    }

    /**
     * Frameless style, and the dialog can be cancelled with back.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog_No_Border);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_call_edit, container, false);
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        QLog.log(QLog.LogTag.ActivityManager, "onCreateDialog");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }
        return dialog;
    }

    /**
     * Arguments must be read before initViews and bindData, because bindData reads taskInfo and
     * userPhone. rootView comes from onCreateView, which has run by this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            taskInfo = (TaskListResult.TaskInfo) getArguments().getSerializable(Key_Taskinfo);
            if (taskInfo == null) {
                this.dismissAllowingStateLoss();
                return;
            }

            signalDialog = getArguments().getBoolean(Key_Signal, false);
            userPhone = (UserPhoneResult.UserPhone) getArguments().getSerializable(Key_Response);
            // An empty default lets bindData and sendSms read userPhone fields without a null
            // check on the object itself.
            if (userPhone == null)
                userPhone = new UserPhoneResult.UserPhone();

            addressShowType = getArguments().getInt(Key_adressShowType, AddressType_None);
        } catch (Exception e) {
            this.dismissAllowingStateLoss();
            return;
        }

        initViews();
        bindData();
    }

    private void bindData() {
        if (!TextUtils.isEmpty(userPhone.title)) {
            titleText.setText(userPhone.title);
        }
        // Non-empty words selects the newer layout: the top tip is hidden and the words block is
        // shown. Channel styling applies only when both channelFlag and channelWords are set.
        // Flags 0 and 1 get their own styles, and every other flag uses the style of flag 2.
        if (!TextUtils.isEmpty(userPhone.words)) {
            tipTop.setVisibility(View.GONE);//上方的提示文字
            String words = userPhone.words;
            if (userPhone.channelFlag != null && !TextUtils.isEmpty(userPhone.channelWords)) {
                titleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.full_white_color));
                switch (userPhone.channelFlag) {
                    case 0:
                        wordsText.setColorStyle(R.style.qunar_order_text_style);
                        titleText.setBackgroundResource(R.drawable.qunar_order_title_retangle_bg);
                        break;
                    case 1:
                        wordsText.setColorStyle(R.style.ctrip_order_text_style);
                        titleText.setBackgroundResource(R.drawable.ctrip_order_title_retangle_bg);
                        break;
                    case 2:
                        wordsText.setColorStyle(R.style.other_order_text_style);
                        titleText.setBackgroundResource(R.drawable.other_order_title_retangle_bg);
                        break;
                    default:
                        wordsText.setColorStyle(R.style.other_order_text_style);
                        titleText.setBackgroundResource(R.drawable.other_order_title_retangle_bg);
                        break;
                }
                wordsText.setNormalStyle(R.style.order_channel_text_style_normal);
                // Highlights channelWords at the position where it first occurs in words.
                wordsText.setColorText(words, userPhone.channelWords, words.indexOf(userPhone.channelWords));
            } else {
                wordsText.setText(words);
            }

            wordsView.setVisibility(View.VISIBLE);
        } else {
            //旧弹窗格式
            tipTop.setVisibility(View.VISIBLE);//上方的提示文字
            wordsView.setVisibility(View.GONE);
        }

        phoneNumber = LoginManager.getInstance(getContext()).getUserPhone();
        phoneNumber = PhoneFormatUtils.removePhoneNumberPrefix(phoneNumber);
        // Only numbers longer than 10 characters get dashes and the tip text. Example:
        // "12345678901" (11 chars) gets a dash at 7, giving "1234567-8901" (12 chars), then a dash
        // at 12-9=3, giving "123-4567-8901". Shorter numbers leave the context text as it is in
        // the layout.
        if (!TextUtils.isEmpty(phoneNumber)) {
            StringBuilder sb = new StringBuilder(phoneNumber);
            if (sb.length() > 10) {
                sb.insert(sb.length() - 4, "-");
                sb.insert(sb.length() - 9, "-");
                contextText.setText(getString(R.string.num_tip, sb));
            }
        }

        btnHorizontal.setVisibility(View.VISIBLE);
        // 订单状态为4且服务类型为2或11时电话和短信都显示，其余只显示电话
        if (taskInfo.orderId != null) {
            if (taskInfo.orderStatus == 4 && (taskInfo.serviceType == 2 || taskInfo.serviceType == 11)) {
                taskInfo.connectDialogShowType = CallUserDialog.SHOW_TELL_SMS_ALL;
            } else {
                taskInfo.connectDialogShowType = CallUserDialog.SHOW_TELL_ONLY;
            }
        }
        switch (taskInfo.connectDialogShowType) {
            case SHOW_TELL_ONLY:
                sendSmsView.setVisibility(View.GONE);
                dividerInBtns.setVisibility(View.GONE);
                break;
            case SHOW_SMS_ONLY:
                tellUserView.setVisibility(View.GONE);
                dividerInBtns.setVisibility(View.GONE);
                break;
            case SHOW_TELL_SMS_ALL:
                break;
            default:
                break;
        }

        // Listeners are attached after visibility is set. The chat button is wired in every case.
        tellUserView.setOnClickListener(clickListener);
        sendSmsView.setOnClickListener(clickListener);
        imUserView.setOnClickListener(clickListener);
    }

    /**
     * Caches the views used by bindData. It must run before bindData.
     */
    private void initViews() {
        titleText = rootView.findViewById(R.id.title_dialog);
        contextText = rootView.findViewById(R.id.context);
        wordsText = rootView.findViewById(R.id.words);
        wordsView = rootView.findViewById(R.id.words_view);
        btnHorizontal = rootView.findViewById(R.id.btn_horizontal);
        tellUserView = rootView.findViewById(R.id.tell_user);
        tipTop = rootView.findViewById(R.id.tip_top);
        sendSmsView = rootView.findViewById(R.id.send_sms);
        dividerInBtns = rootView.findViewById(R.id.divider_in_btns);
        dividerInBtns2 = rootView.findViewById(R.id.divider_in_btns2);
        imUserView = rootView.findViewById(R.id.im_user);
    }

    public CallUserDialog setCallBack(CallUserListener cb) {
        callback = cb;
        return this;
    }

    /**
     * Builds the dial-progress strip from userPhone.dialProcess. Two steps fill the left and right
     * items and hide the middle one. Three steps fill all three. Any other size leaves the strip
     * as laid out.
     */
    public void initStatusView() {
        DialProcessItem item1;
        DialProcessItem item2;
        DialProcessItem item3;
        switch (userPhone.dialProcess.size()) {
            case 2:
                rootView.findViewById(R.id.item_mid).setVisibility(View.GONE);
                item1 = new DialProcessItem(rootView, R.id.item_left, userPhone.dialProcess.get(0));
                item2 = new DialProcessItem(rootView, R.id.item_right, userPhone.dialProcess.get(1));

                // Each non-last item colours its own right connector and the next item's left
                // connector from its own status. A connector therefore shows the status of the
                // step before it.
                item1.setAsLeft(item2);
                item2.setAsRight();
                break;
            case 3:
                item1 = new DialProcessItem(rootView, R.id.item_left, userPhone.dialProcess.get(0));
                item2 = new DialProcessItem(rootView, R.id.item_mid, userPhone.dialProcess.get(1));
                item3 = new DialProcessItem(rootView, R.id.item_right, userPhone.dialProcess.get(2));

                item1.setAsLeft(item2);
                item2.setAsMid(item3);
                item3.setAsRight();
                break;
            default:
                break;
        }

    }

    /**
     * Binds one step of the dial progress to an included item view holding two connector lines, a
     * title and an icon.
     */
    private class DialProcessItem {
        View leftLine;
        View rightLine;
        TextView titleText;
        ImageView iconView;

        UserPhoneResult.DialProcess dialProcess;

        public DialProcessItem(View v, int accessId, UserPhoneResult.DialProcess dialProcess) {
            View itemView = v.findViewById(accessId);
            leftLine = itemView.findViewById(R.id.left_line);
            rightLine = itemView.findViewById(R.id.right_line);

            titleText = itemView.findViewById(R.id.txt);
            iconView = itemView.findViewById(R.id.ico);
            this.dialProcess = dialProcess;
        }

        public void setAsLeft(DialProcessItem right) {
            // The first item has no left connector.
            leftLine.setVisibility(View.GONE);

            titleText.setText(dialProcess.title);
            iconView.setImageResource(getIconResource());

            int lineResource = getLineResource();
            rightLine.setBackgroundResource(lineResource);
            right.leftLine.setBackgroundResource(lineResource);
        }

        public void setAsMid(DialProcessItem right) {
            titleText.setText(dialProcess.title);
            iconView.setImageResource(getIconResource());

            int lineResource = getLineResource();
            rightLine.setBackgroundResource(lineResource);
            right.leftLine.setBackgroundResource(lineResource);
        }

        public void setAsRight() {
            // The last item has no right connector, and it colours no line.
            rightLine.setVisibility(View.GONE);

            titleText.setText(dialProcess.title);
            iconView.setImageResource(getIconResource());
        }

        /**
         * Status 1 shows the passed icon, 2 the connected icon, and any other value the
         * unconnected icon.
         */
        int getIconResource() {
            switch (dialProcess.status) {
                case 1:
                    return R.drawable.ic_passed;
                case 2:
                    return R.drawable.ic_connected;
                default:
                    return R.drawable.ic_unconnect;
            }
        }

        /**
         * Only status 2 gives a green dashed connector. Every other status gives gray.
         */
        int getLineResource() {
            switch (dialProcess.status) {
                case 2:
                    return R.drawable.bg_green_dash;
                default:
                    return R.drawable.bg_gray_dash;
            }
        }

    }

    /**
     * Receives the contact actions. onChooseUserClick gets the passenger phone, the userOrderId
     * (null for task-level choices), the driver's phone, and actionType 0 for a call or 1 for SMS.
     */
    public interface CallUserListener {
        void onTellUserClick(String phone);

        void onSendSmsClick(String phone, String words, String templateId);

        //选择具体的用户A,B
        void onChooseUserClick(String phoneAndTail, String userOrderId, String driverPhone, int actionType);
    }
}
