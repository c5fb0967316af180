/*
 * Holds the same task card as CastOrderView, inflated from a separate light layout. Each
 * constructor inflates that layout and caches the child views. setOrderInfo then fills them from a
 * task, and the one-argument form first works out the pair-order flag with OrderUtils.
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

public class CastOrderViewLight extends LinearLayout {
    private View contentView;
    private TextView priceView;
    private TextView priceTypeView;
    private TextView carTypeView;
    private DrawLeftAtFirstLine fromAddressView;
    private DrawLeftAtFirstLine toAddressView;
    private DrawLeftAtFirstLine flyNumView;

    public CastOrderViewLight(Context context) {
        super(context);
        initView(context);
    }

    public CastOrderViewLight(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CastOrderViewLight(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the light layout's children become children of this view. The
        // ids looked up below must exist in it with matching types.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_cast_oder_light, this, true);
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
        // A null task hides the whole card and leaves the children unchanged.
        if (taskInfo == null) {
            setVisibility(GONE);
            return;
        }
        // Shows the card again after an earlier null task hid it.
        setVisibility(VISIBLE);
        fromAddressView.setText(taskInfo.fromAddress);
        // The destination row is forced visible on every call, whatever state it had before.
        toAddressView.setVisibility(VISIBLE);
        toAddressView.setText(taskInfo.toAddress);
        // The price text holds the amount up to "元", followed by the car type in parentheses
        priceView.setText(taskInfo.preDicPrice.substring(0, taskInfo.preDicPrice.indexOf("元")+1));
        // Only the value 1 gives the first label. Any other value gives the second.
        if(taskInfo.predictAsFixed == 1) {
            priceTypeView.setText("一口价");
        } else {
            priceTypeView.setText("预估价");
        }
        // The car type is everything after the first "元" with "(" and ")" removed. For example,
        // "52元(Y)" gives "Y". If "元" is absent, the index is -1 and the whole string, without
        // parentheses, is used.
        String carType = taskInfo.preDicPrice.substring(taskInfo.preDicPrice.indexOf("元")+1, taskInfo.preDicPrice.length()).replace("(", "").replace(")", "");
        carTypeView.setText(carType);

        // An empty or null flight number hides the row. Its text below is still written.
        if (TextUtils.isEmpty(taskInfo.flightNo)) {
            flyNumView.setVisibility(GONE);
        } else {
            flyNumView.setVisibility(VISIBLE);
        }
        String flightNo = taskInfo.flightNo;
        // The formatted arrival time goes into the arriving_time string resource. Without an
        // arrival time this part is "".
        String arrTime = !TextUtils.isEmpty(taskInfo.arrTime) ? getContext().getString(R.string.arriving_time, DateUtils.formatDriverTime(getContext(), taskInfo.arrTime)) : "";
        flyNumView.setText(flightNo + " " + arrTime);
    }
}
