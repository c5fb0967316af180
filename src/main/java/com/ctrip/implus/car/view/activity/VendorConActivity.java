/*
 * Hosts one ConversationFragment subtype, chosen by the PAGE_TYPE extra that start puts on the
 * Intent. onCreate paints the bars white and adds that fragment. setCurrentFragment and
 * removeCurrentFragment keep the same current-plus-stack bookkeeping as the chat activity and
 * finish when the stack is empty.
 */
package com.ctrip.implus.car.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ctrip.implus.car.view.fragment.VendorConFragment;
import com.ctrip.implus.car.view.fragment.VendorConWithBackFragment;
import com.ctrip.implus.kit.contract.BackHandlerInterface;
import com.ctrip.implus.kit.manager.FragmentNavigator;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.view.fragment.BaseFragment;
import com.ctrip.implus.kit.view.fragment.ConversationFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.ColorRes2;
import java.util.Stack;

public class VendorConActivity extends AppCompatActivity implements BackHandlerInterface {
    /**
     * Hot-patch hook checked at the top of each method. A supported redirect replaces the method
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected BaseFragment currentFragment;
    /**
     * Holds earlier current fragments with the newest on top. No fragment appears twice.
     */
    private Stack<BaseFragment> fragmentStack = new Stack<>();

    /**
     * Unlike the chat activity, this uses the context as given, so a null context fails at
     * startActivity. FLAG_ACTIVITY_NEW_TASK is set whatever the context type.
     */
    public static void start(Context context, String pageType) {
        if (PatchProxy.proxy(new Object[]{context, pageType}, null, changeQuickRedirect, true, 49, new Class[]{Context.class, String.class}).isSupported) {
            return;
        }
        Intent intent = new Intent(context, VendorConActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PAGE_TYPE", pageType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    public void onCreate(@Nullable Bundle bundle) {
        ConversationFragment fragment;
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 50, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(bundle);
        Window window = getWindow();
        int sdkInt = Build.VERSION.SDK_INT;
        window.clearFlags(67108864);
        getWindow().addFlags(Integer.MIN_VALUE);
        getWindow().setStatusBarColor(getResources().getColor(ColorRes2.implus_white, null));
        CtripStatusBarUtil.setStatusBarLightMode(this, true);
        // Does the same bar styling as the chat activity, with the raw API level 35 as the cutoff.
        if (sdkInt >= 35) {
            BarColorUtil.setNavigationBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
            BarColorUtil.fitBarTextColor(getWindow(), true);
            BarColorUtil.setStatusBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(ColorRes2.implus_white, null));
        }
        String pageType = getIntent().getStringExtra("PAGE_TYPE");
        // Only the exact string "with_back" selects the back variant. "normal", null and any other
        // value all give VendorConFragment.
        if ("with_back".equals(pageType)) {
            fragment = new VendorConWithBackFragment();
        } else {
            fragment = "normal".equals(pageType) ? new VendorConFragment() : new VendorConFragment();
        }
        // The fragment is added but not made current here. currentFragment changes only through
        // setCurrentFragment.
        FragmentNavigator.addFragment(getSupportFragmentManager(), fragment, false);
    }

    @Override // com.ctrip.implus.kit.contract.BackHandlerInterface
    public void removeCurrentFragment(BaseFragment baseFragment, boolean remove) {
        if (PatchProxy.proxy(new Object[]{baseFragment, new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 52, new Class[]{BaseFragment.class, Boolean.TYPE}).isSupported) {
            return;
        }
        if (this.fragmentStack.size() == 0) {
            finish();
            return;
        }
        if (this.currentFragment == baseFragment) {
            this.currentFragment = this.fragmentStack.isEmpty() ? null : this.fragmentStack.pop();
        }
        if (remove) {
            FragmentNavigator.removeFragment(getSupportFragmentManager(), baseFragment);
        }
    }

    @Override // com.ctrip.implus.kit.contract.BackHandlerInterface
    public void setCurrentFragment(BaseFragment baseFragment) {
        // Rejects a fragment that is already current or stacked, then saves the old current
        // fragment on the stack.
        if (PatchProxy.proxy(new Object[]{baseFragment}, this, changeQuickRedirect, false, 51, new Class[]{BaseFragment.class}).isSupported || this.currentFragment == baseFragment || this.fragmentStack.contains(baseFragment)) {
            return;
        }
        BaseFragment previousFragment = this.currentFragment;
        if (previousFragment != null) {
            this.fragmentStack.push(previousFragment);
        }
        this.currentFragment = baseFragment;
    }
}
