/*
 * Chat fragment for a single vendor conversation that always enables the fast-reply panel and
 * ignores text changes in the input. The two factories store their input in the fragment
 * arguments: PARAM_TYPE 1 carries a whole Conversation as a Parcelable under CONVERSATION, and
 * PARAM_TYPE 2 carries only a partner id under PARTNER_ID.
 */
package com.ctrip.implus.car.view.fragment;

import android.os.Bundle;

import com.ctrip.implus.kit.view.fragment.SingleChatFragment;
import com.ctrip.implus.lib.model.Conversation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VendorSingleChatFragment extends SingleChatFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Deliberately empty, so typing in the input box triggers nothing in this fragment.
     */
    @Override
    public void onTextChange(String text) {

    }

    @Override
    public boolean isNeedShowFastReply() {
        return true;
    }

    public static VendorSingleChatFragment newInstance(Conversation conversation) {
        PatchProxyResult res = PatchProxy.proxy(new Object[]{conversation}, null, changeQuickRedirect, true, 92, new Class[]{Conversation.class});
        if (res.isSupported) {
            return (VendorSingleChatFragment) res.result;
        }
        Bundle args = new Bundle();
        // Type 1 means the CONVERSATION key holds the full conversation object.
        args.putInt("PARAM_TYPE", 1);
        args.putParcelable("CONVERSATION", conversation);
        VendorSingleChatFragment fragment = new VendorSingleChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static VendorSingleChatFragment newInstance(String partnerId) {
        PatchProxyResult res = PatchProxy.proxy(new Object[]{partnerId}, null, changeQuickRedirect, true, 93, new Class[]{String.class});
        if (res.isSupported) {
            return (VendorSingleChatFragment) res.result;
        }
        Bundle args = new Bundle();
        // Type 2 means only PARTNER_ID is set and no Conversation is passed.
        args.putInt("PARAM_TYPE", 2);
        args.putString("PARTNER_ID", partnerId);
        VendorSingleChatFragment fragment = new VendorSingleChatFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
