// Stand-in for the APM UI-watch SDK (page render timing); only what the app calls.
package com.ctrip.apm.uiwatch;

/** Render timing of one page: start, first frame, errors and what the page showed. */
public class WatchEntry {
    private final long startTime = System.currentTimeMillis();
    private long finishTime;
    private String errorType;
    private String url;
    private String productName;
    private long preRenderDelayMs = -1, realPreRenderDelayMs = -1;

    public long getStartTime() { return startTime; }
    public long getFinishTime() { return finishTime; }
    void setFinishTime(long v) { finishTime = v; }
    /** Time from start to first frame (ms). */
    public long getTimeOffset() { return finishTime > 0 ? finishTime - startTime : 0; }
    public String getErrorType() { return errorType; }
    void setErrorType(String v) { errorType = v; }
    public void setUrl(String v) { url = v; }
    public void setProductName(String v) { productName = v; }
    public void setPreRenderDelayMs(long v) { preRenderDelayMs = v; }
    public void setRealPreRenderDelayMs(long v) { realPreRenderDelayMs = v; }
}
