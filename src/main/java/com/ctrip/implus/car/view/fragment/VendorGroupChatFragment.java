/*
 * Group chat screen for car-service conversations. It hides the conversation settings and fast
 * reply, shows a trip card above the chat, and loads quick-reply shortcuts into the input bar.
 * Factory methods pack the launch data into arguments under a PARAM_TYPE code. onConversationReady
 * locates the top container that showCarTip needs, and header info then fills the card with trip
 * details and a dial button. Shortcuts come from MessageApi.getShortcuts at four points:
 * conversation ready, input bar disabled, quick-reply click, and every resume except the first
 * after view creation. The dial button follows chat finish and restart. State is shared through
 * fields: topContainer, the lazily built card views, and the resume flag.
 */
package com.ctrip.implus.car.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ctrip.ibu.framework.languagedetect.aidetect.DetectConfigUtil;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.URLUtils;
import com.ctrip.implus.kit.view.fragment.GroupChatFragment;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.network.model.ShortcutInfo;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.LayoutRes;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.im.sdk.IMPlusClient;
import app.im.sdk.MessageApi;

import app.i18n.ChatSettings;

public class VendorGroupChatFragment extends GroupChatFragment {
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public boolean isNeedShowConSetting() {
        return false;
    }

    @Override
    public boolean isNeedShowFastReply() {
        return false;
    }

