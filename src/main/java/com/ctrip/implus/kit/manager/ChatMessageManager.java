/*
 * Drives the per-message actions of a chat screen: a popup menu of action buttons above a message,
 * copy and paste caching, audio routing, saving images to the device gallery, and send, resend and
 * recall through the messaging service. showPopupMenu builds the action list and positions the
 * popup, and createPopItem wires each button to a private action method. Most actions post events
 * through EventBusHelper instead of changing data here. One shared instance holds the popup, the
 * clipboard manager, the cached copied message, a weak handle to the input bar and per-adapter
 * content flags. Each method first asks PatchProxy, and if the returned result reports
 * isSupported, the method returns that result and skips its own body.
 */
package com.ctrip.implus.kit.manager;

import android.common.lib.imageloader.ImageLoaderManager;
import android.common.lib.imageloader.core.BitmapLoaderListener;
import android.common.lib.logcat.L;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ctrip.implus.kit.events.ActionDeleteMessageEvent;
import com.ctrip.implus.kit.events.ActionForwardMessageEvent;
import com.ctrip.implus.kit.events.ActionHideReplyEvent;
import com.ctrip.implus.kit.events.ActionRecallMessageEvent;
import com.ctrip.implus.kit.events.ActionTranslateMessageEvent;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FileUtil;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.chatedittext.ChatInputBar;
import com.ctrip.implus.kit.view.widget.dialog.BottomDialog;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.manager.IMPlusPlayerManager;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.AudioMessage;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.FileMessage;
import com.ctrip.implus.lib.model.message.ImageMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.ctrip.implus.lib.sdkenum.MessagePlayStatus;
import com.ctrip.implus.lib.sdkenum.MessageSendStatus;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.SharedPreferencesUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.LayoutRes;
import res.StringRes2;
import listener.AsrStateListener;

import chat.listener.AdapterPresenterBridge;

import callback.AiMessageCallback;

import app.im.sdk.IMPlusClient;
import app.im.sdk.MessageApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Lazily created singleton whose fields are shared by every chat screen that uses it, so one
 * screen's popup, copied message or input bar can be replaced by another's calls.
 */
