/*
 * Conversation-list fragment whose isNeedShowVendorState returns false and which adds two extra
 * list tabs, group and single, to the ConTabFragment handed to it. View creation is left to
 * ConversationFragment. Each non-trivial method first passes its arguments to PatchProxy.proxy
 * with the class's changeQuickRedirect; when the result reports isSupported, that result is used
 * and the body below is skipped.
 */
package com.ctrip.implus.car.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ctrip.implus.kit.view.fragment.ConTabFragment;
import com.ctrip.implus.kit.view.fragment.ConversationFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class VendorConFragment extends ConversationFragment  {
    /**
     * Hot-patch hook shared by the whole class; the proxy checks at the top of each patched method
     * consult it before the real body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public boolean isNeedShowVendorState() {
        return false;
    }


    @Override
    public void handleExtendConList(ConTabFragment conTabFragment) {
        if (PatchProxy.proxy(new Object[]{conTabFragment}, this, changeQuickRedirect, false, 54, new Class[]{ConTabFragment.class}).isSupported) {
            return;
        }
        // A null tab fragment adds no tabs. Otherwise the tag "group_con_list" maps to
        // VendorGroupConListFragment and "single_con_list" maps to VendorSingleConListFragment.
        if (conTabFragment != null) {
            conTabFragment.addExtendConList("group_con_list",
                    VendorGroupConListFragment.class);
            conTabFragment.addExtendConList("single_con_list",
                    VendorSingleConListFragment.class);

        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 53, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (result.isSupported) {
            return (View) result.result;
        }

        // Without an active patch this returns exactly the parent's view, so the layout is the
        // same as in ConversationFragment.
        return super.onCreateView(inflater, container, savedInstanceState);

    }
}
