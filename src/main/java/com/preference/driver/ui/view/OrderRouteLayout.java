/*
 * Renders one driver task, a TaskListResult.TaskInfo, as an order card. It inflates a fixed layout
 * into itself, has its annotated fields bound by ViewInjector, and then offers public init methods
 * that each fill or hide one section of the card. Callers choose which sections to populate, and
 * every method reads fields of the same TaskInfo to set visibility, text, icons and colours on the
 * shared injected views. Several sections share views: priceLayout is written by the predicted,
 * total and penalty price methods, awardsLayout by the award and tip chips, and the divider by the
 * reason, cost, cheat and complaint methods, so whichever of these runs last decides what they
 * show.
 */
package com.preference.driver.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.git.inject.ViewInjector;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.ui.activity.PassengerOrderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every constructor inflates the layout and injects the annotated fields before it returns, so the
 * public init methods can be called as soon as an instance exists.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class OrderRouteLayout extends LinearLayout {

    /**
     * Row that holds feeUnreachable; the cost and subsidy methods set its visibility.
     */
    @ViewInject(R.id.fee_container)
    View feeContainer;
    /**
     * Divider under the reason and fee rows. initBottomLine recomputes it from task fields, and
     * the public initReasonStrView sets it directly, so the last of these to run wins.
     */
    @ViewInject(R.id.bottom_diliver)
    View bottomDiliver;
    /**
     * Chip grid that both initAwardView and initMultiTipsView clear and refill, so it only shows
     * the chips from whichever of them was called last.
     */
    @ViewInject(R.id.awards_layout)
    FixGridLayout awardsLayout;
    /**
     * Entry row that initPassengerOrderView shows and makes clickable only for driverAgencyBuy 1.
     */
    @ViewInject(R.id.passenger_order_layout)
    LinearLayout passengerOrderLayout;


    /**
     * Outer flight section; the flight methods hide it when both the A and B flight rows are
     * hidden.
     */
    @ViewInject(R.id.flt_layout)
    LinearLayout fltLayout;
    @ViewInject(R.id.flt_a_layout)
    RelativeLayout fltALayout;
    @ViewInject(R.id.flt_b_layout)
    RelativeLayout fltBLayout;


    /**
     * Baggage markers on the flight rows, shown only when checkBaggage is exactly 1.
     */
    @ViewInject(R.id.baggage_a_icon)
    TextView baggageAIcon;
    @ViewInject(R.id.baggage_b_icon)
    TextView baggageBIcon;
    @ViewInject(R.id.flt_no_a)
    TextView fltNoA;
    @ViewInject(R.id.flt_no_b)
    TextView fltNoB;
    @ViewInject(R.id.estimate_to_time_a)
    TextView estimateToTimeA;
    @ViewInject(R.id.estimate_to_time_b)
    TextView estimateToTimeB;


    /**
     * One row shared by initFeeInfoView and initCompleteInfoView; whichever runs later decides its
     * text.
     */
    @ViewInject(R.id.one_day_fee_layout)
    LinearLayout oneDayFeeLayout;
    @ViewInject(R.id.one_day_fee)
    TextView oneDayFee;


    @ViewInject(R.id.tips_layout)
    LinearLayout tipsLayout;
    @ViewInject(R.id.tips)
    TextView tips;


    /**
     * Cheat section, filled by initCheatView from isCheat, cheatType and cheatSettle.
     */
    @ViewInject(R.id.cheat_container)
    LinearLayout cheatContainer;
    @ViewInject(R.id.cheat_order_layout)
    LinearLayout cheatOrderLayout;
    @ViewInject(R.id.cheat_order)
    TextView cheatOrder;
    @ViewInject(R.id.cheat_reason)
    TextView cheatReason;


    /**
     * Complaint section, filled by initComplaintView only when complainted is 1.
     */
    @ViewInject(R.id.complaint_container)
    LinearLayout complaintContainer;
    @ViewInject(R.id.complaint_order_layout)
    LinearLayout complaintOrderLayout;
    @ViewInject(R.id.from_layout)
    LinearLayout fromLayout;
    @ViewInject(R.id.complaint_order)
    TextView complaintOrder;
    @ViewInject(R.id.complaint_reason)
    TextView complaintReason;


    /**
     * Line-type, station and passenger-count rows are filled only by initRouteCarView; the special
     * and carpool views hide all three.
     */
    @ViewInject(R.id.route_car_type_layout)
    LinearLayout routeCarTypeLayout;
    @ViewInject(R.id.route_car_type_view)
    TextView routeCarTypeView;


    @ViewInject(R.id.station_no_layout)
    LinearLayout stationNoLayout;
    @ViewInject(R.id.station_no_view)
    TextView stationNoView;


    @ViewInject(R.id.passenger_no_layout)
    LinearLayout passengerNoLayout;
    @ViewInject(R.id.passenger_no_view)
    TextView passengerNoView;


    @ViewInject(R.id.passenger_name_layout)
    LinearLayout passengerNameLayout;
    @ViewInject(R.id.passenger_name_view)
    TextView passengerNameView;

    /**
     * The A icons are replaced per sale type: location, from/to, lettered from/to, or start/end.
     */
    @ViewInject(R.id.from_a_icon)
    private ImageView fromAIcon;
    @ViewInject(R.id.from_b_icon)
    private ImageView fromBIcon;
    @ViewInject(R.id.to_a_icon)
    private ImageView toAIcon;
    @ViewInject(R.id.to_b_icon)
    private ImageView toBIcon;
    @ViewInject(R.id.flt_a_icon)
    private ImageView fltAIcon;
    @ViewInject(R.id.flt_b_icon)
    private ImageView fltBIcon;
    /**
     * After initRouteView, exactly one of these two containers is visible: the partner container
     * for orderMatchType 2 and the normal one otherwise.
     */
    @ViewInject(R.id.order_normal_contaner)
    private View orderNormalContainer;
    @ViewInject(R.id.order_partner_container)
    private View orderPartnerContainer;
    @ViewInject(R.id.address_from_partner)
    private TextView addressFromPartner;
    @ViewInject(R.id.address_mid)
    private TextView addressMid;
    @ViewInject(R.id.address_to_partner)
    private TextView addressToPartner;
    @ViewInject(R.id.mid_des_time)
    private TextView midDesTime;
    /**
     * Punishment block: a clickable row with a grid of red chips, built by initPunishmentView.
     */
    @ViewInject(R.id.punishment_layout)
    private LinearLayout punishmentLayout;
    @ViewInject(R.id.punishment_grid_layout)
    private FixGridLayout punishmentGridLayout;
    @ViewInject(R.id.other_fee_tip)
    private TextView otherFeeTip;
    /**
     * initOrderStatusView only ever makes this visible; it never hides it.
     */
    @ViewInject(R.id.order_status_view)
    private TextView orderStatusView;
    /**
     * The A rows hold the first or only leg; the B rows are shown only for a carpool task with at
     * least two user orders.
     */
    @ViewInject(R.id.from_a_layout)
    LinearLayout fromALayout;
    @ViewInject(R.id.from_b_layout)
    LinearLayout fromBLayout;
    @ViewInject(R.id.from_textview_a)
    TextView fromTextviewA;
    @ViewInject(R.id.from_textview_b)
    TextView fromTextviewB;
    /**
     * Child-seat and cross-city icons are only ever hidden here, by initFromToIcon; nothing in
     * this class makes them visible.
     */
    @ViewInject(R.id.childseat_a_icon)
    ImageView childseatAIcon;
    @ViewInject(R.id.childseat_b_icon)
    ImageView childseatBIcon;
    @ViewInject(R.id.guide_a_icon)
    ImageView guideAIcon;
    @ViewInject(R.id.crosscity_from_a_icon)
    ImageView crosscityFromAIcon;
    @ViewInject(R.id.crosscity_from_b_icon)
    ImageView crosscityFromBIcon;

    /**
     * Whole destination section, hidden for serviceType 9 and 10 by initToLayoutByServiceType.
     */
    @ViewInject(R.id.to_layout)
    LinearLayout toLayout;
    @ViewInject(R.id.to_a_layout)
    LinearLayout toALayout;
    @ViewInject(R.id.to_b_layout)
    LinearLayout toBLayout;
    @ViewInject(R.id.to_textview_a)
    TextView toTextviewA;
    @ViewInject(R.id.to_textview_b)
    TextView toTextviewB;
    @ViewInject(R.id.crosscity_to_a_icon)
    ImageView crosscityToAIcon;
    @ViewInject(R.id.crosscity_to_b_icon)
    ImageView crosscityToBIcon;

    /**
     * Text of the reason row; both initReasonStrView overloads write it, and only the two-argument
     * one sets its colour.
     */
    @ViewInject(R.id.terminate_reason)
    TextView terminateReason;
    @ViewInject(R.id.reason_container)
    View reasonContainer;
    /**
     * Price row shared by the predicted, total and penalty price methods and by the two visibility
     * setters.
     */
    @ViewInject(R.id.price_layout)
    LinearLayout priceLayout;
    @ViewInject(R.id.price_txtview)
    TextView priceTxtview;
    @ViewInject(R.id.include_tollfee)
    TextView includeTollfee;
    /**
     * The price-kind icon is set as this ImageView's background, not its image source.
     */
    @ViewInject(R.id.price_type)
    ImageView priceType;
    @ViewInject(R.id.car_type_txtview)
    TextView carTypeTxtview;
    /**
     * Badge that shows the speed multiplier as an "x" prefix followed by speedNum.
     */
    @ViewInject(R.id.speedNumView)
    TextView speedNumView;
    /**
     * Text of the fee row, written by both initMoneyView overloads.
     */
    @ViewInject(R.id.fee_unreachable)
    TextView feeUnreachable;

    /**
     * Context given to the constructor. It is used for inflation, string and colour lookups, chip
     * creation and starting PassengerOrderActivity.
     */
    private Context context;

    /**
     * Each constructor stores the context before calling initView, because initView reads this
     * field to get the inflater.
     */
    public OrderRouteLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Constructor used for inflation from XML; it follows the same order of storing the context,
     * then inflating.
     */
    public OrderRouteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Constructor for creating the view in code; it inflates and injects exactly like the XML
     * constructors.
     */
    public OrderRouteLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Inflates order_route_layout with this view as the attached parent, then injects the fields.
     * Injection runs after inflation so the child views carrying those ids already exist in the
     * hierarchy.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.order_route_layout, this);
        ViewInjector.inject(context, this);
    }

    /**
     * Entry point for the address section. initFromToIcon runs first for every task.
     * orderMatchType 2 then takes the pairing layout whatever saleType is. Otherwise saleType 0, 1
     * and 2 choose the special, carpool and line views, and any other value falls back to the
     * special-car view. Example: orderMatchType 1 with saleType 1 renders initCarpoolCarView.
     */
    public void initRouteView(TaskListResult.TaskInfo taskInfo) {
        initFromToIcon(taskInfo);
        if (taskInfo.orderMatchType == 2) {//配对撮合
            initPairOrderView(taskInfo);
        } else {
            switch (taskInfo.saleType) {
                case 0:
                    initSpecialCarView(taskInfo);
                    break;
                case 1:
                    initCarpoolCarView(taskInfo);
                    break;
                case 2:
                    initRouteCarView(taskInfo);
                    break;
                default:
                    initSpecialCarView(taskInfo);
                    break;
            }
        }
    }

    /**
     * Swaps to the partner container and copies the four orderShow strings. If orderShow is null,
     * the partner text views keep whatever text they held before.
     */
    private void initPairOrderView(TaskListResult.TaskInfo taskInfo) {
        orderNormalContainer.setVisibility(View.GONE);
        orderPartnerContainer.setVisibility(View.VISIBLE);
        if (taskInfo.orderShow != null) {
            addressFromPartner.setText(taskInfo.orderShow.fromAddress);
            addressMid.setText(taskInfo.orderShow.midAddress);
            midDesTime.setText(taskInfo.orderShow.waitDes);
            addressToPartner.setText(taskInfo.orderShow.toAddress);
        }
    }

    /**
     * Single-leg layout: one from row and one to row, both with the generic location icon, and the
     * three line rows hidden. When isVIPChannel is exactly 1, the from address is parsed as HTML
     * so that an inline VIP icon can follow it; a null isVIPChannel counts as not VIP.
     */
    private void initSpecialCarView(final TaskListResult.TaskInfo taskInfo) {
        orderNormalContainer.setVisibility(View.VISIBLE);
        orderPartnerContainer.setVisibility(View.GONE);
        initToLayoutByServiceType(taskInfo);
        routeCarTypeLayout.setVisibility(View.GONE);
        stationNoLayout.setVisibility(View.GONE);
        passengerNoLayout.setVisibility(View.GONE);
        fromALayout.setVisibility(View.VISIBLE);
        toALayout.setVisibility(View.VISIBLE);
        fromBLayout.setVisibility(View.GONE);
        toBLayout.setVisibility(View.GONE);
        fromAIcon.setImageResource(R.drawable.location_icon);
        toAIcon.setImageResource(R.drawable.location_icon);
        if (taskInfo.isVIPChannel != null && taskInfo.isVIPChannel.intValue() == 1) {
            String fromStr = taskInfo.fromAddress + " <center><img src='vip'/></center>";
            fromTextviewA.setText(Html.fromHtml(fromStr,
                    new Html.ImageGetter() {

                        @Override
                        public Drawable getDrawable(String source) {
                            // The getter ignores the source attribute and always returns vip_icon,
                            // since fromStr holds only one img tag.
                            Drawable drawable = null;
                            drawable = OrderRouteLayout.this.getResources().getDrawable(R.drawable.vip_icon);
                            // The bounds shift the icon 10 pixels right but keep its intrinsic
                            // size. Example: a 40x20 icon gets bounds (10, 0, 50, 20), which
                            // leaves a gap after the address text.
                            drawable.setBounds(10, 0, drawable.getIntrinsicWidth() + 10, drawable.getIntrinsicHeight());
                            return drawable;
                        }
                    }, null));
        } else {
            fromTextviewA.setText(taskInfo.fromAddress);
        }
        // getToAddressStr may append a coloured fixed-price suffix when priceType is 2.
        toTextviewA.setText(getToAddressStr(taskInfo, taskInfo.toAddress));
    }

    /**
     * Carpool layout with from/to icons. With one user order, that order's addresses fill the A
     * rows. With two or more, orders 0 and 1 fill A and B with lettered icons, and later orders
     * are not shown. With a null or empty list, the task's own addresses are used.
     */
    private void initCarpoolCarView(final TaskListResult.TaskInfo taskInfo) {
        orderNormalContainer.setVisibility(View.VISIBLE);
        orderPartnerContainer.setVisibility(View.GONE);
        initToLayoutByServiceType(taskInfo);
        routeCarTypeLayout.setVisibility(View.GONE);
        stationNoLayout.setVisibility(View.GONE);
        passengerNoLayout.setVisibility(View.GONE);
        // Default icons; the two-order branch below overwrites them with the lettered ones.
        fromAIcon.setImageResource(R.drawable.from_icon);
        toAIcon.setImageResource(R.drawable.to_icon);

        if (taskInfo.userOrderList != null && taskInfo.userOrderList.size() > 0) {
            if (taskInfo.userOrderList.size() == 1) {
                fromALayout.setVisibility(View.VISIBLE);
                toALayout.setVisibility(View.VISIBLE);
                fromBLayout.setVisibility(View.GONE);
                toBLayout.setVisibility(View.GONE);
                // Per-user addresses are set as plain text, without the fixed-price suffix that
                // getToAddressStr adds in the fallback branch.
                fromTextviewA.setText(taskInfo.userOrderList.get(0).fromAddress);
                toTextviewA.setText(taskInfo.userOrderList.get(0).toAddress);
            } else if (taskInfo.userOrderList.size() > 1) {
                fromALayout.setVisibility(View.VISIBLE);
                toALayout.setVisibility(View.VISIBLE);
                fromBLayout.setVisibility(View.VISIBLE);
                toBLayout.setVisibility(View.VISIBLE);
                fromAIcon.setImageResource(R.drawable.from_a_icon);
                toAIcon.setImageResource(R.drawable.to_a_icon);
                fromTextviewA.setText(taskInfo.userOrderList.get(0).fromAddress);
                toTextviewA.setText(taskInfo.userOrderList.get(0).toAddress);
                fromTextviewB.setText(taskInfo.userOrderList.get(1).fromAddress);
                toTextviewB.setText(taskInfo.userOrderList.get(1).toAddress);
            } else {
                fromALayout.setVisibility(View.VISIBLE);
                toALayout.setVisibility(View.VISIBLE);
                fromBLayout.setVisibility(View.GONE);
                toBLayout.setVisibility(View.GONE);
                fromTextviewA.setText(taskInfo.fromAddress);
                toTextviewA.setText(getToAddressStr(taskInfo, taskInfo.toAddress));
            }
        } else { // 拼车list为空的情况
            fromALayout.setVisibility(View.VISIBLE);
            toALayout.setVisibility(View.VISIBLE);
            fromBLayout.setVisibility(View.GONE);
            toBLayout.setVisibility(View.GONE);
            fromTextviewA.setText(taskInfo.fromAddress);
            toTextviewA.setText(getToAddressStr(taskInfo, taskInfo.toAddress));
        }
    }

    /**
     * Line layout (saleType 2): a single A leg with start/end icons, plus three optional rows. The
     * line type name and station message each show only when non-empty, and the passenger count
     * shows only when it is positive.
     */
    private void initRouteCarView(final TaskListResult.TaskInfo taskInfo) {
        orderNormalContainer.setVisibility(View.VISIBLE);
        orderPartnerContainer.setVisibility(View.GONE);
        initToLayoutByServiceType(taskInfo);
        fromALayout.setVisibility(View.VISIBLE);
        toALayout.setVisibility(View.VISIBLE);
        fromBLayout.setVisibility(View.GONE);
        toBLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(taskInfo.lineTypeName)) {
            routeCarTypeLayout.setVisibility(View.VISIBLE);
            routeCarTypeView.setText(taskInfo.lineTypeName);
        } else {
            routeCarTypeLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(taskInfo.spotMsg)) {
            stationNoLayout.setVisibility(View.VISIBLE);
            stationNoView.setText(taskInfo.spotMsg);
        } else {
            stationNoLayout.setVisibility(View.GONE);
        }
        if (taskInfo.userOrderCount > 0) {
            passengerNoLayout.setVisibility(View.VISIBLE);
            // The count goes into passenger_no as a string argument; for example, userOrderCount 3
            // passes "3".
            passengerNoView.setText(context.getString(R.string.passenger_no, taskInfo.userOrderCount + ""));
        } else {
            passengerNoLayout.setVisibility(View.GONE);
        }
        fromAIcon.setImageResource(R.drawable.start_icon);
        toAIcon.setImageResource(R.drawable.end_icon);
        fromTextviewA.setText(taskInfo.fromAddress);
        toTextviewA.setText(getToAddressStr(taskInfo, taskInfo.toAddress));
    }

    /**
     * The guide icon follows isGuidePrice, and a null value counts as not 1. For pairing orders or
     * serviceType 23, the child-seat and cross-city icons are hidden. For any other task, this
     * method leaves those icons in whatever state they already have.
     */
    private void initFromToIcon(TaskListResult.TaskInfo taskInfo) {
        guideAIcon.setVisibility(taskInfo.isGuidePrice != null && taskInfo.isGuidePrice.intValue() == 1 ? View.VISIBLE : View.GONE);
        if (taskInfo.orderMatchType == 2) {
            childseatAIcon.setVisibility(View.GONE);
            childseatBIcon.setVisibility(View.GONE);
            crosscityFromAIcon.setVisibility(View.GONE);
            crosscityFromBIcon.setVisibility(View.GONE);
            crosscityToAIcon.setVisibility(View.GONE);
            crosscityToBIcon.setVisibility(View.GONE);
        } else if (taskInfo.serviceType == 23) {
            childseatAIcon.setVisibility(View.GONE);
            childseatBIcon.setVisibility(View.GONE);
            crosscityFromAIcon.setVisibility(View.GONE);
            crosscityFromBIcon.setVisibility(View.GONE);
            crosscityToAIcon.setVisibility(View.GONE);
            crosscityToBIcon.setVisibility(View.GONE);
        }
    }

    /**
     * serviceType 9 and 10 hide the whole destination section. The same pair selects the one-day
     * fee row in initFeeInfoView and initCompleteInfoView.
     */
    private void initToLayoutByServiceType(TaskListResult.TaskInfo taskInfo) {
        if (taskInfo.serviceType == 10 || taskInfo.serviceType == 9) {
            toLayout.setVisibility(View.GONE);
        } else {
            toLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For priceType 2, appends price_fixed_des and colours only the appended part common_blue,
     * from toStr.length() to the end. Example: a 10-character address with a 4-character suffix
     * gets the colour on indices 10 to 14. Any other priceType returns the address unstyled.
     */
    private SpannableString getToAddressStr(TaskListResult.TaskInfo taskInfo, String toStr) {
        SpannableString spannableString;
        if (taskInfo.priceType == 2) {
            spannableString = new SpannableString(toStr + context.getString(R.string.price_fixed_des));
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_blue)),
                    toStr.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return new SpannableString(toStr);
    }

    /**
     * A pairing order that has both subOrder and orderShow hides the A and B rows and returns
     * early; this path leaves fltLayout's own visibility as it was. Otherwise saleType 1 reads the
     * first carpool order and every other saleType reads the task's own flight fields.
     * showEstimateToTime controls the arrival-time line.
     */
    public void initFlightNoView(TaskListResult.TaskInfo taskInfo, boolean showEstimateToTime) {
        if (taskInfo.orderMatchType == 2 && taskInfo.subOrder != null && taskInfo.orderShow != null) {
            noFltView();
            return;
        }
        switch (taskInfo.saleType) {
            case 0:
                singleFltView(taskInfo, showEstimateToTime);
                break;
            case 1:
                carPoolFltView(taskInfo, showEstimateToTime);
                break;
            case 2:
                singleFltView(taskInfo, showEstimateToTime);
                break;
            default:
                singleFltView(taskInfo, showEstimateToTime);
                break;
        }
    }

    /**
     * The B row is always hidden here, so the outer check comes down to whether fltAView showed
     * the A row, that is, whether flightNo is non-empty.
     */
    private void singleFltView(TaskListResult.TaskInfo taskInfo, boolean showEstimateToTime) {
        fltAView(taskInfo.flightNo, taskInfo.arrTime, R.drawable.flight_icon, taskInfo.checkBaggage, showEstimateToTime);
        fltBLayout.setVisibility(View.GONE);
        if (fltALayout.getVisibility() == View.GONE && fltBLayout.getVisibility() == View.GONE) {
            fltLayout.setVisibility(View.GONE);
        } else {
            fltLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first user order's flight is shown, and a null or empty list hides both rows. The
     * outer section is then hidden when neither row is visible.
     */
    private void carPoolFltView(TaskListResult.TaskInfo task, boolean needDiffEstTime) {
        if (task.userOrderList != null && task.userOrderList.size() > 0) {
            fltAView(task.userOrderList.get(0).flightNo, task.userOrderList.get(0).arrTime,
                    R.drawable.flight_icon, task.userOrderList.get(0).checkBaggage, needDiffEstTime);
            fltBLayout.setVisibility(View.GONE);
        } else {
            noFltView();
        }
        if (fltALayout.getVisibility() == View.GONE && fltBLayout.getVisibility() == View.GONE) {
            fltLayout.setVisibility(View.GONE);
        } else {
            fltLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the A row only for a non-empty flight number. The arrival line appears only when
     * arrTime is non-empty and the flag is true, formatted by DateUtils.formatDriverTime into
     * arriving_time. The baggage icon needs checkBaggage 1. With an empty number the row is
     * hidden, and its children keep their earlier contents.
     */
    private void fltAView(String fltNo, String arrTime, int fltResid, int checkBaggage, boolean showNotEnableArriTime) {
        if (!TextUtils.isEmpty(fltNo)) {
            fltALayout.setVisibility(View.VISIBLE);
            fltAIcon.setImageResource(fltResid);
            fltNoA.setText(fltNo);
            if (!TextUtils.isEmpty(arrTime) && showNotEnableArriTime) {
                estimateToTimeA.setVisibility(View.VISIBLE);
                estimateToTimeA.setText(context.getString(R.string.arriving_time, DateUtils.formatDriverTime(context, arrTime)));
            } else {
                estimateToTimeA.setVisibility(View.GONE);
            }
            if (checkBaggage == 1) {
                baggageAIcon.setVisibility(View.VISIBLE);
            } else {
                baggageAIcon.setVisibility(View.GONE);
            }
        } else {
            fltALayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same rules as fltAView to the B row's icon, number, arrival line and baggage
     * marker.
     */
    private void fltBView(String fltNo, String arrTime, int fltResid, int checkBaggage, boolean showNotEnableArriTime) {
        if (!TextUtils.isEmpty(fltNo)) {
            fltBLayout.setVisibility(View.VISIBLE);
            fltBIcon.setImageResource(fltResid);
            fltNoB.setText(fltNo);
            if (!TextUtils.isEmpty(arrTime) && showNotEnableArriTime) {
                estimateToTimeB.setVisibility(View.VISIBLE);
                estimateToTimeB.setText(context.getString(R.string.arriving_time, DateUtils.formatDriverTime(context, arrTime)));
            } else {
                estimateToTimeB.setVisibility(View.GONE);
            }
            if (checkBaggage == 1) {
                baggageBIcon.setVisibility(View.VISIBLE);
            } else {
                baggageBIcon.setVisibility(View.GONE);
            }
        } else {
            fltBLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both rows but not the fltLayout container. Callers that need the container hidden must
     * check the row visibility afterwards, as carPoolFltView does.
     */
    private void noFltView() {
        fltALayout.setVisibility(View.GONE);
        fltBLayout.setVisibility(View.GONE);
    }

    /**
     * For serviceType 9 or 10, shows feeInfo even when it is empty. initCompleteInfoView, by
     * contrast, hides the row when its text is empty.
     */
    public void initFeeInfoView(TaskListResult.TaskInfo task) {
        if (task.serviceType == 10 || task.serviceType == 9) {
            oneDayFeeLayout.setVisibility(View.VISIBLE);
            oneDayFee.setText(task.feeInfo);
        } else {
            oneDayFeeLayout.setVisibility(View.GONE);
        }
    }

    public void initCompleteInfoView(TaskListResult.TaskInfo task) {
        if (task.serviceType == 10 || task.serviceType == 9) {
            if (!TextUtils.isEmpty(task.completeInfo)) {
                oneDayFeeLayout.setVisibility(View.VISIBLE);
                oneDayFee.setText(task.completeInfo);
            } else {
                oneDayFeeLayout.setVisibility(View.GONE);
            }
        } else {
            oneDayFeeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The price row shows either for a line order whose showZtcPrice is false, which gets the
     * recheneinheit placeholder, or when preDicPrice has text. Example: saleType 2, showZtcPrice
     * false and preDicPrice "50" still show the placeholder, because the inner check repeats the
     * first condition. The icon is fixed_price_icon when predictAsFixed is 1, otherwise
     * future_prices_icon.
     */
    public void initPreMoneyView(TaskListResult.TaskInfo task) {
        if ((task.saleType == 2 && !task.showZtcPrice) || !TextUtils.isEmpty(task.preDicPrice)) {
            int priceTypeResId = task.predictAsFixed == 1 ? R.drawable.fixed_price_icon : R.drawable.future_prices_icon;
            priceLayout.setVisibility(View.VISIBLE);
            if (task.saleType == 2 && !task.showZtcPrice) {
                priceTxtview.setText(R.string.recheneinheit);
            } else {
                priceTxtview.setText(task.preDicPrice);
            }
            if (task.showTollTip) {
                includeTollfee.setVisibility(View.VISIBLE);
            } else {
                includeTollfee.setVisibility(View.GONE);
            }
            priceType.setBackgroundResource(priceTypeResId);
            priceType.setVisibility(View.VISIBLE);
            // The badge is visible only for a positive speedNum, but its text is set either way;
            // for example, speedNum 2 gives "x2".
            speedNumView.setVisibility(task.speedNum > 0 ? View.VISIBLE : View.GONE);
            speedNumView.setText("x" + task.speedNum);
        } else {
            priceLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Only saleType 0 can show a name, and only when the login engine reports isFirstClassCarType
     * and passengerName is non-empty. Every other saleType hides the row.
     */
    public void initPassengerNameView(final TaskListResult.TaskInfo task) {
        switch (task.saleType) {
            case 0:
                if (!DriverApplication.getLoginEngine().isFirstClassCarType() || TextUtils.isEmpty(task.passengerName)) {
                    passengerNameLayout.setVisibility(View.GONE);
                } else {
                    passengerNameLayout.setVisibility(View.VISIBLE);
                    passengerNameView.setText(getContext().getString(R.string.passenger_name, task.passengerName));
                }
                break;
            case 1:
                passengerNameLayout.setVisibility(View.GONE);
                break;
            case 2:
                passengerNameLayout.setVisibility(View.GONE);
                break;
            default:
                passengerNameLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets priceLayout visibility directly. The same row backs the total and penalty price
     * methods, so this also hides or shows their output.
     */
    public void iinitPreMoneyViewVisible(int visibility) {
        priceLayout.setVisibility(visibility);
    }

    /**
     * Always shows the price row. A coopMode of 3 or 4 from the login engine hides the price-kind
     * icon; any other mode uses turnover_icon. Line orders with showZtcPrice false show the
     * placeholder and leave includeTollfee as an earlier call set it. Otherwise the text is
     * String.valueOf(totalFee) followed by coin_unit.
     */
    public void initTotalMoneyView(TaskListResult.TaskInfo task) {
        if (DriverApplication.getLoginEngine().getCoopMode() == 3
                || DriverApplication.getLoginEngine().getCoopMode() == 4) {
            priceType.setVisibility(View.GONE);
        } else {
            priceType.setBackgroundResource(R.drawable.turnover_icon);
            priceType.setVisibility(View.VISIBLE);
        }
        priceLayout.setVisibility(View.VISIBLE);
        if (task.saleType == 2 && !task.showZtcPrice) { // 班线，并且专车没有价格的 不显示它的价格
            priceTxtview.setText(R.string.recheneinheit);
        } else {
            priceTxtview.setText(String.valueOf(task.totalFee) + context.getString(R.string.coin_unit));
            if (task.showTollTip) {
                includeTollfee.setVisibility(View.VISIBLE);
            } else {
                includeTollfee.setVisibility(View.GONE);
            }
        }
        speedNumView.setVisibility(task.speedNum > 0 ? View.VISIBLE : View.GONE);
        speedNumView.setText("x" + task.speedNum);
    }

    /**
     * Like iinitPreMoneyViewVisible, this writes the shared priceLayout.
     */
    public void initTotalMoneyViewVisible(int visibility) {
        priceLayout.setVisibility(visibility);
    }

    /**
     * A penaltyFee of 0 hides the row, and any other value shows it with coin_unit and
     * system_compensation_icon. includeTollfee and speedNumView are not touched here, so they keep
     * the state from an earlier price method.
     */
    public void initPenalMoneyView(TaskListResult.TaskInfo task) {
        if (task.penaltyFee == 0) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            priceTxtview.setText(String.valueOf(task.penaltyFee) + context.getString(R.string.coin_unit));
            priceType.setBackgroundResource(R.drawable.system_compensation_icon);
            priceType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only terminatedOrderType 1 shows the fee row, in red_light. A reDispatchCost of 0 renders a
     * free label; any other value is the cost followed by a unit suffix. initBottomLine then
     * recomputes the divider from the same task.
     */
    public void initCostMoneyView(TaskListResult.TaskInfo task) {
        if (task.terminatedOrderType == 1) {//改派取消
            initMoneyView("费用：" + (task.reDispatchCost == 0 ? "免费" : task.reDispatchCost + "元"), R.color.red_light);
            feeContainer.setVisibility(View.VISIBLE);
        } else { //正常不展示此费用栏位
            feeContainer.setVisibility(View.GONE);
        }
        initBottomLine(task);
    }

    /**
     * Writes the fee text in whatever colour feeUnreachable last had, and toggles feeContainer by
     * whether the text is empty.
     */
    private void initMoneyView(String fee) {
        if (!TextUtils.isEmpty(fee)) {
            feeUnreachable.setText(fee);
            feeContainer.setVisibility(View.VISIBLE);
        } else {
            feeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the one-argument overload, but also applies textColorId. The colour stays on
     * feeUnreachable for later writes.
     */
    private void initMoneyView(String fee, int textColorId) {
        if (!TextUtils.isEmpty(fee)) {
            feeUnreachable.setText(fee);
            feeUnreachable.setTextColor(getResources().getColor(textColorId));
            feeContainer.setVisibility(View.VISIBLE);
        } else {
            feeContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Uses cheatType for cheat orders and cancelCause otherwise, adds a label prefix, and colours
     * it order_from_to. The divider is then recomputed from the task rather than from the chosen
     * reason.
     */
    public void initReasonView(TaskListResult.TaskInfo task) {
        String reason = task.isCheat ? task.cheatType : task.cancelCause;
        if (!TextUtils.isEmpty(reason)) {
            initReasonStrView("原因：" + reason, R.color.order_from_to);
            reasonContainer.setVisibility(View.VISIBLE);
        } else {
            reasonContainer.setVisibility(View.GONE);
        }
        initBottomLine(task);
    }

    /**
     * The divider shows when cancelCause or cheatType is non-empty or terminatedOrderType is 1.
     * cheatType counts even when isCheat is false. Example: empty cancelCause, type 0 and
     * cheatType "x" give a visible divider.
     */
    private void initBottomLine(TaskListResult.TaskInfo task) {
        if (TextUtils.isEmpty(task.cancelCause) &&
                task.terminatedOrderType != 1 &&
                TextUtils.isEmpty(task.cheatType)) {
            bottomDiliver.setVisibility(View.GONE);
        } else {
            bottomDiliver.setVisibility(View.VISIBLE);
        }
    }


    /**
     * This public variant also sets the divider directly, overriding whatever initBottomLine last
     * set. It leaves the text colour as it was.
     */
    public void initReasonStrView(String reason) {
        if (!TextUtils.isEmpty(reason)) {
            terminateReason.setText(reason);
            reasonContainer.setVisibility(View.VISIBLE);
            bottomDiliver.setVisibility(View.VISIBLE);
        } else {
            reasonContainer.setVisibility(View.GONE);
            bottomDiliver.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the reason text and its colour and toggles only reasonContainer; the divider is left to
     * the caller.
     */
    private void initReasonStrView(String reason, int textColor) {
        if (!TextUtils.isEmpty(reason)) {
            terminateReason.setText(reason);
            terminateReason.setTextColor(getResources().getColor(textColor));
            reasonContainer.setVisibility(View.VISIBLE);
        } else {
            reasonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the reason and fee rows for subsidy details. subsidyReason and matchSubsidy each get
     * a label prefix and each toggles its own row independently.
     */
    public void initSubsidyFeeView(TaskListResult.TaskInfo taskInfo) {
        if (!TextUtils.isEmpty(taskInfo.subsidyReason)) {
            initReasonStrView("补贴原因：" + taskInfo.subsidyReason, R.color.order_from_to);
            reasonContainer.setVisibility(View.VISIBLE);
        } else {
            reasonContainer.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(taskInfo.matchSubsidy)) {
            initMoneyView("补贴金额：" + taskInfo.matchSubsidy, R.color.order_from_to);
            feeContainer.setVisibility(View.VISIBLE);
        } else {
            feeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given reason unprefixed in order_from_to, or hides the reason row when it is
     * empty.
     */
    public void initSubsidyReasonView(String reason) {
        if (!TextUtils.isEmpty(reason)) {
            initReasonStrView(reason, R.color.order_from_to);
            reasonContainer.setVisibility(View.VISIBLE);
        } else {
            reasonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given subsidy text unprefixed in the fee row, or hides that row when it is empty.
     */
    public void initMatchSubsidyView(String matchSubsidy) {
        if (!TextUtils.isEmpty(matchSubsidy)) {
            initMoneyView(matchSubsidy, R.color.order_from_to);
            feeContainer.setVisibility(View.VISIBLE);
        } else {
            feeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the chip grid from the list in yellow styling and skips null or empty strings. A
     * non-empty list made only of empty strings still makes the grid visible, with no chips in it.
     */
    public void initAwardView(List<String> awards) {
        awardsLayout.removeAllViews();
        if (awards.size() > 0) {
            awardsLayout.setVisibility(VISIBLE);
            for (String award : awards) {
                if (award == null || "".equals(award)) {
                    continue;
                }
                TextView awardView = new TextView(context);
                awardView.setBackgroundResource(R.drawable.bg_empty_drive_yellow);
                awardView.setTextColor(context.getResources().getColor(R.color.yellow));
                awardView.setTextSize(12);
                awardView.setText(award);
                awardsLayout.addView(awardView);
            }
        } else {
            awardsLayout.setVisibility(GONE);
        }
    }

    /**
     * Collects up to three chips in this order: reward info (only when isRecieveOrder is true and
     * the text is non-empty), child seat when childSeatService is non-zero, and cross city when
     * crossCity is non-zero. They use grey styling and replace any award chips.
     */
    public void initMultiTipsView(TaskListResult.TaskInfo taskInfo, boolean isRecieveOrder) {
        List<String> tips = new ArrayList<>();
        if (isRecieveOrder && !TextUtils.isEmpty(taskInfo.rewardInfo)) {
            tips.add(taskInfo.rewardInfo);
        }
        if (taskInfo.childSeatService != 0) {
            tips.add(context.getString(R.string.child_seat));
        }
        if (taskInfo.crossCity != 0) {
            tips.add(context.getString(R.string.cross_city));
        }
        awardsLayout.removeAllViews();
        if (tips.size() > 0) {
            awardsLayout.setVisibility(VISIBLE);
            for (String tip : tips) {
                if (tip == null || "".equals(tip)) {
                    continue;
                }
                TextView awardView = new TextView(context);
                awardView.setBackgroundResource(R.drawable.rectangle_stroke_grey_64);
                awardView.setTextColor(context.getResources().getColor(R.color.grey_64));
                awardView.setTextSize(12);
                awardView.setText(tip);
                awardsLayout.addView(awardView);
            }
        } else {
            awardsLayout.setVisibility(GONE);
        }
    }

    /**
     * Only driverAgencyBuy 1 shows the entry. Its click, wrapped in SafeClickListener, opens
     * PassengerOrderActivity with this task and launchFlag. In every other case the listener is
     * cleared, so a listener set by an earlier call does not stay on the hidden row.
     */
    public void initPassengerOrderView(final TaskListResult.TaskInfo taskInfo, final boolean launchFlag) {
        if (taskInfo.driverAgencyBuy == 1) {
            passengerOrderLayout.setVisibility(VISIBLE);
            passengerOrderLayout.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassengerOrderActivity.Companion.show(context, taskInfo, launchFlag);
                }
            }));
        } else {
            passengerOrderLayout.setVisibility(GONE);
            passengerOrderLayout.setOnClickListener(null);
        }
    }

    /**
     * Shows tipInfo in the tips row when non-empty, otherwise hides the row.
     */
    public void initTips(String tipInfo) {
        if (!TextUtils.isEmpty(tipInfo)) {
            tipsLayout.setVisibility(View.VISIBLE);
            tips.setText(tipInfo);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When isCheat is set, the container shows, and cheatType and cheatSettle each show only if
     * non-empty. When it is not set, the container and both children are hidden. The divider is
     * recomputed afterwards.
     */
    public void initCheatView(TaskListResult.TaskInfo taskInfo) {
        if (taskInfo.isCheat) {
            cheatContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(taskInfo.cheatType)) {
                cheatOrderLayout.setVisibility(View.VISIBLE);
                cheatOrder.setText(taskInfo.cheatType);
            } else {
                cheatOrderLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(taskInfo.cheatSettle)) {
                cheatReason.setText(taskInfo.cheatSettle);
                cheatReason.setVisibility(View.VISIBLE);
            } else {
                cheatReason.setVisibility(View.GONE);
            }
        } else {
            cheatContainer.setVisibility(View.GONE);
            cheatReason.setVisibility(View.GONE);
            cheatOrderLayout.setVisibility(View.GONE);
        }
        initBottomLine(taskInfo);
    }

    /**
     * complainted must be exactly 1, and null counts as not complained. The info and description
     * lines then show only when non-empty.
     */
    public void initComplaintView(TaskListResult.TaskInfo taskInfo) {
        if (taskInfo.complainted != null && taskInfo.complainted.intValue() == 1) {
            complaintContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(taskInfo.complaintInfo)) {
                complaintOrderLayout.setVisibility(View.VISIBLE);
                complaintOrder.setText(taskInfo.complaintInfo);
            } else {
                complaintOrderLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(taskInfo.complaintDesc)) {
                complaintReason.setText(taskInfo.complaintDesc);
                complaintReason.setVisibility(View.VISIBLE);
            } else {
                complaintReason.setVisibility(View.GONE);
            }
        } else {
            complaintContainer.setVisibility(View.GONE);
            complaintReason.setVisibility(View.GONE);
            complaintOrderLayout.setVisibility(View.GONE);
        }
        initBottomLine(taskInfo);
    }

    /**
     * The block shows when the task is a cheat, complained (1) or late (1). Tapping opens
     * DialogUtils.showPunishmentDialog with a callback that does nothing with the result. The grid
     * is cleared first, so repeated calls do not stack chips.
     */
    public void initPunishmentView(final TaskListResult.TaskInfo taskInfo) {
        punishmentGridLayout.removeAllViews();
        if (taskInfo.isCheat || (taskInfo.complainted != null && taskInfo.complainted.intValue() == 1)
                || (taskInfo.driverLate != null && taskInfo.driverLate.intValue() == 1)) {
            punishmentLayout.setVisibility(VISIBLE);
            punishmentLayout.setOnClickListener(new SafeClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.showPunishmentDialog(context, taskInfo, new ConfirmCallback() {
                                @Override
                                public void callback(boolean confirm) {
                                }
                            });
                        }
                    }));
            // Chips are added in the order complaint, late, cheat; for example, a complained cheat
            // order gets two chips.
            List<String> tips = new ArrayList<>();
            if (taskInfo.complainted != null && taskInfo.complainted.intValue() == 1) {
                tips.add(context.getString(R.string.complaint_order));
            }
            if (taskInfo.driverLate != null && taskInfo.driverLate.intValue() == 1) {
                tips.add(context.getString(R.string.late_order));
            }
            if (taskInfo.isCheat) {
                tips.add(context.getString(R.string.cheat_order));
            }
            for (String tip : tips) {
                if (tip == null || "".equals(tip)) {
                    continue;
                }
                TextView tipView = new TextView(context);
                tipView.setBackgroundResource(R.drawable.red_textview_border);
                tipView.setTextColor(context.getResources().getColor(R.color.red_light));
                tipView.setTextSize(10);
                tipView.setPadding(3,3,3,3);
                tipView.setText(tip);
                punishmentGridLayout.addView(tipView);
            }
        } else {
            punishmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the A flight number text with an HTML sentence: the formatted arrival time in bold,
     * a line break, then the flight number, at 16sp. The separate arrival line is hidden. Both
     * arguments must be non-empty, otherwise nothing changes.
     */
    public void initFlightNoViewWithAttation(String flightNo, String arriTime) {
        if (!TextUtils.isEmpty(flightNo) && !TextUtils.isEmpty(arriTime)) {
            fltNoA.setText(Html.fromHtml(
                    String.format("预计<B>%1$s</B>到达,请提前前往<br/>%2$s", DateUtils.formatDriverTime(this.context, arriTime), flightNo)));
            fltNoA.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            estimateToTimeA.setVisibility(GONE);
            fltALayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Applies only to fixed-price orders (predictAsFixed 1) with a positive userPreTollFee. The
     * fee and its unit are wrapped in a coloured font tag and passed as the format argument of
     * other_fee_tip_yikoujia, then parsed as HTML so the colour takes effect.
     */
    public void initOtherFeeTipsView(TaskListResult.TaskInfo orderInfoResult){
        if (orderInfoResult.predictAsFixed == 1 && orderInfoResult.userPreTollFee > 0) {
            otherFeeTip.setText(Html.fromHtml(DriverApplication.getContext().getApplicationContext().getString(R.string.other_fee_tip_yikoujia, "<font color='#FF8104'>" + orderInfoResult.userPreTollFee + "元</font>")));
            otherFeeTip.setVisibility(VISIBLE);
        } else {
            otherFeeTip.setVisibility(GONE);
        }
    }

    /**
     * Shows orderStatusName when it is non-empty; with an empty name, the view's visibility is
     * left as it was.
     */
    public void initOrderStatusView(TaskListResult.TaskInfo orderInfoResult){
        if (!TextUtils.isEmpty(orderInfoResult.orderStatusName)) {
            orderStatusView.setVisibility(VISIBLE);
            orderStatusView.setText(orderInfoResult.orderStatusName);
        }
    }

}
