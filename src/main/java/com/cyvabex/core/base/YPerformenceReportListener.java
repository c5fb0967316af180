package com.cyvabex.core.base;

/** Receives how long an RN page took from start to first show. */
public interface YPerformenceReportListener {
    void onComponentLoadedTime(YCore qCore, long ms);
}
