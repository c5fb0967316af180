/*
 * Adds and removes fragments through a FragmentManager with optional enter and exit animations.
 * addFragment places a fragment directly in the activity's content view with no back-stack entry.
 * replaceFragment with a current fragment hides that fragment and adds the new one in the same
 * container, under a back-stack entry named by the new fragment's tag. removeFragment uses that
 * tag to pop the back stack, then removes the fragment and any other fragment still found under
 * the same tag.
 */
package com.ctrip.implus.kit.manager;

import android.common.lib.logcat.L;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ctrip.implus.kit.view.fragment.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.AnimResources;

public class FragmentNavigator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adds to the content view with the default animation set and no back-stack entry.
     */
    public static void addFragment(FragmentManager fragmentManager, BaseFragment baseFragment, boolean withAnim) {
        if (PatchProxy.proxy(new Object[]{fragmentManager, baseFragment, new Byte(withAnim ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 958, new Class[]{FragmentManager.class, BaseFragment.class, Boolean.TYPE}).isSupported) {
            return;
        }
        replaceFragment(fragmentManager, baseFragment, null, withAnim, true);
    }

    /**
     * With currentFragment null this behaves like addFragment. defaultTransitionAnim matters only
     * when withAnim is true.
     */
    public static void replaceFragment(FragmentManager fragmentManager, BaseFragment fragment, BaseFragment currentFragment, boolean withAnim, boolean defaultTransitionAnim) {
        if (PatchProxy.proxy(new Object[]{fragmentManager, fragment, currentFragment, new Byte(withAnim ? (byte) 1 : (byte) 0), new Byte(defaultTransitionAnim ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 959, new Class[]{FragmentManager.class, BaseFragment.class, BaseFragment.class, Boolean.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Each set of four resources covers enter, exit, pop-enter and pop-exit. The default
            // set uses the implus_anim_fragment_in/out/close_in/close_out resources, and the other
            // set is the bottom/top variants.
            if (withAnim) {
                if (defaultTransitionAnim) {
                    transaction.setCustomAnimations(AnimResources.implus_anim_fragment_in, AnimResources.implus_anim_fragment_out, AnimResources.implus_anim_fragment_close_in, AnimResources.implus_anim_fragment_close_out);
                } else {
                    transaction.setCustomAnimations(AnimResources.implus_anim_fragment_in_from_bottom, AnimResources.implus_anim_fragment_out_from_top, AnimResources.implus_anim_fragment_close_in_bottom, AnimResources.implus_anim_fragment_close_out_top);
                }
            }
            // The current fragment is hidden rather than removed, so it keeps its view and state
            // for when the back stack is popped.
            if (currentFragment != null) {
                transaction.hide(currentFragment);
                transaction.addToBackStack(fragment.generateTag());
                // currentFragment.getId() is the id of its container view, so the new fragment is
                // stacked in that same container.
                transaction.add(currentFragment.getId(), fragment, fragment.generateTag());
            } else {
                // android.R.id.content
                transaction.add(16908290, fragment, fragment.generateTag());
            }
            // Commits even after the activity has saved its state; such a commit may be lost if
            // the activity is later restored.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
            L.e("error when add fragment, msg = " + ex.getMessage());
            L.exception(ex);
        }
    }

    /**
     * A null fragmentManager makes this a no-op. fragment must be non-null because its tag is read
     * first.
     */
    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragmentManager, fragment}, null, changeQuickRedirect, true, 961, new Class[]{FragmentManager.class, Fragment.class}).isSupported) {
            return;
        }
        if (fragmentManager != null) {
            String fragmentTag = fragment.getTag();
            try {
                if (fragmentManager.findFragmentByTag(fragmentTag) != null) {
                    // POP_BACK_STACK_INCLUSIVE pops the named entry and everything above it.
                    // Failures here are ignored so the removal below still runs.
                    fragmentManager.popBackStack(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } catch (Exception e) {
            }
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                // Runs the pending pop and removal immediately, so the tag lookup below sees their
                // result.
                fragmentManager.executePendingTransactions();
                Fragment leftover = fragmentManager.findFragmentByTag(fragmentTag);
                // Another fragment still registered under the same tag is removed as well. Only
                // one such leftover is handled.
                if (leftover != null) {
                    FragmentTransaction leftoverTransaction = fragmentManager.beginTransaction();
                    leftoverTransaction.remove(leftover);
                    leftoverTransaction.commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                }
            } catch (Exception e) {
                // Exceptions from the removal are reported and swallowed, so callers never see
                // them.
                L.exception(e);
            }
        }
    }
}
