/*
 * show builds a TextView banner, adds it across the top of the activity's content frame and starts
 * a main-thread timer. A banner can end three ways: the timer fires, it is tapped, or it leaves
 * the window. The first two share one dismiss runnable, which removes the view and reports
 * onDismiss only while the view is still attached, so each banner reports dismissal at most once.
 */
package com.preference.driver.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.preference.driver.data.response.TaskListResult;

/**
 * 页面顶部的新订单提示条: 显示用车时间和起终点, 点击时回调 onClickMsg, 到时间自动收起 (onTimeout).
 * 收起时回调 onDismiss.
 */
public class NoticeMsgView {

    /** 提示条的回调; 各方法默认什么也不做 */
    public abstract static class NoticeMsgListener {
        protected void onShow() {
        }

        protected void onClickMsg() {
        }

        protected void onTimeout() {
        }

        protected void onDismiss() {
        }
    }

    public abstract static class Callback extends NoticeMsgListener {
    }

    public static void show(Activity activity, TaskListResult.TaskInfo info, int durationMillis, final NoticeMsgListener listener) {
        // A missing or finishing activity, or missing info, shows nothing and calls no callback.
        if (activity == null || activity.isFinishing() || info == null) {
            return;
        }
        // android.R.id.content is the frame that holds the activity's layout, so the banner
        // overlays its top edge.
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final TextView view = new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.parseColor("#E6333333"));
        view.setTextColor(Color.WHITE);
        view.setText(text(info));
        final Handler handler = new Handler(Looper.getMainLooper());
        // A one-element array lets the click listener and the timer share a single dismiss
        // runnable through a final local.
        final Runnable[] dismiss = new Runnable[1];
        dismiss[0] = new Runnable() {
            @Override
            public void run() {
                // The parent check makes dismissal run only once: a second run after removal does
                // nothing and does not repeat onDismiss.
                if (view.getParent() != null) {
                    content.removeView(view);
                    listener.onDismiss();
                }
            }
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending timeout so a tapped banner never also reports onTimeout; the
                // order is onClickMsg, then onDismiss.
                handler.removeCallbacksAndMessages(null);
                listener.onClickMsg();
                dismiss[0].run();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // When the banner is removed or its window goes away, the pending timer is
                // dropped; this path calls no listener method.
                handler.removeCallbacksAndMessages(null);
            }
        });
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        // onShow fires after the view is added and before the timer starts.
        listener.onShow();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the timer fires after the banner is already gone it does nothing; otherwise
                // onTimeout comes before onDismiss.
                if (view.getParent() != null) {
                    listener.onTimeout();
                    dismiss[0].run();
                }
            }
        }, durationMillis);
    }

    /**
     * Empty fields are skipped along with their label; bookTime "10:30", fromAddress "A" and an
     * empty toAddress give "新订单  10:30\n从 A".
     */
    private static String text(TaskListResult.TaskInfo info) {
        StringBuilder sb = new StringBuilder("新订单");
        if (!TextUtils.isEmpty(info.bookTime)) {
            sb.append("  ").append(info.bookTime);
        }
        if (!TextUtils.isEmpty(info.fromAddress)) {
            sb.append("\n从 ").append(info.fromAddress);
        }
        if (!TextUtils.isEmpty(info.toAddress)) {
            sb.append("\n到 ").append(info.toAddress);
        }
        return sb.toString();
    }
}
