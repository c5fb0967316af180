/*
 * Wraps another filter to log each navigation and request under the HyDebug tag. The wrapped
 * filter makes every decision, and its answer is passed back unchanged.
 */
package com.lantalio.hy.debug;

import android.view.View;

import com.lantalio.hy.filter.IFilter;
import com.lantalio.hy.util.LogTool;
import com.lantalio.hy.util.QunarWebResourceResponse;

/** In debug mode: logs each navigation and request, and whether the wrapped filter answered it. */
public class DebugDefaultFilter implements IFilter {
    private static final String TAG = "HyDebug";
    private final IFilter filter;

    public DebugDefaultFilter(IFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean shouldOverrideUrlLoading(View webView, String url) {
        // The wrapped filter is asked first so that the log line can say whether it took the
        // navigation.
        boolean taken = filter.shouldOverrideUrlLoading(webView, url);
        LogTool.i(TAG, "navigate " + url + (taken ? " (taken by filter)" : ""));
        return taken;
    }

    @Override
    public QunarWebResourceResponse shouldInterceptRequest(View webView, String url, String initUrl) {
        QunarWebResourceResponse r = filter.shouldInterceptRequest(webView, url, initUrl);
        // A non-null response is logged as served from an offline package.
        LogTool.i(TAG, "request " + url + (r != null ? " (from offline package)" : ""));
        return r;
    }
}
