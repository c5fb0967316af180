/*
 * Shows the single-conversation list for vendors, and opens a tapped conversation by going
 * straight to the vendor chat activity. Unlike the group list, no extra info is fetched first and
 * no loading dialog is shown. The created view has system-window fitting turned off and its top
 * padding cleared.
 */
package com.ctrip.implus.car.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ctrip.implus.car.view.activity.VendorChatActivity;
import com.ctrip.implus.kit.view.fragment.SingleConListFragment;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VendorSingleConListFragment extends SingleConListFragment {
    /**
     * When a replacement is registered here, PatchProxy runs it instead and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void gotoChatPage(Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 95, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        // A null conversation is ignored, so nothing opens and nothing is logged.
        if (conversation == null) {
            return;
        }
        // The activity is started from the context held by ContextHolder, not from this fragment's
        // own activity.
        VendorChatActivity.startConversation(ContextHolder.getContext(), conversation);
        LogTraceUtils.logConversationOpen(conversation);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 94, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // The parent builds the layout and may return null, which the check below passes through
        // unchanged.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Stop fitting system windows and drop the top padding
        if (view != null) {
            view.setFitsSystemWindows(false);
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
        }
        return view;
    }
}
