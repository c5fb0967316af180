/*
 * Implements the SDK's page-view listener by passing each call unchanged to the LogTraceManager
 * singleton. Page starts, with or without extra data, page ends and trace events from the SDK all
 * go to the app's own log tracing.
 */
package ctrip.voip.callkit.plugin;

import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceManager;

import java.util.Map;

/**
 * 日志追踪适配器
 * 适配SDK对外日志接口
 */
public class LogTraceAdapter implements voip.sdk.ubt.PageViewListener {
    @Override
    public void startPageView(String pageCode) {
        LogTraceManager.getInstance().startPageView(pageCode);
    }

    @Override
    public void startPageView(String pageCode, Map<String, Object> map) {
        LogTraceManager.getInstance().startPageView(pageCode, map);
    }

    @Override
    public void endPageView() {
        LogTraceManager.getInstance().endPageView();
    }

    @Override
    public void logTrace(String key, Map<String, String> map) {
        LogTraceManager.getInstance().logTrace(key, map);
    }
}
