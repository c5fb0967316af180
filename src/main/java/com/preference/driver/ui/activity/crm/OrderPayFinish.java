/*
 * Shows the earnings breakdown of a finished order, fetched from the server by order id. onCreate
 * lays out the screen and sends one DRIV_ORDER_FEE request; onHttpResult passes the result to
 * refreshFeeData, which fills the total, fixed price, service, other fee, reward and insurance
 * rows and builds the collapsible detail lists. Tapping the service, other or reward row toggles
 * its detail list and arrow icon. On destroy the order id and last known total are posted on the
 * EventBus so other screens can refresh that order's total.
 */
package com.preference.driver.ui.activity.crm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.OrderDriverFeeResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.OrderCostParam;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 行程收入详情
 */
public class OrderPayFinish extends BaseActivity implements View.OnClickListener {


    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;

    @ViewInject(R.id.fixed_price_layout)
    private RelativeLayout fixedPriceLayout;

    @ViewInject(R.id.fixed_price_View)
    private TextView fixedPriceView;

    @ViewInject(R.id.service_sub_layout)
    private LinearLayout serviceSubLayout;

    @ViewInject(R.id.service_layout)
    private RelativeLayout serviceLayout;



    @ViewInject(R.id.serviceIncome_View)
    private TextView serviceIncomeView;

    @ViewInject(R.id.serviceIncome_img)
    private ImageView serviceIncomeImg;


    @ViewInject(R.id.service_ratio_layout)
    private RelativeLayout serviceRatioLayout;

    @ViewInject(R.id.service_ratio_View)
    private TextView serviceRatioView;


    @ViewInject(R.id.other_sub_layout)
    private LinearLayout otherSubLayout;

    @ViewInject(R.id.other_fee_txt_view)
    private TextView otherFeeView;

    @ViewInject(R.id.other_img)
    private ImageView otherImg;

    @ViewInject(R.id.award_sub_layout)
    private LinearLayout awardSubLayout;

    @ViewInject(R.id.award_info_txtview)
    private TextView awardInfoView;

    @ViewInject(R.id.award_img)
    private ImageView awardImg;

    @ViewInject(R.id.insurance_layout)
    private RelativeLayout insuranceLayout;

    @ViewInject(R.id.insurance_info_txtview)
    private TextView insuranceInfoView;

    @ViewInject(R.id.total_income_txtview)
    private TextView totalIncomeView;

    /**
     * Read from the intent extras in requestOrderFee; onDestroy posts its event only when this is
     * non-empty.
     */
    String orderId;

    /**
     * Holds totalAmount from the last fee result; stays 0 if no result arrived before the screen
     * closes, and that 0 is what onDestroy then posts.
     */
    private double totalFee;

