/*
 * Hosts the invite-member screen for one conversation. start puts the Conversation into the intent
 * under "CONVERSATION", and onCreate reads it back and adds an InviteMemberFragment, or finishes
 * at once if it is missing. setCurrentFragment pushes the previous fragment onto fragmentStack.
 * The back callback lets the current fragment handle back first, then removeCurrentFragment brings
 * the previous one back. Opening and closing use bottom/top slide transitions, and every method
 * offers its call to PatchProxy.proxy first, running its own body only when that result is not
 * supported.
 */
package com.ctrip.implus.kit.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ctrip.implus.kit.contract.BackHandlerInterface;
import com.ctrip.implus.kit.manager.FragmentNavigator;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.view.fragment.BaseFragment;
import com.ctrip.implus.kit.view.fragment.InviteMemberFragment;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.AnimResources;
import res.ColorRes2;

import java.util.Stack;

public class InviteMemberActivity extends AppCompatActivity implements BackHandlerInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives back presses first; while it is null, back falls through to default handling.
     */
    protected BaseFragment currentFragment;
    /**
     * Holds earlier fragments with the most recent on top; the current fragment itself is never on
     * it.
     */
    private Stack<BaseFragment> fragmentStack = new Stack<>();

    public static void start(Context context, Conversation conversation) {
        // Each use of the context goes through resolveContext, so a null context falls back to
        // ContextHolder.getContext() both for starting and for the transition check.
        if (!PatchProxy.proxy(new Object[]{context, conversation}, null, changeQuickRedirect, true, 1855, new Class[]{Context.class, Conversation.class}).isSupported) {
            Intent intent = createIntent(context);
            intent.putExtra("CONVERSATION", conversation);
            resolveContext(context).startActivity(intent);
            // Transitions can only be overridden on an activity; a non-activity context instead
            // gets FLAG_ACTIVITY_NEW_TASK in createIntent.
            if (resolveContext(context) instanceof Activity) {
                ((Activity) resolveContext(context)).overridePendingTransition(AnimResources.implus_anim_fragment_in_from_bottom, AnimResources.implus_anim_fragment_out_from_top);
            }

        }
    }

    @Override
    public void finish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1859, new Class[0]).isSupported) {
            super.finish();
            // Runs after super.finish so the close animation replaces the default one, including
            // when onCreate finishes because the conversation is missing.
            this.overridePendingTransition(AnimResources.implus_anim_fragment_close_in_bottom, AnimResources.implus_anim_fragment_close_out_top);

        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 1858, new Class[]{Bundle.class}).isSupported) {
            // Window features must be requested before any content is attached, so this precedes
            // super.onCreate.
            this.requestWindowFeature(1);
            super.onCreate(bundle);
            this.registerBackPressedCallback();
            this.getWindow().setStatusBarColor(this.getResources().getColor(ColorRes2.implus_white, null));
            CtripStatusBarUtil.setStatusBarLightMode(this, true);
            // Newer releases take the BarColorUtil path for both bars; older ones only set the
            // navigation bar colour directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                BarColorUtil.setNavigationBarColor35(this.getWindow(), this.getResources().getColor(ColorRes2.implus_white, null));
                BarColorUtil.fitBarTextColor(this.getWindow(), true);
                BarColorUtil.setStatusBarColor35(this.getWindow(), this.getResources().getColor(ColorRes2.implus_white, null));
            } else {
                this.getWindow().setNavigationBarColor(this.getResources().getColor(ColorRes2.implus_white, null));
            }

            Conversation conversation = (Conversation) this.getIntent().getParcelableExtra("CONVERSATION");
            // Without a conversation there is nothing to invite into, so the screen closes instead
            // of showing an empty fragment.
            if (conversation != null) {
                FragmentNavigator.addFragment(this.getSupportFragmentManager(), InviteMemberFragment.newInstance(conversation, null), false);
            } else {
                this.finish();
            }

        }
    }

    private void registerBackPressedCallback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1860, new Class[0]).isSupported) {
            this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleOnBackPressed() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1863, new Class[0]).isSupported) {
                        // With no fragment registered, the callback disables itself and
                        // re-dispatches, so the next enabled handler or default handling runs; it
                        // stays disabled afterwards.
                        if (InviteMemberActivity.this.currentFragment == null) {
                            this.setEnabled(false);
                            InviteMemberActivity.this.getOnBackPressedDispatcher().onBackPressed();
                        } else if (!InviteMemberActivity.this.currentFragment.onBackPressed()) {
                            InviteMemberActivity.this.removeCurrentFragment(InviteMemberActivity.this.currentFragment, true);
                        }

                    }
                }
            });
        }
    }

    private static Intent createIntent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1856, new Class[]{Context.class});
        if (result.isSupported) {
            return (Intent) result.result;
        } else {
            // The raw context, not the resolved one, decides the flag: start(null, c) builds the
            // intent from ContextHolder's context and adds FLAG_ACTIVITY_NEW_TASK, because null is
            // not an Activity.
            Intent intent = new Intent(resolveContext(context), InviteMemberActivity.class);
            // FLAG_ACTIVITY_NEW_TASK when not started from an activity
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            return intent;
        }
    }

    private static Context resolveContext(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1857, new Class[]{Context.class});
        if (result.isSupported) {
            return (Context) result.result;
        } else {
            return context == null ? ContextHolder.getContext() : context;
        }
    }

    @Override
    public void removeCurrentFragment(BaseFragment fragment, boolean remove) {
        if (!PatchProxy.proxy(new Object[]{fragment, new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1862, new Class[]{BaseFragment.class, boolean.class}).isSupported) {
            // An empty stack means no earlier fragment exists to go back to, so the whole activity
            // closes.
            if (this.fragmentStack.size() == 0) {
                this.finish();
            } else {
                // Example: after setCurrentFragment(A) then (B), the stack is [A] and B is
                // current; removeCurrentFragment(B, true) makes A current, empties the stack and
                // removes B, and a later call for A finds size 0 and finishes.
                if (this.currentFragment == fragment) {
                    this.currentFragment = this.fragmentStack.isEmpty() ? null : this.fragmentStack.pop();
                }

                // With remove false only the tracking changes; the fragment manager is not touched
                // here.
                if (remove) {
                    FragmentNavigator.removeFragment(this.getSupportFragmentManager(), fragment);
                }

            }
        }
    }

    @Override
    public void setCurrentFragment(BaseFragment fragment) {
        if (!PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 1861, new Class[]{BaseFragment.class}).isSupported) {
            // Registering the current fragment or one already stacked is ignored, so this method
            // never pushes a fragment twice.
            if (this.currentFragment != fragment && !this.fragmentStack.contains(fragment)) {
                if (this.currentFragment != null) {
                    this.fragmentStack.push(this.currentFragment);
                }

                this.currentFragment = fragment;
            }

        }
    }
}
