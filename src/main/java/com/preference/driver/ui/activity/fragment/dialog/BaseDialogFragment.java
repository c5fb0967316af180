/*
 * Adds a one-second countdown to a dialog fragment, and makes showing and dismissing survive
 * state-loss failures. sendTimeDownMsg sets the count, reports it at once and posts a delayed
 * message. Each message lowers the count, reports it through onTimeDownChanged, and posts again
 * while the count is above zero. At zero onTimeDownChanged dismisses the dialog, unless
 * closeWhenTimeEnd was cleared, in which case it passes the value to the onTimeDownMessage hook.
 * Pending ticks are removed on dismiss and on destroy.
 */
package com.preference.driver.ui.activity.fragment.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.preference.driver.tools.QLog;

/**
 * 提供弹窗内部倒计时并刷新的功能
 */
public class BaseDialogFragment extends DialogFragment {

    private int timeCount;
    private final int timeDownWhat = 89;
    protected Handler timeDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other queued tick is dropped first, so a second sendTimeDownMsg call still
            // leaves one tick chain running.
            this.removeMessages(timeDownWhat);
            timeCount--;
            onTimeDownChanged(timeCount);
            if (timeCount > 0) {
                this.sendEmptyMessageDelayed(timeDownWhat, 1000);
            }
        }
    };
    private boolean closeWhenTimeEnd = true;


    /**
     * Falls back to the host activity when the fragment's own context is null or the lookup
     * throws.
     */
    @Override
    public Context getContext() {
        Context context;
        try {
            context = super.getContext();
            if (context != null) {
                return context;
            }
        } catch (Exception e) {
        }
        return getActivity();
    }

    @Deprecated
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    /**
     * If the normal show throws, the same fragment is added again with commitAllowingStateLoss. A
     * second failure is only logged.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
            QLog.log(QLog.LogTag.empty, "show dialog");
        } catch (Exception e) {
            QLog.loge(QLog.LogTag.empty, e);

            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
                QLog.log(QLog.LogTag.empty, "commit");
            } catch (Exception commitError) {
                QLog.loge(QLog.LogTag.empty, commitError);
                QLog.log(QLog.LogTag.empty, "出错后commit又出错了" + commitError);
            }
        }
    }

    /**
     * The message is posted before the first report on purpose. For sec=0 the report dismisses at
     * once, and that dismiss removes the tick just posted. For sec=3 the callbacks see 3, 2, 1, 0.
     */
    protected void sendTimeDownMsg(int sec) {
        timeCount = sec;
        timeDownHandler.sendEmptyMessageDelayed(timeDownWhat, 1000);
        onTimeDownChanged(timeCount);
    }

    /**
     * 父类已经默认实现这个方法， 减到0时关闭弹窗
     */
    protected void onTimeDownChanged(int timeCount) {
        if (timeCount <= 0) {
            if (closeWhenTimeEnd)
                dismissAllowingStateLoss();
            else
                onTimeDownMessage(timeCount);
        } else {
            onTimeDownMessage(timeCount);
        }
    }

    /**
     * 供子类使用
     */
    protected void onTimeDownMessage(int timeCount) {

    }

    /**
     * 时间到了，是否自动关闭弹窗
     */
    public void setCloseWhenTimeEnd(boolean closeWhenTimeEnd) {
        this.closeWhenTimeEnd = closeWhenTimeEnd;
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Ticks are cancelled before dismissing, so no countdown callback reaches a dismissed
        // dialog. Any exception is swallowed.
        try {
            timeDownHandler.removeMessages(timeDownWhat);

            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        timeDownHandler.removeMessages(timeDownWhat);
        super.onDestroy();
    }
}
