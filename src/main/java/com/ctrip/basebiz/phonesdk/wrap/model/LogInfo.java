/*
 * Plain mutable record of one log line (level, time, thread name and id, and message), filled by
 * setters and handed to a BasePhoneLogWriter's write.
 */
package com.ctrip.basebiz.phonesdk.wrap.model;

/** One log line handed to the app's log writer. */
public class LogInfo {
    /**
     * A plain int; nothing here ties it to ClientLogLevel values.
     */
    private int level;
    private long logTime;
    private String threadName;
    private int threadId;
    private String msg;

    public int getLevel() { return level; }
    public void setLevel(int v) { level = v; }
    public long getLogTime() { return logTime; }
    public void setLogTime(long v) { logTime = v; }
    public String getThreadName() { return threadName; }
    public void setThreadName(String v) { threadName = v; }
    public int getThreadId() { return threadId; }
    public void setThreadId(int v) { threadId = v; }
    public String getMsg() { return msg; }
    public void setMsg(String v) { msg = v; }
}
