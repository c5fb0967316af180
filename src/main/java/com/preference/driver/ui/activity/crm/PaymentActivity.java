/*
 * Shows a driver the fee breakdown of a finished order, takes an optional stop fee and highway
 * fee, and submits the cost before moving to the bill screen. show() packs the order and an
 * optional finish result into the intent. onCreate inflates one of several fee layouts in
 * setupFeeEntry, then binds the passed result or requests DRIV_FINISH_INFO and binds the reply in
 * onHttpResult. setupFeeEntry must run before any bind method, because they all read feeEntryView,
 * totalFeeView and otherFeeView. Typed amounts flow through a text watcher into the stopFee and
 * highwayFee fields and the live totals; confirming copies the inputs into parkingFee and tollFee,
 * sends DRIV_ORDER_COST, and on success opens the bill and finishes.
 */
package com.preference.driver.ui.activity.crm;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.data.response.OrderCostResult;
import com.preference.driver.data.response.OrderFinishResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.OrderCostParam;
import com.preference.driver.data.send.OrderFinishParam;
import com.preference.driver.git.bottomdialogs.BottomDialog;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.AnalyticsUtils;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.OrderBillActivity;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.ui.view.PriceRuleListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the confirm button through onClick, since setupFeeEntry passes this activity to a
 * SafeClickListener. Receives both network replies in onHttpResult, because each request is
 * started with this activity as the callback.
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE_PAYMENT = 200;
    /**
     * Written only in the saleType 1 branch of bindSaleTypeFees. In the other sale types it keeps
     * its inflated text.
     */
    @ViewInject(R.id.totalDistance_view)
    private TextView totalDistanceText;
    @ViewInject(R.id.distance_line)
    private View distanceLine;
    @ViewInject(R.id.slowtime_line)
    private View slowTimeLine;

    /**
     * Gets its click listener only when setupFeeEntry managed to inflate a fee layout. Otherwise
     * tapping it does nothing.
     */
    @ViewInject(R.id.confirm_view)
    private TextView confirmView;
    /**
     * Host for the single fee layout chosen in setupFeeEntry. The layout is added once per
     * activity instance.
     */
    @ViewInject(R.id.feeInfo_layout)
    private FrameLayout feeInfoLayout;

    /**
     * Stays null when predictAsFixed is neither 0 nor 1. Every bind method looks up its rows
     * inside this view.
     */
    private View feeEntryView;
    private Context context;
    /**
     * Suffix appended to almost every formatted amount on this screen.
     */
    private String coinUnit;
    /**
     * Both inputs are assigned only for predictAsFixed 0 layouts. With the fixed layout they stay
     * null.
     */
    private EditText stopFeeInput;
    private EditText highwayFeeInput;
    private TextView fixedValueView;
    /**
     * Live values of the two inputs, rewritten by the text watcher on every edit. They are also
     * added into the other-fee and total labels.
     */
    private double stopFee;
    private double highwayFee;
    /**
     * Looked up for both layout families. updateTotalFee skips the update when the layout has no
     * such view.
     */
    private TextView totalFeeView;
    /**
     * Only looked up for predictAsFixed 0 layouts, so it stays null for the fixed layout.
     * updateOtherFee then does nothing.
     */
    private TextView otherFeeView;

    /**
     * Comes either from the intent extra or from the DRIV_FINISH_INFO reply. Read by the fee
     * updaters and the dialogs.
     */
    OrderFinishResult finishResult;
    TaskListResult.TaskInfo taskInfo;
    /**
     * Snapshot of the typed amounts taken when confirm is pressed, then sent by submitOrderCost.
     * tollFee is refreshed only in the metered branch of onClick.
     */
    double parkingFee  = 0.0;
    double tollFee;

    /**
     * Starts the screen without a finish result, so onCreate fetches it from the server.
     */
    public static void show(Context context, TaskListResult.TaskInfo orderInfo) {
        show(context, orderInfo, null);
    }

    /**
     * The result extra is left out when null, so onCreate sees null and falls back to the network
     * request instead of binding an empty object.
     */
    public static void show(Context context, TaskListResult.TaskInfo orderInfo, OrderFinishResult finishResult) {
        Intent intent = new Intent(context, PaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", orderInfo);
        if (finishResult != null) {
            bundle.putSerializable("result", finishResult);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the inner listeners, toasts and inflater that need a Context.
        context = this;
        setContentView(R.layout.payment_activity);
        // Read before any binding, because every formatted amount appends it.
        coinUnit = context.getString(R.string.coin_unit);
        Intent intent = getIntent();
        // Without an intent or an order there is nothing to show, so the screen closes before any
        // layout is inflated.
        if (intent == null) {
            finish();
            return;
        }
        taskInfo = (TaskListResult.TaskInfo) intent.getSerializableExtra("order");
        if (taskInfo == null) {
            finish();
            return;
        }
        // Must come before any bind call, because bindFinishResult and the network path both write
        // into views that are created here.
        setupFeeEntry();

        finishResult = (OrderFinishResult) intent.getSerializableExtra("result");
        // A result whose data is null counts as missing and triggers the request below.
        if (finishResult != null && finishResult.data != null) {
            bindFinishResult();
        } else {
            // The request carries the login phone sign, the driver id and the order id. The reply
            // is matched by API name in onHttpResult.
            OrderFinishParam param = new OrderFinishParam();
            param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            param.driverId = DriverApplication.getLoginEngine().getDriverId();
            param.orderId = taskInfo.orderId;
            RequestSender.getInstance(this).startRequest(param, ServiceMap.DRIV_FINISH_INFO, 10, this);
        }
    }


    /**
     * Picks the binder with the same rules setupFeeEntry used to choose the layout. predictAsFixed
     * 0 with serviceType 9 or 10 gets the one-day fees, other metered orders get the standard
     * fees, predictAsFixed 1 gets the fixed fees, and any other value, which has no fee layout,
     * binds no fees.
     */
    private void bindFinishResult() {
        // Runs for every pricing branch and fills the header rows according to saleType. It does
        // this separately from the fee layout chosen below.
        bindSaleTypeFees(finishResult);
        if (taskInfo.predictAsFixed == 0) {
            if (taskInfo.serviceType == 9 || taskInfo.serviceType == 10) {
                bindOneDayFees(finishResult);
            } else {
                bindStandardFees(finishResult);
            }
        } else if (taskInfo.predictAsFixed == 1) {
            bindFixedFees(finishResult);
        }
        // Runs after the fees are bound, so the dialog appears on top of a filled screen.
        showNightFeeDialog();
    }


    /**
     * Logs CONFIRM_MONEY on every call. The bottom dialog and the second event follow only when
     * the result carries nightFeeAdjustAmountText.
     */
    private void showNightFeeDialog(){
        AnalyticsUtils.onEvent(this, "CONFIRM_MONEY");
        if (finishResult != null && finishResult.data != null && finishResult.data.nightFeeAdjustAmountText != null){

                    // Title and content come straight from the server text, and the dialog closes
                    // itself when the button is tapped.
                    new BottomDialog.Builder(this)
                    .setTitle(finishResult.data.nightFeeAdjustAmountText.title)
                    .setContent(finishResult.data.nightFeeAdjustAmountText.content)
                    .setIcon(R.drawable.ic_money_package)
                    .setPositiveText("我知道了")
                    .autoDismiss(true)
                    .build()
                    .show();
            AnalyticsUtils.onEvent(this, "NIGHT_MONEY_EXATR");
        }
    }

    private void showDriverScoreDialog(){
        if (finishResult != null && finishResult.data != null && finishResult.data.driverScore != null) {
            DialogUtil.show(getSupportFragmentManager(), finishResult.data.driverScore);
        }
    }

    /**
     * Chooses the layout from predictAsFixed, serviceType and priceType. For example
     * predictAsFixed 0 with serviceType 9 gives the oneday layout, serviceType 3 with priceType 2
     * gives feefixed, and serviceType 3 with priceType 1 gives feestand. predictAsFixed 1 gives
     * predictfixed, and any other value inflates nothing.
     */
    private void setupFeeEntry() {
        setTitle(R.string.payment_conf_title);
        // The back icon goes through onBackPressed, which simply finishes.
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));

        LayoutInflater inflater = LayoutInflater.from(context);
        int styleType = taskInfo.serviceType;
        if (taskInfo.predictAsFixed == 0) {
            if (styleType == 9 || styleType ==10 ) {
                feeEntryView = inflater.inflate(R.layout.payment_fee_oneday_entry, null);
            } else {
                if (taskInfo.priceType == 2) {
                    feeEntryView = inflater.inflate(R.layout.payment_feefixed_entry, null);
                } else {
                    feeEntryView = inflater.inflate(R.layout.payment_feestand_entry, null);
                }
            }
            // Only the metered layouts reach this block, so only they get the two fee inputs and
            // the other-fee label.
            feeInfoLayout.addView(feeEntryView);
            feeInfoLayout.setVisibility(View.VISIBLE);
            otherFeeView = (TextView) feeEntryView.findViewById(R.id.otherfee_view);
            stopFeeInput = (EditText) feeEntryView.findViewById(R.id.stop_editview);
            highwayFeeInput = (EditText) feeEntryView.findViewById(R.id.highwayBrige_editview);
            stopFeeInput = (EditText) feeEntryView.findViewById(R.id.stop_editview);
            highwayFeeInput = (EditText) feeEntryView.findViewById(R.id.highwayBrige_editview);
            // The hint is cleared while the field has focus and shows 0.0 otherwise, so an empty
            // field reads as zero. This matches parseAmount and the watcher, which both treat
            // empty as 0.
            stopFeeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    stopFeeInput.setHint(hasFocus ? "" : "0.0");
                }
            });
            // Type 1 equals stopOneIndex, so this field's watcher writes stopFee.
            watchFeeInput(stopFeeInput,1);
            highwayFeeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    highwayFeeInput.setHint(hasFocus ? "" : "0.0");
                }
            });
            // Type 2 equals stopTwoIndex, so this field's watcher writes highwayFee.
            watchFeeInput(highwayFeeInput,2);


        } else if (taskInfo.predictAsFixed == 1) {
            // The fixed layout has no fee inputs. onClick reads the inputs only in the
            // predictAsFixed 0 branch.
            feeEntryView = inflater.inflate(R.layout.payment_predictfixed_entry, null);
            feeInfoLayout.addView(feeEntryView);
            feeInfoLayout.setVisibility(View.VISIBLE);
        }

        // With no layout the screen only shows an error toast. The confirm view never gets a
        // listener, so nothing can be submitted.
        if (feeEntryView == null) {
            ToastUtil2.show(context, "数据出错 Code:319");
        } else {
            // SafeClickListener routes the tap to this activity's onClick.
            confirmView.setOnClickListener(new SafeClickListener(this, true));
            // Looked up once here for both layout families. The bind methods write the server
            // total into it and updateTotalFee adds the typed amounts.
            totalFeeView = (TextView)  feeEntryView.findViewById(R.id.totalfee_view);
            SystemUtils.setSoftInputMode(this, false);
        }
    }


    /**
     * Other fee = wait fee (only when waitFeeCharge is 1) + tip + stop fee + highway fee. For
     * example wait 5, tip 3, stop 10 and highway 2.5 give 20.50. Before a result exists, only the
     * two typed amounts are summed.
     */
    private void updateOtherFee(double stopFee, double highwayFee) {
        if (otherFeeView != null) {
            double otherFeeValue = 0.0;
            if (finishResult != null && finishResult.data != null) {
                otherFeeValue = (finishResult.data.waitFeeCharge != null && finishResult.data.waitFeeCharge.intValue() == 1 ? finishResult.data.waitFee : 0.0)
                        + (finishResult.data.tipPrice + stopFee + highwayFee);
            } else {
                otherFeeValue = stopFee + highwayFee;
            }
            // Rounded to two decimals with the default locale before the currency suffix is added.
            otherFeeView.setText(String.format("%1$.2f", otherFeeValue) + coinUnit);
        }
    }

    /**
     * Total = server totalfee plus the two typed amounts. For example 88 + 10 + 2.5 shows 100.50.
     * Before a result exists only the typed amounts are shown.
     */
    private void updateTotalFee(double stopFee, double highwayFee) {
        if (totalFeeView != null) {
            double totalFeeValue = 0.0;
            if (finishResult != null && finishResult.data != null) {
                totalFeeValue = finishResult.data.totalfee + stopFee + highwayFee;
            } else {
                totalFeeValue = stopFee + highwayFee;
            }
            totalFeeView.setText(String.format("%1$.2f", totalFeeValue) + coinUnit);
        }
    }

    /**
     * On each finger-down, the keyboard is hidden when a fee input has focus and the touch lands
     * outside it. The event is still dispatched normally, so the tapped view receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideFocusedInput(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Compares the touch point with the focused input's rectangle in window coordinates. For an
     * input at left 40, top 300, width 200 and height 50, only 40<x<240 and 300<y<350 counts as
     * inside, so a tap at y 360 returns true. The comparisons are strict, so the border pixels
     * count as outside. When focus is on any other view, the method returns false.
     */
    private boolean isOutsideFocusedInput(View v, MotionEvent event) {
        if (v != null && (v == stopFeeInput || v == highwayFeeInput)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return  !(event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom);
        }
        return false;
    }

    /**
     * HIDE_NOT_ALWAYS leaves a keyboard open that was shown explicitly by the user. A null token
     * skips the call.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Empty or unparsable text yields 0. For example "12.5" gives 12.5, while "" and "abc" both
     * give 0. Double.valueOf also accepts forms such as "-3" or "1e2".
     */
    double parseAmount(String feeText) {
        double parsedVal = 0;
        if (!TextUtils.isEmpty(feeText)) {
            try {
                parsedVal = Double.valueOf(feeText);
            } catch (Exception ignore) { }
        }
        return parsedVal;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The button is disabled first to stop repeat taps. It is re-enabled on the toll limit
     * rejection, after the confirm dialog closes, or right after the request is sent, which
     * happens before the reply arrives.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_view) {
            v.setClickable(false);
            // Only metered layouts have inputs, so the typed amounts are captured just here.
            if (taskInfo.predictAsFixed == 0) {
                parkingFee = parseAmount(stopFeeInput.getText().toString());
                tollFee = parseAmount(highwayFeeInput.getText().toString());
                // The cap applies only when the server sends a positive maxTollfee. For example,
                // with a cap of 50 an entry of 60 is rejected and focus returns to the highway
                // field.
                if (tollFee > 0 && finishResult != null && finishResult.data != null
                        && finishResult.data.maxTollfee > 0 && tollFee > finishResult.data.maxTollfee) {
                    ToastUtil2.show("很抱歉，录入路桥费超出限制，请重新输入");
                    if (highwayFeeInput != null) {
                        highwayFeeInput.requestFocus();
                    }
                    v.setClickable(true);
                    return;
                }
            }

    // When the order carries a positive userPreTollFee and the entered toll exceeds it, the driver
    // must confirm first. For example, with 20 preset and 25 entered the dialog appears. Only the
    // positive choice submits, and either choice re-enables the button.
    if (taskInfo.userPreTollFee > 0) {
        if (tollFee > taskInfo.userPreTollFee) {
            DialogUtils.showConfirmDialog(PaymentActivity.this, "继续提交", "重新填写",
                    getString(R.string.dialog_msg_tollfee), "提示", new ConfirmCallback() {
                        @Override
                        public void callback(boolean isPositive) {
                            if (isPositive) {
                                submitOrderCost();
                            }
                            v.setClickable(true);
                        }
                    });
        } else {
            submitOrderCost();
            v.setClickable(true);
        }
    } else {
        submitOrderCost();
        v.setClickable(true);
    }
}
}

    /**
     * Sends the captured parkingFee and tollFee with the login identity and the order id. The
     * reply comes back through onHttpResult under DRIV_ORDER_COST.
     */
    private void submitOrderCost() {
        OrderCostParam param = new OrderCostParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.orderId = taskInfo.orderId;
        param.tollFee = tollFee;
        param.parkingFee = parkingFee;
        RequestSender.getInstance(context).startRequest(param, ServiceMap.DRIV_ORDER_COST, 10, this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHttpStart(NetworkTask task) {
        super.onHttpStart(task);
    }

    /**
     * A bstatus code of Integer.MIN_VALUE is treated as a network failure: a toast is shown and
     * the reply is ignored. Other replies are routed by comparing API names.
     */
    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        if (task != null && task.result != null && task.result.bstatus != null &&
                task.result.bstatus.code == Integer.MIN_VALUE) {
            ToastUtil2.showFailed(context, getString(R.string.network_failed));
            return;
        }
        if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_FINISH_INFO.getAPIName())) {
            // A failed finish-info reply is dropped silently, leaving the layout unbound.
            if (task.isSuccess()) {
                finishResult = (OrderFinishResult) task.result;
                if (finishResult != null && finishResult.data != null) {
                    bindFinishResult();
                }
            }
        } else if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_ORDER_COST.getAPIName())) {
            // A successful cost submission first posts refresh events, then opens the bill screen.
            if (task.isSuccess()) {
                postOrderStatusEvents();
                OrderCostResult orderCostResult = (OrderCostResult) task.result;
                Bundle bundle = new Bundle();
                bundle.putString("orderId", taskInfo.orderId);
                if (orderCostResult.data != null) {
                    if (taskInfo.saleType == 2 && !taskInfo.showZtcPrice) {
                        bundle.putDouble("totalfee", 0);
                    } else {
                        bundle.putDouble("totalfee", orderCostResult.data.totalfee);
                    }
                    bundle.putDouble("userpaymant", orderCostResult.data.userpaymant);
                    bundle.putInt("canPayForUser", orderCostResult.data.canPayForUser);
                    bundle.putSerializable("orderCost", orderCostResult);
                }


                // The bill screen receives only the order id.
                OrderBillActivity.Companion.show(this,taskInfo.orderId);

                // Finishing here means back from the bill screen does not return to this form.
                finish();
            }
        }
    }

    /**
     * Posts two events on the default bus, one carrying true, so subscribers showing order lists
     * can refresh.
     */
    private void postOrderStatusEvents() {
        EventBus.getDefault().post(new Event.TaskIngRefreshOrderStatus(true));
        EventBus.getDefault().post(new Event.TaskWait4PayListListStatusChanged());
    }

    /**
     * Two alternative header blocks. bindTravelInfo shows the new one, while the passenger and
     * address binders show this one.
     */
    @ViewInject(R.id.base_info_layout)
    private LinearLayout baseInfoLayout;

    @ViewInject(R.id.new_base_info_layout)
    private LinearLayout newBaseInfoLayout;
    /**
     * Holds the one-line travel summary built in bindTravelInfo.
     */
    @ViewInject(R.id.base_travel_info_txt)
    private TextView baseTravelInfoText;
    /**
     * Rows suffixed A hold the first user order, or the order-level addresses in
     * bindAddressLayout. Rows suffixed B hold the second user order.
     */
    @ViewInject(R.id.from_address_layout_a)
    private LinearLayout fromAddressLayoutA;
    @ViewInject(R.id.fromAddress_value_view_a)
    private TextView fromAddressValueA;

    @ViewInject(R.id.to_address_layout_a)
    private LinearLayout toAddressLayoutA;

    @ViewInject(R.id.toAddress_value_view_a)
    private TextView toAddressValueA;

    @ViewInject(R.id.passenger_layout_a)
    private LinearLayout passengerLayoutA;

    @ViewInject(R.id.passengerName_value_view_a)
    private TextView passengerNameA;

    @ViewInject(R.id.from_address_layout_b)
    private LinearLayout fromAddressLayoutB;

    @ViewInject(R.id.fromAddress_value_view_b)
    private TextView fromAddressValueB;

    @ViewInject(R.id.to_address_layout_b)
    private LinearLayout toAddressLayoutB;

    @ViewInject(R.id.toAddress_value_view_b)
    private TextView toAddressValueB;

    @ViewInject(R.id.passenger_layout_b)
    private LinearLayout passengerLayoutB;

    @ViewInject(R.id.passengerName_value_view_b)
    private TextView passengerNameB;

    @ViewInject(R.id.startTime_view)
    private TextView startTimeView;
    @ViewInject(R.id.endTime_view)
    private TextView endTimeView;
    /**
     * Relabelled by bindPassengerInfo for serviceType 9 and 10, where the value shown is
     * timeLength instead of low-speed time.
     */
    @ViewInject(R.id.slowTime)
    private TextView slowTimeLabel;
    @ViewInject(R.id.slowTime_view)
    private TextView slowTimeView;

    /**
     * Type codes passed to watchFeeInput. They must match the literal 1 and 2 that setupFeeEntry
     * passes.
     */
    final int stopOneIndex = 1;
    final int stopTwoIndex = 2;

    /**
     * saleType 0 binds the travel summary, 1 binds the passenger rows plus total distance, and 2
     * binds the address-only view. Any other value leaves the header as inflated.
     */
    private void bindSaleTypeFees(final OrderFinishResult data) {
        if (data == null || data.data == null) {
            return;
        }
        int saleType = data.data.saleType;
        switch (saleType) {
            case 0:
                bindTravelInfo(data);
                break;
            case 1:
                bindPassengerInfo(data);
                // Distance is shown with two decimals, for example 12.3 becomes 12.30, followed by
                // a fixed unit suffix.
                totalDistanceText.setText(String.format("%.2f", data.data.kiloLength) + "公里");

                break;
            case 2:
                bindAddressLayout(data);
                break;
            default:
                break;
        }
    }

    /**
     * Shows only row A with the order-level start and end addresses. The passenger rows, row B,
     * the slow-time value and the distance and slow-time divider lines are hidden.
     */
    private void bindAddressLayout(OrderFinishResult data) {
        baseInfoLayout.setVisibility(View.VISIBLE);
        newBaseInfoLayout.setVisibility(View.GONE);
        fromAddressLayoutA.setVisibility(View.VISIBLE);
        fromAddressLayoutB.setVisibility(View.GONE);
        toAddressLayoutA.setVisibility(View.VISIBLE);
        toAddressLayoutB.setVisibility(View.GONE);
        passengerLayoutA.setVisibility(View.GONE);
        passengerLayoutB.setVisibility(View.GONE);
        slowTimeLine.setVisibility(View.GONE);
        distanceLine.setVisibility(View.GONE);
        fromAddressValueA.setText(data.data.fromAddress);
        toAddressValueA.setText(data.data.toAddress);
        slowTimeView.setVisibility(View.GONE);
        passengerNameA.setVisibility(View.GONE);

        startTimeView.setVisibility(View.VISIBLE);
        startTimeView.setText(data.data.serviceStartTime);
        endTimeView.setVisibility(View.VISIBLE);
        endTimeView.setText(data.data.serviceStopTime);
    }

    /**
     * For serviceType 9 and 10 the summary pairs distance with timeLength. Other types pair
     * distance with lowSpeedTime and a unit taken from the lowUnit array at index
     * extraLowspeedUnit.
     */
    private void bindTravelInfo(final OrderFinishResult data) {
        baseInfoLayout.setVisibility(View.GONE);
        newBaseInfoLayout.setVisibility(View.VISIBLE);
        if (taskInfo.serviceType == 9 || taskInfo.serviceType ==10) {
            baseTravelInfoText.setText(getString(R.string.travel_base_info, String.format("%.2f", data.data.kiloLength) + "公里",
                    "时长" + String.format("%.2f", data.data.timeLength) + "分钟"));
        } else {
            int slowType = data.data.extraLowspeedUnit;
            String[] slowUnitArray = getResources().getStringArray(R.array.lowUnit);
            String slowUnit = "";
            // An index past the end of the array gives an empty unit instead of throwing.
            if ((slowUnitArray.length - 1) < slowType) {
                slowUnit = "";
            } else {
                slowUnit = slowUnitArray[slowType];
            }
            baseTravelInfoText.setText(getString(R.string.travel_base_info,
                    String.format("%.2f", data.data.kiloLength) + "公里",
                    "缓行" + String.format("%.2f", data.data.lowSpeedTime) + slowUnit));
        }

    }

    /**
     * Fills start and end times, then one or two user orders into rows A and B. An empty or null
     * list, or one with more than two entries, leaves the rows as inflated.
     */
    private void bindPassengerInfo(final OrderFinishResult data) {
        baseInfoLayout.setVisibility(View.VISIBLE);
        newBaseInfoLayout.setVisibility(View.GONE);
        startTimeView.setVisibility(View.VISIBLE);
        startTimeView.setText(data.data.serviceStartTime);
        endTimeView.setVisibility(View.VISIBLE);
        endTimeView.setText(data.data.serviceStopTime);

        List<TaskListResult.TaskInfo.UserOrder> userOrderList = data.data.userOrderList;
        // The passenger row shows the order's phone, and an empty phone hides that text view.
        if (userOrderList != null && userOrderList.size() > 0) {
            fromAddressLayoutA.setVisibility(View.VISIBLE);
            toAddressLayoutA.setVisibility(View.VISIBLE);
            passengerLayoutA.setVisibility(View.VISIBLE);
            // With a single order, all of row B is hidden.
            if (userOrderList.size() == 1) {
                fromAddressLayoutB.setVisibility(View.GONE);
                toAddressLayoutB.setVisibility(View.GONE);
                passengerLayoutB.setVisibility(View.GONE);

                TaskListResult.TaskInfo.UserOrder userOrder1 = userOrderList.get(0);
                if (!TextUtils.isEmpty(userOrder1.passengerPhone)) {
                    passengerNameA.setText(userOrder1.passengerPhone);
                } else {
                    passengerNameA.setVisibility(View.GONE);
                }
                fromAddressValueA.setText(userOrder1.fromAddress);
                // For these service types the destination row is hidden and the shared slow-time
                // view shows timeLength instead.
                if (taskInfo.serviceType == 9 || taskInfo.serviceType ==10) {
                    toAddressLayoutA.setVisibility(View.GONE);
                    slowTimeLabel.setText("时长");
                    slowTimeView.setText(String.format("%.2f", data.data.timeLength) + "分钟");
                } else {
                    toAddressLayoutA.setVisibility(View.VISIBLE);
                    toAddressValueA.setText(userOrder1.toAddress);
                    int slowType = data.data.extraLowspeedUnit;
                    String[] slowUnitArray = getResources().getStringArray(R.array.lowUnit);
                    String slowUnit = "";
                    if ((slowUnitArray.length - 1) < slowType) {
                        slowUnit = "";
                    } else {
                        slowUnit = slowUnitArray[slowType];
                    }
                    // The unit uses the same bounds rule as bindTravelInfo, so an index past the
                    // end gives no unit.
                    slowTimeView.setText(String.format("%.2f", data.data.lowSpeedTime) + slowUnit);
                }



            } else if (userOrderList.size() == 2) {
                fromAddressLayoutB.setVisibility(View.VISIBLE);
                toAddressLayoutB.setVisibility(View.VISIBLE);
                passengerLayoutB.setVisibility(View.VISIBLE);
                TaskListResult.TaskInfo.UserOrder userOrder1 = userOrderList.get(0);
                if (!TextUtils.isEmpty(userOrder1.passengerPhone)) {
                    passengerNameA.setText(userOrder1.passengerPhone);
                } else {
                    passengerNameA.setVisibility(View.GONE);
                }
                fromAddressValueA.setText(userOrder1.fromAddress);
                if (taskInfo.serviceType == 9 || taskInfo.serviceType ==10) {
                    toAddressLayoutA.setVisibility(View.GONE);
                    slowTimeLabel.setText("时长");
                    slowTimeView.setText(String.format("%.2f", data.data.timeLength) + "分钟");
                } else {
                    toAddressLayoutA.setVisibility(View.VISIBLE);
                    toAddressValueA.setText(userOrder1.toAddress);
                    int slowType = data.data.extraLowspeedUnit;
                    String[] slowUnitArray = getResources().getStringArray(R.array.lowUnit);
                    String slowUnit = "";
                    if ((slowUnitArray.length - 1) < slowType) {
                        slowUnit = "";
                    } else {
                        slowUnit = slowUnitArray[slowType];
                    }
                    slowTimeView.setText(String.format("%.2f", data.data.lowSpeedTime) + slowUnit);
                }

                // Only the first two list entries are read.
                TaskListResult.TaskInfo.UserOrder userOrder2 = userOrderList.get(1);
                if (!TextUtils.isEmpty(userOrder2.passengerPhone)) {
                    passengerNameB.setText(userOrder2.passengerPhone);
                } else {
                    passengerNameB.setVisibility(View.GONE);
                }
                fromAddressValueB.setText(userOrder2.fromAddress);

                if (taskInfo.serviceType == 9 || taskInfo.serviceType ==10) {
                    toAddressLayoutB.setVisibility(View.GONE);
                    slowTimeLabel.setText("时长");
                    slowTimeView.setText(String.format("%.2f", data.data.timeLength) + "分钟");
                } else {
                    toAddressLayoutB.setVisibility(View.VISIBLE);
                    toAddressValueB.setText(userOrder2.toAddress);
                    int slowType = data.data.extraLowspeedUnit;
                    String[] slowUnitArray = getResources().getStringArray(R.array.lowUnit);
                    String slowUnit = "";
                    if ((slowUnitArray.length - 1) < slowType) {
                        slowUnit = "";
                    } else {
                        slowUnit = slowUnitArray[slowType];
                    }
                    slowTimeView.setText(String.format("%.2f", data.data.lowSpeedTime) + slowUnit);
                }
            }
        }
    }

    /**
     * Builds the breakdown for the oneday layout. Units come from two arrays indexed by
     * timePriceUnit and nightPriceUnit, and an index past the end gives an empty unit. The
     * subtotal sums start, distance, time and night fees, while the bottom total shows the
     * server's totalfee.
     */
    private void bindOneDayFees(final OrderFinishResult data) {
        if (data == null || data.data == null) {
            return;
        }

        String[] nightUnitArray = getResources().getStringArray(R.array.nightPriceUnit);
        String[] timeUnitArray = getResources().getStringArray(R.array.timePriceUnitArray);

        String freeTimeUnit = "";
        if ((timeUnitArray.length - 1) < data.data.timePriceUnit) {
            freeTimeUnit = "";
        } else {
            freeTimeUnit = timeUnitArray[data.data.timePriceUnit];
        }
        String nightUnit = "";
        if ((nightUnitArray.length - 1) < data.data.nightPriceUnit) {
            nightUnit = "";
        } else {
            nightUnit = nightUnitArray[data.data.nightPriceUnit];
        }
        TextView freeFeeView = (TextView) feeEntryView.findViewById(R.id.freeFee_view);
        // Free allowance line: free distance plus free time length, both to two decimals, followed
        // by the time unit.
        freeFeeView.setText(String.format("含%s公里,%s%s", String.format("%.2f", data.data.freeDistance), String.format("%.2f", data.data.freeTimeLength), freeTimeUnit));

        TextView startPriceView = (TextView) feeEntryView.findViewById(R.id.startFee_value_view);
        startPriceView.setText(String.format("%.2f", data.data.startPrice) + coinUnit);

        // Running subtotal of the displayed components. For example 50 + 12 + 8 + 5 shows 75.00.
        // It is computed separately from the server totalfee shown at the bottom.
        double actualPrice = data.data.startPrice;
        //里程费
        TextView distancePricePerKMView = (TextView) feeEntryView.findViewById(R.id.disPricePerKM_view);
        distancePricePerKMView.setText(String.format("%s元/公里,共%s公里", String.format("%.2f", data.data.extraDistanceFeePerKm), String.format("%.2f", data.data.extraDistance)));
        TextView distancePricePerKMValueView = (TextView) feeEntryView.findViewById(R.id.disPricePerKM_value_view);
        distancePricePerKMValueView.setText(String.format("%.2f", data.data.extraDistanceFee) + coinUnit);
        actualPrice += data.data.extraDistanceFee;
        TextView slowPricePerMinView = (TextView) feeEntryView.findViewById(R.id.slowPricePerMin_view);
        // The unit text is concatenated into the format pattern itself, with positional arguments
        // for the per-unit price and the extra time length.
        slowPricePerMinView.setText(String.format("%1$.2f元/" + freeTimeUnit + ",共%2$.2f" + freeTimeUnit, data.data.timePricePerUnit, data.data.extraTimeLength));
        TextView slowPricePerMinValueView = (TextView) feeEntryView.findViewById(R.id.slowPricePerMin_value_view);
        slowPricePerMinValueView.setText(String.format("%.2f", data.data.extraTimeFee) + coinUnit);
        actualPrice += data.data.extraTimeFee;
        TextView nightPriceView = (TextView) feeEntryView.findViewById(R.id.night_price_view);
        nightPriceView.setText(String.format("%1$.2f元/" + nightUnit + ",共%2$.2f" + nightUnit, data.data.nightFeePerKm, data.data.nightFeeDistance));
        TextView nightPriceValueView = (TextView) feeEntryView.findViewById(R.id.night_price_value_view);
        nightPriceValueView.setText(String.format("%.2f", data.data.nightFee) + coinUnit);

        actualPrice += data.data.nightFee;


        TextView stanfTotalView = (TextView) feeEntryView.findViewById(R.id.stand_value_view);
        stanfTotalView.setText(String.format("%.2f", actualPrice) + coinUnit);


        LinearLayout relationFeeLayout = (LinearLayout) feeEntryView.findViewById(R.id.relation_fee_layout);
        TextView relationFeeView = (TextView) feeEntryView.findViewById(R.id.relation_fee_view);
        // A matchFee of zero or less hides the row. A positive value is shown as a deduction, for
        // example 6 becomes -6.00.
        if (data.data.matchFee <= 0) {
            relationFeeLayout.setVisibility(View.GONE);
        } else {
            relationFeeLayout.setVisibility(View.VISIBLE);
            relationFeeView.setText("-" + String.format("%.2f", data.data.matchFee) + coinUnit);
        }
        RelativeLayout parkingfeeLayout = (RelativeLayout) feeEntryView.findViewById(R.id.parkingfee_layout);
        // A maxParkingfee of -1 or 0 hides the parking row. Any other value shows it.
        if (data.data.maxParkingfee != -1 && data.data.maxParkingfee != 0) {
            parkingfeeLayout.setVisibility(View.VISIBLE);
        } else {
            parkingfeeLayout.setVisibility(View.GONE);
        }

        final RelativeLayout tollfeeLayout = (RelativeLayout) feeEntryView.findViewById(R.id.tollfee_layout);
        TextView tollFeeRole = (TextView) feeEntryView.findViewById(R.id.tollfee_role_view);
        // The toll row and its rule link follow the same -1 or 0 rule using maxTollfee. The same
        // maxTollfee also caps the entry in onClick.
        if (data.data.maxTollfee != -1 && data.data.maxTollfee != 0) {
            tollfeeLayout.setVisibility(View.VISIBLE);
            final String ruleUrl = data.data.tollfeeRuleUrl;
            if (!TextUtils.isEmpty(ruleUrl)) {
                tollFeeRole.setVisibility(View.VISIBLE);
                tollFeeRole.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link opens only when DSchemaDispatcher accepts the URL. Any
                        // exception from startActivity, such as no matching app, is printed and
                        // ignored.
                        if (DSchemaDispatcher.isLegalSchema(ruleUrl)) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ruleUrl));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }));
            }
        } else {
            tollfeeLayout.setVisibility(View.GONE);
            tollFeeRole.setVisibility(View.GONE);
        }
        RelativeLayout tipsLayout = (RelativeLayout) feeEntryView.findViewById(R.id.tips_layout);
        TextView tipsView = (TextView) feeEntryView.findViewById(R.id.tips_view);
        // Only a tip of exactly 0 hides the row.
        if (data.data.tipPrice == 0) {
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsView.setText(String.format("%.2f", data.data.tipPrice) + coinUnit);
        }

        RelativeLayout waitingLayout = (RelativeLayout) feeEntryView.findViewById(R.id.waiting_layout);
        TextView waitingtView = (TextView) feeEntryView.findViewById(R.id.waiting_view);
        double waitingValue = 0.0;
        // waitFeeCharge is a boxed value, and null counts as not charged.
        if (data.data.waitFeeCharge != null && data.data.waitFeeCharge.intValue() == 1) {
            waitingValue = data.data.waitFee;
            waitingLayout.setVisibility(View.VISIBLE);
            waitingtView.setText(String.format("%.2f", waitingValue) + coinUnit);
        } else {
            waitingLayout.setVisibility(View.GONE);
        }

        // Same formula as updateOtherFee. It uses the current stopFee and highwayFee, so amounts
        // typed before the result arrived are included.
        double otherFeeValue = waitingValue + (data.data.tipPrice + stopFee + highwayFee);
        otherFeeView.setText(String.format("%.2f", otherFeeValue) + coinUnit);

        RelativeLayout otherfeeLayout = (RelativeLayout) feeEntryView.findViewById(R.id.otherfee_layout);
        // The other-fee block hides only when parking, toll and tips are all hidden. The waiting
        // row does not count.
        if (parkingfeeLayout.getVisibility() == View.GONE &&
                tollfeeLayout.getVisibility() == View.GONE &&
                tipsLayout.getVisibility() == View.GONE
                ) {
            otherfeeLayout.setVisibility(View.GONE);
        } else {
            otherfeeLayout.setVisibility(View.VISIBLE);
        }

        // Divider one shows only when parking and toll are both visible. Divider two separates
        // tips from a visible parking or toll row. Divider three shows whenever any of the three
        // rows is visible.
        View cuttig_view_one = feeEntryView.findViewById(R.id.cutting_line);
        View cuttig_view_two = feeEntryView.findViewById(R.id.cutting_line2);
        View cuttig_view_three = feeEntryView.findViewById(R.id.cutting_line3);
        if (parkingfeeLayout.getVisibility() == View.VISIBLE &&
                tollfeeLayout.getVisibility() == View.VISIBLE){
            cuttig_view_one.setVisibility(View.VISIBLE);
        }else{
            cuttig_view_one.setVisibility(View.GONE);
        }

        if (tipsLayout.getVisibility() == View.VISIBLE){
            if (parkingfeeLayout.getVisibility() == View.GONE &&
                    tollfeeLayout.getVisibility() == View.GONE){
                cuttig_view_two.setVisibility(View.GONE);
            }else{
                cuttig_view_two.setVisibility(View.VISIBLE);
            }
        }else{
            cuttig_view_two.setVisibility(View.GONE);
        }

        if (parkingfeeLayout.getVisibility() == View.GONE&&
                tollfeeLayout.getVisibility() == View.GONE&&
                tipsLayout.getVisibility() == View.GONE) {
            cuttig_view_three.setVisibility(View.GONE);
        } else {
            cuttig_view_three.setVisibility(View.VISIBLE);
        }
        // Shows the server total only. The typed amounts are added on the next edit through
        // updateTotalFee.
        totalFeeView.setText(String.format("%.2f", data.data.totalfee) + coinUnit);
        // Keeps the field on the bound result, so the watcher's updates read this result's totals.
        finishResult = data;
    }

    /**
     * When isMinimumCharge is 1 only the minimum-charge block is shown, and the subtotal equals
     * totalfee. Otherwise the itemized block sums start, time, distance, low-speed, night and
     * remote fees. For example 12 + 3 + 20 + 4 + 0 + 6 = 45.00.
     */
    private void bindStandardFees(final OrderFinishResult data) {
        if (data == null || data.data == null) {
            return;
        }

        final int slowType = data.data.extraLowspeedUnit;
        String[] slowUnitArray = getResources().getStringArray(R.array.lowUnit);
        // This unit is used both for the free slow time and for the free time length in the
        // allowance text.
        String slowUnit = "";
        if ((slowUnitArray.length - 1) < slowType) {
            slowUnit = "";
        } else {
            slowUnit = slowUnitArray[slowType];
        }
        View min_charge_container = feeEntryView.findViewById(R.id.mini_charge_container);
        View stand_charge_container = feeEntryView.findViewById(R.id.stand_charge_container);
        double actualPrice = 0;
        if(data.data.isMinimumCharge != null && data.data.isMinimumCharge.intValue() == 1)
        {
            stand_charge_container.setVisibility(View.GONE);
            TextView min_charge_name = (TextView)feeEntryView.findViewById(R.id.mini_charge_name);
            TextView mini_charge_value = (TextView) feeEntryView.findViewById(R.id.mini_charge_value);
            TextView mini_charge_tip = (TextView) feeEntryView.findViewById(R.id.mini_charge_tip);
            min_charge_name.setText(data.data.minimumChargeName);
            // A null minimumCharge leaves the value text as inflated, while the name and tip are
            // still set.
            if(data.data.minimumCharge != null) {
                mini_charge_value.setText(String.format("%s元", String.format("%.2f", data.data.minimumCharge)));
            }
            mini_charge_tip.setText(data.data.minimumChargeTip);
            min_charge_container.setVisibility(View.VISIBLE);
            actualPrice = data.data.totalfee;
        }
        else {
            min_charge_container.setVisibility(View.GONE);
            TextView startPriceView = (TextView) feeEntryView.findViewById(R.id.startFee_value_view);
            startPriceView.setText(String.format("%.2f", data.data.startPrice) + coinUnit);

            TextView freeFeeView = (TextView) feeEntryView.findViewById(R.id.freeFee_view);
            freeFeeView.setText(String.format("(含%s公里，%s%s缓行，%s%s免费时长)",
                    String.format("%.2f", data.data.freeDistance),
                    String.format("%.2f", data.data.freeTime),
                    slowUnit,
                    String.format("%.2f", data.data.freeTimeLength), slowUnit));
            actualPrice = data.data.startPrice;

            String[] timeUnitArray = getResources().getStringArray(R.array.timePriceUnitArray);
            String timeUnit = "";
            if ((timeUnitArray.length - 1) < data.data.timePriceUnit) {
                timeUnit = "";
            } else {
                timeUnit = timeUnitArray[data.data.timePriceUnit];
            }

            TextView timeNameView = (TextView) feeEntryView.findViewById(R.id.time_name_value);
            timeNameView.setText(String.format("(%1$.2f" + timeUnit + ")", data.data.extraTimeLength));
            TextView timePriceView = (TextView) feeEntryView.findViewById(R.id.time_price);
            timePriceView.setText(String.format("%.2f", data.data.extraTimeFee) + coinUnit);
            actualPrice += data.data.extraTimeFee;

            TextView disPricePerKMView = (TextView) feeEntryView.findViewById(R.id.disPricePerKM_view);
            disPricePerKMView.setText(String.format("(%s公里)", String.format("%.2f", data.data.extraDistance)));

            TextView disPricePerKMValueView = (TextView) feeEntryView.findViewById(R.id.disPricePerKM_value_view);
            disPricePerKMValueView.setText(String.format("%.2f", data.data.extraDistanceFee) + coinUnit);
            actualPrice += data.data.extraDistanceFee;

            // Each itemized fee gets an expandable rule list from the matching server list. The
            // icon, content and line ids are passed as a set.
            bindPriceRuleList(feeEntryView, R.id.ico_1, data.data.extraDistanceFeeList, R.id.des_view1, R.id.line1);

            TextView lowSpeedPriceView = (TextView) feeEntryView.findViewById(R.id.slowPricePerMin_view);
            lowSpeedPriceView.setText("(" + String.format("%1$.2f" + slowUnit, data.data.extraLowspeedTime) + ")");
            TextView lowSpeedPriceValueView = (TextView) feeEntryView.findViewById(R.id.slowPricePerMin_value_view);
            lowSpeedPriceValueView.setText(String.format("%.2f", data.data.extraLowspeedFee) + coinUnit);
            actualPrice += data.data.extraLowspeedFee;

            bindPriceRuleList(feeEntryView, R.id.ico_2, data.data.extraLowspeedFeeList, R.id.des_view2, R.id.line2);

            TextView nightPriceView = (TextView) feeEntryView.findViewById(R.id.night_price_view);
            nightPriceView.setText(String.format("(%1$.2f公里)", data.data.nightFeeDistance));
            TextView nightPriceValueView = (TextView) feeEntryView.findViewById(R.id.night_price_value_view);
            nightPriceValueView.setText(String.format("%.2f", data.data.nightFee) + coinUnit);
            actualPrice += data.data.nightFee;


            bindPriceRuleList(feeEntryView, R.id.ico_3, data.data.nightFeeList, R.id.des_view3, R.id.line3);

            //远途费
            TextView remotePricePerKMView = (TextView) feeEntryView.findViewById(R.id.remotePricePerKM_view);
            remotePricePerKMView.setText(String.format("(%s公里)", String.format("%.2f", data.data.remoteFeeDistance)));

            TextView remotePricePerKMValueView = (TextView) feeEntryView.findViewById(R.id.remotePricePerKM_value_view);
            remotePricePerKMValueView.setText(String.format("%.2f", data.data.remoteFee) + coinUnit);
            actualPrice += data.data.remoteFee;
            bindPriceRuleList(feeEntryView, R.id.ico_4, data.data.remoteFeeList, R.id.des_view4, R.id.line4);
            stand_charge_container.setVisibility(View.VISIBLE);
        }

        TextView stanfTotalView = (TextView) feeEntryView.findViewById(R.id.stand_value_view);
        stanfTotalView.setText(String.format("%.2f", actualPrice) + coinUnit);

        LinearLayout relationFeeLayout = (LinearLayout) feeEntryView.findViewById(R.id.relation_fee_layout);
        TextView relationFeeView = (TextView) feeEntryView.findViewById(R.id.relation_fee_view);
        if (data.data.matchFee <= 0) {
            relationFeeLayout.setVisibility(View.GONE);
        } else {
            relationFeeLayout.setVisibility(View.VISIBLE);
            relationFeeView.setText("-" + String.format("%.2f", data.data.matchFee) + coinUnit);
        }
        RelativeLayout parkingfeeLayout = (RelativeLayout) feeEntryView.findViewById(R.id.parkingfee_layout);
        // The parking row uses the -1 or 0 rule on maxParkingfee. When outOfFreeWaitingTime is 0,
        // the stop fee input and its unit label are hidden and the free-parking tip replaces the
        // detail text.
        if (data.data.maxParkingfee != -1 && data.data.maxParkingfee != 0) {
            if (data.data.outOfFreeWaitingTime != null && data.data.outOfFreeWaitingTime.intValue() == 0)
                {
                    stopFeeInput.setVisibility(View.GONE);
                    View vg = feeEntryView.findViewById(R.id.unit_txt_view_one);
                    if(vg != null)
                    {
                        vg.setVisibility(View.GONE);
                    }
                    TextView tv = (TextView)parkingfeeLayout.findViewById(R.id.basepice_detail_view);
                    tv.setText(R.string.payment_free_park_tip);
                }
            parkingfeeLayout.setVisibility(View.VISIBLE);
        } else {
            parkingfeeLayout.setVisibility(View.GONE);
        }

        final RelativeLayout tollfeeLayout = (RelativeLayout) feeEntryView.findViewById(R.id.tollfee_layout);
        TextView tollFeeRole = (TextView) feeEntryView.findViewById(R.id.tollfee_role_view);
        if (data.data.maxTollfee != -1 && data.data.maxTollfee != 0) {
            tollfeeLayout.setVisibility(View.VISIBLE);
            final String ruleUrl = data.data.tollfeeRuleUrl;
            if (!TextUtils.isEmpty(ruleUrl)) {
                tollFeeRole.setVisibility(View.VISIBLE);
                tollFeeRole.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DSchemaDispatcher.isLegalSchema(ruleUrl)) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ruleUrl));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }));
            }
        } else {
            tollfeeLayout.setVisibility(View.GONE);
            tollFeeRole.setVisibility(View.GONE);
        }

        View guideRewardLayout = feeEntryView.findViewById(R.id.guideReward_layout);
        // A null or non-positive reward hides the row. The reward is printed with its default
        // string form, not two decimals.
        if (data.data.driverGuideReward != null && data.data.driverGuideReward > 0) {
            TextView guideRewardValue = (TextView) feeEntryView.findViewById(R.id.guideReward_value);
            guideRewardValue.setText(data.data.driverGuideReward + coinUnit);
            guideRewardLayout.setVisibility(View.VISIBLE);
        } else {
            guideRewardLayout.setVisibility(View.GONE);
        }

        RelativeLayout tipsLayout = (RelativeLayout) feeEntryView.findViewById(R.id.tips_layout);
        TextView tipsView = (TextView) feeEntryView.findViewById(R.id.tips_view);
        if (data.data.tipPrice == 0) {
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsView.setText(String.format("%.2f", data.data.tipPrice) + coinUnit);

        }

        RelativeLayout waitingLayout = (RelativeLayout) feeEntryView.findViewById(R.id.waiting_layout);
        TextView waitingtView = (TextView) feeEntryView.findViewById(R.id.waiting_view);
        double waitingValue = 0.0;
        if (data.data.waitFeeCharge != null && data.data.waitFeeCharge.intValue() == 1) {
            waitingValue = data.data.waitFee;
            waitingLayout.setVisibility(View.VISIBLE);
            waitingtView.setText(String.format("%.2f", waitingValue) + coinUnit);
        } else {
            waitingLayout.setVisibility(View.GONE);
        }

        double otherFeeValue = waitingValue + (data.data.tipPrice + stopFee + highwayFee);
        otherFeeView.setText(String.format("%.2f", otherFeeValue) + coinUnit);

        RelativeLayout otherfeeLayout = (RelativeLayout) feeEntryView.findViewById(R.id.otherfee_layout);
        if (parkingfeeLayout.getVisibility() == View.GONE &&
                tollfeeLayout.getVisibility() == View.GONE &&
                tipsLayout.getVisibility() == View.GONE
                ) {
            otherfeeLayout.setVisibility(View.GONE);
        } else {
            otherfeeLayout.setVisibility(View.VISIBLE);
        }

        totalFeeView.setText(String.format("%.2f", data.data.totalfee) + coinUnit);
        // Set before showDetourWarning, which reads finishResult directly.
        finishResult = data;

        showDetourWarning();

        // The top-bar price rule button is added only when the result carries a rule URL.
        if (!TextUtils.isEmpty(data.data.priceRuleUrl)) {
            showTextRightTopbarBtn("计价规则", new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebView(data.data.priceRuleUrl);
                }
            }));
        }
    }

    /**
     * With a non-empty list, the arrow is shown and the content frame is refilled with a fresh
     * PriceRuleListView. removeAllViews keeps a rebind from stacking lists. A null or empty list
     * makes the arrow INVISIBLE, so it still takes up its space.
     */
    void bindPriceRuleList(View parentView, final int iconId, final ArrayList<OrderFinishResult.OrderFinishData.SubItem> contentList,
                           final int layoutId, final int lineId) {
        final ImageView arrow = (ImageView) parentView.findViewById(iconId);
        if (contentList != null && !contentList.isEmpty()) {
            arrow.setVisibility(View.VISIBLE);
            final FrameLayout contentLayout = (FrameLayout) parentView.findViewById(layoutId);
            contentLayout.removeAllViews();
            contentLayout.addView(new PriceRuleListView(this).setItems(contentList));
            View lineView = parentView.findViewById(lineId);
            // Toggles the rule list and flips the arrow icon
            lineView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is picked from the visibility before the toggle: a visible list
                    // gets the up icon and is then hidden.
                    arrow.setImageResource(contentLayout.getVisibility() == View.VISIBLE ? R.drawable.ic_switch_up_gray : R.drawable.ic_switch_down_gray);
                    contentLayout.setVisibility(contentLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }));
        } else {
            arrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Warns when the driven distance minus the buffer reaches the user's preset distance. For
     * example, preset 20, driven 25 and buffer 3 give 22 ≥ 20, so the dialog shows. With 22 driven
     * the result is 19 and nothing is shown. A preset of 0 or less never warns.
     */
    private void showDetourWarning() {
        if (finishResult.data.userPreKiloLength > 0 &&
                (finishResult.data.kiloLength - finishResult.data.detourBuffer) >= finishResult.data.userPreKiloLength) {
            String content = getString(R.string.dialog_msg_detour, highlightRed(taskInfo.getPreDicPriceWithoutCarType()),
                    highlightRed(finishResult.data.totalfee + "元"));
            DialogUtils.showDetourDialog(PaymentActivity.this, content);
        }
    }

    /**
     * Wraps the text in a red font tag. The text is inserted as is, without escaping.
     */
    String highlightRed(String content) {
        return "<font color='red'>" + content + "</font>";
    }

    private void bindFixedFees(final OrderFinishResult data) {
        fixedValueView = (TextView) feeEntryView.findViewById(R.id.fixed_value_view);
        // For saleType 2 without showZtcPrice, the fixed price is replaced by the recheneinheit
        // string. The same rule applies to the total at the end.
        if (taskInfo.saleType == 2 && !taskInfo.showZtcPrice) {
            fixedValueView.setText(R.string.recheneinheit);
        } else {
            fixedValueView.setText(data.data.preTotalFee + coinUnit);
        }

        View fixLayout = feeEntryView.findViewById(R.id.tollfee_layout_fix);
        // The fixed toll row shows the order's preset toll, and only when it is positive.
        if(taskInfo.userPreTollFee > 0) {
            TextView fixFeeView = (TextView) fixLayout.findViewById(R.id.tollfee_inside);
            fixFeeView.setText(taskInfo.userPreTollFee + coinUnit);
            fixLayout.setVisibility(View.VISIBLE);
        } else {
            fixLayout.setVisibility(View.GONE);
        }
        TextView incomeTipViewFixed = (TextView) feeEntryView.findViewById(R.id.income_point);
        // The img source names a drawable resource, which the ImageGetter below resolves by name
        // in this package.
        String htmlStr = "<img src='warning_icon'/>&nbsp;&nbsp;" + getString(R.string.income_point);
        Spanned spanned = Html.fromHtml(htmlStr, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                try {
                    // Any lookup failure, such as an unknown name, is swallowed, and null is
                    // returned as the drawable.
                    int resId = getResources().getIdentifier(source, "drawable", getPackageName());
                    drawable = getResources().getDrawable(resId);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                } catch (Exception e) {

                }
                return drawable;
            }
        }, null);
        incomeTipViewFixed.setText(spanned);

        LinearLayout relationFeeLayout = (LinearLayout) feeEntryView.findViewById(R.id.relation_fee_layout);
        TextView relationFeeView = (TextView) feeEntryView.findViewById(R.id.relation_fee_view);
        // Same deduction rule as the metered binders: a matchFee of zero or less hides the row.
        if (data.data.matchFee <= 0) {
            relationFeeLayout.setVisibility(View.GONE);
        } else {
            relationFeeLayout.setVisibility(View.VISIBLE);
            relationFeeView.setText("-" + String.format("%.2f", data.data.matchFee) + coinUnit);
        }

        RelativeLayout tipsLayout = (RelativeLayout) feeEntryView.findViewById(R.id.tips_layout);
        TextView tipsView = (TextView) feeEntryView.findViewById(R.id.tips_view);
        if (data.data.tipPrice == 0) {
            tipsLayout.setVisibility(View.GONE);
        } else {
            tipsLayout.setVisibility(View.VISIBLE);
            tipsView.setText(String.format("%.2f", data.data.tipPrice) + coinUnit);

        }

        RelativeLayout waitingLayout = (RelativeLayout) feeEntryView.findViewById(R.id.waiting_layout);
        TextView waitingtView = (TextView) feeEntryView.findViewById(R.id.waiting_view);
        // The waiting fee is shown only when waitFeeCharge is 1. No other-fee sum is built here,
        // because this layout has no other-fee view.
        if (data.data.waitFeeCharge != null && data.data.waitFeeCharge.intValue() == 1) {
            waitingLayout.setVisibility(View.VISIBLE);
            waitingtView.setText(String.format("%.2f", data.data.waitFee) + coinUnit);
        } else {
            waitingLayout.setVisibility(View.GONE);
        }

        if (taskInfo.saleType == 2 && !taskInfo.showZtcPrice) {
            totalFeeView.setText(R.string.recheneinheit);
        } else {
            totalFeeView.setText(String.format("%.2f", data.data.totalfee) + coinUnit);
        }
    }

    /**
     * beforeTextChanged saves the text, onTextChanged restores it when more than two decimals
     * appear, and afterTextChanged parses the field into stopFee or highwayFee and refreshes both
     * labels.
     */
    private void watchFeeInput(EditText editText, final int type) {
        editText.addTextChangedListener(new TextWatcher() {
            String prevStr;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Reject input with more than two decimal places
                if (!TextUtils.isEmpty(content) &&
                        content.indexOf(".") != -1 &&
                        content.substring(content.indexOf(".") + 1).length() > 2) {
                    // For example, typing 5 after "12.34" gives "12.345", which is rolled back to
                    // "12.34" with the cursor at the insertion point, 5. Calling setText here runs
                    // this watcher again on the restored text.
                    editText.setText(prevStr);
                    editText.setSelection(start);
                    ToastUtil2.show(context, R.string.input_number_limit);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                prevStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the view instead of the Editable, because a rollback may have replaced the
                // text during this change.
                String tl = editText.getText().toString();
                if (TextUtils.isEmpty(tl)) {
                    // A cleared field counts as 0, so erasing an amount removes it from the
                    // totals.
                    tl="0";
                }
                double ll = 0.0;
                try {
                    // Text that does not parse, such as a lone ".", also counts as 0.
                    ll = Double.parseDouble(tl);
                } catch (Exception e) {
                ll = 0.0;
            }
                if (type == stopOneIndex) {
                    stopFee = ll;
                } else if (type == stopTwoIndex){
                    highwayFee = ll;
                }
                // Both labels are refreshed on every edit, using the latest value of each field.
                updateOtherFee(stopFee, highwayFee);
                updateTotalFee(stopFee, highwayFee);
            }
        });
    }
}
