/*
 * Hosts the personal screen by adding a PersonalFragment and painting the status and navigation
 * bars white. Fragment tracking and back handling work as in InviteMemberActivity:
 * setCurrentFragment stacks the previous fragment, the back callback lets the current fragment
 * consume back first, and removeCurrentFragment restores the previous one or finishes when none is
 * stacked. Unlike that activity, start has no fallback for a null context and no custom
 * transitions are played. Each method's body runs only when PatchProxy.proxy reports its result as
 * not supported.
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
import com.ctrip.implus.kit.view.fragment.PersonalFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.ColorRes2;

import java.util.Stack;

public class PersonalActivity extends AppCompatActivity implements BackHandlerInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives back presses first; null until a fragment registers through setCurrentFragment.
     */
    protected BaseFragment currentFragment;
    /**
     * Earlier fragments, most recent on top, excluding the current one.
     */
    private Stack<BaseFragment> fragmentStack = new Stack<>();

    public static void start(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1864, new Class[]{Context.class}).isSupported) {
            // The context is used as given, so a null context fails when the intent is started.
            Intent intent = new Intent(context, PersonalActivity.class);
            // FLAG_ACTIVITY_NEW_TASK when not started from an activity
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 1865, new Class[]{Bundle.class}).isSupported) {
            super.onCreate(bundle);
            // Registered with this activity as lifecycle owner, so the callback is only active
            // while the activity is.
            this.registerBackPressedCallback();
            this.getWindow().setStatusBarColor(this.getResources().getColor(ColorRes2.implus_white, null));
            CtripStatusBarUtil.setStatusBarLightMode(this, true);
            PersonalFragment fragment = new PersonalFragment();
            // The fragment is added before the bar colours are applied; the window styling does
            // not depend on it.
            FragmentNavigator.addFragment(this.getSupportFragmentManager(), fragment, false);
            // Newer releases colour both bars through BarColorUtil; older ones only set the
            // navigation bar colour directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                BarColorUtil.setNavigationBarColor35(this.getWindow(), this.getResources().getColor(ColorRes2.implus_white, null));
                BarColorUtil.fitBarTextColor(this.getWindow(), true);
                BarColorUtil.setStatusBarColor35(this.getWindow(), this.getResources().getColor(ColorRes2.implus_white, null));
            } else {
                this.getWindow().setNavigationBarColor(this.getResources().getColor(ColorRes2.implus_white, null));
            }

        }
    }

    private void registerBackPressedCallback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1866, new Class[0]).isSupported) {
            this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleOnBackPressed() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1869, new Class[0]).isSupported) {
                        // Without a registered fragment, the callback disables itself and
                        // re-dispatches so default back handling runs; it is not re-enabled
                        // afterwards.
                        if (PersonalActivity.this.currentFragment == null) {
                            this.setEnabled(false);
                            PersonalActivity.this.getOnBackPressedDispatcher().onBackPressed();
                        } else if (!PersonalActivity.this.currentFragment.onBackPressed()) {
                            PersonalActivity.this.removeCurrentFragment(PersonalActivity.this.currentFragment, true);
                        }

                    }
                }
            });
        }
    }

    @Override
    public void removeCurrentFragment(BaseFragment fragment, boolean remove) {
        if (!PatchProxy.proxy(new Object[]{fragment, new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1868, new Class[]{BaseFragment.class, boolean.class}).isSupported) {
            // Nothing stacked means no earlier fragment to return to, so the activity finishes
            // rather than removing the fragment.
            if (this.fragmentStack.size() == 0) {
                this.finish();
            } else {
                // Example: with A then B registered, the stack is [A]; removing B makes A current
                // and empties the stack, so removing A next finishes.
                if (this.currentFragment == fragment) {
                    this.currentFragment = this.fragmentStack.isEmpty() ? null : this.fragmentStack.pop();
                }

                // When remove is false, only the tracking is updated and the fragment manager is
                // left alone.
                if (remove) {
                    FragmentNavigator.removeFragment(this.getSupportFragmentManager(), fragment);
                }

            }
        }
    }

    @Override
    public void setCurrentFragment(BaseFragment fragment) {
        if (!PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 1867, new Class[]{BaseFragment.class}).isSupported) {
            // A fragment that is already current or already stacked is ignored, so repeated
            // registration changes nothing.
            if (this.currentFragment != fragment && !this.fragmentStack.contains(fragment)) {
                if (this.currentFragment != null) {
                    this.fragmentStack.push(this.currentFragment);
                }

                this.currentFragment = fragment;
            }

        }
    }
}