    public static void show(Activity fromActvity, Bundle b) {
        Intent intent = new Intent(fromActvity, OrderPayFinish.class);
        // SINGLE_TOP reuses an instance already on top of the task instead of stacking a second
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(b);
        fromActvity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_earning_detail_activity);
        setupViews();
    }

    private void setupViews() {
        setTitle(R.string.pay_finish_title_label);
        // set up top bar
        getTopbar().setLeftName(R.string.back_to_home, new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));

        ((RelativeLayout) findViewById(R.id.other_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.award_layout)).setOnClickListener(this);
        serviceLayout.setOnClickListener(this);

        //给子布局添加数据
        requestOrderFee();

    }


    /**
     * Does nothing when no detail rows were added, which is the case where initOtherFeeSubViews
     * hid the arrow for an empty list.
     */
    private void toggleOtherFee() {
        if (otherSubLayout.getChildCount() > 0) {
            // A collapsed list opens and gets the up arrow; an open one collapses and gets the
            // down arrow.
            if (otherSubLayout.getVisibility() == View.GONE) {
                Drawable d = getResources().getDrawable(R.drawable.expand_up);
                otherImg.setImageDrawable(d);
                otherSubLayout.setVisibility(View.VISIBLE);
            } else {
                Drawable d = getResources().getDrawable(R.drawable.expand_down);
                otherImg.setImageDrawable(d);
                otherSubLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same toggle as toggleOtherFee, for the reward rows and their arrow.
     */
    private void toggleAward() {
        if (awardSubLayout.getChildCount() > 0) {
            if (awardSubLayout.getVisibility() == View.GONE) {
                Drawable d = getResources().getDrawable(R.drawable.expand_up);
                awardImg.setImageDrawable(d);
                awardSubLayout.setVisibility(View.VISIBLE);
            } else {
                Drawable d = getResources().getDrawable(R.drawable.expand_down);
                awardImg.setImageDrawable(d);
                awardSubLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same toggle as toggleOtherFee, for the service income rows and their arrow.
     */
    private void toggleService() {
        if (serviceSubLayout.getChildCount() > 0) {
            if (serviceSubLayout.getVisibility() == View.GONE) {
                Drawable d = getResources().getDrawable(R.drawable.expand_up);
                serviceIncomeImg.setImageDrawable(d);
                serviceSubLayout.setVisibility(View.VISIBLE);
            } else {
                Drawable d = getResources().getDrawable(R.drawable.expand_down);
                serviceIncomeImg.setImageDrawable(d);
                serviceSubLayout.setVisibility(View.GONE);
            }
        }
    }

    private void requestOrderFee() {
        // Expects an extras bundle, as show supplies; with a missing or empty orderId no request
        // is sent and the rows keep their layout defaults.
        orderId = getIntent().getExtras().getString("orderId");
        if (orderId != null && !orderId.equals("")) {
            OrderCostParam requestParam = new OrderCostParam();
            requestParam.phoneSign = DriverApplication.getLoginEngine()
                    .getPhoneSign();
            requestParam.driverId = DriverApplication.getLoginEngine()
                    .getDriverId();
            requestParam.orderId = orderId;
            // Passing this as the callback routes the reply to onHttpResult.
            RequestSender.getInstance(mContext).startRequest(requestParam,
                    ServiceMap.DRIV_ORDER_FEE, 10, this);
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.other_layout){
            toggleOtherFee();
        }else if (view.getId() == R.id.award_layout){
            toggleAward();
        }else if (view.getId() == R.id.service_layout){
            toggleService();
        }
    }

    @Override
    protected void onDestroy() {
        // Posts even when the fee request failed, in which case totalFee is still 0.
        if (!TextUtils.isEmpty(orderId)) {
            TaskListResult.TaskInfo info = new TaskListResult.TaskInfo();
            info.orderId = orderId;
            info.totalFee = totalFee;
            Event.TaskDoneRefreshTotalFeeEvent event = new Event.TaskDoneRefreshTotalFeeEvent(info);
            EventBus.getDefault().post(event);
        }
        super.onDestroy();
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);

        // Only the fee reply is handled; a failed task or one without data leaves the screen as
        // laid out.
        if (task.serviceMap.getAPIName().equals(ServiceMap.DRIV_ORDER_FEE.getAPIName())) {
            if (task.isSuccess()) {
                final OrderDriverFeeResult r = (OrderDriverFeeResult) task.result;
                if (r.data != null) {
                    refreshFeeData(r.data);
                }
            }
        }
    }


    /**
	 * 刷新费用明细列表
	 *
	 * @param orderDriverFee
	 */
	public void refreshFeeData(OrderDriverFeeResult.OrderDriverFee orderDriverFee) {

        // Saved for the event posted in onDestroy.
        totalFee = orderDriverFee.totalAmount;

        // With showZtcPrice the amount is formatted to two decimals in the default locale, e.g.
        // 123.456 shows as 123.46 followed by the currency unit; otherwise a fixed string resource
        // is shown.
        if (orderDriverFee.showZtcPrice) {
            totalIncomeView.setText(String.format("%.2f", orderDriverFee.totalAmount)+ getString(R.string.coin_unit));
        } else {
            totalIncomeView.setText(R.string.recheneinheit);
        }
        // 服务收入为空时不显示服务收入
        if (!TextUtils.isEmpty(orderDriverFee.serviceIncome)) {
            serviceLayout.setVisibility(View.VISIBLE);
            serviceIncomeView.setText(orderDriverFee.serviceIncome);
        } else {
            serviceLayout.setVisibility(View.GONE);
        }
        // The other fee and reward rows are not hidden here; their text is set as received.
        otherFeeView.setText(orderDriverFee.otherFee);
        awardInfoView.setText(orderDriverFee.rewardAmount);
        updateFixedPrice(orderDriverFee);

        // Each call appends rows to its layout and collapses it, or hides the matching arrow when
        // the list is empty.
        initOtherFeeSubViews(otherSubLayout, orderDriverFee.otherFeeDetail);
        initOtherFeeSubViews(awardSubLayout, orderDriverFee.rewardDetail);
        // A null service detail list becomes an empty one, so initOtherFeeSubViews takes its empty
        // branch and hides the service arrow.
        if (orderDriverFee.serviceIncomeDetail == null) {
            orderDriverFee.serviceIncomeDetail = new ArrayList<OrderDriverFeeResult.CommonFeeDetail>();
        }
        initOtherFeeSubViews(serviceSubLayout, orderDriverFee.serviceIncomeDetail);

        // 有保险费时显示保险费
        if (!TextUtils.isEmpty(orderDriverFee.insuranceFee)) {
            insuranceLayout.setVisibility(View.VISIBLE);
            insuranceInfoView.setText(orderDriverFee.insuranceFee);
        } else {
            insuranceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 定价金额和服务费比例
     * @param feeinfo
     */
    private void updateFixedPrice(OrderDriverFeeResult.OrderDriverFee feeinfo) {
        // predictAsFixed 1 shows the fixed price and, when serviceIncomeRatio is above 0, the
        // ratio; any other value hides both rows.
        if (feeinfo != null) {
            if (feeinfo.predictAsFixed == 1) {
                fixedPriceLayout.setVisibility(View.VISIBLE);
                // Shown here first, then hidden again below when the ratio is 0 or less.
                serviceRatioLayout.setVisibility(View.VISIBLE);
                if (feeinfo.showZtcPrice) {
                    // Uses totalFee, not the totalAmount shown as total income, under the same
                    // showZtcPrice switch.
                    fixedPriceView.setText(String.format("%.2f", feeinfo.totalFee) + getString(R.string.coin_unit));
                } else {
                    fixedPriceView.setText(R.string.recheneinheit);
                }
                if (feeinfo.serviceIncomeRatio > 0) {
                    serviceRatioLayout.setVisibility(View.VISIBLE);
                    // Printed as Java's default double text, e.g. 0.8 shows as "0.8" and 15 as
                    // "15.0".
                    serviceRatioView.setText("" + feeinfo.serviceIncomeRatio);
                } else {
                    serviceRatioLayout.setVisibility(View.GONE);
                }
            }else {
                fixedPriceLayout.setVisibility(View.GONE);
                serviceRatioLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
	 * 费用详情子项,也即填充折叠内容
	 *
	 * @param layout
	 * @param subitems
	 */
	public void initOtherFeeSubViews(LinearLayout layout, ArrayList<OrderDriverFeeResult.CommonFeeDetail> subitems) {
		// The layout is matched by identity to choose which arrow to hide; a layout other than the
		// three fields hides nothing.
		if (subitems.size() == 0) {
            if (layout == awardSubLayout) {
                awardImg.setVisibility(View.INVISIBLE);
            }else if (layout == otherSubLayout) {
                otherImg.setVisibility(View.INVISIBLE);
            }else if (layout == serviceSubLayout) {
                serviceIncomeImg.setVisibility(View.INVISIBLE);
            }
        } else {
			for (int i = 0; i < subitems.size(); i++) {
				OrderDriverFeeResult.CommonFeeDetail feeDetail = subitems.get(i);
				// Each entry inflates one earning_sub_item row with its title and description;
				// rows are added after any already in the layout.
				View itemView = LayoutInflater.from(mContext).inflate(R.layout.earning_sub_item, null);
                TextView titlView = (TextView) itemView.findViewById(R.id.title_view);
                titlView.setText(feeDetail.title);
                TextView descView = (TextView) itemView.findViewById(R.id.desc_view);
                descView.setText(feeDetail.desc);

				layout.addView(itemView);
			}
            // Starts collapsed; the matching toggle method opens it.
            layout.setVisibility(View.GONE);
		}
    }

}