    /**
     * Opens an existing conversation. PARAM_TYPE 1 marks the arguments as holding a parcelable
     * Conversation under "CONVERSATION". Nothing in this class reads these arguments back.
     */
    public static VendorGroupChatFragment newInstance(Conversation conversation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{conversation}, null, changeQuickRedirect, true, 60, new Class[]{Conversation.class});
        if (result.isSupported) {
            return (VendorGroupChatFragment) result.result;
        }
        Bundle args = new Bundle();
        args.putInt("PARAM_TYPE", 1);
        args.putParcelable("CONVERSATION", conversation);
        VendorGroupChatFragment chatFragment = new VendorGroupChatFragment();
        chatFragment.setArguments(args);
        return chatFragment;
    }

    /**
     * PARAM_TYPE 2 carries only a partner id string under "PARTNER_ID" instead of a full
     * conversation.
     */
    public static VendorGroupChatFragment newInstance(String openChatUid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{openChatUid}, null, changeQuickRedirect, true, 61, new Class[]{String.class});
        if (result.isSupported) {
            return (VendorGroupChatFragment) result.result;
        }
        Bundle args = new Bundle();
        args.putInt("PARAM_TYPE", 2);
        args.putString("PARTNER_ID", openChatUid);

        VendorGroupChatFragment chatFragment = new VendorGroupChatFragment();
        chatFragment.setArguments(args);
        return chatFragment;
    }

    /**
     * B2O launch, tagged PARAM_TYPE 4 (the B2C factory below uses 3). Every parameter is stored
     * as-is under its own name, and null strings are stored as null.
     */
    public static VendorGroupChatFragment newInstanceB2O(String vendorRefId, String serviceType, String threadId, String orderNo,
                                                         String groupTitle, String pageCode, String extParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{vendorRefId, serviceType, threadId, orderNo, groupTitle, pageCode, extParams}, null, changeQuickRedirect, true, 62, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class});
        if (result.isSupported) {
            return (VendorGroupChatFragment) result.result;
        }
        Bundle args = new Bundle();
        args.putInt("PARAM_TYPE", 4);
        args.putString("vendorRefId", vendorRefId);
        args.putString("groupTitle", groupTitle);
        args.putString("serviceType", serviceType);
        args.putString("threadId", threadId);
        args.putString("orderNo", orderNo);
        args.putString("pageCode", pageCode);
        args.putString("extParams", extParams);

        VendorGroupChatFragment chatFragment = new VendorGroupChatFragment();
        chatFragment.setArguments(args);
        return chatFragment;
    }

    /**
     * B2C launch, tagged PARAM_TYPE 3. It carries customer, session, group, greeting and role
     * fields that the B2O variant does not.
     */
    public static VendorGroupChatFragment newInstanceB2C(String vendorRefId, String customerUid, String sessionId, String serviceType, String threadId,
                                                         String groupId, String helloScript, String role, String orderNo, String extParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{vendorRefId, customerUid, sessionId, serviceType, threadId, groupId, helloScript, role, orderNo, extParams}, null, changeQuickRedirect, true, 63, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class});
        if (result.isSupported) {
            return (VendorGroupChatFragment) result.result;
        }
        Bundle args = new Bundle();
        args.putInt("PARAM_TYPE", 3);
        args.putString("vendorRefId", vendorRefId);
        args.putString("customerUid", customerUid);
        args.putString("sessionId", sessionId);
        args.putString("serviceType", serviceType);
        args.putString("threadId", threadId);
        args.putString("groupId", groupId);
        args.putString("helloScript", helloScript);
        args.putString("role", role);
        args.putString("orderNo", orderNo);
        args.putString("extParams", extParams);

        VendorGroupChatFragment chatFragment = new VendorGroupChatFragment();
        chatFragment.setArguments(args);
        return chatFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 65, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);

        // The back field is used without a null check. A click handler is attached only if the
        // arrow is visible when this runs, so an arrow shown later gets none here.
        if (back.getVisibility() == View.VISIBLE){
            back.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 76, new Class[]{View.class}).isSupported) {
                        return;
                    }

                    Activity activity = VendorGroupChatFragment.this.getActivity();

                    // With no host activity, the fragment's own onBackPressed handles the click
                    // instead.
                    if (activity != null) activity.finish();
                    else {
                        VendorGroupChatFragment.this.onBackPressed();
                    }

                }
            });
        }


    }

    @Override
    public void onChatFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 70, new Class[0]).isSupported) {
            return;
        }
        super.onChatFinished();
        // The card views are touched only inside a runnable posted through
        // ThreadUtils.runOnUiThread.
        ThreadUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 80, new Class[0]).isSupported) {
                    return;
                }
                // GONE means the card has no passenger phone number, so it stays GONE. INVISIBLE
                // hides a real dial button while keeping its space in the card.
                if (dialView != null && dialView.getVisibility() != View.GONE) {
                    dialView.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    @Override
    public void onChatRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 71, new Class[0]).isSupported) {
            return;
        }
        super.onChatRestart();
        ThreadUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 81, new Class[0]).isSupported) {
                    return;
                }
                // Brings back only a dial button that was hidden by onChatFinished or showCarTip.
                // A GONE one, which has no number, stays hidden.
                if (dialView != null && dialView.getVisibility() != View.GONE) {
                    dialView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onConversationReady(final Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 67, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        super.onConversationReady(conversation);
        // The parent gets the callback even for null; only the car-specific steps below are
        // skipped.
        if (conversation == null) return;
        // Only B2C and C2B conversations get the top container and the quick replies on entry. For
        // other directions topContainer stays null, so showCarTip later draws nothing.
        if (conversation.getDirection() == ConversationDirection.B2C || conversation.getDirection() == ConversationDirection.C2B) {
            ThreadUtils.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 79, new Class[0]).isSupported) {
                        return;
                    }
                    // topContainer is assigned here and nowhere else in this class. If header info
                    // arrives before this runnable runs, showCarTip returns without drawing.
                    topContainer = FindViewUtils.findView(getView(), IdRes.rl_top_container);
                    // For any app id other than the one compared here, the container is tagged as
                    // ignored by DetectConfigUtil.
                    if (!"5206".equalsIgnoreCase(ChatSettings.getInstance().getAppId())) {
                        DetectConfigUtil.setIgnoreTag(topContainer, true);
                    }

                    // Shortcuts are fetched and shown on entry only while the conversation is
                    // OPEN.
                    if (conversation.getStatus() == ConversationStatus.OPEN) {
                        fetchAndShowQuickReplyOnEntry();
                    }
                }
            });


        }

    }

    @Override
    public void onHeaderInfoReady(String headerInfo) {
        if (PatchProxy.proxy(new Object[]{headerInfo}, this, changeQuickRedirect, false, 69, new Class[]{String.class}).isSupported) {
            return;
        }
        // Header info that is absent or does not parse as a JSON object hides a card already shown
        // instead of updating it.
        if (headerInfo == null) {
            hideCarTip();
            return;
        }
        // For example, a header of {"driverTitle":"A","departAddress":"B","arriveAddress":"C"}
        // parses and reaches showCarTip. Text that is not a JSON object ends up in the catch.
        try {
            JSONObject extendInfo = new JSONObject(headerInfo);
            showCarTip(extendInfo);
        } catch (JSONException e) {
            hideCarTip();
        }
    }

    /**
     * Set in onCreateView and cleared by the first onResume. This keeps the plain refresh in
     * onResume from doubling the fetch done on entry.
     */
    private boolean skipQuickReplyOnResume = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 64, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (result.isSupported) {
            return (View) result.result;
        }
        // The first onResume after the view is created skips the shortcut refresh
        skipQuickReplyOnResume = true;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 66, new Class[0]).isSupported) {
            return;
        }
        super.onResume();

        // Only the first resume after view creation is skipped. Every later resume, such as
        // returning from another screen, fetches the list again.
        if (skipQuickReplyOnResume) {
            skipQuickReplyOnResume = false;
        } else {
            // On resume the list is only updated, not shown. The callback passes data whatever the
            // status code is, including a failure.
            MessageApi messageApi = IMPlusClient.getService(MessageApi.class);
            messageApi.getShortcuts(conversation, new ResultCallBack<List<ShortcutInfo>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleShortcuts(StatusCode status, List<ShortcutInfo> data, String txt) {
                    if (PatchProxy.proxy(new Object[]{status, data, txt}, this, changeQuickRedirect, false, 77, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
                        return;
                    }
                    // The callback may arrive after the input bar is gone, so a null bar just
                    // drops the result.
                    if (chatMessageInputBar != null) {
                        chatMessageInputBar.updateCarQuickReplyList(data);
                    }

                }

                @Override
                public void onResult(StatusCode statusCode, List<ShortcutInfo> data, String resultMessage) {
                    if (PatchProxy.proxy(new Object[]{statusCode, data, resultMessage}, this, changeQuickRedirect, false, 78, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                        return;
                    }
                    handleShortcuts(statusCode, data, resultMessage);
                }
            });
        }

    }

    /**
     * The patch call packs the boolean as a Byte, 1 for true and 0 for false.
     */
    @Override
    public void setInputBarDisable(boolean disable, String tip) {
        if (PatchProxy.proxy(new Object[]{new Byte(disable ? (byte) 1 : 0), tip}, this, changeQuickRedirect, false, 68, new Class[]{Boolean.TYPE, String.class}).isSupported) {
            return;
        }
        super.setInputBarDisable(disable, tip);
       // Disabling the input bar pops up the quick-reply list. Enabling it triggers no fetch.
       if(disable){
           fetchAndShowQuickReplyOnEntry();
       }
    }

    @Override
    public void onQuickReplyClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 72, new Class[0]).isSupported) {
            return;
        }
        // A user tap both updates and shows the list. Unlike the entry fetch, this path does not
        // check the status code or whether the list is empty.
        MessageApi messageApi = IMPlusClient.getService(MessageApi.class);
        messageApi.getShortcuts(conversation, new ResultCallBack<List<ShortcutInfo>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleShortcuts(StatusCode status, List<ShortcutInfo> data, String txt) {
                if (PatchProxy.proxy(new Object[]{status, data, txt}, this, changeQuickRedirect, false, 82, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
                    return;
                }
                if (chatMessageInputBar != null) {
                    chatMessageInputBar.updateAndShowCarQuickReplyList(data);
                }

            }

            @Override
            public void onResult(StatusCode statusCode, List<ShortcutInfo> data, String resultMessage) {
                if (PatchProxy.proxy(new Object[]{statusCode, data, resultMessage}, this, changeQuickRedirect, false, 83, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                    return;
                }
                handleShortcuts(statusCode, data, resultMessage);
            }
        });
    }

    /**
     * Public so the UI-thread runnable in onConversationReady and setInputBarDisable can both call
     * it. It uses the inherited conversation field as the shortcut query.
     */
    public void fetchAndShowQuickReplyOnEntry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 73, new Class[0]).isSupported) {
            return;
        }
        MessageApi messageApi = IMPlusClient.getService(MessageApi.class);
        messageApi.getShortcuts(conversation, new ResultCallBack<List<ShortcutInfo>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleShortcuts(StatusCode status, List<ShortcutInfo> data, String txt) {
                if (PatchProxy.proxy(new Object[]{status, data, txt}, this, changeQuickRedirect, false, 84, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
                    return;
                }
                // This path shows the list only for a SUCCESS status and at least one shortcut. A
                // failure or an empty list leaves the input bar unchanged, so no empty panel pops
                // up on entry.
                if (status == StatusCode.SUCCESS && chatMessageInputBar != null) {
                    if (data != null && data.size() > 0) {
                        chatMessageInputBar.updateAndShowCarQuickReplyList(data);
                    }
                }

            }

            @Override
            public void onResult(StatusCode statusCode, List<ShortcutInfo> data, String resultMessage) {
                if (PatchProxy.proxy(new Object[]{statusCode, data, resultMessage}, this, changeQuickRedirect, false, 85, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                    return;
                }
                handleShortcuts(statusCode, data, resultMessage);
            }
        });
    }

    /**
     * Holder for the trip card. It is found in onConversationReady and made visible by showCarTip.
     */
    private RelativeLayout topContainer;

    /**
     * These views are built together the first time a card is shown and reused for every later
     * header update. dialView stays null until then, which is why the chat finish and restart
     * runnables check it.
     */
    private RelativeLayout carTipView;
    private TextView carDescriptionView;
    private TextView startingView;
    private TextView destinationView;
    private ImageView dialView;


    private void showCarTip(JSONObject extendInfo) {
        if (PatchProxy.proxy(new Object[]{extendInfo}, this, changeQuickRedirect, false, 74, new Class[]{JSONObject.class}).isSupported) {
            return;
        }
        // Returns when the fragment has no context. Also returns when onConversationReady has not
        // yet set topContainer, which happens for non-B2C/C2B chats or when the header comes
        // first.
        if (getContext() == null || extendInfo == null) return;
        if (topContainer == null)
            return;
        // JSONObject.optString yields an empty string for a missing key, so an absent field looks
        // the same as an empty one to the check below.
        String carDescription = extendInfo.optString("driverTitle");
        String startingAddress = extendInfo.optString("departAddress");
        String destinationAddress = extendInfo.optString("arriveAddress");
        final String passengerMobile = extendInfo.optString("passengerMobile");
        // All three of description, departure and arrival must be present. If any is empty,
        // nothing changes, and a card already on screen keeps its old text.
        if (TextUtils.isEmpty(carDescription) || TextUtils.isEmpty(startingAddress) || TextUtils.isEmpty(destinationAddress))
            return;

        topContainer.setVisibility(View.VISIBLE);
        // The card is inflated and added only once, at full width and 90 dp high. Later calls just
        // refresh the text and visibility of the cached views.
        if (carTipView == null) {
            carTipView = (RelativeLayout) View.inflate(getContext(), LayoutRes.implus_chat_car_tip, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 90.0F));
            topContainer.addView(carTipView, layoutParams);
            carDescriptionView = FindViewUtils.findView(carTipView, IdRes.tv_car_description);
            startingView = FindViewUtils.findView(carTipView, IdRes.tv_starting);
            destinationView = FindViewUtils.findView(carTipView, IdRes.tv_destination);
            dialView = FindViewUtils.findView(carTipView, IdRes.iv_dial);

        }

        carTipView.setVisibility(View.VISIBLE);
        carDescriptionView.setText(carDescription);
        startingView.setText(startingAddress);
        destinationView.setText(destinationAddress);
        // An empty phone number removes the dial button with GONE. A non-empty one makes it
        // visible, and tapping it opens a dial prompt for that number through URLUtils.
        if (TextUtils.isEmpty(passengerMobile)) {
            dialView.setVisibility(View.GONE);
        } else {
            dialView.setVisibility(View.VISIBLE);
            dialView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 86, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    URLUtils.creatTelDialog(getContext(), passengerMobile);
                }
            });
        }

        // Even with a number, the dial button is hidden but keeps its space while the conversation
        // is FINISH. This matches the state that onChatFinished sets.
        if (dialView.getVisibility() != View.GONE && conversation.getStatus() == ConversationStatus.FINISH) {
            dialView.setVisibility(View.INVISIBLE);
        }
        // Runs after every successful card update, once the card has been laid into the top
        // container.
        scrollToBottom();

    }

    private void hideCarTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 75, new Class[0]).isSupported) {
            return;
        }
        // Only the card itself is hidden. topContainer keeps the visibility it had, and the cached
        // views are kept for the next showCarTip.
        if (carTipView != null && carTipView.getVisibility() == View.VISIBLE) {
            carTipView.setVisibility(View.GONE);
        }
    }
}
