package com.ctrip.implus.kit.view.widget.customrecyclerview;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class CustomRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public CustomRecyclerView(android.content.Context context) {
        super(context);
    }

    public CustomRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    public void setLoadingMoreEnabled(boolean p0) {
        throw new UnsupportedOperationException("TODO"); // recyclerView.setLoadingMoreEnabled(true);
    }
    public void setPullRefreshEnable(boolean p0) {
        throw new UnsupportedOperationException("TODO"); // recyclerView.setPullRefreshEnable(true);
    }
    public void setOnRecyclerViewRefreshListener(SingleConListFragment p0) {
        throw new UnsupportedOperationException("TODO"); // recyclerView.setOnRecyclerViewRefreshListener(this);
    }
    public void setOnLocateUnreadLoadListener(SingleConListFragment p0) {
        throw new UnsupportedOperationException("TODO"); // recyclerView.setOnLocateUnreadLoadListener(this);
    }
    public void stopRefresh() {
        throw new UnsupportedOperationException("TODO"); // recyclerView.stopRefresh();
    }
    public void setHasMoreData(boolean p0) {
        throw new UnsupportedOperationException("TODO"); // recyclerView.setHasMoreData(refreshType == 1);
    }
    public boolean isPullRefreshing() {
        throw new UnsupportedOperationException("TODO"); // if(recyclerView.isPullRefreshing())
    }
    public boolean isLoadMoreing() {
        throw new UnsupportedOperationException("TODO"); // if(recyclerView.isLoadMoreing())
    }
    public void loadMoreComplete() {
        throw new UnsupportedOperationException("TODO"); // recyclerView.loadMoreComplete();
    }
    public void setMaxHeight(int p0) {
        throw new UnsupportedOperationException("TODO"); // invitedContact.setMaxHeight((int) (DensityUtils.getDisplayHeightPixelsNew(context) * 0.8));
    }
}
