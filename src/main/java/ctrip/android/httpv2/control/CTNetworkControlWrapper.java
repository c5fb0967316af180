package ctrip.android.httpv2.control;

import android.os.SystemClock;

/** One request waiting for, then holding, a slot of the network control executor. */
public class CTNetworkControlWrapper {
    public enum FINISH_TYPE {
        NORMAL, CANCEL
    }

    public interface CTControlCallback {
        void onControlPass(CTNetworkControlWrapper wrapper);
    }

    final CTControlCallback callback;
    private RequestControlPriority priority = RequestControlPriority.NORMAL;
    private String networkUrl;
    private String requestTag;
    final long enqueueTime = SystemClock.elapsedRealtime();
    long passTime;
    volatile boolean finished;

    private CTNetworkControlWrapper(CTControlCallback callback) {
        this.callback = callback;
    }

    public static CTNetworkControlWrapper create(CTControlCallback callback) {
        return new CTNetworkControlWrapper(callback);
    }

    public RequestControlPriority getPriority() {
        return priority;
    }

    public void setPriority(RequestControlPriority priority) {
        this.priority = priority;
    }

    public String getNetworkUrl() {
        return networkUrl;
    }

    public void setNetworkUrl(String url) {
        this.networkUrl = url;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String tag) {
        this.requestTag = tag;
    }

    /** How long the request waited in the queue (ms). */
    public long getQueueTime() {
        return passTime == 0 ? SystemClock.elapsedRealtime() - enqueueTime : passTime - enqueueTime;
    }

    /** Gives the slot back, letting the next queued request pass. */
    public void setFinish(FINISH_TYPE type) {
        CTNetworkControlExecutor.getInstance().finish(this);
    }
}
