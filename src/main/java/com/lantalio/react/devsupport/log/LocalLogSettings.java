package com.lantalio.react.devsupport.log;

/** The RN log settings kept in the dev preferences: the filter, console output, and sending to a log server. */
public class LocalLogSettings {
    private LogFilter logFilter;
    private boolean canPrintLogForAS;
    private boolean canSendLogForServer;
    private String url;

    public LogFilter getLogFilter() { return logFilter; }
    public void setLogFilter(LogFilter logFilter) { this.logFilter = logFilter; }
    public boolean isCanPrintLogForAS() { return canPrintLogForAS; }
    public void setCanPrintLogForAS(boolean canPrintLogForAS) { this.canPrintLogForAS = canPrintLogForAS; }
    public boolean isCanSendLogForServer() { return canSendLogForServer; }
    public void setCanSendLogForServer(boolean canSendLogForServer) { this.canSendLogForServer = canSendLogForServer; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
