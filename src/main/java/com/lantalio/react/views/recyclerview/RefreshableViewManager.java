/*
 * Registers RefreshableRecyclerView with React Native and routes child changes to the view itself,
 * so its addView can pick up the RecyclerView and RefreshControl. Three props toggle scrolling
 * during refresh and start a refresh or load on request.
 */
package com.lantalio.react.views.recyclerview;

import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RefreshableViewManager extends ViewGroupManager<RefreshableRecyclerView> {

    /**
     * The JS side must use this exact name to create the view.
     */
    public static final String REACT_CLASS = "AndroidRefreshableView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected RefreshableRecyclerView createViewInstance(ThemedReactContext reactContext) {
        return new RefreshableRecyclerView(reactContext);
    }

    public void addView(RefreshableRecyclerView parent, View child, int index) {
        parent.addView(child, index);
    }

    public View getChildAt(RefreshableRecyclerView parent, int index) {
        return parent.getChildAt(index);
    }

    public int getChildCount(RefreshableRecyclerView parent) {
        return parent.getChildCount();
    }

    public void removeViewAt(RefreshableRecyclerView parent, int index) {
        parent.removeViewAt(index);
    }

    public void removeView(RefreshableRecyclerView parent, View child) {
        parent.removeView(child);
    }

    @ReactProp(name = "scrollableDuringRefreshing")
    public void setScrollableDuringRefreshing(RefreshableRecyclerView view, boolean enable) {
        view.setScrollableDuringRefreshing(enable);
    }

    @ReactProp(name = "manualRefreshing")
    public void setRefreshing(RefreshableRecyclerView view, boolean refreshing) {
        // false does nothing; React Native sends a prop only when its value changes, so it must
        // return to false before true can start another refresh.
        if (refreshing) {
            view.startRefreshing();
        }
    }

    @ReactProp(name = "manualLoading")
    public void setLoading(RefreshableRecyclerView view, boolean loading) {
        if (loading) {
            view.startLoading();
        }
    }
}
