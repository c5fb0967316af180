/*
 * Opens one vendor chat screen and tracks which chat fragment is in front. The static starters
 * build an Intent with createIntent and tag it with a PARAM_TYPE code: 1 carries a Conversation, 3
 * carries the B2C fields and 4 carries the B2O fields. onCreate reads that code back, builds the
 * matching fragment and adds it, or shows a toast and finishes when no fragment fits.
 * setCurrentFragment makes a fragment current and pushes the previous one onto fragmentStack. The
 * back callback and removeCurrentFragment pop it again, and the activity finishes when the stack
 * is empty.
 */
package com.ctrip.implus.car.view.activity;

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

import com.ctrip.apm.uiwatch.UIWatchIgnore;
import com.ctrip.implus.car.view.fragment.VendorGroupChatFragment;
import com.ctrip.implus.car.view.fragment.VendorSingleChatFragment;
import com.ctrip.implus.kit.contract.BackHandlerInterface;
import com.ctrip.implus.kit.manager.FragmentNavigator;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.fragment.BaseChatFragment;
import com.ctrip.implus.kit.view.fragment.BaseFragment;
import com.ctrip.implus.kit.view.fragment.NotifyChatFragment;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.ColorRes2;
import java.util.Map;
import java.util.Stack;

import org.json.JSONObject;

@UIWatchIgnore
public class VendorChatActivity extends AppCompatActivity implements BackHandlerInterface {
    /**
     * Hot-patch hook checked at the top of each activity method. When PatchProxy reports the call
     * as supported, the patched result is used and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment that gets back presses first. It stays null until setCurrentFragment is called, and
     * back then falls through to the default handling.
     */
    protected BaseFragment currentFragment;
    /**
     * Fragments that were current before currentFragment, with the most recent on top. Because
     * setCurrentFragment rejects duplicates, a fragment appears here at most once and is never in
     * the stack while it is also current.
     */
    private Stack<BaseFragment> fragmentStack = new Stack<>();