public class ChatMessageManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on first getInstance call without any locking.
     */
    private static ChatMessageManager instance;

    /**
     * Popup currently built by showPopupMenu; each call replaces it, and dismissPopup clears it.
     */
    private PopupWindow popupWindow;
    /**
     * Horizontal container of action buttons and dividers that becomes the popup's content view.
     */
    private LinearLayout popupLayout;
    /**
     * Filled either by initSystemClipboard or lazily by getClipboardManager; the second registers
     * its change listener only when it creates the manager itself, so a manager already set by
     * initSystemClipboard carries no such listener.
     */
    private ClipboardManager clipboardManager;
    /**
     * Weak so that holding the singleton does not keep a closed screen's input bar alive;
     * quoteMessage silently does nothing once the bar is collected.
     */
    private WeakReference<ChatInputBar> inputBarRef;

    /**
     * Each constant's label is looked up once, when the enum class first loads, with a null
     * context, and is later overwritten by localizeActionNames.
     */
    public enum PopActions {

        COPY(LanguageManager.getInstance().getString(null, StringRes2.key_implus_copy)),
        DELETE(LanguageManager.getInstance().getString(null, StringRes2.key_implus_delete)),
        FAVORITE(LanguageManager.getInstance().getString(null, StringRes2.key_implus_collection)),
        FORWARD(LanguageManager.getInstance().getString(null, StringRes2.key_implus_forward)),
        TRANSLATE(LanguageManager.getInstance().getString(null, StringRes2.key_implus_translate)),
        LANGUAGE(LanguageManager.getInstance().getString(null, StringRes2.key_implus_language)),
        RECALL(LanguageManager.getInstance().getString(null, StringRes2.key_implus_revoke)),
        EARPIECE(LanguageManager.getInstance().getString(null, StringRes2.key_implus_earpiece_playback)),
        SPEAKER(LanguageManager.getInstance().getString(null, StringRes2.key_implus_speaker_playback)),
        QUOTE(LanguageManager.getInstance().getString(null, StringRes2.key_implus_quote));

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Mutable label on a shared enum constant, so a change is seen by every menu that uses the
         * constant afterwards.
         */
        String actionName;

        PopActions(String actionName) {
            this.actionName = actionName;
        }

        public String getActionName() {
            return actionName;
        }

        /**
         * Changes the label globally for this constant, not for a single menu.
         */
        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

    }

    /**
     * Reloads labels just before a menu is built so a language change made after the enum loaded
     * shows up; FAVORITE and LANGUAGE have no branch here and keep the label they got when the
     * enum loaded.
     */
    private void localizeActionNames(List<PopActions> popActions) {
        if (PatchProxy.proxy(new Object[]{popActions}, this, changeQuickRedirect, false, 931, new Class[]{List.class}).isSupported) {
            return;
        }
        if(CollectionUtils.isEmpty(popActions)) {
            return;
        }
        for (PopActions action : popActions) {
            if (action == PopActions.COPY) {
                action.setActionName(LanguageManager.getInstance().getString(null, StringRes2.key_implus_copy));
            } else if (action == PopActions.DELETE) {
                action.setActionName(LanguageManager.getInstance().getString(null, StringRes2.key_implus_delete));
            } else if (action == PopActions.FORWARD) {
                action.setActionName(LanguageManager.getInstance().getString(null, StringRes2.key_implus_forward));
            } else if (action == PopActions.TRANSLATE) {
                action.setActionName(LanguageManager.getInstance().getString(null, StringRes2.key_implus_translate));
            } else if (action == PopActions.RECALL) {
                action.setActionName(LanguageManager.getInstance().getString(null, StringRes2.key_implus_revoke));
            } else if (action == PopActions.EARPIECE) {
                action.setActionName(LanguageManager.getInstance().getString(null, StringRes2.key_implus_earpiece_playback));
            } else if (action == PopActions.SPEAKER) {
                action.setActionName(LanguageManager.getInstance().getString(null, StringRes2.key_implus_speaker_playback));
            } else if (action == PopActions.QUOTE) {
                action.setActionName(LanguageManager.getInstance().getString(null, StringRes2.key_implus_quote));
            }
        }
    }

    /**
     * Maps each adapter bridge to its own content-to-flag map; entries stay until
     * clearConversationStates removes that bridge, so callers must clear when a conversation
     * screen goes away.
     */
    private final ArrayMap<AdapterPresenterBridge, ArrayMap<MessageContent, Boolean>> contentStates = new ArrayMap<>();

    /**
     * When the redirect handles the call its result is returned instead of the shared instance.
     */
    public static ChatMessageManager getInstance() {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 904, new Class[0]);
        if (result.isSupported) {
            return (ChatMessageManager) result.result;
        }
        if (instance == null) {
            instance = new ChatMessageManager();
        }
        return instance;
    }

    /**
     * Marks a non-null message as playing before handing it to the message service's
     * cancelMessage; a null message skips the status change but still reaches the service call.
     */
    public void playAudio(Message message) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 905, new Class[]{Message.class}).isSupported) {
            return;
        }
        if (message != null) {
            message.setPlayStatus(MessagePlayStatus.PLAY);
        }
        IMPlusClient.getService(MessageApi.class).cancelMessage(message);
    }

    /**
     * Delegates directly to the message service with no null check or status change here.
     */
    public void resendMessage(Message message) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 906, new Class[]{Message.class}).isSupported) {
            return;
        }
        IMPlusClient.getService(MessageApi.class).resendMessage(message);
    }

    /**
     * Builds and shows the action popup above anchorView, centred horizontally on it. A null
     * anchor, an anchor without a context or a null message shows nothing. The caller's list is
     * copied, so RECALL and QUOTE insertions never change it.
     */
    public void showPopupMenu(View anchorView, Message message, Conversation currentConversation, List<GroupMember> groupMemberModelList,
                              List<PopActions> actions, boolean removeForwardIfAudio, boolean isStaffVersion) {
        Object[] objArr = {anchorView, message, currentConversation, groupMemberModelList, actions, new Byte(removeForwardIfAudio ? (byte) 1 : 0), new Byte(isStaffVersion ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        Class[] clsArr = new Class[7];
        clsArr[0] = View.class;
        clsArr[1] = Message.class;
        clsArr[2] = Conversation.class;
        clsArr[3] = List.class;
        clsArr[4] = List.class;
        Class cls = Boolean.TYPE;
        clsArr[5] = cls;
        clsArr[6] = cls;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 907, clsArr).isSupported) {
            return;
        }
        // The anchor's context is needed to inflate the layout and build every button, so without
        // it nothing is shown.
        if (anchorView == null || anchorView.getContext() == null || message == null) {
            return;
        }

        // A null action list is treated as empty, so the menu can still hold RECALL or QUOTE
        // alone.
        List<PopActions> actionsClone = actions == null ? new ArrayList() : actions;
        // 添加到本地列表
        List<PopActions> mutableCopyActionsList = new ArrayList<>(actionsClone);

        // The recall window is checked only for the staff variant; for other callers RECALL is
        // never added here.
        if (isStaffVersion) {
            // 创建TimeZone对象
            TimeZone timeZone = TimeZone.getDefault();

            // 实例化Calendar并设置TimeZone
            Calendar calendar = Calendar.getInstance(timeZone);

            // 获取当前时间的毫秒数
            long timeNow = calendar.getTimeInMillis();

            // 距消息发送的毫秒数
            long diff = timeNow - message.getSendTime();

            // 已送达且发送不足两分钟的消息可显示“撤回”按钮
            if (message.getSendStatus() == MessageSendStatus.SENT && diff < 1000 * 60 * 2 && diff >= 0) {
                // Example: a SENT message whose send time is 90,000 ms ago gives diff 90000, which
                // is below 120000, so RECALL is appended at the end; a diff of 120000 or more, or
                // a negative one from a future send time, adds nothing.
                mutableCopyActionsList.add(PopActions.RECALL);
            }
        }

        // 添加引用功能
        if (removeForwardIfAudio) {
            // QUOTE goes second when there are two or more actions, first when there is exactly
            // one, and alone when the list is empty; for example [COPY, DELETE] becomes [COPY,
            // QUOTE, DELETE] and [COPY] becomes [QUOTE, COPY].
            if (mutableCopyActionsList.size() == 1) {
                mutableCopyActionsList.add(0, PopActions.QUOTE);
            } else if (mutableCopyActionsList.size() > 1) {
                mutableCopyActionsList.add(1,PopActions.QUOTE);
            } else {
                mutableCopyActionsList.add(PopActions.QUOTE);
            }
        }

        // Empty only when no actions were given, the recall rule did not apply and the QUOTE flag
        // was false; no popup is built then.
        if (CollectionUtils.isEmpty(mutableCopyActionsList)) {
            return;
        }

        // The popup layout is inflated again on every call, so buttons from an earlier menu are
        // never reused.
        popupLayout = (LinearLayout) View
                .inflate(anchorView.getContext(), LayoutRes.implus_popup_message_operation, null);
        //本地化
        localizeActionNames(mutableCopyActionsList);
        // Buttons are added in list order, so the insertion positions chosen above decide the
        // left-to-right order on screen.
        int size = mutableCopyActionsList.size();
        for(int i = 0;i < size ;i++) {
            PopActions popAction = mutableCopyActionsList.get(i);
            TextView actionButton = this.createPopItem(
                    anchorView.getContext(),message,currentConversation,
                    groupMemberModelList,popAction);

            popupLayout.addView(actionButton);

            // Adds a divider after every button except the last; with three actions, dividers
            // follow indexes 0 and 1 only.
            if(mutableCopyActionsList.size() > 1 && i <= mutableCopyActionsList.size()-2) {
                popupLayout.addView(
                        createDivider(anchorView.getContext()));
            }

        }

        // Measuring with UNSPECIFIED gives the content's natural size, which the popup is then
        // given as fixed width and height.
        popupLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(popupLayout
                , popupLayout.getMeasuredWidth(), popupLayout.getMeasuredHeight());
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it, while non-focusable keeps input focus and the keyboard with the chat screen.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Normally places the popup 5 px above the anchor's top; the max clamps it near the screen
        // top. Example: anchor top 400, popup height 100 gives 295; with status bar 60 and 50dp
        // equal to 150 px the floor is 60 + 50 = 110, so 295 wins, while an anchor top of 150
        // gives 45 and the popup is held at 110.
        int y = Math.max(
                CtripStatusBarUtil.getStatusBarHeight(anchorView.getContext()) + (DensityUtils.dp2px(anchorView.getContext(),50) - popupWindow.getHeight())
                , location[1] - popupWindow.getHeight() - 5);
        // x centres the popup on the anchor: anchor left 0, anchor width 600 and popup width 300
        // give x = 150.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, (anchorView.getWidth() - popupWindow.getWidth()) / 2 + location[0], y);
    }

    /**
     * Builds a 1dp-wide white vertical divider as tall as the row, with 5dp margins on the left
     * and right.
     */
    private View createDivider(Context context) {
        final ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,909,new Class[]{Context.class});
        if(result.isSupported) {
            return (View) result.result;
        }
        View actionButtonDivider = new View(context);
        int padding = DensityUtils.dp2px(context, 5);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(context,1.0f), ViewGroup.LayoutParams.MATCH_PARENT);
        dividerParams.setMargins(padding,0,padding,0);
        actionButtonDivider.setLayoutParams(dividerParams);
        actionButtonDivider.setBackgroundColor(Color.WHITE);
        return actionButtonDivider;
    }

    /**
     * Builds one white 14dp text button labelled from the action; its click handler dismisses the
     * popup and runs the action against the message and conversation captured here.
     */
    private TextView createPopItem(Context context, Message message,
                                   Conversation currentConversation, List<GroupMember> groupMemberModelList, PopActions action) {
        final ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,message,currentConversation,groupMemberModelList,action},this,changeQuickRedirect,false,908,new Class[]{Context.class,Message.class,Conversation.class,List.class,PopActions.class});
        if(result.isSupported) {
            return (TextView) result.result;
        }
        TextView actionButton = new TextView(context);
        int padding = DensityUtils.dp2px(context, 5);
        actionButton.setPadding(padding, padding, padding, padding);
        actionButton.setText(action.getActionName());
        actionButton.setTextColor(Color.WHITE);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        HashMap<String,Object> map = new HashMap<>();
        map.put("ChannelCode","im");
        // The listener keeps references to the message, conversation and member list until the
        // button is dropped with the popup.
        actionButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 941, new Class[]{View.class}).isSupported) {
                    return;
                }
                // Dismissing first means any confirmation dialog opened below is shown without the
                // menu still on screen.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (action == PopActions.COPY) {
                    copyMessageContent(context, message);
                } else if (action == PopActions.DELETE) {
                    // Deletion runs only after the user confirms in the bottom dialog; cancelling
                    // posts no event.
                    BottomDialog.showNoticeDialog(v.getContext(), LanguageManager.getInstance().getString(context, StringRes2.key_implus_delete_msg_not_in_history), LanguageManager.getInstance().getString(context, StringRes2.key_implus_delete), LanguageManager.getInstance().getString(context, StringRes2.key_implus_cancel), null, dialogView -> onDelete(message, dialogView));
                } else if (action == PopActions.FAVORITE) {
                    favoriteMessage(message);
                } else if (action == PopActions.FORWARD) {
                    forwardMessage(message);
                } else if (action == PopActions.RECALL) {
                    BottomDialog.showNoticeDialog(v.getContext(), LanguageManager.getInstance().getString(context, StringRes2.key_implus_revoke_this_msg), LanguageManager.getInstance().getString(context, StringRes2.key_implus_confirm), LanguageManager.getInstance().getString(context, StringRes2.key_implus_cancel), null, dialogView -> onRecall(message, dialogView));
                } else if (action == PopActions.EARPIECE) {
                    // Saves the chosen route under the play_speaker key as well as switching the
                    // player now, so false means earpiece and true means speaker.
                    SharedPreferencesUtils.put(context, "play_speaker", false);
                    IMPlusPlayerManager.getInstance(context).useEarpiece();
                } else if (action == PopActions.SPEAKER) {
                    SharedPreferencesUtils.put(context, "play_speaker", true);
                    IMPlusPlayerManager.getInstance(context).useSpeaker();
                } else if (action == PopActions.TRANSLATE) {
                    translateMessage(message);
                } else if (action == PopActions.QUOTE) {
                    quoteMessage(message, currentConversation, groupMemberModelList);
                }
            }

            // Reached only from the recall confirmation dialog; the dialog view is not used.
            private void onRecall(Message message, View view) {
                if (PatchProxy.proxy(new Object[]{message, view}, this, changeQuickRedirect, false, 942, new Class[]{Message.class, View.class}).isSupported) {
                    return;
                }
                recallMessage(message);
            }

            private void onDelete(Message message, View view) {
                if (PatchProxy.proxy(new Object[]{message, view}, this, changeQuickRedirect, false, 943, new Class[]{Message.class, View.class}).isSupported) {
                    return;
                }
                deleteMessage(message);
            }
        });
        return actionButton;
    }

    /**
     * Creates the bridge's map on first use, then records or overwrites the flag for that content.
     */
    public void setContentState(AdapterPresenterBridge callback, MessageContent content, boolean state) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{callback, content, new Byte(state ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 923, new Class[]{AdapterPresenterBridge.class, MessageContent.class, Boolean.TYPE}).isSupported) {
            return;
        }
        if (!this.contentStates.containsKey(callback)) {
            this.contentStates.put(callback, new ArrayMap<>());
        }
        this.contentStates.get(callback).put(content, Boolean.valueOf(state));
    }

    /**
     * Returns false for an unknown bridge and for content with no recorded flag, so absence and an
     * explicit false look the same.
     */
    public boolean getContentState(AdapterPresenterBridge callback, AudioMessage content) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callback, content}, this, changeQuickRedirect, false, 922, new Class[]{AdapterPresenterBridge.class, AudioMessage.class});
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (!this.contentStates.containsKey(callback)) {
            return false;
        }
        Boolean state = this.contentStates.get(callback).get(content);
        return state != null && state.booleanValue();
    }

    /**
     * Drops every flag recorded for the bridge and stops shared audio playback in the same call.
     */
    public void clearConversationStates(AdapterPresenterBridge callback, Context context) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{callback, context}, this, changeQuickRedirect, false, 924, new Class[]{AdapterPresenterBridge.class, Context.class}).isSupported) {
            return;
        }
        this.contentStates.remove(callback);
        AudioMessagePlayer.getInstance().stop(context);
    }

    /**
     * Safe to call when nothing is shown; both references are cleared so the next showPopupMenu
     * builds fresh views.
     */
    public void dismissPopup() {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 916, new Class[0]).isSupported) {
            return;
        }
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        if (this.popupWindow != null) {
            this.popupWindow = null;
        }
        if (this.popupLayout != null) {
            this.popupLayout = null;
        }
    }

    /**
     * Sends through the message service, wrapping the caller's callback so a null callback simply
     * drops the result.
     */
    public void sendMessage(Message message, AiMessageCallback callback, boolean mqtt) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{message, callback, new Byte(mqtt ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 920, new Class[]{Message.class, AiMessageCallback.class, Boolean.TYPE}).isSupported) {
            return;
        }
        // The wrapper passes message, status and the returned id through unchanged.
        IMPlusClient.getService(MessageApi.class).sendMessage(message, new AiMessageCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(Message msg, MessageSendStatus sendStatus, String aiMessageId) {
                if (PatchProxy.proxy(new Object[]{msg, sendStatus, aiMessageId}, this, changeQuickRedirect, false, 946, new Class[]{Message.class, MessageSendStatus.class, String.class}).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onResult(msg, sendStatus, aiMessageId);
                }
            }
        });
    }

    /**
     * Uses the application context from ContextHolder rather than a screen context, and replaces
     * any manager already stored in the field.
     */
    public void initSystemClipboard() {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 921, new Class[0]).isSupported) {
            return;
        }
        try {
            this.clipboardManager = (ClipboardManager) ContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // A primary clip is placed only when the clipboard has none, so existing clipboard
            // content is never overwritten here.
            if (this.clipboardManager != null && !this.clipboardManager.hasPrimaryClip()) {
                this.clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
            }
        } catch (Exception error) {
            L.e("error when initSystemClipboard: " + error);
            L.exception(error);
        }
    }

    /**
     * Snapshots an image or file message into copiedMessage so a later paste can use it without
     * the system clipboard; any other content type returns with nothing cached. currentMessage
     * must not be null.
     */
    public void cacheMessageCopy(Message currentMessage) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{currentMessage}, this, changeQuickRedirect, false, 918, new Class[]{Message.class}).isSupported) {
            return;
        }
        // Text and system messages go through the system clipboard in copyMessageContent and are
        // never cached here.
        if (!(currentMessage.getContent() instanceof ImageMessage) && !(currentMessage.getContent() instanceof FileMessage)) {
            return;
        }
        // A new Message and new content object are built so later edits to those objects do not
        // alter the cached snapshot; field values such as paths and URLs are passed as returned by
        // the getters.
        this.copiedMessage = new Message();
        MessageContent content = null;
        if (currentMessage.getContent() instanceof ImageMessage) {
            content = new ImageMessage();
            ((ImageMessage) content).setImagePath(((ImageMessage) currentMessage.getContent()).getImagePath());
            ((ImageMessage) content).setImageUrl(((ImageMessage) currentMessage.getContent()).getImageUrl());
            ((ImageMessage) content).setThumbHeight(((ImageMessage) currentMessage.getContent()).getThumbHeight());
            ((ImageMessage) content).setThumbWidth(((ImageMessage) currentMessage.getContent()).getThumbWidth());
            ((ImageMessage) content).setThumbPath(((ImageMessage) currentMessage.getContent()).getThumbPath());
            ((ImageMessage) content).setThumbUrl(((ImageMessage) currentMessage.getContent()).getThumbUrl());
        } else if (currentMessage.getContent() instanceof FileMessage) {
            content = new FileMessage();
            ((FileMessage) content).setFileName(((FileMessage) currentMessage.getContent()).getFileName());
            ((FileMessage) content).setExt(((FileMessage) currentMessage.getContent()).getExt());
            ((FileMessage) content).setFilePath(((FileMessage) currentMessage.getContent()).getFilePath());
            ((FileMessage) content).setFileSize(((FileMessage) currentMessage.getContent()).getFileSize());
            ((FileMessage) content).setFileUrl(((FileMessage) currentMessage.getContent()).getFileUrl());
        }
        // Identity, direction, time, read and cite fields are carried over so the cached copy
        // describes the same message as the original.
        this.copiedMessage.setMessageId(currentMessage.getMessageId());
        this.copiedMessage.setConversationType(currentMessage.getConversationType());
        this.copiedMessage.setContent(content);
        this.copiedMessage.setExtend(currentMessage.getExtend());
        this.copiedMessage.setLocalId(currentMessage.getLocalId());
        this.copiedMessage.setMessageDirection(currentMessage.getMessageDirection());
        this.copiedMessage.setId(currentMessage.getId());
        this.copiedMessage.setPartnerId(currentMessage.getPartnerId());
        this.copiedMessage.setReadStatus(currentMessage.getReadStatus());
        this.copiedMessage.setSendTime(currentMessage.getSendTime());
        this.copiedMessage.setReceivedTime(currentMessage.getReceivedTime());
        this.copiedMessage.setCiteInfo(currentMessage.getCiteInfo());
        this.copiedMessage.setReceiptRange(currentMessage.getReceiptRange());
        this.copiedMessage.setValid(currentMessage.getValid());
        this.copiedMessage.setCiteInfo(currentMessage.getCiteInfo());
        this.copiedMessage.setVisible(currentMessage.getVisible());
        this.copiedMessage.setStatus(currentMessage.getStatus());
        this.copiedMessage.setCiteMsgId(currentMessage.getCiteMsgId());
        this.copiedMessage.setMsgType(currentMessage.getMsgType());
        // Posted to the UI thread, so the clipboard setup runs after this method returns rather
        // than inside it.
        ThreadUtils.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 945, new Class[0]).isSupported) {
                    return;
                }
                ChatMessageManager.this.initSystemClipboard();
            }
        });
    }

    /**
     * Replaces any previously held bar; only the most recently set bar can receive a quote.
     */
    public void setInputBar(ChatInputBar inputBar) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{inputBar}, this, changeQuickRedirect, false, 919, new Class[]{ChatInputBar.class}).isSupported) {
            return;
        }
        this.inputBarRef = new WeakReference<>(inputBar);
    }

    /**
     * Saves the image at url into the gallery, choosing download or local copy by its prefix; a
     * null url does nothing.
     */
    public void saveImageToAlbum(String url) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 926, new Class[]{String.class}).isSupported) {
            return;
        }
        if (url == null) {
            return;
        }
        // Creates the app's media subfolder when missing; the result of mkdirs is not checked, so
        // a failure surfaces later as a failed copy or write.
        String folerPath = FileUtil.MEDIA_FOLDER + File.separator + "implus";
        File folderFile = new File(folerPath);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        // Each save uses a new millisecond timestamp in the name, so repeated saves do not
        // overwrite one another.
        String saveFilePath = folerPath + File.separator + "image_name_" + System.currentTimeMillis() + ".jpg";
        // Any url starting with http, https included, is downloaded; an absolute path starting
        // with a slash is copied locally; anything else goes straight to the failure toast.
        if (url.startsWith("http") || url.startsWith("https")) {
            downloadImageToFile(url, saveFilePath);
        } else if (url.startsWith("/")) {
            copyFileToGallery(url, saveFilePath);
        } else {
            showSaveResult(false, saveFilePath);
        }
    }

    /**
     * Copies a local file into the gallery: newer platforms go through a MediaStore row, older
     * ones through a plain file at saveFilePath that is then announced to the media scanner.
     */
    private void copyFileToGallery(String originfilePath, String saveFilePath) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{originfilePath, saveFilePath}, this, changeQuickRedirect, false, 927, new Class[]{String.class, String.class}).isSupported) {
            return;
        }
        File originFile = new File(originfilePath);
        File saveFile = new File(saveFilePath);
        boolean success = false;
        // Strictly greater than Q, so devices on Q itself take the plain-file branch below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Uri imageCollection = MediaStore.Images
                    .Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            ContentResolver resolver = ContextHolder.getContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "image_name_" + System.currentTimeMillis() + ".jpg");
            // The row is inserted as pending so the gallery does not show a half-written image; it
            // is made visible only after the copy succeeds.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri item = resolver.insert(imageCollection, contentValues);
            OutputStream outputStream;
            try {
                outputStream = resolver.openOutputStream(item);
                success = FileUtil.copyFile(new FileInputStream(originFile), outputStream);
            } catch (Exception e) {
                L.e("error when copyFileToGallery: " + e);
                L.exception(e);
            }
            // On success the pending flag is cleared so the image becomes visible; on failure the
            // row, if one was created, is deleted so no empty entry remains.
            if (success) {
                contentValues.clear();
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(item, contentValues, null,null);
                ToastUtils.showShortToast(ContextHolder.getContext(), LanguageManager.getInstance().getString(null, StringRes2.key_implus_save_picture_success));
            } else {
                // insert can return null, so the row is only deleted when one was actually
                // created.
                if (item != null) {
                    resolver.delete(item, null, null);
                }
                ToastUtils.showShortToast(ContextHolder.getContext(), LanguageManager.getInstance().getString(null, StringRes2.key_implus_save_picture_failed));
            }
        } else {
            // Any exception during the copy leaves success false, which reports failure through
            // showSaveResult.
            try {
                success = FileUtil.copyFile(new FileInputStream(originFile), new FileOutputStream(saveFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
            showSaveResult(success, saveFilePath);
        }
    }

    /**
     * Loads the bitmap asynchronously through the image loader and saves it once loading
     * completes; saveFilePath is used only on the older-platform path.
     */
    private void downloadImageToFile(String imageUrl, final String saveFilePath) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{imageUrl, saveFilePath}, this, changeQuickRedirect, false, 928, new Class[]{String.class, String.class}).isSupported) {
            return;
        }
        // Nothing is saved or reported until one of the loader callbacks runs.
        ImageLoaderManager.getInstance().loadBitmap(imageUrl, new BitmapLoaderListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadingStarted(String imageUri, ImageView view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, ImageView view, Throwable failReason) {
                if (PatchProxy.proxy(new Object[]{imageUri, view, failReason}, this, changeQuickRedirect, false, 947, new Class[]{String.class, ImageView.class, Throwable.class}).isSupported) {
                    return;
                }
                showSaveResult(false, saveFilePath);
            }

            @Override
            public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                if (PatchProxy.proxy(new Object[]{imageUri, view, loadedImage}, this, changeQuickRedirect, false, 948, new Class[]{String.class, ImageView.class, Bitmap.class}).isSupported) {
                    return;
                }
                // Same split as copyFileToGallery: newer platforms write into MediaStore, older
                // ones to the file path.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    saveBitmapToGallery(loadedImage);
                } else {
                    // An existing file at the path is deleted first so the write starts from an
                    // empty file.
                    File imageFile = new File(saveFilePath);
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                    boolean success = false;
                    try {
                        FileOutputStream out = new FileOutputStream(imageFile);
                        // The stream is flushed and closed and success set only when compression
                        // reports true; a false result or an exception reports failure.
                        if (loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                            out.flush();
                            out.close();
                            success = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        L.d(e.getMessage());
                    }
                    showSaveResult(success, saveFilePath);
                }
            }
        });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a pending MediaStore row and then publishes or
     * deletes that row depending on the outcome.
     */
    private void saveBitmapToGallery(Bitmap bitmap) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 929, new Class[]{Bitmap.class}).isSupported) {
            return;
        }
        ContentResolver resolver = ContextHolder.getContext().getContentResolver();
        // The Q check picks the primary external volume URI; from the shown code this method is
        // only reached on platforms above Q, so that branch is the one taken.
        Uri imageCollection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) :
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "image_name_" + System.currentTimeMillis() + ".jpg");
        // Pending keeps the half-written row hidden from other apps until the update below clears
        // it.
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

        Uri item = resolver.insert(imageCollection, contentValues);
        OutputStream outputStream = null;
        boolean success = false;
        try {
            outputStream = resolver.openOutputStream(item);
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (Exception e) {

        } finally {
            // Closing is attempted whether or not compression succeeded; errors while closing are
            // ignored and do not change success.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {

                }
            }
        }

        // Any exception from opening or compressing leaves success false and leads to the delete
        // branch.
        if (success) {
            // 更新标记
            contentValues.clear();
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(item, contentValues, null, null);
            ToastUtils.showShortToast(ContextHolder.getContext(), LanguageManager.getInstance().getString(null, StringRes2.key_implus_save_picture_success));
        } else {
            // 这里在保存失败后，删除对应的item
            resolver.delete(item, null, null);
            ToastUtils.showShortToast(ContextHolder.getContext(), LanguageManager.getInstance().getString(null, StringRes2.key_implus_save_picture_failed));
        }
    }

    /**
     * On success announces the saved file to the media scanner before showing the success toast;
     * on failure only the failure toast is shown.
     */
    private void showSaveResult(boolean isSuccess, String saveFilePath) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isSuccess ? (byte) 1 : 0), saveFilePath}, this, changeQuickRedirect, false, 930, new Class[]{Boolean.TYPE, String.class}).isSupported) {
            return;
        }
        if (isSuccess) {
            String file = "file://" + new File(saveFilePath).getAbsolutePath();
            // The scanner broadcast needs a file URI, so the absolute path is prefixed with the
            // file scheme.
            ContextHolder.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(file)));
            ToastUtils.showShortToast(ContextHolder.getContext(), LanguageManager.getInstance().getString(null, StringRes2.key_implus_save_picture_success));
            return;
        }
        ToastUtils.showShortToast(ContextHolder.getContext(), LanguageManager.getInstance().getString(null, StringRes2.key_implus_save_picture_failed));
    }

    /**
     * Also called from the clipboard listener, so any system clipboard change drops the cached
     * image or file.
     */
    public void clearCopiedMessage() {
        copiedMessage = null;
    }

    /**
     * Snapshot made by cacheMessageCopy; null means nothing is cached.
     */
    private Message copiedMessage;

    /**
     * Handles the COPY action: the cache is cleared first, then text goes to the system clipboard,
     * images and files are cached, and a system message's title is copied as text.
     */
    private void copyMessageContent(Context context, Message currentMessage) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{context,currentMessage }, this, changeQuickRedirect, false, 915, new Class[]{Context.class,Message.class}).isSupported) {
            return;
        }
        // Null message, content or context does nothing, and leaves any earlier cached copy in
        // place because clearing comes after this check.
        if (currentMessage == null || currentMessage.getContent() == null || context == null) {
            return;
        }
        // 复制之前，清理旧数据
        clearCopiedMessage();
        // Content types not matched below are not copied at all, though the earlier cache has
        // already been cleared.
        if (currentMessage.getContent() instanceof TextMessage) {
            String text = ((TextMessage) currentMessage.getContent()).getText();
            ClipboardManager clipboardManager = getClipboardManager(context);
            ClipData clipData = ClipData.newPlainText(null, text);
            clipboardManager.setPrimaryClip(clipData);
        } else if (currentMessage.getContent() instanceof ImageMessage) {
            // 复制使用缓存，不使用系统剪贴板
            cacheMessageCopy(currentMessage);
        } else if (currentMessage.getContent() instanceof FileMessage) {
            // 复制使用缓存，不使用系统剪贴板
            cacheMessageCopy(currentMessage);
        } else if(currentMessage.getContent() instanceof CustomSystemMessage) {
            // Only the title of a system message is copied, not any other field.
            String contentText = ((CustomSystemMessage) currentMessage.getContent()).getTitle();
            ClipboardManager clipboardManager = getClipboardManager(context);
            ClipData clipData = ClipData.newPlainText(null, contentText);
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    /**
     * Returns the cached manager or creates it from the given context, registering the change
     * listener only on creation.
     */
    private ClipboardManager getClipboardManager(Context context) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},this,changeQuickRedirect,false,917,new Class[]{Context.class});
        if(result.isSupported) {
            return (ClipboardManager) result.result;
        }
        // Lazy creation ties the stored manager to whichever context first reaches this point.
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // After this listener is in place, setting a text clip also triggers it and empties
            // the cache, so text and cached media do not both stand as the current copy.
            clipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // 系统剪贴板内容变化后，清除缓存的消息
                @Override
                public void onPrimaryClipChanged() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 944, new Class[0]).isSupported) {
                        return;
                    }
                    clearCopiedMessage();
                }
            });
        }
        return clipboardManager;
    }

    /**
     * Posts a recall event with the message and its partner id on the UI thread; subscribers
     * perform the actual recall. A null message posts nothing.
     */
    private void recallMessage(Message message) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 912, new Class[]{Message.class}).isSupported) {
            return;
        }
        if (message == null) {
            return;
        }
        EventBusHelper.postOnUiThread(new ActionRecallMessageEvent(message, message.getPartnerId()));
    }

    /**
     * Posts a translate event with false as its second argument; the translation itself is done by
     * a subscriber.
     */
    private void translateMessage(Message message) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 913, new Class[]{Message.class}).isSupported) {
            return;
        }
        EventBusHelper.postOnUiThread(new ActionTranslateMessageEvent(message, false));
    }

    /**
     * Opens the input bar's text input and shows the quoted message when the bar is still
     * referenced and reports it can take input; the two log calls run either way.
     */
    private void quoteMessage(Message message, Conversation currentConversation, List<GroupMember> groupMemberModelList) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{message,currentConversation,groupMemberModelList}, this, changeQuickRedirect, false, 914, new Class[]{Message.class,Conversation.class,List.class}).isSupported) {
            return;
        }
        // A missing or collected input bar skips the quote view without any message to the user.
        if(inputBarRef != null) {
            ChatInputBar bar = inputBarRef.get();
            if(bar != null && bar.isAvailableForInput()) {
                bar.showTextInputView();
                bar.showCiteView(message, currentConversation, groupMemberModelList);
            }
        }

        // Logged even when no quote view was shown.
        LogTraceUtils.logBizMessage(message);
        LogTraceUtils.logGroupChatQuote(message,currentConversation);
    }

    private void favoriteMessage(Message message) {
    }

    /**
     * Posts a forward event with the message's partner id; the message is dereferenced, so it must
     * not be null.
     */
    private void forwardMessage(Message message) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 911, new Class[]{Message.class}).isSupported) {
            return;
        }
        EventBusHelper.postOnUiThread(new ActionForwardMessageEvent(message, message.getPartnerId()));
    }

    /**
     * Hands deletion to subscribers of the event; nothing is removed here, and the message must
     * not be null.
     */
    private void deleteMessage(Message message) {
        ChangeQuickRedirect changeQuickRedirect = ChatMessageManager.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 910, new Class[]{Message.class}).isSupported) {
            return;
        }
        // 发送删除通知，进行数据处理
        EventBusHelper.postOnUiThread(new ActionDeleteMessageEvent(message, message.getPartnerId()));
        // Posted after the delete event, with false, so that a reply view tied to the message is
        // handled as well.
        EventBusHelper.postOnUiThread(new ActionHideReplyEvent(message, false));
    }

}
