/*
 * Drives repeated conversation-list refreshes on its own handler thread. When message 0 is
 * handled, it queues itself again for ten seconds later and then fetches the conversation list, so
 * the loop runs until cancelRefresh or reset removes the pending message. Three busy flags make a
 * new request of the same kind return early while one is pending; each flag is set before its
 * request and cleared in that request's callback. startRefresh sends all three kinds of request,
 * and refreshNow starts the timed loop at once.
 */
package app.i18n;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.network.model.GetConListResp;
import com.ctrip.implus.lib.network.model.GetIQMsgResp;

/**
 * 群/会话列表刷新调度器。
 * 收到消息 0 时刷新会话列表，并在 10 秒后再次调度。
 */
public class GroupListRefresher {
    /**
     * Eagerly created singleton, so the handler thread starts when the class is loaded.
     */
    private static final GroupListRefresher instance = new GroupListRefresher();

    private final Handler handler;
    /**
     * Marked volatile because it is checked and set under the instance lock but cleared from the
     * request callback without that lock.
     */
    private volatile boolean conListRequesting = false;
    private boolean groupListRequesting = false;
    private boolean iqMsgRequesting = false;

    /**
     * Each call starts a new named thread, and handleMessage runs on its looper, so the timed work
     * happens off the caller's thread.
     */
    private Handler createHandler() {
        HandlerThread thread = new HandlerThread("GroupConListRefreshThread");
        thread.start();
        return new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 0) {
                    // Queuing the next tick before fetching keeps the loop alive even when the
                    // fetch returns early because a request is still pending. hasMessages is false
                    // here because the message being handled has already left the queue.
                    scheduleRefresh(10L);
                    fetchConversationList(false);
                }
            }
        };
    }

    public static GroupListRefresher getInstance() {
        return instance;
    }

    public GroupListRefresher() {
        this.handler = createHandler();
    }

    private void scheduleRefresh(long delaySeconds) {
        // The hasMessages check keeps at most one message 0 queued, so repeated refreshNow calls
        // do not stack timers; the delay is in seconds, so 10 becomes 10000 ms.
        if (handler != null && !handler.hasMessages(0)) {
            Message msg = handler.obtainMessage(0);
            handler.sendMessageDelayed(msg, delaySeconds * 1000);
        }
    }

    /** 重置刷新器标志 */
    public void reset() {
        // Cancelling first stops the timed loop. Clearing the flags lets later fetch calls send
        // requests again even if earlier callbacks never arrived.
        cancelRefresh();
        this.conListRequesting = false;
        this.groupListRequesting = false;
        this.iqMsgRequesting = false;
    }

    public synchronized void refreshNow() {
        scheduleRefresh(0);
    }

    public synchronized void cancelRefresh() {
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * 依次发起会话列表、群列表和 IQ 消息的请求。
     */
    public void startRefresh() {
        fetchConversationList(true);
        fetchGroupList();
        refreshIqMessages();
    }

    public void fetchConversationList(boolean scheduleNext) {
        // The check and the set happen together under the lock, so two threads calling at once
        // cannot both start a request.
        synchronized (this) {
            if (conListRequesting) {
                return;
            }
            conListRequesting = true;
        }
        RequestManager.getInstance().getConList(new ResultCallBack() {
            private void handleConListResult(StatusCode status, GetConListResp result, String msg) {
                if (status == StatusCode.SUCCESS && result != null) {
                    // The flag is cleared only when the response reports no remaining data; while
                    // isHaveRest is true it stays set, and later calls return early.
                    if (!result.isHaveRest()) {
                        conListRequesting = false;
                        // scheduleNext is true only on the startRefresh path; the timer path
                        // passes false and never loads the next page.
                        if (scheduleNext) {
                            loadNextPage();
                        }
                    }
                } else {
                    // A failure or a null result clears the flag, so the next timer tick can try
                    // again.
                    conListRequesting = false;
                }
            }

            @Override
            public void onResult(StatusCode status, Object result, String msg) {
                handleConListResult(status, (GetConListResp) result, msg);
            }
        });
    }

    /** 请求下一页会话列表。 */
    public void loadNextPage() {
        RequestManager.getInstance().getNextPageConList();
    }

    /** 刷新 IQ 消息 */
    public void refreshIqMessages() {
        fetchIqMessages(null);
    }

    /**
     * 根据 IMLibItemStatus 的开关，走 getIQMessages 或 syncConList。
     */
    public void fetchIqMessages(ResultCallBack<Object> callback) {
        if (iqMsgRequesting) {
            return;
        }
        iqMsgRequesting = true;
        if (IMLibItemStatus.getInstance().useIqMessage()) {
            // The IQ request always starts from id 0 here.
            long lastIqMsgId = 0;
            RequestManager.getInstance().getIQMessages(lastIqMsgId, new ResultCallBack() {
                @Override
                public void onResult(StatusCode status, Object result, String msg) {
                    iqMsgRequesting = false;
                    if (callback != null) {
                        // The result is cast to the response type of whichever request ran, and
                        // the server message is replaced by an empty string.
                        callback.onResult(status, (GetIQMsgResp) result, "");
                    }
                }
            });
        }else{
            RequestManager.getInstance().syncConList(new ResultCallBack() {
                @Override
                public void onResult(StatusCode status, Object result, String msg) {
                    iqMsgRequesting = false;
                    if (callback != null) {
                        callback.onResult(status, (GetConListResp) result, "");
                    }
                }
            });
        }
    }

    /** 获取群列表（同一时间只有 1 个请求在进行，带 rest 处理） */
    public void fetchGroupList() {
        if (groupListRequesting) {
            return;
        }
        groupListRequesting = true;
        RequestManager.getInstance().getGroupList(new ResultCallBack() {
            private void handleGroupListResult(StatusCode status, GetConListResp result, String msg) {
                if (status == StatusCode.SUCCESS && result != null) {
                    // Same rule as the conversation list: the flag clears on failure, on a null
                    // result, or when no data remains.
                    if (!result.isHaveRest()) {
                        groupListRequesting = false;
                    }
                } else {
                    groupListRequesting = false;
                }
            }

            @Override
            public void onResult(StatusCode status, Object result, String msg) {
                handleGroupListResult(status, (GetConListResp) result, msg);
            }
        });
    }
}
