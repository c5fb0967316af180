/*
 * Renders one task as a card: both addresses, a price and a car type cut from one price string, a
 * label chosen by the fixed-price flag, and an optional flight row. Every constructor calls
 * initView, which inflates the layout and caches the child views, so setOrderInfo can fill them
 * later. The one-argument setOrderInfo works out the pair-order flag with OrderUtils and hands it
 * on to the two-argument form, which does all the filling.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.tools.DateUtils;
import com.preference.driver.tools.OrderUtils;

public class CastOrderView extends LinearLayout {
    private View contentView;
    private TextView priceView;
    private TextView priceTypeView;
    private TextView carTypeView;
    private DrawLeftAtFirstLine fromAddressView;
    private DrawLeftAtFirstLine toAddressView;
    private DrawLeftAtFirstLine flyNumView;

    public CastOrderView(Context context) {
        super(context);
        initView(context);
    }

    public CastOrderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CastOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root and attachToRoot true puts the layout's children inside
        // this LinearLayout, and the call returns this view itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_cast_oder, this, true);
        // Each lookup is cast to a fixed type, so the layout must declare these ids with matching
        // view classes or a ClassCastException follows.
        fromAddressView = (DrawLeftAtFirstLine) contentView.findViewById(R.id.fromAddress);
        toAddressView = (DrawLeftAtFirstLine) contentView.findViewById(R.id.toAddress);
        priceView = (TextView) contentView.findViewById(R.id.prive);
        priceTypeView = (TextView) contentView.findViewById(R.id.priceType);
        carTypeView = (TextView) contentView.findViewById(R.id.carType);
        flyNumView = (DrawLeftAtFirstLine) contentView.findViewById(R.id.flyNumView);
    }

    public void setOrderInfo(TaskListResult.TaskInfo taskInfo) {
        setOrderInfo(taskInfo, OrderUtils.isPairOrder(taskInfo));
    }

    public void setOrderInfo(TaskListResult.TaskInfo taskInfo, Boolean isPairOrder) {
        // A null task hides the card and returns before any child is touched.
        if (taskInfo == null) {
            setVisibility(GONE);
            return;
        }
        // A card hidden by an earlier null task is shown again here.
        setVisibility(VISIBLE);
        fromAddressView.setText(taskInfo.fromAddress);
        toAddressView.setVisibility(VISIBLE);
        toAddressView.setText(taskInfo.toAddress);
        // The price text holds the amount up to "元", followed by the car type in parentheses
        priceView.setText(taskInfo.preDicPrice.substring(0, taskInfo.preDicPrice.indexOf("元")+1));
        // A value of 1 picks the first label. Any other value, including 0, picks the second.
        if(taskInfo.predictAsFixed == 1) {
            priceTypeView.setText("一口价");
        } else {
            priceTypeView.setText("预估价");
        }
        // Takes the text after the first "元" and drops the parentheses, so "30元(X)" gives price
        // "30元" and car type "X". With no "元", indexOf returns -1, so the price becomes "" and the
        // car type is the whole string without parentheses.
        String carType = taskInfo.preDicPrice.substring(taskInfo.preDicPrice.indexOf("元")+1, taskInfo.preDicPrice.length()).replace("(", "").replace(")", "");
        carTypeView.setText(carType);

        // Both null and "" hide the flight row.
        if (TextUtils.isEmpty(taskInfo.flightNo)) {
            flyNumView.setVisibility(GONE);
        } else {
            flyNumView.setVisibility(VISIBLE);
        }
        String flightNo = taskInfo.flightNo;
        // The arrival part is empty when arrTime is empty, so the row then reads the flight number
        // followed by one space.
        String arrTime = !TextUtils.isEmpty(taskInfo.arrTime) ? getContext().getString(R.string.arriving_time, DateUtils.formatDriverTime(getContext(), taskInfo.arrTime)) : "";
        // The text is set even when the row is hidden, so it is already current once the row is
        // shown.
        flyNumView.setText(flightNo + " " + arrTime);
    }
}