    /**
     * Only attaches the fragment to the fragment manager. It does not touch currentFragment or
     * fragmentStack.
     */
    private void addFragment(BaseFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 41, new Class[]{BaseFragment.class}).isSupported) {
            return;
        }
        FragmentNavigator.addFragment(getSupportFragmentManager(), fragment, false);
    }

    /**
     * Falls back to the context from ContextHolder when the caller passes null, so every starter
     * accepts a null context.
     */
    private static Context resolveContext(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 43, new Class[]{Context.class});
        if (proxy.isSupported) {
            return (Context) proxy.result;
        }
        return context == null ? ContextHolder.getContext() : context;
    }

    /**
     * Builds the bare launch Intent that all three starters share.
     */
    private static Intent createIntent(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 42, new Class[]{Context.class});
        if (proxy.isSupported) {
            return (Intent) proxy.result;
        }
        Intent intent = new Intent(resolveContext(context), VendorChatActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. A null
        // context is not an Activity either, so the ContextHolder fallback also gets the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private void registerBackCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46, new Class[0]).isSupported) {
            return;
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // androidx.activity.OnBackPressedCallback
            public void handleOnBackPressed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47, new Class[0]).isSupported) {
                    return;
                }
                // With no current fragment, the callback disables itself and re-dispatches the
                // press, so the next enabled callback or the default activity back runs. Otherwise
                // the fragment may consume back by returning true. Only a false return pops the
                // fragment through removeCurrentFragment and removes it from the fragment manager.
                BaseFragment baseFragment = VendorChatActivity.this.currentFragment;
                if (baseFragment == null) {
                    // Disabling before the re-dispatch keeps this callback from receiving the same
                    // press again and looping.
                    setEnabled(false);
                    VendorChatActivity.this.getOnBackPressedDispatcher().onBackPressed();
                } else if (!baseFragment.onBackPressed()) {
                    VendorChatActivity vendorChatActivity = VendorChatActivity.this;
                    vendorChatActivity.removeCurrentFragment(vendorChatActivity.currentFragment, true);
                }
            }
        });
    }

    /**
     * The conversation is read back with getParcelableExtra, so it travels as a Parcelable.
     * PARAM_TYPE 1 makes onCreate choose a fragment by the conversation's type.
     */
    public static void startConversation(Context context, Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{context, conversation}, null, changeQuickRedirect, true, 36, new Class[]{Context.class, Conversation.class}).isSupported) {
            return;
        }
        Intent intent = createIntent(context);
        intent.putExtra("CONVERSATION", conversation);
        intent.putExtra("PARAM_TYPE", 1);
        resolveContext(context).startActivity(intent);
    }

    /**
     * Each field travels as a String extra under its own key. PARAM_TYPE 3 makes onCreate pass
     * them to VendorGroupChatFragment.newInstanceB2C.
     */
    public static void startB2C(Context context, String vendorRefId, String customerUid, String sessionId, String serviceType, String threadId, String groupId, String orderNo, String helloScript, String role, Map<String, Object> extParams) {
        if (PatchProxy.proxy(new Object[]{context, vendorRefId, customerUid, sessionId, serviceType, threadId, groupId, orderNo, helloScript, role, extParams}, null, changeQuickRedirect, true, 38, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Map.class}).isSupported) {
            return;
        }
        Intent intent = createIntent(context);
        intent.putExtra("vendorRefId", vendorRefId);
        intent.putExtra("customerUid", customerUid);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("serviceType", serviceType);
        intent.putExtra("threadId", threadId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("helloScript", helloScript);
        intent.putExtra("role", role);
        // An Intent cannot hold a Map, so a non-empty extParams is serialized to a JSON string;
        // for example {k=1} becomes {"k":1}. A null or empty map adds no extParams extra, and
        // onCreate then reads null for it.
        if (extParams != null && extParams.size() > 0) {
            String extParamsJson = new JSONObject(extParams).toString();
            if (!TextUtils.isEmpty(extParamsJson)) {
                intent.putExtra("extParams", extParamsJson);
            }
        }
        intent.putExtra("PARAM_TYPE", 3);
        // The extras are turned into text only for the trace line written before launch.
        String extrasText = "";
        if (intent.getExtras() != null) {
            extrasText = intent.getExtras().toString();
        }
        LogTraceUtils.logStartB2C("", "", "before start activity", extrasText);
        resolveContext(context).startActivity(intent);
    }

    /**
     * Follows the same pattern as startB2C, but with PARAM_TYPE 4 and the keys that onCreate
     * passes to newInstanceB2O.
     */
    public static void startB2O(Context context, String vendorRefId, String serviceType, String threadId, String orderNo, String groupTitle, String pageCode, Map<String, Object> extParams) {
        if (PatchProxy.proxy(new Object[]{context, vendorRefId, serviceType, threadId, orderNo, groupTitle, pageCode, extParams}, null, changeQuickRedirect, true, 39, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, Map.class}).isSupported) {
            return;
        }
        Intent intent = createIntent(context);
        intent.putExtra("vendorRefId", vendorRefId);
        intent.putExtra("groupTitle", groupTitle);
        intent.putExtra("serviceType", serviceType);
        intent.putExtra("threadId", threadId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("pageCode", pageCode);
        if (extParams != null && extParams.size() > 0) {
            String extParamsJson = new JSONObject(extParams).toString();
            if (!TextUtils.isEmpty(extParamsJson)) {
                intent.putExtra("extParams", extParamsJson);
            }
        }
        intent.putExtra("PARAM_TYPE", 4);
        resolveContext(context).startActivity(intent);
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 40, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(bundle);
        registerBackCallback();
        // Both bars get the implus_white color and the status bar is set to light mode. On API 35
        // and up, the BarColorUtil helpers set both colors and the bar text color. Below 35, the
        // navigation bar color is set directly on the window.
        getWindow().setStatusBarColor(getResources().getColor(ColorRes2.implus_white, null));
        CtripStatusBarUtil.setStatusBarLightMode(this, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarColorUtil.setNavigationBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
            BarColorUtil.fitBarTextColor(getWindow(), true);
            BarColorUtil.setStatusBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(ColorRes2.implus_white, null));
        }
        // A missing PARAM_TYPE defaults to 1, the Conversation path. Any code outside 1 to 4
        // leaves fragment null.
        int paramType = getIntent().getIntExtra("PARAM_TYPE", 1);
        BaseChatFragment fragment = null;
        if (paramType == 1) {
            Conversation conversation = (Conversation) getIntent().getParcelableExtra("CONVERSATION");
            // A null conversation, or a type other than SINGLE, GROUP or SYSTEM_NOTIFY, leaves
            // fragment null and ends at the toast below.
            if (conversation != null) {
                if (conversation.getType() == ConversationType.SINGLE) {
                    fragment = VendorSingleChatFragment.newInstance(conversation);
                } else if (conversation.getType() == ConversationType.GROUP) {
                    fragment = VendorGroupChatFragment.newInstance(conversation);
                } else if (conversation.getType() == ConversationType.SYSTEM_NOTIFY) {
                    fragment = NotifyChatFragment.newInstance(conversation);
                }
            }
        } else if (paramType == 2) {
            String partnerId = getIntent().getStringExtra("PARTNER_ID");
            // In mode 2, an empty PARTNER_ID gives no fragment in either branch, and a type other
            // than SINGLE or GROUP gives none either.
            ConversationType conversationType = ConversationType.fromValue(getIntent().getIntExtra("CONVERSATION_TYPE", ConversationType.NORMAL.getValue()));
            if (conversationType == ConversationType.SINGLE) {
                if (!TextUtils.isEmpty(partnerId)) {
                    fragment = VendorSingleChatFragment.newInstance(partnerId);
                }
            } else if (conversationType == ConversationType.GROUP && !TextUtils.isEmpty(partnerId)) {
                fragment = VendorGroupChatFragment.newInstance(partnerId);
            }
        } else if (paramType == 3) {
            fragment = VendorGroupChatFragment.newInstanceB2C(getIntent().getStringExtra("vendorRefId"), getIntent().getStringExtra("customerUid"), getIntent().getStringExtra("sessionId"), getIntent().getStringExtra("serviceType"), getIntent().getStringExtra("threadId"), getIntent().getStringExtra("groupId"), getIntent().getStringExtra("helloScript"), getIntent().getStringExtra("role"), getIntent().getStringExtra("orderNo"), getIntent().getStringExtra("extParams"));
        } else if (paramType == 4) {
            String vendorRefId = getIntent().getStringExtra("vendorRefId");
            String groupTitle = getIntent().getStringExtra("groupTitle");
            fragment = VendorGroupChatFragment.newInstanceB2O(vendorRefId, getIntent().getStringExtra("serviceType"), getIntent().getStringExtra("threadId"), getIntent().getStringExtra("orderNo"), groupTitle, getIntent().getStringExtra("pageCode"), getIntent().getStringExtra("extParams"));
        }
        // Every path that built no fragment shows the unsupported-conversation-type toast and
        // closes the activity, so nothing is added to an empty screen.
        if (fragment == null) {
            ToastUtils.showShortToast(this, "不支持的会话类型");
            finish();
            return;
        }
        // Logs the mode and the fragment's arguments before the fragment is attached. A fragment
        // with no arguments logs an empty string.
        LogTraceUtils.logStartB2C("", String.valueOf(paramType), "before addFragment", fragment.getArguments() == null ? "" : fragment.getArguments().toString());
        addFragment(fragment);
    }

    @Override // com.ctrip.implus.kit.contract.BackHandlerInterface
    public void removeCurrentFragment(BaseFragment baseFragment, boolean remove) {
        if (PatchProxy.proxy(new Object[]{baseFragment, new Byte(remove ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45, new Class[]{BaseFragment.class, Boolean.TYPE}).isSupported) {
            return;
        }
        if (this.fragmentStack.size() == 0) {
            finish();
            return;
        }
        L.d("this current=" + this.currentFragment + ";curr=" + baseFragment);
        if (this.currentFragment == baseFragment) {
            this.currentFragment = this.fragmentStack.isEmpty() ? null : this.fragmentStack.pop();
            if (remove) {
                FragmentNavigator.removeFragment(getSupportFragmentManager(), baseFragment);
            }
        }
    }

    @Override // com.ctrip.implus.kit.contract.BackHandlerInterface
    public void setCurrentFragment(BaseFragment baseFragment) {
        // Ignores a fragment that is already current or already stacked, so repeated calls cannot
        // push duplicates. Otherwise the old current fragment, if there is one, is saved on the
        // stack and the new one replaces it.
        if (PatchProxy.proxy(new Object[]{baseFragment}, this, changeQuickRedirect, false, 44, new Class[]{BaseFragment.class}).isSupported || this.currentFragment == baseFragment || this.fragmentStack.contains(baseFragment)) {
            return;
        }
        BaseFragment previousFragment = this.currentFragment;
        if (previousFragment != null) {
            this.fragmentStack.push(previousFragment);
        }
        this.currentFragment = baseFragment;
    }
}
