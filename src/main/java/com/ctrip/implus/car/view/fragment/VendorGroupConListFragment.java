/*
 * Shows the group conversation list for vendor chats and opens a conversation in two steps: fetch
 * its start-chat extra info from the conversation service, then launch the vendor chat activity.
 * gotoChatPage is the entry point. It drops a null conversation, starts the asynchronous lookup
 * through startChatWithPartner and logs the open at once, so the log entry is written before the
 * chat page appears. A loading dialog stays up from the request until the callback runs.
 * onCreateView reuses the parent layout but turns off system-window fitting and clears the top
 * padding.
 */
package com.ctrip.implus.car.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ctrip.implus.car.view.activity.VendorChatActivity;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.view.fragment.GroupConListFragment;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.StartChatExtInfo;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.StringRes2;

import app.im.sdk.ConversationApi;
import app.im.sdk.IMPlusClient;

public class VendorGroupConListFragment extends GroupConListFragment {
    /**
     * When a replacement is registered here, each PatchProxy.proxy call in this class reports
     * isSupported and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private void startChatWithPartner(final Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 89, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        // The dialog is dismissed only in onExtInfoResult, so it stays visible for as long as the
        // lookup is pending.
        showProgressDialog(I18nManager.getInstance().getString(this.getContext(), StringRes2.key_implus_loading), null);

        // The lookup is keyed by the conversation's partner id and biz type, and its answer
        // arrives later through this callback rather than as a return value.
        IMPlusClient.getService(ConversationApi.class).getStartChatExtInfo(conversation.getPartnerId(), conversation.getBizType(), new ResultCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(ResultCallBack.StatusCode statusCode, Object result, String s) {
                if (PatchProxy.proxy(new Object[]{statusCode, result, s}, this, changeQuickRedirect, false, 91, new Class[]{ResultCallBack.StatusCode.class, Object.class, String.class}).isSupported) {
                    return;
                }
                // The status code and message are forwarded but never examined downstream, so the
                // chat page opens whatever status comes back.
                onExtInfoResult(statusCode, (StartChatExtInfo) result, s);
            }

            // Attach the extra start info to the conversation and open the chat page
            public void onExtInfoResult(ResultCallBack.StatusCode statusCode, StartChatExtInfo startChatExtInfo, String errMsg) {
                if (PatchProxy.proxy(new Object[]{statusCode, startChatExtInfo, errMsg}, this, changeQuickRedirect, false, 90, new Class[]{ResultCallBack.StatusCode.class, StartChatExtInfo.class, String.class}).isSupported) {
                    return;
                }
                // The dialog is dismissed first so it does not stay over the screen once the chat
                // activity starts.
                VendorGroupConListFragment.this.dismissProgressDialog();
                // The extra info is stored on the same Conversation instance that is handed to the
                // activity, so it travels with the conversation.
                conversation.setStartChatExtInfo(startChatExtInfo);
                VendorChatActivity.startConversation(ContextHolder.getContext(), conversation);
            }
        });

    }

    @Override
    public void gotoChatPage(Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 88, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        if (conversation == null) {
            return;
        }
        // The lookup is asynchronous, so this returns and logging runs immediately, before the
        // chat actually opens.
        startChatWithPartner(conversation);
        LogTraceUtils.logConversationOpen(conversation);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 87, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (proxy.isSupported) {
            return (View) proxy.result;
        }

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Stop fitting system windows and drop the top padding
        if (view != null) {
            view.setFitsSystemWindows(false);
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        }
        return view;
    }
}
