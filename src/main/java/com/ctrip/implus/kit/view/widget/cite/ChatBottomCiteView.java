/*
 * Shows a one-line preview of the message being quoted above the chat input and lets the user
 * cancel it. Every constructor runs inflate first, which sets mContext and binds the child views,
 * so the other methods depend on it having run. showCiteView stores the quoted message,
 * conversation and member list, builds the text as sender name plus quote text through
 * IMKitCiteUtil, and makes the view visible. hideCiteView hides the view and clears the message,
 * so getCurrentCiteMsg then returns null. The close icon logs a quote-delete trace from the stored
 * conversation and message before hiding, and showTipDialog builds one alert dialog on first use
 * and reuses it.
 */
package com.ctrip.implus.kit.view.widget.cite;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.implus.kit.manager.LanguageManager;
import com.ctrip.implus.kit.view.widget.emoji.ChatEmojiTextView;
import com.ctrip.implus.kit.view.widget.iconfont.IconFontView;
import com.ctrip.implus.lib.logtrace.ActionTracker;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.MessageType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.util.StringUtil;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import app.i18n.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatBottomCiteView extends FrameLayout {

    /**
     * Hook field passed to every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the method returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout citeLayout;
    private View citeDividerView;
    private ChatEmojiTextView citeTextView;
    private IconFontView citeCloseBtn;
    private Context mContext;

    /**
     * Quoted message currently on display; null while hidden, and being non-null is what makes
     * onCloseBtnClick send its trace event.
     */
    private Message message;
    private List<GroupMember> chatMembers;
    private Conversation conversation;
    /**
     * Stays null until the first showTipDialog call, then the same dialog instance is shown on
     * every later call.
     */
    private AlertDialog dialog;

    public ChatBottomCiteView(@NonNull Context context) {
        super(context);
        inflate(context);
    }

    public ChatBottomCiteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public ChatBottomCiteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    /**
     * Returns null before any successful showCiteView and again after hideCiteView or a close tap.
     */
    public Message getCurrentCiteMsg() {
        return message;
    }

    public void hideCiteView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3388, new Class[0]).isSupported) {
            return;
        }
        setVisibility(GONE);
        // Clearing the message is how callers learn the quote was cancelled, since
        // getCurrentCiteMsg then returns null.
        message = null;
    }

    public void showCiteView(Message message, Conversation conversation, List<GroupMember> chatMembers) {
        if (PatchProxy.proxy(new Object[]{message, conversation, chatMembers}, this, changeQuickRedirect, false, 3387,
                new Class[]{Message.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        // A null message or conversation leaves the previously stored quote and the current
        // visibility untouched.
        if (message == null || conversation == null) {
            return;
        }
        this.message = message;
        this.conversation = conversation;
        this.chatMembers = chatMembers;
        // Finds the sender in the member list so processUsername can choose a display name for
        // them.
        GroupMember info = IMKitCiteUtil.getChatMember(chatMembers, message.getMessageFromId());
        // A case-insensitive match of the sender id against the logged-in account marks the quote
        // as the user's own, which changes how the name is rendered.
        boolean msgIsSelf = StringUtil.equalsIgnoreCase(message.getMessageFromId(), UserSession.getInstance().getAccount());
        int msgType = IMKitCiteUtil.getMsgType(message);
        // Only image and video count as media; buildCiteText gets this flag to pick its text for
        // those types.
        boolean isMediaMsg = msgType == MessageType.IMAGE.getValue() || msgType == MessageType.VIDEO.getValue();
        String username = IMKitCiteUtil.processUsername(info, this.message.getMessageFromId(), mContext, msgIsSelf, true);
        String citeText = IMKitCiteUtil.buildCiteText(isMediaMsg, this.message, true);
        boolean isEmojiMsg = IMKitCiteUtil.isYouyouEmojiMsg(this.message);
        // Name and quote text are joined into a single string, and the emoji flag tells the text
        // view how to render sticker-style content.
        citeTextView.setEmojiText(username + citeText, isEmojiMsg);
        setVisibility(VISIBLE);
    }

    /**
     * 显示引用提示弹窗
     */
    public void showTipDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3389, new Class[0]).isSupported) {
            return;
        }
        if (mContext == null) {
            return;
        }
        // The builder runs only while dialog is still null, so title, message and button are fixed
        // on the first call.
        if (dialog == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
            dialogBuilder.setTitle(LanguageManager.getInstance().getString(mContext, StringRes2.key_im_quote_tips))
                    .setMessage(LanguageManager.getInstance().getString(mContext, StringRes2.key_im_recall));
            dialogBuilder.setPositiveButton(LanguageManager.getInstance().getString(mContext, StringRes2.key_implus_ok), new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3391,
                            new Class[]{DialogInterface.class, int.class}).isSupported) {
                        return;
                    }
                    // The positive button only dismisses; it does not hide the cite bar or clear
                    // the quoted message.
                    dialog.dismiss();
                }
            });
            dialog = dialogBuilder.create();
        }
        dialog.show();
    }

    private void inflate(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3385, new Class[]{Context.class}).isSupported) {
            return;
        }
        this.mContext = context;
        // attachToRoot is true, so the layout becomes a child of this FrameLayout and the
        // findViewById calls below can locate its views.
        LayoutInflater.from(context).inflate(LayoutRes.imkit_chat_cite_bottom_layout, this, true);
        citeLayout = findViewById(IdRes.cite_bottom_layout);
        citeDividerView = findViewById(IdRes.cite_divider_view);
        // The divider is drawn at 20% opacity.
        citeDividerView.setAlpha(0.2f);
        // This transition is attached to citeLayout, so children appearing in it animate for 300
        // ms with no start delay.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(LayoutTransition.APPEARING, 300);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, getInAnim());
        // 动画时延
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        citeLayout.setLayoutTransition(layoutTransition);
        citeTextView = findViewById(IdRes.cite_text_view);
        citeCloseBtn = findViewById(IdRes.cite_close_icon);
        citeCloseBtn.setOnClickListener(v -> onCloseBtnClick(v));
    }

    private void onCloseBtnClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3390, new Class[]{View.class}).isSupported) {
            return;
        }
        // A non-null message means showCiteView passed its null check and also stored a non-null
        // conversation, so conversation cannot be null here.
        if (message != null) {
            // 取消引用的埋点
            Map<String, String> params = new HashMap<>();
            params.put("partnerJid", conversation.getPartnerId());
            params.put("bizType", message.getBizType());
            params.put("sessionId", conversation.getSessionId());

            // Shared tracking parameters are merged into the map before the event is logged.
            LogTraceUtils.addCommonParams(params);

            ActionTracker.getInstance().logTrace("c_implus_messageaction_quote_delete", params);
        }

        // Hiding happens whether or not a message was set, so a close tap always collapses the
        // bar.
        hideCiteView();
    }

    private Animator getInAnim() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3386, new Class[0]);
        if (result.isSupported) {
            return (Animator) result.result;
        }
        // The animation slides 50 px in along X to 0, while Y stays at 0 and alpha stays at 1, so
        // the horizontal slide is the only visible change.
        PropertyValuesHolder xPropertyHolder = PropertyValuesHolder.ofFloat("translationX", 50, 0);
        PropertyValuesHolder yPropertyHolder = PropertyValuesHolder.ofFloat("translationY", 0, 0);
        PropertyValuesHolder alphaPropertyHolder = PropertyValuesHolder.ofFloat("alpha", 1, 1);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, yPropertyHolder, alphaPropertyHolder, xPropertyHolder);
        return animator;
    }

}
