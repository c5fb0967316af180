/*
 * Hosts a share list built from the "share_model" Parcelable extra and tracks which fragment is
 * current, keeping earlier ones on a stack. onCreate registers the back callback, paints the bars
 * white and adds a ShareListFragment, or finishes when the extra is missing. Fragments report
 * themselves through setCurrentFragment and removeCurrentFragment, and back presses walk that
 * state. The current fragment may consume a press; otherwise it is removed and the previous one
 * restored, and once the stack is empty the activity finishes with a closing animation.
 */
package com.ctrip.implus.kit.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ctrip.implus.kit.contract.BackHandlerInterface;
import com.ctrip.implus.kit.manager.FragmentNavigator;
import com.ctrip.implus.kit.model.IMPlusShareModel;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.view.fragment.BaseFragment;
import com.ctrip.implus.kit.view.fragment.ShareListFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.AnimResources;
import res.ColorRes2;
import java.util.Stack;

public class ShareListActivity extends AppCompatActivity implements BackHandlerInterface {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * currentFragment receives back presses. fragmentStack holds the fragments it replaced, most
     * recent on top, with no duplicates.
     */
    protected BaseFragment currentFragment;
    private Stack<BaseFragment> fragmentStack = new Stack<>();

    private void registerBackCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1969, new Class[0]).isSupported) {
            return;
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleOnBackPressed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1972, new Class[0]).isSupported) {
                    return;
                }
                // With no current fragment, the callback disables itself and re-dispatches so the
                // dispatcher falls through to default handling; it stays disabled afterwards. If
                // the current fragment does not consume the press, it is also removed from the
                // FragmentManager.
                if (currentFragment == null || (!currentFragment.onBackPressed())) {
                    if (currentFragment == null) {
                        setEnabled(false); // 临时禁用以交给系统处理返回事件
                        getOnBackPressedDispatcher().onBackPressed();
                    } else {
                        removeCurrentFragment(currentFragment, true);
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1968, new Class[0]).isSupported) {
            return;
        }
        super.finish();
        // The closing animation is set right after finish so it replaces the default exit
        // transition.
        overridePendingTransition(AnimResources.implus_anim_fragment_close_in_bottom,
                AnimResources.implus_anim_fragment_close_out_top);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1967, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        // requestWindowFeature has to run before any content is added, so it comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        registerBackCallback();
        getWindow().setStatusBarColor(getResources().getColor(ColorRes2.implus_white, null)); // 白色
        CtripStatusBarUtil.setStatusBarLightMode(ShareListActivity.this, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarColorUtil.setNavigationBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
            BarColorUtil.fitBarTextColor(getWindow(), true);
            BarColorUtil.setStatusBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(ColorRes2.implus_white, null));
        }
        Intent intent = getIntent();
        IMPlusShareModel shareModel = intent.getParcelableExtra("share_model");
        if (shareModel != null) {
            FragmentNavigator.addFragment(getSupportFragmentManager(), ShareListFragment.newInstance("", shareModel), false);
        } else {
            finish();
        }
    }

    @Override
    public void removeCurrentFragment(BaseFragment targetFragment, boolean isIntercept) {
        if (PatchProxy.proxy(new Object[]{targetFragment, new Byte(isIntercept ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1971, new Class[]{BaseFragment.class, Boolean.TYPE}).isSupported) {
            return;
        }
        // Example: with B current and A on the stack, this makes A current and removes B. A later
        // call with an empty stack finishes the activity, even though a current fragment is still
        // set.
        if (fragmentStack.size() == 0) {
            finish();
        } else {
            if (currentFragment == targetFragment) {
                currentFragment = fragmentStack.isEmpty() ? null : fragmentStack.pop();
            }
            // isIntercept decides whether the fragment is also removed from the FragmentManager or
            // only dropped from the tracking state.
            if (isIntercept) {
                FragmentNavigator.removeFragment(getSupportFragmentManager(), targetFragment);
            }
        }
    }

    @Override
    public void setCurrentFragment(BaseFragment targetFragment) {
        if (PatchProxy.proxy(new Object[]{targetFragment}, this, changeQuickRedirect, false, 1970, new Class[]{BaseFragment.class}).isSupported) {
            return;
        }
        // Passing the current fragment again, or one already on the stack, changes nothing.
        // Otherwise the previous current fragment is pushed before being replaced.
        if (currentFragment != targetFragment && !fragmentStack.contains(targetFragment)) {
            if (currentFragment != null) {
                fragmentStack.push(currentFragment);
            }
            currentFragment = targetFragment;
        }
    }

}
