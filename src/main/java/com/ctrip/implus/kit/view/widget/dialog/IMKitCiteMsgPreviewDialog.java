/*
 * Shows one quoted message in a bottom dialog, rendered through the chat's MessageListAdapter. The
 * constructor only stores the quoted message, the current message, the conversation, the members
 * and the presenter. onCreate builds the layout, the adapter and the list from those fields. The
 * close icon logs a trace event when enough data is present, then dismisses. When the window
 * detaches, the list's adapter is cleared and any playing audio is stopped. topMargin sets the
 * dialog's offset from the top of the screen.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.manager.AudioPlayerManager;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.presenter.BasePresenter;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.view.widget.IMTextView;
import com.ctrip.implus.kit.view.widget.iconfont.IconFontView;
import com.ctrip.implus.lib.logtrace.ActionTracker;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.manager.IMPlusPlayerManager;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import app.chat.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMKitCiteMsgPreviewDialog extends IMKitBaseBottomDialog {
    /**
     * Checked by every PatchProxy call below. When a patch is registered here and reports the call
     * as supported, the method returns at once (with the patch's result where there is one)
     * instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected MessageListAdapter chatRecyclerAdapter;
    private RecyclerView citeList;
    protected LinearLayoutManager layoutManager;
    private Message citeMessage;
    private Message currentMessage;
    private Conversation conversation;
    private IconFontView close;
    private List<GroupMember> chatMembers;
    private BasePresenter presenter;

    public IMKitCiteMsgPreviewDialog(@NonNull Context context, Message citeMessage, Conversation conversation, Message curMessage, List<GroupMember> chatMembers, BasePresenter presenter) {
        super(context);
        // With a null quoted message the constructor stores nothing, so every field stays null,
        // including conversation and presenter. The close button's trace check then fails and only
        // dismiss runs.
        if (citeMessage == null) {
            return;
        }
        this.chatMembers = chatMembers;
        this.citeMessage = citeMessage;
        this.currentMessage = curMessage;
        this.citeMessage.setBizType(citeMessage.getBizType());
        this.conversation = conversation;
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3548, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.imkit_dialog_cite_msg_preiview);
        // FLAG_DIM_BEHIND has to be set for setDimAmount to have an effect. 0.6 darkens the
        // content behind the dialog to 60%.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(0.6f);

        citeList = findViewById(IdRes.cite_list);
        close = findViewById(IdRes.pop_close);
        close.setText(getContext().getResources().getString(StringRes2.implus_iconfont_close));
        IMTextView orderTitle = findViewById(IdRes.pop_order_title);
        orderTitle.setText(I18nManager.getInstance().getString(mContext, StringRes2.key_im_quote_tips_title));
        View rootView = findViewById(IdRes.preview_dialog_root);
        // Applying COMPLEX_UNIT_PX returns the value unchanged, so the minimum height is simply
        // 40% of the screen height in pixels. For example, a 2000 px screen gives an 800 px
        // minimum.
        float height = DensityUtils.getScreenHeight() * 0.4f; //40%最小高度
        rootView.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, height, getContext().getResources().getDisplayMetrics()));

        chatRecyclerAdapter = new MessageListAdapter(conversation, presenter);
        // The preview holds only the one quoted message, so paging and read-status markers are
        // switched off.
        chatRecyclerAdapter.setLoadMoreEnabled(false);
        chatRecyclerAdapter.setReadStatusHidden(true);
        citeList.setAdapter(chatRecyclerAdapter);
        layoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        citeList.setLayoutManager(layoutManager);
        // With no item animator, the single item appears without an add animation when
        // updateMessages fills the list.
        citeList.setItemAnimator(null);
        List<Message> msgList = new ArrayList<>();
        msgList.add(citeMessage);
        // A null or empty member list is not passed to the adapter, so the adapter keeps whatever
        // member data it already has.
        if (CollectionUtils.isNotEmpty(chatMembers)) {
            chatRecyclerAdapter.setGroupMembers(chatMembers);
        }
        chatRecyclerAdapter.updateMessages(msgList);

        // In this lambda, citeMessage, conversation and currentMessage are the fields set in the
        // constructor, not local copies.
        close.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3551, new Class[]{View.class}).isSupported) {
                return;
            }
            // The trace is logged only when all three objects are present. The dialog is dismissed
            // in every case.
            if (citeMessage != null && conversation != null && currentMessage != null) {
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("partnerJid", citeMessage.getPartnerId());
                dataMap.put("bizType", citeMessage.getBizType());
                dataMap.put("sessionId", conversation.getSessionId());
                dataMap.put("quotemsgid", citeMessage.getMessageId());
                dataMap.put("msgid", currentMessage.getMessageId());
                // Shared tracking parameters are merged into the same map before it is sent under
                // the close-action key.
                LogTraceUtils.addCommonParams(dataMap);
                ActionTracker.getInstance().logTrace("c_implus_messageaction_quote_pop_close", dataMap);
            }
            dismiss();
        });
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3550, new Class[0]).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        // citeList is null if onCreate never ran. Clearing the adapter releases the message views
        // bound to the list.
        if (citeList != null) {
            citeList.setAdapter(null);
        }
        // The playing state is read from IMPlusPlayerManager, but playback is stopped through
        // AudioPlayerManager. Both calls use the application context.
        IMPlusPlayerManager playerManager = IMPlusPlayerManager.getInstance(mContext.getApplicationContext());
        if (playerManager.isPlaying()) {
            AudioPlayerManager.getInstance().stopPlay(mContext.getApplicationContext());
        }

    }

    @Override
    public int topMargin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3549, new Class[0]);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The dialog sits 10% of the screen height from the top. For example, a 2000 px screen
        // gives a margin of 200.
        return (int) (DensityUtils.getScreenHeight() * 0.1); //弹窗在屏幕中的位置
    }
}
