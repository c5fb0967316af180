/*
 * Shows a bubble with a title and a short list of rule items for one order, filled from the
 * BubbleTip service and refreshed by polling. setData stores the order, the from string and the
 * header view, then calls request. request posts orderId and from without UI feedback. Its
 * callback updates the header's pickup line and its late or wait line, replaces the list, and
 * schedules the next poll as handler message 1. After onDestroy nulls the handler, responses that
 * arrive later change nothing and no further poll is queued.
 */
package com.preference.driver.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.BaseResult;
import com.preference.driver.data.response.BubbleTipResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.http.HttpClient2;
import com.preference.driver.http.RequestParams;
import com.preference.driver.http.ServiceMap;

import java.util.ArrayList;

/**
 * 气泡小提示
 */
public class Bubble_SOP_Tip extends LinearLayout {
    TextView tipView;
    ListViewVsOnMeasure listView;
    TaskListResult.TaskInfo taskInfo;
    String from;
    /**
     * Backing list of the adapter. It is cleared and refilled in place, so the adapter shows the
     * new items after notifyDataSetChanged.
     */
    ArrayList<BubbleTipResult.Name> names = new ArrayList<>(3);
    WorkflowHeadInfoView headInfoView;

    /**
     * An ArrayAdapter with a plain row layout shows each entry's toString() in the row's text
     * view. It is built in a field initializer, so it already exists when the constructors call
     * initView.
     */
    ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.item_current_rule, names);


    public Bubble_SOP_Tip(Context context) {
        super(context);
        initView();
    }

    public Bubble_SOP_Tip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Bubble_SOP_Tip(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public Bubble_SOP_Tip(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    /**
     * Inflating with this view as the attach root makes rootView this view itself, so the lookups
     * search the inflated children.
     */
    void initView() {
        View rootView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bubble_sop_rule_tip, this);
        tipView = (TextView) rootView.findViewById(R.id.bubble_tip);
        listView = (ListViewVsOnMeasure) rootView.findViewById(R.id.list);
        listView.setAdapter(adapter);
    }

    /**
     * A null task hides the bubble and starts neither a request nor polling.
     */
    public void setData(TaskListResult.TaskInfo taskInfo, String from, WorkflowHeadInfoView headInfoView) {
        this.taskInfo = taskInfo;
        this.from = from;
        this.headInfoView = headInfoView;
        if (taskInfo == null) {
            setVisibility(GONE);
        } else {
            request();
        }
    }

    /**
     * Delay in milliseconds before the next poll. It starts at 30 s and is replaced by the
     * server's queryFrequency in seconds times 1000.
     */
    int refreshInterval = 30000;

    public void request() {
        // Drops any queued poll, so a direct call does not leave a second timer running beside the
        // one this response schedules.
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (this.taskInfo != null) {
            RequestParams params = new RequestParams();
            params.put("orderId", taskInfo.orderId);
            params.put("from", from);
            HttpClient2.getInstance().postSilence(ServiceMap.BubbleTip, params, new HttpClient2.HttpCallback<BubbleTipResult>() {
                @Override
                public void onHttpStart() {

                }

                @Override
                public void onHttpFail(BaseResult result) {
                    // The handler check makes responses that arrive after onDestroy do nothing.
                    if (handler != null) {
                        setVisibility(GONE);
                        // A failure keeps polling at the current interval unless a poll is already
                        // queued.
                        if (!handler.hasMessages(1)) {
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, refreshInterval);
                        }
                        names.clear();
                    }
                }

                @Override
                public void onHttpResult(BubbleTipResult result) {
                    if (handler != null) {
                        // Missing data is handled as a failure: the bubble is hidden and a retry
                        // is queued.
                        if (result.data == null) {
                            onHttpFail(null);
                        } else {
                            if (!TextUtils.isEmpty(result.data.driverSpotTips) && headInfoView != null) {
                                headInfoView.setPickupPoint(result.data.driverSpotTips, result.data.driverSpotUrl);
                            }
                            // The late tip wins over the wait info. The late-or-wait line is
                            // hidden only when neither is present.
                            if (!TextUtils.isEmpty(result.data.driverLateTipsNew) && headInfoView != null) {
                                headInfoView.setLateTip(result.data.driverLateTipsNew, result.data.driverLateTipsUrl);
                            } else if (result.data.driverWaitInfo != null && headInfoView != null) {
                                // A missing wait time is stored as 0 before it is handed to the
                                // header.
                                if (result.data.driverWaitInfo.waitSeconds == null) {
                                    result.data.driverWaitInfo.waitSeconds = 0;
                                }
                                headInfoView.setWaitSeconds(Bubble_SOP_Tip.this, result.data.driverWaitInfo.waitSeconds, result.data.driverWaitInfo.waitDesc, true);
                            } else if (headInfoView != null) {
                                headInfoView.hideLateOrWait();
                            }
                            // Only a non-empty list shows the bubble. An empty or missing list
                            // goes through onHttpFail, which hides the bubble and queues a retry.
                            if (result.data.orderSopDetailList != null && !result.data.orderSopDetailList.isEmpty()) {
                                names.clear();
                                names.addAll(result.data.orderSopDetailList);
                                adapter.notifyDataSetChanged();
                                setVisibility(VISIBLE);
                            } else {
                                onHttpFail(null);
                            }
                            tipView.setText(result.data.orderSopName == null ? "" : result.data.orderSopName);
                            // Example: queryFrequency 15 gives 15000 ms, and any queued poll is
                            // replaced by one at that delay. If the value is 0 or less and the
                            // list was non-empty, nothing is queued, because request removed the
                            // pending message, so polling stops until request is called again.
                            if (result.data.queryFrequency > 0) {
                                refreshInterval = result.data.queryFrequency * 1000;
                                if (handler != null) {
                                    handler.removeMessages(1);
                                    handler.sendEmptyMessageDelayed(1, refreshInterval);
                                }
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Every message, whatever its contents, starts a new request. The handler binds to the looper
     * of the thread that constructs the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            request();
        }
    };


    /**
     * Cancels the queued poll and nulls the handler. Every callback checks the handler before
     * acting.
     */
    public void onDestroy() {
        if (handler != null) {
            handler.removeMessages(1);
        }
        handler = null;
    }
}
