/*
 * Shows a list of conversations in a pull-to-refresh recycler view and passes loading, paging and
 * change events to a SystemNotifyPresenter. The isIqMode flag is read once per instance and
 * decides several things: the adapter type, whether a divider is drawn, which presenter call
 * reloads the list, and whether a locale listener is registered. Results come back through
 * showConversations and loadConversationComplete, which post to the UI thread before touching
 * views. Tapping an item opens ChatActivity. Pull-refresh only asks GroupListRefresher to fetch,
 * then stops the spinner.
 */
package com.ctrip.implus.kit.view.fragment;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.ctrip.ibu.localization.site.model.IBULocale;
import com.ctrip.implus.kit.contract.SystemNotifyContract;
import com.ctrip.implus.kit.manager.LanguageManager;
import com.ctrip.implus.kit.presenter.SystemNotifyPresenter;
import com.ctrip.implus.kit.view.activity.ChatActivity;
import com.ctrip.implus.kit.view.widget.RecyclerViewDecoration;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerView;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerViewAdapter;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewRefreshListener;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.network.model.GetIQMsgResp;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import app.chat.adapter.ConversationListAdapter;
import app.chat.adapter.NotificationListAdapter;

import java.util.List;

import locale.LocaleManager;
import locale.LocaleChangeListener;

import app.i18n.GroupListRefresher;
import app.i18n.ChatSettings;

public class NotifyConListFragment extends MVPBaseFragment implements SystemNotifyContract.ISystemNotifyView, OnRecyclerViewItemClickListener, OnRecyclerViewRefreshListener {
    /**
     * Each method passes this field and its own index to PatchProxy.proxy. When the proxy reports
     * isSupported, the method returns the proxied result and skips its own body. The same pattern
     * repeats in every class and inner class below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CustomRecyclerView recyclerView;
    /**
     * Holds a NotificationListAdapter in IQ mode and a ConversationListAdapter otherwise.
     * onConversationChanged casts it back to NotificationListAdapter only in IQ mode, so the mode
     * and the adapter type must stay in step.
     */
    private CustomRecyclerViewAdapter<Conversation> listAdapter;
    /**
     * Set only by registerLocaleListener and null otherwise, which is why onDestroyView checks it
     * before removing it.
     */
    private LocaleChangeListener localeListener;
    /**
     * Read when the instance is constructed. A later change to the setting does not affect a
     * fragment that already exists.
     */
    private final boolean isIqMode = ChatSettings.getInstance().isIqMode();

    @Override
    public String generatePageCode() {
        return "IMPlus_Vendor_notifylist";
    }

