/*
 * Opens a chat screen for one conversation and keeps a stack of the fragments shown in it, so the
 * back key can walk back through them. Callers start it with start (passing a Conversation) or
 * with startWithPartner (passing a partner id and a type). onCreate reads the PARAM_TYPE extra and
 * builds a single, group or notify chat fragment; when none fits, it shows a toast and finishes.
 * setCurrentFragment pushes the previous current fragment onto the stack, and the back callback
 * pops it again through removeCurrentFragment. The activity finishes once the stack is empty.
 */
package com.ctrip.implus.kit.view.activity;

import android.app.Activity;
import android.common.lib.logcat.L;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ctrip.implus.kit.contract.BackHandlerInterface;
import com.ctrip.implus.kit.manager.FragmentNavigator;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.fragment.BaseChatFragment;
import com.ctrip.implus.kit.view.fragment.BaseFragment;
import com.ctrip.implus.kit.view.fragment.GroupChatFragment;
import com.ctrip.implus.kit.view.fragment.NotifyChatFragment;
import com.ctrip.implus.kit.view.fragment.SingleChatFragment;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.utils.ContextHolder;

import res.ColorRes2;
import res.StringRes2;
import java.util.Stack;

public class ChatActivity extends AppCompatActivity implements BackHandlerInterface {
    private Stack<BaseFragment> fragmentStack = new Stack<>();
    protected BaseFragment currentFragment;

    private void showFragment(BaseFragment targetFragment) {
        FragmentNavigator.addFragment(getSupportFragmentManager(), targetFragment, false);
    }

    private static Context resolveContext(Context context) {
        // A null context falls back to the app-wide context from ContextHolder, so both start
        // methods accept null.
        return context == null ? ContextHolder.getContext() : context;
    }

    private static Intent createIntent(Context context) {
        final Intent intent = new Intent(resolveContext(context), ChatActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when a non-Activity context starts an activity,
        // and otherwise startActivity throws. A null context, which falls back to ContextHolder,
        // also takes this branch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void registerBackCallback() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // With no current fragment, the callback disables itself and re-dispatches. The
                // dispatcher then skips it and the next handler or the default back behavior runs,
                // which avoids calling this callback again. It stays disabled afterwards.
                if (currentFragment == null) {
                    // Fragment 不存在则不拦截事件
                    this.setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    return;
                }
                // The fragment gets the first chance at the key. If it returns false, it did not
                // consume the key, so it is removed and the fragment below it becomes current.
                if (!currentFragment.onBackPressed()) {
                    removeCurrentFragment(currentFragment, true);
                }
            }
        });
    }

    public static void start(Context context, Conversation conversation) {
        final Intent intent = createIntent(context);
        // PARAM_TYPE 1 means the whole Conversation travels in the intent. onCreate also assumes 1
        // when the extra is missing.
        intent.putExtra("PARAM_TYPE", 1);
        intent.putExtra("CONVERSATION", conversation);
        resolveContext(context).startActivity(intent);
    }

    public static void startWithPartner(Context context, String partner, ConversationType conversationType) {
        final Intent intent = createIntent(context);
        intent.putExtra("PARAM_TYPE", 2);
        intent.putExtra("PARTNER_ID", partner);
        // The type travels as its int value and is turned back with ConversationType.fromValue in
        // onCreate. A null conversationType throws here.
        intent.putExtra("CONVERSATION_TYPE", conversationType.getValue());
        resolveContext(context).startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBackCallback();
        getWindow().setStatusBarColor(getResources().getColor(ColorRes2.implus_white, null));
        CtripStatusBarUtil.setStatusBarLightMode(this, true);
        // On API 35 and later, the bar colors and bar text color are set through BarColorUtil.
        // Earlier versions set the navigation bar color on the window directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarColorUtil.setNavigationBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
            BarColorUtil.fitBarTextColor(getWindow(), true);
            BarColorUtil.setStatusBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(ColorRes2.implus_white, null));
        }
        BaseChatFragment chatFrg = null;
        int type = getIntent().getIntExtra("PARAM_TYPE", 1);
        // For type 1, the fragment is chosen from the parcelled conversation's own type. A missing
        // conversation or any other type leaves chatFrg null.
        if (type == 1) {
            Conversation conversation = getIntent().getParcelableExtra("CONVERSATION");
            if (conversation != null) {
                if (conversation.getType() == ConversationType.SINGLE) {
                    chatFrg = SingleChatFragment.newInstance(conversation);
                } else if (conversation.getType() == ConversationType.GROUP) {
                    chatFrg = GroupChatFragment.newInstance(conversation);
                } else if (conversation.getType() == ConversationType.SYSTEM_NOTIFY || conversation.getType() == ConversationType.IQ_NOTIFY) {
                    chatFrg = NotifyChatFragment.newInstance(conversation);
                }
            }
        } else if (type == 2) {
            String partnerId = getIntent().getStringExtra("PARTNER_ID");
            // A missing CONVERSATION_TYPE defaults to NORMAL, which matches no branch below. Every
            // branch also needs a non-empty partner id, so SINGLE with an empty id leaves chatFrg
            // null too.
            ConversationType conType = ConversationType.fromValue(getIntent().getIntExtra("CONVERSATION_TYPE", ConversationType.NORMAL.getValue()));
            if (conType == ConversationType.SINGLE) {
                if (!TextUtils.isEmpty(partnerId)) {
                    chatFrg = SingleChatFragment.newInstance(partnerId);
                }
            } else if (conType == ConversationType.GROUP) {
                if (!TextUtils.isEmpty(partnerId)) {
                    chatFrg = GroupChatFragment.newInstance(partnerId);
                }
            } else if (conType == ConversationType.SYSTEM_NOTIFY || conType == ConversationType.IQ_NOTIFY) {
                if (!TextUtils.isEmpty(partnerId)) {
                    chatFrg = NotifyChatFragment.newInstance(partnerId);
                }
            }
        }
        if (chatFrg == null) {
            ToastUtils.showShortToast(this, I18nManager.getInstance().getString(this, StringRes2.key_implus_not_support_con_type));
            finish();
            return;
        }
        showFragment(chatFrg);
    }

    @Override
    public void removeCurrentFragment(BaseFragment targetFragment, boolean isRemove) {
        // An empty stack means the current fragment is the last one, so removing it closes the
        // activity. For example, after setCurrentFragment(A) and then setCurrentFragment(B), the
        // stack holds A. The first back press removes B and makes A current, and the second one
        // finishes.
        if (fragmentStack.size() == 0) {
            finish();
            return;
        }
        L.d("this current=" + currentFragment + ";curr=" + targetFragment);
        // Only the current fragment is handled, and a request for any other fragment changes
        // nothing. isRemove decides whether the fragment also leaves the fragment manager or is
        // only dropped from tracking.
        if (currentFragment == targetFragment) {
            currentFragment = fragmentStack.isEmpty() ? null : fragmentStack.pop();
            if (isRemove) {
                FragmentNavigator.removeFragment(getSupportFragmentManager(), targetFragment);
            }

        }
    }

    @Override
    public void setCurrentFragment(BaseFragment targetFragment) {
        // A fragment that is already current or already stacked is ignored, so repeated calls push
        // no duplicates.
        if (currentFragment != targetFragment && !fragmentStack.contains(targetFragment)) {
            if (currentFragment != null) {
                fragmentStack.push(currentFragment);
            }
            currentFragment = targetFragment;
        }
    }
}
