/*
 * Hosts the group conversation settings fragment and keeps its own stack of fragments for back
 * navigation. start builds the launch intent with the conversation as a parcelable extra; onCreate
 * finishes at once when that extra is missing, and otherwise adds a settings fragment for the
 * conversation's partner id. Fragments report themselves through setCurrentFragment, which pushes
 * the previous current fragment onto fragmentStack. A back press goes to the current fragment
 * first, and if the fragment does not consume it, removeCurrentFragment pops the stack or finishes
 * the activity once the stack is empty.
 */
package com.ctrip.implus.kit.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ctrip.implus.kit.contract.BackHandlerInterface;
import com.ctrip.implus.kit.manager.FragmentNavigator;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.view.fragment.BaseFragment;
import com.ctrip.implus.kit.view.fragment.GroupConSettingFragment;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.ColorRes2;

import java.util.Stack;

public class GroupConSettingActivity extends AppCompatActivity implements BackHandlerInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragments shown before the current one, newest on top; currentFragment itself is never
     * pushed while it is current.
     */
    private Stack<BaseFragment> fragmentStack = new Stack<>();
    protected BaseFragment currentFragment;

    private void registerBackCallback() {
      if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1851, new Class[0]).isSupported) {
        return;
      } else {
        // With this activity as lifecycle owner, the dispatcher drops the callback when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
          public static ChangeQuickRedirect changeQuickRedirect;

          public void handleOnBackPressed() {
            if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1854, new Class[0]).isSupported) {
              return;
            } else if (GroupConSettingActivity.this.currentFragment == null) {
              // Disables itself before re-dispatching, so the dispatcher falls through to the
              // default back handling instead of calling this callback again.
              this.setEnabled(false);
              GroupConSettingActivity.this.getOnBackPressedDispatcher().onBackPressed();
            } else if (!GroupConSettingActivity.this.currentFragment.onBackPressed()) {
              // A fragment that returns false from onBackPressed is removed with animation.
              GroupConSettingActivity.this.removeCurrentFragment(GroupConSettingActivity.this.currentFragment, true);
            }
          }
        });
      }
    }

    public static void start(Context context, Conversation conversation) {
      if(PatchProxy.proxy(new Object[]{context, conversation}, (Object)null, changeQuickRedirect, true, 1847, new Class[]{Context.class, Conversation.class}).isSupported) {
        return;
      } else {
        Intent intent = createIntent(context);
        intent.putExtra("CONVERSATION", conversation);
        resolveContext(context).startActivity(intent);
      }
    }

    private static Intent createIntent(Context context) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 1848, new Class[]{Context.class});
      if(result.isSupported) {
        return (Intent) result.result;
      } else {
        Intent intent = new Intent(resolveContext(context), GroupConSettingActivity.class);
        // A null or non-activity context gets FLAG_ACTIVITY_NEW_TASK, which a start from outside
        // an activity requires.
        if (!(context instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
      }
    }

    private static Context resolveContext(Context context) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 1849, new Class[]{Context.class});
      if(result.isSupported) {
        return (Context) result.result;
      } else {
        // A null context falls back to the app-wide context from ContextHolder.
        return context == null ? ContextHolder.getContext() : context;
      }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
      if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1850, new Class[]{Bundle.class}).isSupported) {
        return;
      } else {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Registered during onCreate so the callback exists before any back press arrives.
        registerBackCallback();
        getWindow().setStatusBarColor(getResources().getColor(ColorRes2.implus_white,null));
        CtripStatusBarUtil.setStatusBarLightMode(this, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarColorUtil.setNavigationBarColor35(getWindow(),getResources().getColor(ColorRes2.implus_white,null));
            BarColorUtil.fitBarTextColor(getWindow(),true);
            BarColorUtil.setStatusBarColor35(getWindow(),getResources().getColor(ColorRes2.implus_white,null));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(ColorRes2.implus_white,null));
        }
        Conversation conversation = (Conversation)this.getIntent().getParcelableExtra("CONVERSATION");
        if (conversation != null) {
          FragmentNavigator.addFragment(this.getSupportFragmentManager(), GroupConSettingFragment.newInstance(conversation.getPartnerId()), false);
        } else {
          // Without a conversation there is nothing to show, so the activity closes instead of
          // staying blank.
          this.finish();
        }
      }
    }

    @Override
    public void removeCurrentFragment(BaseFragment fragment, boolean withAnim) {
      if(PatchProxy.proxy(new Object[]{fragment, new Byte(withAnim ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 1853, new Class[]{BaseFragment.class, boolean.class}).isSupported) {
        return;
      } else {
        // An empty stack means nothing is left to return to, so the activity finishes and the
        // fragment is not removed separately.
        if (this.fragmentStack.size() == 0) {
          this.finish();
        } else {
          // Only removing the current fragment moves the stack; removing any other fragment leaves
          // currentFragment unchanged.
          if (this.currentFragment == fragment) {
            this.currentFragment = !this.fragmentStack.isEmpty() ? this.fragmentStack.pop() : null;
          }

          // Without animation the fragment manager is not touched here; only currentFragment and
          // the stack change.
          if (withAnim) {
            FragmentNavigator.removeFragment(this.getSupportFragmentManager(), fragment);
          }
        }

      }
    }

    @Override
    public void setCurrentFragment(BaseFragment baseFragment) {
      if(PatchProxy.proxy(new Object[]{baseFragment}, this, changeQuickRedirect, false, 1852, new Class[]{BaseFragment.class}).isSupported) {
        return;
      } else {
        // Ignores a fragment that is already current or already stacked, so reporting it twice
        // adds no duplicate entry.
        if (this.currentFragment != baseFragment && !this.fragmentStack.contains(baseFragment)) {
          if (this.currentFragment != null) {
            this.fragmentStack.push(this.currentFragment);
          }

          this.currentFragment = baseFragment;
        }

      }
    }
}
