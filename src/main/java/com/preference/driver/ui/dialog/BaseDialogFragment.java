/*
 * Extends DialogFragment with a one-second countdown, a context lookup that falls back to the host
 * activity, a show that retries with a state-loss commit, and a dismiss that swallows errors.
 * sendTimeDownMsg seeds timeCount, reports it at once and posts the first tick. Each tick
 * decrements the count, reports it through onTimeDownChanged and reposts while the count stays
 * above zero. Subclasses get reported values by overriding onTimeDownMessage. At zero the dialog
 * dismisses instead, unless setCloseWhenTimeEnd(false) was called.
 */
package com.preference.driver.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.QLog.LogTag;

public class BaseDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int timeDownWhat = 89;
    private int timeCount;
    private boolean closeWhenTimeEnd = true;


    /**
     * Removing queued ticks before reposting collapses a second sendTimeDownMsg during a running
     * countdown into one pending tick. With timeCount 3 the ticks report 2, 1 and 0 a second
     * apart, then stop.
     */
    protected Handler timeDownHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8527, new Class[]{Message.class}).isSupported) {
                return;
            }
            super.handleMessage(msg);
            removeMessages(timeDownWhat);
            onTimeDownChanged(--timeCount);
            if (timeCount > 0) {
                sendEmptyMessageDelayed(timeDownWhat, 1000);
            }
        }
    };

    @Override
    public Context getContext() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8522, new Class[0]);
        if (proxyResult.isSupported) {
            return (Context) proxyResult.result;
        }
        // Any exception or null from super.getContext() falls through to getActivity(), which is
        // itself null while the fragment is detached.
        try {
            Context superContext = super.getContext();
            if (superContext != null) {
                return superContext;
            }
        } catch (Exception e) {
        }
        return getActivity();
    }

    public void onTimeDownChanged(int nowTime) {
        if (PatchProxy.proxy(new Object[]{new Integer(nowTime)}, this, changeQuickRedirect, false, 8525, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        if (nowTime <= 0) {
            if (this.closeWhenTimeEnd) {
                dismissAllowingStateLoss();
                return;
            } else {
                onTimeDownMessage(nowTime);
                return;
            }
        }
        onTimeDownMessage(nowTime);
    }

    public void onTimeDownMessage(int nowTime) {
    }

    public void sendTimeDownMsg(int second) {
        if (PatchProxy.proxy(new Object[]{new Integer(second)}, this, changeQuickRedirect, false, 8524, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        // With second 0 and closeWhenTimeEnd true, the first report dismisses and nulls the
        // handler, so nothing is posted. With closeWhenTimeEnd false, one tick still arrives and
        // reports -1.
        this.timeCount = second;
        onTimeDownChanged(this.timeCount);
        if (this.timeDownHandler != null) {
            this.timeDownHandler.sendEmptyMessageDelayed(timeDownWhat, 1000);
        }
    }

    public void setCloseWhenTimeEnd(boolean close) {
        this.closeWhenTimeEnd = close;
    }

    @Deprecated
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }


    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.proxy(new Object[]{manager, tag}, this, changeQuickRedirect, false, 8523, new Class[]{FragmentManager.class, String.class}).isSupported) {
            return;
        }
        // If the normal show throws, the dialog is added through a new transaction committed with
        // commitAllowingStateLoss; a second failure is only logged.
        try {
            super.show(manager, tag);
            QLog.printChunked(LogTag.empty, "show dialog");
        } catch (Exception e) {
            QLog.logError(LogTag.empty, e);
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
                QLog.printChunked(LogTag.empty, "commit");
            } catch (Exception commitError) {
                QLog.logError(LogTag.empty, commitError);
                QLog.printChunked(LogTag.empty, "出错后commit又出错了" + commitError);
            }
        }
    }


    public void dismissAllowingStateLoss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8526, new Class[0]).isSupported) {
            return;
        }
        try {
            // Ticks are dropped and the handler nulled before dismissing, so the countdown stops
            // even if the dismiss throws, and later sendTimeDownMsg calls post nothing.
            if (this.timeDownHandler != null) {
                this.timeDownHandler.removeMessages(89);
                this.timeDownHandler = null;
            }
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }
}
