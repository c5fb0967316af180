/*
 * Conversation-list fragment with the same group and single extra tabs as VendorConFragment, but
 * with its own layout that has a back arrow. onCreateView inflates the layout first.
 * onActivityCreated then finds iv_back in that view, makes it visible and wires it to finish the
 * host activity. The agent-state popup is placed with a larger right offset whenever that arrow is
 * showing. Status-bar padding from the parent is switched off, and the root view sets
 * fitsSystemWindows instead. As in the sibling fragment, each patched method first routes through
 * PatchProxy and returns early when a patch handles it.
 */
package com.ctrip.implus.car.view.fragment;

import sdk.ResLayout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.fragment.ConTabFragment;
import com.ctrip.implus.kit.view.fragment.ConversationFragment;
import com.ctrip.implus.kit.view.widget.AgentStatePopupWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
public class VendorConWithBackFragment extends ConversationFragment {
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public boolean isNeedShowVendorState() {
        return false;
    }


    @Override
    public void handleExtendConList(ConTabFragment conTabFragment) {
        if (PatchProxy.proxy(new Object[]{conTabFragment}, this, changeQuickRedirect, false, 58, new Class[]{ConTabFragment.class}).isSupported) {
            return;
        }
        // Null leaves the tab fragment untouched. The two tags and classes must match the ones
        // VendorConFragment registers, so both list screens offer the same tabs.
        if (conTabFragment != null) {
            conTabFragment.addExtendConList("group_con_list",
                    VendorGroupConListFragment.class);
            conTabFragment.addExtendConList("single_con_list",
                    VendorSingleConListFragment.class);

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 56, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        // The parent runs first. The lookup below depends on getView(), which only returns a view
        // once onCreateView has produced one.
        super.onActivityCreated(savedInstanceState);
        ImageView imageView = FindViewUtils.findView(getView(), IdRes.iv_back);
        // If the inflated layout lacks iv_back, the arrow stays as laid out and no click handling
        // is added.
        if (imageView != null){
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 59, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    // getActivity() can be null once the fragment is detached. In that case the
                    // click does nothing instead of throwing.
                    if (VendorConWithBackFragment.this.getActivity() != null){
                        VendorConWithBackFragment.this.getActivity().finish();
                    }

                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 55, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (result.isSupported) {
            return (View) result.result;
        }

        // The view is inflated without attaching it to the container (false); the fragment
        // machinery adds it later. This layout must contain iv_back for onActivityCreated to find
        // it.
        View view = inflater.inflate(ResLayout.implus_vendor_fragment_con_with_back,container,false);
        view.setFitsSystemWindows(true);

        return view;
    }

    /**
     * Intentionally empty, so the parent's status-bar padding step never runs for this root.
     * Insets are left to setFitsSystemWindows(true), which is set in onCreateView.
     */
    @Override
    public void ensureStatusBarPadding(View root) {
    }

    @Override
    public void showAtPointLocation(AgentStatePopupWindow agentStatePopupWindow, int[] position, ImageView iv_back) {
        if (PatchProxy.proxy(new Object[]{agentStatePopupWindow, position, iv_back}, this, changeQuickRedirect, false, 57, new Class[]{AgentStatePopupWindow.class, int[].class, ImageView.class}).isSupported) {
            return;
        }
        // The offset depends on whether the back arrow is on screen: 45 dp when it is visible, 10
        // dp when it is absent or hidden. Each value goes through DensityUtils.dp2px for the
        // current context before being passed with rlAgentState and the given position to
        // showAtRight.
        if (iv_back != null && iv_back.getVisibility() == View.VISIBLE){
            agentStatePopupWindow.showAtRight(rlAgentState, position, DensityUtils.dp2px(getContext(),45.0F));
        }else {
            agentStatePopupWindow.showAtRight(rlAgentState,position, DensityUtils.dp2px(getContext(),10.0F));
        }
    }
}
