/*
 * Shows the list of single-chat conversations as the view half of a presenter pair.
 * onActivityCreated wires a CustomRecyclerView to a ConversationListAdapter, then asks the
 * presenter to load and request conversations. The presenter answers through showConversations and
 * loadConversationComplate, which post adapter and loading-layout updates to the UI thread.
 * Pull-refresh, load-more and locate-unread gestures go to the presenter, and item clicks open
 * ChatActivity. The locateUnreadPending flag carries state from onLocateUnreadLoad to the next
 * goToNextUnreadConv call.
 */
package com.ctrip.implus.kit.view.fragment;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.chat.adapter.ConversationListAdapter;
import app.i18n.ChatSettings;

import com.ctrip.implus.kit.contract.SingleConListContract;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.presenter.ConversationListPresenter;
import com.ctrip.implus.kit.view.activity.ChatActivity;
import com.ctrip.implus.kit.view.widget.RecyclerViewDecoration;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerView;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnLocateUnreadLoadListener;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewRefreshListener;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.ThreadUtils;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.im.sdk.ConversationApi;
import sdk.PlusClient;

import java.util.List;

import listener.ConversationChangeListener;
import event.ConversationEventManager;

public class SingleConListFragment extends MVPBaseFragment<SingleConListContract.ISingleConListPresenter, SingleConListContract.ISingleConListView>
    implements SingleConListContract.ISingleConListView,
    OnRecyclerViewItemClickListener,
    OnRecyclerViewRefreshListener,
    OnLocateUnreadLoadListener {


    private CustomRecyclerView recyclerView;
    private ConversationListAdapter adapter;
    private ConversationChangeListener conversationListener;
    /**
     * Set once unread conversations have been requested, and consumed by the next
     * goToNextUnreadConv, which passes it to the presenter and resets it.
     */
    private boolean locateUnreadPending = false;

    /**
     * Delegates to the public createListPresenter so a subclass can supply another presenter, but
     * onLocateUnreadLoad still casts the result to ConversationListPresenter.
     */
    @Override
    public SingleConListContract.ISingleConListPresenter createPresenter() {
        return createListPresenter();
    }

    public SingleConListContract.ISingleConListView createListView() {
        return this;
    }

    @Override
    public String generatePageCode() {
        return "IMPlus_Vendor_singlechatmessagelist";
    }

    @Override
    public SingleConListContract.ISingleConListView createView() {
        return createListView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);

        initLoadingLayout(IdRes.ll_conversation_loading);

        recyclerView = $(getView(), IdRes.rv_conversation_list);
        RecyclerViewDecoration itemDecoration = new RecyclerViewDecoration();
        itemDecoration.setSize(1);
        itemDecoration.setColor(0xFFDDDDDD);
        recyclerView.addItemDecoration(itemDecoration);

        // The cast relies on the recycler view keeping its default animator; any other animator
        // type would throw ClassCastException here.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator)recyclerView.getItemAnimator();
        // With change animations off, rows updated in place are redrawn directly instead of
        // cross-fading on each conversation update.
        itemAnimator.setSupportsChangeAnimations(false);
        adapter = new ConversationListAdapter(LayoutRes.implus_recycle_item_single_con, getContext());
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.setPullRefreshEnable(true);
        adapter.setPullLoadMoreEnable(true);

        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setOnRecyclerViewRefreshListener(this);
        recyclerView.setOnLocateUnreadLoadListener(this);
        recyclerView.setAdapter(adapter);
        // Any touch on the list clears the presenter's unread-conversation counter; returning
        // false leaves the event unconsumed, so scrolling and clicks still reach the recycler
        // view.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPresenter.clearUnreadConvCounter();
                return false;
            }
        });

        showLoadingLayoutLoading();
        // Type 1 is the same value pull-refresh uses; results come back later through
        // showConversations, separately from requestConversations below.
        mPresenter.loadConversations(1);

        mPresenter.requestConversations();

        ChatSettings.getInstance().refresh();
    }

    /**
     * Changes that arrive while mPresenter is null are dropped, not queued.
     */
    public void onConversationChanged(Conversation conversation) {
        if (mPresenter != null) {
            mPresenter.onConversationChanged(conversation);
        }
    }

    /**
     * List form of the same forwarding, with the same null guard.
     */
    public void onConversationChanged(List<Conversation> conversations) {
        if (mPresenter != null) {
            mPresenter.onConversationChanged(conversations);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutRes.implus_fragment_single_con_list, container, false);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    public void onDestroyView() {

        if (this.conversationListener != null) {
            ConversationEventManager.getInstance().removeListener(this.conversationListener);
        }

        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // Casts the adapter's data to Conversation and hands off to the typed overload, so every
        // row must hold a Conversation or the cast throws.
        onItemClick(view, position, (Conversation)data);
    }

    public void onItemClick(View view, int position, Conversation con) {
        gotoChatPage(con);
    }

    @Override
    public void onItemLongClick(View view, int position, Object data) {
        onItemLongClick(view, position, (Conversation)data);
    }

    /**
     * Empty, so a long press on a row does nothing unless a subclass overrides this.
     */
    public void onItemLongClick(View view, int position, Conversation data) {
    }

    @Override
    public void onLoadMore() {
        // Load-more uses type 2, unlike the type 1 used by the first load and by pull-refresh.
        mPresenter.loadConversations(2);
    }

    /**
     * The cast requires mPresenter to be a ConversationListPresenter, which the default
     * createListPresenter returns.
     */
    @Override
    public void onLocateUnreadLoad() {
        ((ConversationListPresenter) mPresenter).loadUnreadConversations();
        // Raised after the request, so the next goToNextUnreadConv tells the presenter that an
        // unread load was issued.
        locateUnreadPending = true;
    }

    public void goToNextUnreadConv() {
        if (mPresenter == null)
            return;
        // The flag is cleared before the -1 check, so it applies to exactly one lookup even when
        // no unread conversation is found.
        int pos = mPresenter.getNextUnreadConversation(locateUnreadPending);
        locateUnreadPending = false;
        if (pos == -1) return;
        //加一即是平均掉headerView
        recyclerView.scrollToPosition(pos + 1);
    }

    @Override
    public void onPullRefresh() {
        // After the 2000 delay passed to ThreadUtils, the refresh indicator is stopped and a
        // type-1 reload is issued on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.stopRefresh();
                mPresenter.loadConversations(1);
            }
        }, 2000);
        // Runs right away, before that delayed reload: conversations of type SINGLE are cleared
        // through ConversationApi.
        PlusClient.getService(ConversationApi.class).clearConversationsByType(ConversationType.SINGLE);
    }

    @Override
    public void showConversations(final List<Conversation> list, final int refreshType) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Example: refreshType 1 sets hasMoreData to true, 2 sets it to false, and 3
                // leaves the previous value untouched.
                if (refreshType != 3) {
                    recyclerView.setHasMoreData(refreshType == 1);
                }

                // A null or empty list shows the localized no-data message, and the list, even
                // when null, is still passed to the adapter.
                if (list != null && list.size() > 0) {
                    hideLoadingLayout();
                } else {
                    showLoadingLayoutNoData(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_no_information));
                }

                adapter.setDataList(list);
            }
        });
    }

    @Override
    public void loadConversationComplate() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only hides the loading layout; the adapter's data is left as it was.
                hideLoadingLayout();
            }
        });
    }

    public void gotoChatPage(Conversation con){
        // A null conversation is ignored; the chat screen starts with the ContextHolder context
        // rather than this fragment's activity, and the open is logged after start is called.
        if(con==null)   return;
        ChatActivity.start(ContextHolder.getContext(), con);
        LogTraceUtils.logConversationOpen(con);
    }

    /**
     * Default presenter factory; onLocateUnreadLoad depends on the result being a
     * ConversationListPresenter.
     */
    public SingleConListContract.ISingleConListPresenter createListPresenter() {
        return new ConversationListPresenter();
    }

    @Override
    public FragmentActivity getAttachActivity() {
        return super.getAttachActivity();
    }
}