    @Override
    public SystemNotifyContract.ISystemNotifyPresenter createPresenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2634, new Class[0]);
        if (proxyResult.isSupported) {
            return (SystemNotifyContract.ISystemNotifyPresenter) proxyResult.result;
        }
        // Later methods reach this presenter through mPresenter and cast it to
        // ISystemNotifyPresenter.
        return new SystemNotifyPresenter();
    }

    @Override
    public SystemNotifyContract.ISystemNotifyView createView() {
        // The fragment itself is the view the presenter reports to, through showConversations and
        // loadConversationComplete.
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2635, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutRes.implus_fragment_system_notify, container, false);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 2636, new Class[]{View.class, Bundle.class}).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The recycler view and adapter must exist before any load starts, because
        // applyConversations writes to both. The loading layout stays until hideLoadingLayout or a
        // no-data state replaces it.
        this.initRecyclerView();
        this.initLoadingLayout(IdRes.ll_conversation_loading);
        this.showLoadingLayoutLoading();
        // In non-IQ mode the presenter loads with action 1 first. requestIQConversations is called
        // in both branches, but it passes a callback only in IQ mode.
        if (!isIqMode) {
            ((SystemNotifyContract.ISystemNotifyPresenter) this.mPresenter).loadConversations(1);
            // 获取对话
            this.requestIQConversations();
        }else {
            this.requestIQConversations();
        }
        // The listener is registered only when the setting is enabled and the fragment is in IQ
        // mode.
        if (ChatSettings.getInstance().isLocaleChangeRefreshEnabled()) {
            if (isIqMode) {
                registerLocaleListener();
            }
        }
    }

    private void registerLocaleListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2639, new Class[0]).isSupported) {
            return;
        }
        // On a locale change the list is fetched again. In IQ mode requestConversations gets a
        // null callback, so the no-data handling in requestIQConversations does not run for this
        // refresh.
        this.localeListener = new LocaleChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLocaleChange(IBULocale ibuLocale) {
                if (PatchProxy.proxy(new Object[]{ibuLocale}, this, changeQuickRedirect, false, 2658, new Class[]{IBULocale.class}).isSupported) {
                    return;
                }
                if (isIqMode) {
                    ((SystemNotifyContract.ISystemNotifyPresenter) mPresenter).requestConversations(null);
                } else {
                    ((SystemNotifyContract.ISystemNotifyPresenter) mPresenter).loadConversations(1);
                }
            }
        };
        // LocaleManager is a singleton and keeps this listener, and through it the fragment, until
        // onDestroyView removes it.
        LocaleManager.getInstance().addLocaleChangeListener(this.localeListener);
    }

    private void initRecyclerView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2640, new Class[0]).isSupported) {
            return;
        }
        // getView() already returns the inflated view here, because this runs from onViewCreated.
        this.recyclerView = (CustomRecyclerView)this.$(this.getView(), IdRes.rv_system_notify_list);
        // The one-unit divider in a fixed color is added only in non-IQ mode.
        if (!isIqMode) {
            RecyclerViewDecoration decoration = new RecyclerViewDecoration();
            decoration.setSize(1);
            decoration.setColor(-2236963);
            this.recyclerView.addItemDecoration(decoration);
        }
        ((DefaultItemAnimator)this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.listAdapter = isIqMode ? new NotificationListAdapter() : new ConversationListAdapter(LayoutRes.implus_recycle_item_system_notify, this.getContext());
        // Both the adapter and the recycler view enable pull-refresh and load-more. The fragment
        // registers as their click and refresh listener, so onPullRefresh, onLoadMore and
        // onItemClick all arrive in this class.
        this.listAdapter.setPullRefreshEnable(true);
        this.listAdapter.setPullLoadMoreEnable(true);
        this.listAdapter.setOnRecyclerViewItemClickListener(this);
        this.recyclerView.setAdapter(this.listAdapter);
        this.recyclerView.setLoadingMoreEnabled(true);
        this.recyclerView.setPullRefreshEnable(true);
        this.recyclerView.setOnRecyclerViewRefreshListener(this);
    }

    public void onConversationChanged(Conversation conversation) {
        if(PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 2642, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        // The null check skips forwarding while no presenter is set.
        if (this.mPresenter != null) {
            ((SystemNotifyContract.ISystemNotifyPresenter) this.mPresenter).onConversationChanged(conversation);
        }

    }

    public void onConversationChanged(List<Conversation> conversations) {
        if(PatchProxy.proxy(new Object[]{conversations}, this, changeQuickRedirect, false, 2643, new Class[]{List.class}).isSupported) {
            return;
        }
        if (this.mPresenter != null) {
            // In IQ mode the list is scanned first and must not be null, while null entries inside
            // it are skipped. Tracing two cases: [null, SYSTEM_NOTIFY item] forwards nothing; [one
            // non-notify item] sets expand-to-unread and then forwards the list.
            if(isIqMode) {
                // Changes that include a system notify conversation are skipped here
                for (Conversation conversation : conversations){
                    if (conversation == null){
                        continue;
                    }
                    if (conversation.getType() == ConversationType.SYSTEM_NOTIFY){
                        return;
                    }
                }
                // The cast holds because initRecyclerView builds a NotificationListAdapter
                // whenever isIqMode is true. listAdapter must already exist, so this requires
                // onViewCreated to have run.
                NotificationListAdapter adapter = (NotificationListAdapter) this.listAdapter;
                adapter.setExpandToUnread(true);
            }
            ((SystemNotifyContract.ISystemNotifyPresenter) this.mPresenter).onConversationChanged(conversations);
        }
    }

    @Override
    public void loadConversationComplete() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2644, new Class[0]).isSupported) {
            return;
        }
        // Views are changed only on the UI thread, so the hide is posted there whatever thread the
        // presenter calls from.
        ThreadUtils.runOnUiThread(()-> this.hideLoadingLayout());
    }

    @Override
    public void showConversations(List<Conversation> conversations, int action) {
        if(PatchProxy.proxy(new Object[]{conversations, action}, this, changeQuickRedirect, false, 2645, new Class[]{List.class, Integer.TYPE}).isSupported) {
            return;
        }
        // The action and the list are captured by the lambda and applied later on the UI thread.
        ThreadUtils.runOnUiThread(()-> this.applyConversations(action, conversations));
    }

    private void applyConversations(int action, List<Conversation> conversations) {
        if (PatchProxy.proxy(new Object[]{new Integer(action), conversations}, this, changeQuickRedirect, false, 2654, new Class[]{Integer.TYPE, List.class}).isSupported) {
            return;
        }
        // Tracing the action values: 1 sets hasMoreData to true, 2 or any other value except 3
        // sets it to false, and 3 leaves it unchanged.
        if (action != 3) {
            this.recyclerView.setHasMoreData(action == 1);
        }
        // A non-empty list replaces the adapter data. A null or empty list shows the localized
        // no-information text and leaves the previous adapter data in place.
        if (conversations != null && conversations.size() > 0) {
            this.hideLoadingLayout();
            this.listAdapter.setDataList(conversations);
        } else {
            this.showLoadingLayoutNoData(LanguageManager.getInstance().getLocalizedString(this.getContext(), StringRes2.key_implus_no_information));
        }
    }

    public void onItemClick(View view, int position, Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(position), conversation}, this, changeQuickRedirect, false, 2641, new Class[]{View.class, Integer.TYPE, Conversation.class}).isSupported) {
            return;
        }
        // Null items are ignored. The chat screen is started with the application context from
        // ContextHolder, and the open is logged only after the start call.
        if (conversation == null) {
            return;
        }
        ChatActivity.start(ContextHolder.getContext(), conversation);
        LogTraceUtils.logConversationOpen(conversation);
    }

    /**
     * Long clicks do nothing. The Object overload below routes here.
     */
    public void onItemLongClick(View view, int position, Conversation conversation) {
    }

    @Override
    public void onLoadMore() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2646, new Class[0]).isSupported) {
            return;
        }
        ((SystemNotifyContract.ISystemNotifyPresenter)this.mPresenter).loadConversations(2);
    }

    @Override
    public void onPullRefresh() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2647, new Class[0]).isSupported) {
            return;
        }
        // The response and status are ignored. Success or failure, the callback only stops the
        // refresh indicator, posted to the UI thread with a 0 ms delay.
        GroupListRefresher.getInstance().fetchIqMessages(new ResultCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(ResultCallBack.StatusCode statusCode, Object rsp, String msg) {
                if (PatchProxy.proxy(new Object[]{statusCode, rsp, msg}, this, changeQuickRedirect, false, 2659, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                    return;
                }
                ThreadUtils.runOnUiThread(() -> {
                    this.b();
                }, 0L);
            }

            private void b() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2660, new Class[0]).isSupported) {
                    return;
                }
                // NotifyConListFragment.this is needed because inside the callback, this refers to
                // the anonymous ResultCallBack.
                NotifyConListFragment.this.recyclerView.stopRefresh();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position, Object o) {
        if(PatchProxy.proxy(new Object[]{view, position, o}, this, changeQuickRedirect, false, 2653, new Class[]{View.class, Integer.TYPE, Object.class}).isSupported) {
            return;
        }
        // Items from the generic listener are cast to Conversation, and any other type would throw
        // ClassCastException. A null item passes the cast and is dropped by the typed overload.
        this.onItemClick(view, position, (Conversation)o);
    }

    @Override
    public void onItemLongClick(View view, int position, Object o) {
        if(PatchProxy.proxy(new Object[]{view, position, o}, this, changeQuickRedirect, false, 2652, new Class[]{View.class, Integer.TYPE, Object.class}).isSupported) {
            return;
        }
        this.onItemLongClick(view, position, (Conversation)o);
    }

    @Override
    public FragmentActivity getAttachActivity() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2651, new Class[0]);
        if (proxyResult.isSupported) {
            return (FragmentActivity)proxyResult.result;
        } else {
            return super.getAttachActivity();
        }
    }

    @Override
    public void onDestroyView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2648, new Class[0]).isSupported) {
            return;
        }
        // The listener is removed before super.onDestroyView. The field is not cleared afterwards.
        if(localeListener != null) {
            LocaleManager.getInstance().removeLocaleChangeListener(localeListener);
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2637, new Class[0]).isSupported) {
            return;
        }
        super.onResume();
        // A hidden fragment skips the request. On first display this call follows the one already
        // made in onViewCreated.
        if (this.isHidden()) {
            return;
        }
        requestIQConversations();
    }

    public void requestIQConversations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2638, new Class[0]).isSupported) {
            return;
        }
        // Without a presenter this does nothing. In non-IQ mode the presenter receives a null
        // callback.
        if (this.mPresenter == null) {
            return;
        }
        ((SystemNotifyContract.ISystemNotifyPresenter) this.mPresenter).requestConversations(isIqMode ? new ResultCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode statusCode, Object rsp, String msg) {
                if (PatchProxy.proxy(new Object[]{statusCode, rsp, msg}, this, changeQuickRedirect, false, 2655, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                    return;
                }
                // Tracing the cases: FAILED shows no data; SUCCESS with null rsp shows no data; a
                // GetIQMsgResp with an empty conversation list shows no data; a GetIQMsgResp with
                // conversations, or a response of any other type, changes nothing here.
                if (statusCode == StatusCode.FAILED || rsp == null) {
                    ThreadUtils.runOnUiThread(() -> {
                        this.c();
                    });
                    return;
                } else if (rsp instanceof GetIQMsgResp) {
                    GetIQMsgResp iqMessages = (GetIQMsgResp) rsp;
                    if (CollectionUtils.isEmpty(iqMessages.getConversations())) {
                        ThreadUtils.runOnUiThread(() -> {
                            this.d();
                        });
                    }
                }

            }

            private void c() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2657, new Class[0]).isSupported) {
                    return;
                }
                // c and d both show the no-data state without a text, unlike applyConversations,
                // which passes the localized message.
                NotifyConListFragment.this.showLoadingLayoutNoData();
            }

            private void d() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2656, new Class[0]).isSupported) {
                    return;
                }
                NotifyConListFragment.this.showLoadingLayoutNoData();
            }
        }: null);
    }
}
