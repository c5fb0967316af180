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

public abstract class CustomRecyclerViewAdapter<T, VH extends androidx.recyclerview.widget.RecyclerView.ViewHolder> extends androidx.recyclerview.widget.RecyclerView.Adapter<VH> {
    public static boolean getPullLoadMoreEnable() {
        throw new UnsupportedOperationException("TODO"); // if (((CustomRecyclerViewAdapter) adapter).getPullLoadMoreEnable() != isEnableLoadingMore) {//如果原值和新值
    }
    public static void setPullLoadMoreEnable(boolean p0) {
        throw new UnsupportedOperationException("TODO"); // ((CustomRecyclerViewAdapter) adapter).setPullLoadMoreEnable(isEnableLoadingMore);
    }
    public static boolean isPullRefreshEnable() {
        throw new UnsupportedOperationException("TODO"); // if (!((CustomRecyclerViewAdapter) adapter).isPullRefreshEnable()) {//加载布局时，一定需要可以下拉的
    }
    public static void setPullRefreshEnable(boolean p0) {
        throw new UnsupportedOperationException("TODO"); // ((CustomRecyclerViewAdapter) adapter).setPullRefreshEnable(true);
    }
}
