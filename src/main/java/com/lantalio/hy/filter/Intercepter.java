/*
 * Holds a web view's filters and asks them in insertion order. A navigation is taken as soon as
 * one filter returns true, and a request gets the first non-null response, else null.
 */
package com.lantalio.hy.filter;

import android.view.View;

import com.lantalio.hy.util.QunarWebResourceResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A web view's filters, asked in the order they were added; the first that takes a URL wins. */
public class Intercepter {
    /**
     * Copy-on-write, so filters can be added or removed while a loop over them is running.
     */
    private final CopyOnWriteArrayList<IFilter> filters = new CopyOnWriteArrayList<>();

    public void addFilter(IFilter filter) {
        // Null filters and filters already present are ignored.
        if (filter != null) filters.addIfAbsent(filter);
    }

    public List<IFilter> getFilters() {
        return filters;
    }

    public void removeFilter(IFilter filter) {
        filters.remove(filter);
    }

    public boolean shouldOverrideUrlLoading(View webView, String url) {
        for (IFilter f : filters) if (f.shouldOverrideUrlLoading(webView, url)) return true;
        return false;
    }

    public QunarWebResourceResponse shouldInterceptRequest(View webView, String url, String initUrl) {
        for (IFilter f : filters) {
            QunarWebResourceResponse r = f.shouldInterceptRequest(webView, url, initUrl);
            if (r != null) return r;
        }
        return null;
    }
}
