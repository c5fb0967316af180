/*
 * Hosts a ConversationFragment and keeps a current-fragment stack, so that removing a fragment
 * hands control back to the one below it. onCreate styles the system bars and adds the fragment.
 * setCurrentFragment and removeCurrentFragment move fragments between currentFragment and
 * fragmentStack.
 */
package com.ctrip.implus.kit.view.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ctrip.implus.kit.contract.BackHandlerInterface;
import com.ctrip.implus.kit.manager.FragmentNavigator;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.view.fragment.BaseFragment;
import com.ctrip.implus.kit.view.fragment.ConversationFragment;

import res.ColorRes2;
import java.util.Stack;

public class ConversationActivity extends AppCompatActivity implements BackHandlerInterface {
    private Stack<BaseFragment> fragmentStack = new Stack<>();
    protected BaseFragment currentFragment;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(ColorRes2.implus_white, null));
        CtripStatusBarUtil.setStatusBarLightMode(this, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarColorUtil.setNavigationBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
            BarColorUtil.fitBarTextColor(getWindow(), true);
            BarColorUtil.setStatusBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(ColorRes2.implus_white, null));
        }
        ConversationFragment conversationFragment = new ConversationFragment();
        FragmentNavigator.addFragment(getSupportFragmentManager(), conversationFragment, false);
    }

    @Override
    public void removeCurrentFragment(BaseFragment targetFragment, boolean isRemove) {
        // When nothing sits below the current fragment, removal closes the activity instead.
        if (fragmentStack.size() == 0) {
            finish();
            return;
        }
        // A target that is not current is dropped from the stack only when isRemove is set. With
        // isRemove, the fragment also leaves the fragment manager in both cases; without it, only
        // the stack bookkeeping changes.
        if (currentFragment == targetFragment) {
            currentFragment = fragmentStack.isEmpty() ? null : fragmentStack.pop();
        } else if (isRemove) {
            fragmentStack.remove(targetFragment);
        }

        if (isRemove) {
            FragmentNavigator.removeFragment(getSupportFragmentManager(), targetFragment);
        }
    }

    @Override
    public void setCurrentFragment(BaseFragment targetFragment) {
        // The call is ignored when the fragment is already current or already stacked, so the
        // stack holds no duplicates.
        if (currentFragment != targetFragment && !fragmentStack.contains(targetFragment)) {
            if (currentFragment != null) {
                fragmentStack.push(currentFragment);
            }
            currentFragment = targetFragment;
        }
    }
}
