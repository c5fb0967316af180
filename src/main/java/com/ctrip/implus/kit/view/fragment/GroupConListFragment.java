/*
 * Presenter-driven list of group conversations. onViewCreated wires the recycler and adapter,
 * shows the loading layout, then asks the presenter for a first page (loadConversations(1)) and a
 * remote request. The presenter answers through showConversations or loadConversationComplate, and
 * both hop to the UI thread before touching views. Pull to refresh repeats the remote request, and
 * reaching the end asks for loadConversations(2).
 */
package com.ctrip.implus.kit.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ctrip.implus.kit.adapter.GroupConListAdapter;
import com.ctrip.implus.kit.contract.GroupConListContract;
import com.ctrip.implus.kit.presenter.GroupConListPresenter;
import com.ctrip.implus.kit.view.activity.ChatActivity;
import com.ctrip.implus.kit.view.widget.RecyclerViewDecoration;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerView;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewRefreshListener;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.util.List;

import res.IdRes;
import res.LayoutRes;

/** Group conversations tab: paged list, pull to refresh, tap opens the chat (vendor pages override). */
public class GroupConListFragment extends MVPBaseFragment<GroupConListContract.IGroupConListPresenter, GroupConListContract.IGroupConListView>
        implements GroupConListContract.IGroupConListView, OnRecyclerViewItemClickListener<Conversation>, OnRecyclerViewRefreshListener {
    private CustomRecyclerView recyclerView;
    private GroupConListAdapter adapter;

    /**
     * Called by MVPBaseFragment.onCreate, which attaches this page as the presenter's view before
     * any of the calls below.
     */
    @Override
    public GroupConListContract.IGroupConListPresenter createPresenter() {
        return new GroupConListPresenter();
    }

    /**
     * Non-empty, so BaseFragment.onResume reports a page view with this code.
     */
    @Override
    public String generatePageCode() {
        return "IMPlus_Vendor_groupchatmessagelist";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.implus_fragment_single_con_list, container, false);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the layout's own loading id instead of the default ll_loading.
        initLoadingLayout(IdRes.ll_conversation_loading);
        recyclerView = $(view, IdRes.rv_conversation_list);
        RecyclerViewDecoration divider = new RecyclerViewDecoration();
        divider.setSize(1);
        recyclerView.addItemDecoration(divider);
        adapter = new GroupConListAdapter(LayoutRes.implus_recycle_item_single_con, getContext());
        adapter.setOnRecyclerViewItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setOnRecyclerViewRefreshListener(this);
        showLoadingLayoutLoading();
        // mPresenter already exists here because MVPBaseFragment creates it in onCreate, which
        // runs before onViewCreated.
        mPresenter.loadConversations(1);
        mPresenter.requestConversations();
    }

    @Override
    public void showConversations(List<Conversation> list, int type) {
        // Presenter callbacks may arrive on any thread; recyclerView is null until onViewCreated
        // has run, and then the update is skipped.
        ThreadUtils.runOnUiThread(() -> {
            if (recyclerView == null) return;
            // Type 1 enables load-more and any other type except 3 disables it; for example type 2
            // gives setHasMoreData(false), while type 3 leaves the flag unchanged.
            if (type != 3) recyclerView.setHasMoreData(type == 1);
            recyclerView.stopRefresh();
            // A null or empty list shows the no-data layout but is still handed to the adapter, so
            // the rows are replaced rather than kept.
            if (list == null || list.isEmpty()) showLoadingLayoutNoData();
            else hideLoadingLayout();
            adapter.setDataList(list);
        });
    }

    @Override
    public void loadConversationComplate() {
        // Stops both the refresh and the load-more indicator, whichever one started the request,
        // and hides the loading layout.
        ThreadUtils.runOnUiThread(() -> {
            hideLoadingLayout();
            if (recyclerView != null) {
                recyclerView.stopRefresh();
                recyclerView.loadMoreComplete();
            }
        });
    }

    @Override
    public void onPullRefresh() {
        mPresenter.requestConversations();
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadConversations(2);
    }

    @Override
    public void onItemClick(View view, int position, Conversation conversation) {
        // The unread counter is cleared before the chat opens.
        mPresenter.clearUnreadConvCounter();
        gotoChatPage(conversation);
    }

    @Override
    public void onItemLongClick(View view, int position, Conversation conversation) {
    }

    /** Opens the chat of the tapped conversation. */
    public void gotoChatPage(Conversation conversation) {
        // Public so subclasses can replace the target page; a null conversation opens nothing.
        if (conversation == null) return;
        // Starts the chat with the context from ContextHolder rather than this page's activity.
        ChatActivity.start(ContextHolder.getContext(), conversation);
        LogTraceUtils.logConversationOpen(conversation);
    }
}
