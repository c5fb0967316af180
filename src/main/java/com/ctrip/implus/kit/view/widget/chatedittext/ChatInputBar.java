/*
 * Builds the chat composer bar: an edit field with voice, emoji, more-actions, fast-reply and send
 * controls, and an expandable area below that holds emoji, media-action and quick-reply panels.
 * Each panel is inflated on first use and afterwards only switched between VISIBLE and GONE. Taps
 * route through doExtAreaTypeAction, which always closes the soft keyboard first and then shows
 * one kind of content, while resetPosition collapses the keyboard, the prediction list and every
 * panel at once. Text leaves the bar only through OnSendMessageListener (plain text, @-mention or
 * audio). InputBarListener hears every text change and the quick-reply tap, and
 * OnExtAreaStatusChangedListener hears when the area opens or closes. Voice and fast-reply buttons
 * get their click listeners only from onConChanged, and the emoji panel and permission requests
 * rely on the fragment given to setBaseFragment.
 */
package com.ctrip.implus.kit.view.widget.chatedittext;

import android.Manifest;
import android.app.Activity;
import android.common.lib.logcat.L;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.events.ActionHideReplyEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.fragment.BaseFragment;
import com.ctrip.implus.kit.view.fragment.FastReplyGroupEditFragment;
import com.ctrip.implus.kit.view.widget.MaxCountLayoutManager;
import com.ctrip.implus.kit.view.widget.RecyclerViewDecoration;
import com.ctrip.implus.kit.view.widget.cite.ChatBottomCiteView;
import com.ctrip.implus.kit.view.widget.dialog.FastReplySelectDialog;
import com.ctrip.implus.kit.view.widget.emoji.ChatEmojiSpan;
import com.ctrip.implus.kit.view.widget.emoji.ClassicEmojiItemInfo;
import com.ctrip.implus.kit.view.widget.emoji.EmoLayout;
import com.ctrip.implus.kit.view.widget.emoji.EmoUtils;
import com.ctrip.implus.kit.view.widget.emoji.EmotionViewPager;
import com.ctrip.implus.kit.view.widget.emoji.NewClassicEmojiItemInfo;
import com.ctrip.implus.kit.view.widget.iconfont.IconFontView;
import com.ctrip.implus.kit.view.widget.morepanel.ActionsPanel;
import com.ctrip.implus.kit.view.widget.morepanel.Container;
import com.ctrip.implus.kit.view.widget.morepanel.actions.BaseAction;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.ActionTracker;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.InputPrediction;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.network.model.FastReplyContent;
import com.ctrip.implus.lib.network.model.FastReplyGroup;
import com.ctrip.implus.lib.network.model.ShortcutInfo;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.permission.CTPermissionHelper;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.chat.adapter.FastReplyAdapter2;
import app.chat.adapter.ReplyListAdapter;
import app.chat.adapter.ShortcutAdapter;

import chat.listener.DownloadResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.im.sdk.AgentApi;
import app.im.sdk.IMPlusClient;

import app.i18n.ChatSettings;
import app.i18n.UserSession;

import store.FastReplyStore;

/**
 * Extends ExtAreaHandleLayout and uses its state (mExtAreaState, mExtAreaHeight, mContext) and
 * helpers (showExtArea, hideExtArea, openSoftKeyboard, closeSoftKeyboard). It acts as its own
 * listener for clicks, touches, keys, text changes and emoji-panel edits, so every callback below
 * belongs to this one instance.
 */
public class ChatInputBar extends ExtAreaHandleLayout implements View.OnFocusChangeListener, View.OnClickListener, TextWatcher, OnChooseCallback, View.OnKeyListener, View.OnLongClickListener, View.OnTouchListener, EmoLayout.OnEmojiEditListener {
    /**
     * Static redirect read by the PatchProxy guards: when PatchProxy.proxy reports a call as
     * supported, the guarded method skips its body, returning early or returning proxy.result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View view;
    /**
     * Both panels are inflated lazily, by showEmojiView and showMediaView, and added to llExtArea
     * once; after that they are only toggled between VISIBLE and GONE.
     */
    private View emojiView, mediaView;
    private ImageView ivFastReply;
    private ChatEditText inputView;
    private IconFontView ivEmoji, ifvVoice, ifvSendMsg;
    /**
     * Receives the full text on every edit and the quick-reply tap from doExtAreaTypeAction type
     * 4.
     */
    private InputBarListener textChangeListener;
    private OnSendMessageListener onSendMessageListener;
    private OnExtAreaStatusChangedListener onExtAreaStatusChangedListener;
    private AudioRecordButton audioRecordButton;
    /**
     * isEnable says whether sending is allowed and is changed by both setInputBarDisable and
     * setInputBarEnable; canActive is set only by setInputBarDisable. Both start true.
     */
    private boolean isEnable = true;
    private boolean canActive = true;
    /**
     * Toggle flags for the emoji and quick-reply panels; the show methods flip them, while the
     * hide methods, resetPosition and onSoftKeyboardPop force them false.
     */
    private boolean isEmojiShow;
    private boolean isQuickReplyShow;
    /**
     * When true, the fast-reply button opens FastReplySelectDialog and the prediction header shows
     * the quick-reply title; when false, the tap goes through doExtAreaTypeAction(4).
     */
    private boolean replyShowInDialog;
    private Conversation conversation;
    private LinearLayout rlContent;
    private RecyclerView rvInputPredictionList;
    private LinearLayout llInputTipInfo;
    private LinearLayout llInputPredictionContainer;
    /**
     * Inflated only once, by showInputPredictionView, into llInputPredictionContainer.
     */
    private ViewStub viewStubInputTip;
    /**
     * Row cap for the prediction list: 3 until onConChanged sets it to getMaxRelativeQuestionSize
     * (5). It is read only when the list is first built.
     */
    private int maxRelativeQuestionSize = 3;
    /**
     * Both stay empty strings until onConChanged copies them from the conversation; they feed
     * tracking and log calls.
     */
    private String bizType = "";
    private String refId = "";
    private boolean isSupportYouYou;
    private boolean isSupportNewEmoji;
    private FastReplyAdapter2 predictionListAdapter;
    private ImageView ivMedia;
    /**
     * Shared host for both reply lists: whichever of showQuickReplyView or showDriverReplyView
     * inflates it first also wires its own adapter into the list.
     */
    private View quickReplyView;
    private ReplyListAdapter replyAdapter;
    private BaseFragment baseFragment;
    private ShortcutAdapter driverReplyAdapter;
    /**
     * Maps a name typed after '@' to a value. A non-empty map makes sending go through onSendAt
     * with the map's values, and the DEL handler strips a trailing mention whose name is a key.
     * The map is cleared after each send.
     */
    private ArrayMap<String, String> atUserMap = new ArrayMap<>();
    private LinearLayout llExtArea; // 加号面板扩张区域
    private List<BaseAction> actions = new ArrayList<>();//加号动作组件
    private ChatBottomCiteView chatBottomCiteView;
    /**
     * Last height seen by extAreaHeightChanged; because it starts at 0, a first report of 0 does
     * not notify the listener.
     */
    private int extAreaHeight = 0;

    public ChatInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the bar, looks up the controls that always exist and registers llExtArea as the
     * parent's panel container. The voice and fast-reply buttons are looked up and wired later, in
     * onConChanged.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3264, new Class[0]).isSupported) {
            return;
        }
        // Inflated with a null root and then added, so addView supplies default layout params for
        // the bar's root.
        view = View.inflate(getContext(), LayoutRes.implus_layout_message_input_bar, null);
        addView(view);
        rlContent = FindViewUtils.findView(view, IdRes.chat_group_bottom_rl);
        inputView = FindViewUtils.findView(view, IdRes.chat_input);
        inputView.setHint(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_input_message));
        ivMedia = FindViewUtils.findView(view, IdRes.iv_more);
        ifvSendMsg = FindViewUtils.findView(view, IdRes.ifv_send_message);
        ivEmoji = FindViewUtils.findView(view, IdRes.ifv_emoji);
        ivEmoji.setOnClickListener(this);
        viewStubInputTip = FindViewUtils.findView(view, IdRes.view_stub_input_tip);

        audioRecordButton = FindViewUtils.findView(view, IdRes.recordButton);
        audioRecordButton.setText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_audio_recording));
        // Every finished recording is forwarded to onSendAudio as a duration in seconds plus a
        // file path.
        audioRecordButton.setAudioFinishRecorderListener(new DownloadResultListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                if (PatchProxy.proxy(new Object[]{new Float(seconds), filePath}, this, changeQuickRedirect, false, 3321, new Class[]{float.class, String.class}).isSupported) {
                    return;
                }
                onSendAudio(seconds, filePath);
            }
        });

        // Touch handling focuses the field and opens the keyboard, key handling removes
        // @-mentions, and text changes swap the send and more buttons.
        inputView.setOnFocusChangeListener(this);
        inputView.setOnTouchListener(this);
        ivMedia.setOnClickListener(this);
        inputView.addTextChangedListener(this);
        ifvSendMsg.setOnClickListener(this);
        inputView.setOnLongClickListener(this);
        inputView.setOnKeyListener(this);

        // 加号面板内容区域
        llExtArea = FindViewUtils.findView(view, IdRes.ll_input_bar_ext_area);
        // Looked up on this layout rather than on view; hideCiteView, showCiteView,
        // getCurrentCiteMessage and showTipDialog check it for null.
        chatBottomCiteView = findViewById(IdRes.chat_bottom_cite_view);
        // 设置面板容器
        setExtAreaLayoutView(llExtArea);
    }

    /**
     * Forwards a finished recording to the send listener; without a listener the recording goes
     * nowhere.
     */
    private void onSendAudio(float duration, String filePath) {
        if (PatchProxy.proxy(new Object[]{new Float(duration), filePath}, this, changeQuickRedirect, false, 3287, new Class[]{float.class, String.class}).isSupported) {
            return;
        }
        if (onSendMessageListener != null) {
            onSendMessageListener.onSendAudio(duration, filePath);
        }
    }

    /**
     * Looks the fast-reply button up again on each call. With a conversation, it wires the click
     * and shows the button only when ChatSettings enables fast reply for the conversation's
     * bizType. A null conversation leaves the button as it was, without a listener.
     */
    private void setupFastReplyView(Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 3265, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        ivFastReply = FindViewUtils.findView(view, IdRes.iv_fast_reply);
        if (conversation == null) {
            return;
        }
        if (ivFastReply != null) {
            ivFastReply.setOnClickListener(this);
            if (ChatSettings.getInstance().isFastReplyEnabled(conversation.getBizType())) {
                ivFastReply.setVisibility(VISIBLE);
            } else {
                ivFastReply.setVisibility(GONE);
            }
        }
    }

    /**
     * Same pattern as setupFastReplyView, for the voice button and ChatSettings.isVoiceEnabled; a
     * null conversation leaves the button unwired.
     */
    private void setupVoiceView(Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 3266, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        ifvVoice = FindViewUtils.findView(view, IdRes.ifv_voice);
        if (conversation == null) {
            return;
        }
        if (ifvVoice != null) {
            ifvVoice.setOnClickListener(this);
            if (ChatSettings.getInstance().isVoiceEnabled(conversation.getBizType())) {
                ifvVoice.setVisibility(VISIBLE);
            } else {
                ifvVoice.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 3284, new Class[]{View.class, MotionEvent.class});
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Only ACTION_UP on the edit field counts: the first tap on an unfocused field focuses it
        // and runs type 1, which opens the area, drops the quick-reply panel and shows the
        // keyboard. Returning false lets the field still handle the touch itself, for example to
        // place the cursor.
        if (v.getId() == IdRes.chat_input) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!inputView.hasFocus()) {
                    inputView.requestFocus();
                    doExtAreaTypeAction(1);
                }
                return false;
            }
        }
        return false;
    }

    /**
     * A long press is not consumed, so the edit field's own long-press handling still runs.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, keyCode, event}, this, changeQuickRedirect, false, 3289, new Class[]{View.class, int.class, KeyEvent.class});
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Only DEL is examined, and the method always returns false, so the field still performs
        // its normal deletion.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            final String currentText = inputView.getText().toString();
            // The text after the last '@' is taken as the candidate name. With no '@', lastIndexOf
            // gives -1, so the whole text becomes the candidate. Example: "hi @Tom" gives "Tom".
            String atName = currentText.substring(currentText.lastIndexOf("@") + 1, currentText.length());
            // Only a name mapped to a non-empty value triggers removal.
            if (!TextUtils.isEmpty(atUserMap.get(atName))) {
                // Posted, so it runs after the normal deletion and then overwrites the field from
                // currentText, which was captured before that deletion. Example: "hi @Tom" becomes
                // "hi " with the cursor at 3, while "@Tom" with '@' at index 0 clears the field.
                inputView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3323, new Class[0]).isSupported) {
                            return;
                        }
                        if (currentText.lastIndexOf("@") > 0) {
                            inputView.setText(currentText.substring(0, currentText.lastIndexOf("@")));
                            inputView.setSelection(currentText.substring(0, currentText.lastIndexOf("@")).length());
                        } else {
                            inputView.setText("");
                        }
                    }
                });
            }
        }
        return false;
    }

    /**
     * Inserts a classic emoji's text value at the cursor. An invalid cursor (-1), or a cursor at
     * or past the end, appends instead. Null or empty values and a missing field are ignored.
     */
    @Override
    public void onEmojiInput(ClassicEmojiItemInfo item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 3304, new Class[]{ClassicEmojiItemInfo.class}).isSupported) {
            return;
        }
        String value = item.getValue();
        if (inputView != null && !TextUtils.isEmpty(value)) {
            int index = inputView.getSelectionStart();
            Editable editable = inputView.getEditableText();
            if (index < 0 || index >= editable.length()) {
                editable.append(value);
            } else {
                editable.insert(index, value);
            }
        }
    }

    /**
     * Inserts text the same way as onEmojiInput, and also spans an image over the inserted
     * characters when EmoUtils resolves the value to a positive resource id; otherwise the text
     * stays plain. Example: in "ab" with the cursor at 1, a 4-character value is inserted and
     * spanned over [1,5).
     */
    @Override
    public void onNewEmojiInput(NewClassicEmojiItemInfo item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 3305, new Class[]{NewClassicEmojiItemInfo.class}).isSupported) {
            return;
        }
        String value = item.getValue();
        if (inputView != null && !TextUtils.isEmpty(value)) {
            int index = inputView.getSelectionStart();
            Editable editable = inputView.getEditableText();
            if (index < 0 || index >= editable.length()) {
                editable.append(value);
                int emojiResId = EmoUtils.getEmotionRes(value);
                if (emojiResId > 0) {
                    // After an append the value occupies the last value.length() characters, so
                    // the span runs from length minus value.length() up to length.
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
                    editable.setSpan(ChatEmojiSpan.get(getContext(), emojiResId), editable.length() - value.length(), editable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                editable.insert(index, value);
                int emojiResId = EmoUtils.getEmotionRes(value);
                if (emojiResId > 0) {
                    editable.setSpan(ChatEmojiSpan.get(getContext(), emojiResId), index, index + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * The emoji panel's delete key is handed to EmoUtils.backspace on the edit field.
     */
    @Override
    public void onDeleteClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3306, new Class[0]).isSupported) {
            return;
        }
        if (inputView != null) {
            EmoUtils.backspace(inputView);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit: it swaps the send and more buttons, passes the whole text to
     * textChangeListener and, while the length is 1000 or more, shows the limit toast on each
     * change. Nothing here truncates the text.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 3288, new Class[]{Editable.class}).isSupported) {
            return;
        }
        boolean isEmpty = TextUtils.isEmpty(editable.toString());
        // 根据输入框是否有内容区分是否显示键盘上的发送按钮
        ifvSendMsg.setVisibility(isEmpty ? GONE : VISIBLE);
        // Send and more are never visible together: "" shows more and hides send, while "a" shows
        // send and hides more.
        ivMedia.setVisibility(isEmpty ? VISIBLE : GONE);
        int length = editable.toString().length();
        if (textChangeListener != null) {
            textChangeListener.onTextChange(editable.toString());
        }
        if (length >= 1000) {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(mContext, StringRes.key_implus_input_msg_limit_tip));
        }
    }

    @Override
    public void onChooseSuccess() {

    }

    @Override
    public void onChooseCancel() {

    }

    /**
     * 打开语音录音面板
     */
    private void handleAudioRecordView(boolean need) {
        if (PatchProxy.proxy(new Object[]{new Byte(need ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3282, new Class[]{boolean.class}).isSupported) {
            return;
        }
        // need=true switches to recording: resetPosition collapses the keyboard and panels first,
        // then the field hides and the record button shows. Each branch acts only when the record
        // button is in the opposite state, so repeated calls change nothing. The voice icon's
        // glyph text is swapped to match.
        if (need) {
            if (audioRecordButton.getVisibility() == GONE) {
                resetPosition();
                inputView.setVisibility(GONE);
                audioRecordButton.setVisibility(VISIBLE);
                ifvVoice.setText("\ue9d8");
            }
        } else {
            if (audioRecordButton.getVisibility() == VISIBLE) {
                audioRecordButton.setVisibility(GONE);
                inputView.setVisibility(VISIBLE);
                ifvVoice.setText("\ue021");
            }
        }
    }

    /**
     * 快速回复
     */
    private void handleReplyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3283, new Class[0]).isSupported) {
            return;
        }
        // Dialog mode fetches groups and opens a dialog. Panel mode leaves recording mode and
        // hands off through type 4, which closes the keyboard and only calls
        // textChangeListener.onQuickReplyClick.
        if (replyShowInDialog) {
            showFastReplyInDialog();
        } else {
            handleAudioRecordView(false);
            doExtAreaTypeAction(4);
        }
    }

    /**
     * Sends whatever the field holds at the moment; the send button that calls this is visible
     * only when the field is non-empty.
     */
    private void clickOnSendText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3285, new Class[0]).isSupported) {
            return;
        }
        clickOnSendText(inputView.getText().toString());
    }

    // 将文本内容从输入框转到界面上显示
    private void clickOnSendText(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 3286, new Class[]{String.class}).isSupported) {
            return;
        }
        // Without a send listener nothing is sent, and the text and mentions stay. With mentions
        // recorded, onSendAt receives the text and the map's values; otherwise onSendText receives
        // the text. Clearing the field afterwards fires afterTextChanged, which brings the more
        // button back.
        if (onSendMessageListener != null) {
            if (atUserMap.isEmpty()) {
                onSendMessageListener.onSendText(content);
            } else {
                onSendMessageListener.onSendAt(content, atUserMap.values());
            }
            inputView.setText("");
            atUserMap.clear();
        }
    }

    /**
     * Leaves recording mode so the edit field shows again; the fast-reply dialog calls it before
     * inserting text.
     */
    public void showTextInputView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3281, new Class[0]).isSupported) {
            return;
        }
        handleAudioRecordView(false);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3280, new Class[]{View.class}).isSupported) {
            return;
        }
        // Dispatches by view id. The more and emoji buttons first leave recording mode, so the
        // edit field is visible before their panel opens.
        int id = v.getId();
        if (id == IdRes.ifv_voice) {
            // 点击语音button
            LogTraceUtils.logVoiceClick();
            // Voice: with RECORD_AUDIO already granted, recording mode toggles at once. Otherwise
            // the permission helper asks through the fragment's activity, and the callback checks
            // the grant again before toggling, showing a toast if it is still denied. A null
            // mContext or a null activity returns without doing anything.
            if (mContext == null) {
                return;
            }
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                handleAudioRecordView(audioRecordButton.getVisibility() != VISIBLE);
            } else {
                Activity activity = baseFragment.getActivity();
                if (activity == null) {
                    return;
                }
                CTPermissionHelper.requestPermissions(baseFragment.getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, true, new CTPermissionHelper.CTPermissionCallback() {
                    @Override
                    public void onPermissionCallback(String[] permissionList, CTPermissionHelper.PermissionResult[] resultList) {
                        if (PatchProxy.proxy(new Object[]{permissionList, resultList}, this, changeQuickRedirect, false, 3322, new Class[]{String[].class, CTPermissionHelper.PermissionResult[].class}).isSupported) {
                            return;
                        }
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            handleAudioRecordView(audioRecordButton.getVisibility() != VISIBLE);
                        } else {
                            ToastUtils.showShortToast(mContext, I18nManager.getInstance().getString(mContext, StringRes.key_implus_permission_died));
                        }
                    }

                    // Errors from the permission helper are ignored and leave the bar unchanged.
                    @Override
                    public void onPermissionsError(String errorMsg, String[] deniedList, @Nullable CTPermissionHelper.PermissionResult[] resultList) {

                    }
                });
            }
        } else if (id == IdRes.iv_more) {
            // 点击+more button
            handleAudioRecordView(false);
            KeyboardPanelCheck.log("click_more", mExtAreaState, mExtAreaHeight, -1, false, actions.size());
            doExtAreaTypeAction(3);
            LogTraceUtils.logMoreClick();
        } else if (id == IdRes.ifv_emoji) {
            // 点击表情切换按钮
            handleAudioRecordView(false);
            doExtAreaTypeAction(2);
        } else if (id == IdRes.ifv_send_message) {
            // 回复
            LogTraceUtils.logSendClick();
            clickOnSendText();
        } else if (id == IdRes.iv_fast_reply) {
            // 快速回复
            handleReplyView();
            LogTraceUtils.logFastReplyClick(bizType);
        }
    }

    /**
     * Lets the parent record the new height, then notifies the status listener only when the
     * height differs from the last one: a positive height reports open, and 0 or less reports
     * closed. Example: 0→420 reports true, a second 420 reports nothing, and 420→0 reports false.
     */
    @Override
    public void extAreaHeightChanged(int extAreaHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(extAreaHeight)}, this, changeQuickRedirect, false, 3294, new Class[]{int.class}).isSupported) {
            return;
        }
        super.extAreaHeightChanged(extAreaHeight);
        if (this.extAreaHeight != extAreaHeight) {
            this.extAreaHeight = extAreaHeight;
            if (onExtAreaStatusChangedListener != null) {
                // 高度大于0，代表添加了加号面板和表情面板内容也添加了，可以被显示出来
                if (extAreaHeight > 0) {
                    onExtAreaStatusChangedListener.onAreaStatusChanged(true);
                } else {
                    onExtAreaStatusChangedListener.onAreaStatusChanged(false);
                }
            }
        }
    }

    /**
     * When the soft keyboard appears, the emoji and media panels are hidden and both toggle flags
     * reset, so the next emoji tap opens the panel instead of closing it.
     */
    @Override
    public void onSoftKeyboardPop(int softkeyboardHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(softkeyboardHeight)}, this, changeQuickRedirect, false, 3293, new Class[]{int.class}).isSupported) {
            return;
        }
        super.onSoftKeyboardPop(softkeyboardHeight);
        hideEmojiView();
        hideMediaView();
        isEmojiShow = false;
        isQuickReplyShow = false;
        ivEmoji.setText("\ue9de");
    }

    /**
     * In any area state other than 10, it collapses everything through resetPosition and returns
     * true, meaning the back press is consumed. Otherwise it returns false and the caller handles
     * the back press.
     */
    public boolean interceptBackPress() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3278, new Class[0]);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // 处于初始状态不拦截事件
        if (mExtAreaState != 10) {
            resetPosition();
            return true;
        }

        return false;
    }

    public boolean isCanActive() {
        return canActive;
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * 设置当前Activity（fragment）状态不可以发送消息,或角色不支持输入
     * @param canActive true 不可发送 但可激活  false 不可发送 不可激活
     * @param inactiveReason 不可发送原因，可传空字符串
     */
    public void setInputBarDisable(boolean canActive, String inactiveReason) {
        if (PatchProxy.proxy(new Object[]{new Byte(canActive ? (byte) 1 : (byte) 0), inactiveReason}, this, changeQuickRedirect, false, 3272, new Class[]{boolean.class, String.class}).isSupported) {
            return;
        }
        // While inputView is null, the field's state and flags are left alone. canActive=true only
        // disables the more button and returns, so the field, emoji, voice and fast-reply stay
        // usable. canActive=false clears and disables the field, sets the reason (or the
        // finished-conversation text) as hint, leaves recording mode, collapses the panels and
        // then falls through to disable every icon.
        if (inputView != null) {
            isEnable = false;
            this.canActive = canActive;
            if (canActive) {
                if (ivMedia != null) {
                    ivMedia.setEnabled(false);
                }
                return;
            } else {
                inputView.setText("");
                inputView.clearFocus();
                inputView.setEnabled(false);

                if (!TextUtils.isEmpty(inactiveReason)) {
                    inputView.setHint(inactiveReason);
                } else {
                    inputView.setHint(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_con_is_finish));
                }

                handleAudioRecordView(false);
                inputView.setVisibility(VISIBLE);

                resetPosition();
            }
        }
        if (ivMedia != null) {
            ivMedia.setEnabled(false);
        }
        if (ivEmoji != null) {
            ivEmoji.setEnabled(false);
        }
        if (ifvVoice != null) {
            ifvVoice.setEnabled(false);
        }
        if (ivFastReply != null) {
            ivFastReply.setEnabled(false);
        }

        // When the field is disabled and a message is being cited, an ActionHideReplyEvent for
        // that message is posted through the event bus on the UI thread.
        if (!inputView.isEnabled() && getCurrentCiteMessage() != null) {
            EventBusHelper.postOnUiThread(new ActionHideReplyEvent(getCurrentCiteMessage(), false));
        }
    }

    /**
     * Restores sending: enables and shows the field with the default hint and re-enables every
     * icon. canActive is left as it was.
     */
    public void setInputBarEnable() { // 设置成可以发送的状态
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3271, new Class[0]).isSupported) {
            return;
        }
        isEnable = true;
        if (inputView != null) {
            inputView.setEnabled(true);
            inputView.setHint(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_input_message));

            if (inputView.getVisibility() == GONE) {
                inputView.setVisibility(VISIBLE);
            }
        }
        if (ivMedia != null) {
            if (!ivMedia.isEnabled()) {
                ivMedia.setEnabled(true);
            }
        }
        if (ivEmoji != null) {
            if (!ivEmoji.isEnabled()) {
                ivEmoji.setEnabled(true);
            }
        }
        if (ifvVoice != null) {
            if (!ifvVoice.isEnabled()) {
                ifvVoice.setEnabled(true);
            }
        }
        if (ivFastReply != null) {
            if (!ivFastReply.isEnabled()) {
                ivFastReply.setEnabled(true);
            }
        }

    }


    /**
     * Replaces the action list, and each action receives its list position as its index, plus the
     * container and this bar. onActivityResult decodes that index from request codes, so the order
     * of the list matters.
     */
    public void setMorePanelActions(List<BaseAction> integrateActions, Container mActivity) {
        if (PatchProxy.proxy(new Object[]{integrateActions, mActivity}, this, changeQuickRedirect, false, 3268, new Class[]{List.class, Container.class}).isSupported) {
            return;
        }
        actions.clear();
        actions.addAll(integrateActions);

        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setIndex(i);
            actions.get(i).setContainer(mActivity);
            actions.get(i).setChatInputBar(this);
        }
    }


    /**
     * Appends one action with index size-1 and asks ActionsPanel to redraw with the full list.
     * Example: with 3 actions already present, the new one gets index 3.
     */
    public void addExtendPanelAction(BaseAction action, Container mActivity) {
        if (PatchProxy.proxy(new Object[]{action, mActivity}, this, changeQuickRedirect, false, 3269, new Class[]{BaseAction.class, Container.class}).isSupported) {
            return;
        }
        actions.add(action);
        final int position = actions.size() - 1;
        actions.get(position).setIndex(position);
        actions.get(position).setContainer(mActivity);
        actions.get(position).setChatInputBar(this);
        //UI更新
        ActionsPanel.getInstance().notifyUpdate(actions);
    }

    /**
     * Routes a result to the action whose index is encoded in the request code; results that are
     * not RESULT_OK are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3290, new Class[]{int.class, int.class, Intent.class}).isSupported) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Takes bits 8 to 15 of requestCode as a 1-based action number, using an arithmetic shift.
        // Example: 0x0203 << 16 = 0x02030000, and >> 24 gives 2, so actions[1] is chosen. A zero
        // byte skips routing, and a set bit 15 gives a negative number that the bounds check
        // rejects.
        int actionCodeForData = (requestCode << 16) >> 24;
        if (actionCodeForData != 0) {
            int actionIndex = actionCodeForData - 1;
            if (actionIndex < 0 || actionIndex >= actions.size()) {
                return;
            }
            BaseAction action = actions.get(actionIndex);
            if (action != null) {
                // Only the low 8 bits go to the action, so each action sees its own request code;
                // in the example above that is 0x03.
                action.onActivityResult((requestCode & 0x000000FF), resultCode, data);
            }
        }
    }


    //======== 嵌入扩展内容区逻辑icon action ========
    public void doExtAreaTypeAction(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 3279, new Class[]{int.class}).isSupported) {
            return;
        }
        // Every type starts by closing the keyboard. Type 1 opens the area, hides the quick-reply
        // panel and shows the keyboard, whose appearance then hides the other panels through
        // onSoftKeyboardPop. Type 2 keeps only the emoji panel, type 3 keeps only the media panel,
        // and type 4 only notifies textChangeListener. Any other value just closes the keyboard.
        hideKeyboard();
        switch (type) {
            case 1:
                showExtArea();
                hideQuickReplyView();
                showKeyboard();
                break;
            case 2:
                showExtArea();
                hideMediaView();
                hideQuickReplyView();
                showEmojiView();
                break;
            case 3:
                showExtArea();
                hideEmojiView();
                hideQuickReplyView();
                showMediaView();
                break;
            case 4:
                if (textChangeListener != null) {
                    textChangeListener.onQuickReplyClick();
                }
                break;
        }
    }

    /**
     * =============================== 软键盘操作 ============================================
     */
    private void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3292, new Class[0]).isSupported) {
            return;
        }
        // Both keyboard helpers go through the parent's soft-keyboard methods with the edit field
        // as target.
        openSoftKeyboard(inputView);
    }

    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3291, new Class[0]).isSupported) {
            return;
        }
        closeSoftKeyboard(inputView);
    }

    /**
     * 显示表情面板
     */
    private void showEmojiView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3297, new Class[0]).isSupported) {
            return;
        }
        // Works as a toggle: a second call while the panel is flagged as shown brings the keyboard
        // back instead of hiding the panel directly, and the keyboard's appearance then hides the
        // panel through onSoftKeyboardPop.
        if (isEmojiShow) {
            isEmojiShow = false;
            // 显示键盘
            showKeyboard();
            ivEmoji.setText("\ue9de");
            LogTraceUtils.logEmojiHide();
        } else {
            isEmojiShow = true;
            // Inflated only on the first show. The emoji layout is initialised with the fragment's
            // child FragmentManager and with the isSupportYouYou and isSupportNewEmoji values of
            // that moment; later changes to those flags do not rebuild it. Without a fragment the
            // layout is added but not initialised.
            if (emojiView == null) {
                long startTime = System.currentTimeMillis();
                L.d("start showEmojiView");
                emojiView = View.inflate(getContext(), LayoutRes.implus_layout_emoji_area, null);
                LinearLayout.LayoutParams emojiLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llExtArea.addView(emojiView, emojiLayoutParams);
                RecyclerView recyclerView = FindViewUtils.findView(emojiView, IdRes.chat_emoji_category_indicator);
                EmotionViewPager emotionViewPager = FindViewUtils.findView(emojiView, IdRes.chat_emoji_pan);
                EmoLayout longEditorEmoLayout = FindViewUtils.findView(emojiView, IdRes.chat_emoji_layout);
                longEditorEmoLayout.setOnEmojiEditListener(this);
                if (baseFragment != null) {
                    longEditorEmoLayout.initView(baseFragment.getChildFragmentManager(), recyclerView, emotionViewPager, isSupportYouYou, isSupportNewEmoji);
                }
                L.d("end showEmojiView, use time = " + (System.currentTimeMillis() - startTime));
            }
            if (emojiView.getVisibility() == GONE) {
                emojiView.setVisibility(VISIBLE);
            }
            // 切换为键盘图标
            ivEmoji.setText("\ue9d8");
            LogTraceUtils.logEmojiShow();
        }
    }

    /**
     * 隐藏表情面板
     */
    private void hideEmojiView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3298, new Class[0]).isSupported) {
            return;
        }
        // Clears the flag and restores the emoji icon even when the panel was never inflated.
        isEmojiShow = false;
        ivEmoji.setText("\ue9de");
        if (emojiView != null) {
            if (emojiView.getVisibility() == VISIBLE) {
                emojiView.setVisibility(GONE);
            }
        }
    }


    /**
     * =============================== 扩展面板区域操作 ============================================
     */

    public boolean isAvailableForInput() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3263, new Class[0]);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // True unless the bar was disabled with canActive=false: after setInputBarDisable(true,
        // ...) the bar stays available even though isEnable is false.
        return isEnable() || isCanActive();
    }

    /**
     * 打开更多操作区域
     */
    private void showMediaView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3295, new Class[0]).isSupported) {
            return;
        }
        // Inflated once, and ActionsPanel is initialised with the action list and conversation
        // held at that time; later additions reach it through notifyUpdate in
        // addExtendPanelAction.
        if (mediaView == null) {
            mediaView = View.inflate(getContext(), LayoutRes.implus_layout_media_area, null);
            LinearLayout.LayoutParams extLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            llExtArea.addView(mediaView, extLayoutParams);
            ActionsPanel.getInstance().init(mediaView, actions, conversation);
        }
        if (mediaView.getVisibility() == GONE) {
            mediaView.setVisibility(VISIBLE);
        }
        // The height stays -1 when llExtArea is null; the measured value is logged together with
        // the parent's state and the number of actions.
        int height = -1;
        if (llExtArea != null) {
            height = llExtArea.getHeight();
        }
        KeyboardPanelCheck.log("show_media", mExtAreaState, mExtAreaHeight, height, false, actions.size());
    }

    private void hideMediaView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3296, new Class[0]).isSupported) {
            return;
        }
        if (mediaView != null) {
            if (mediaView.getVisibility() == VISIBLE) {
                mediaView.setVisibility(GONE);
            }
        }
    }

    /*************** Lifecycle ***********/
    public void onConChanged(Conversation conversation) { // 会话数据回调
        if (PatchProxy.proxy(new Object[]{conversation}, this, changeQuickRedirect, false, 3267, new Class[]{Conversation.class}).isSupported) {
            return;
        }
        // A null conversation is ignored and the previous one is kept. Otherwise the method stores
        // the conversation, bizType and refId, configures the voice and fast-reply buttons for its
        // biz type, sets the prediction row cap to 5 and reads the emoji flags used by the emoji
        // panel's first inflation.
        if (conversation == null) {
            return;
        }
        this.conversation = conversation;
        bizType = conversation.getBizType();
        refId = conversation.getRefId();
        // 根据会话业务类型处理语音模块
        setupVoiceView(conversation);
        setupFastReplyView(conversation);
        maxRelativeQuestionSize = getMaxRelativeQuestionSize();
        isSupportYouYou = ChatSettings.getInstance().isYouYouSupported(conversation.getBizType());
        isSupportNewEmoji = ChatSettings.getInstance().isNewEmojiSupported();
        conversation.getStatus();
        ChangeQuickRedirect statusRedirect = ConversationStatus.changeQuickRedirect;
    }

    /**
     * Applies the given visibility to the content row rlContent only.
     */
    public void setInputBarVisible(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 3273, new Class[]{int.class}).isSupported) {
            return;
        }
        rlContent.setVisibility(visibility);
    }

    /**
     * Replaces the text and puts the cursor at the end. Null or empty text is ignored, so this
     * method cannot clear the field.
     */
    public void setInputText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3307, new Class[]{String.class}).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            if (inputView != null) {
                inputView.setText(text);
                inputView.setSelection(text.length());
            }
        }
    }

    /**
     * Appends the text and moves the cursor to the end; null or empty text is ignored.
     */
    public void appendInputText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3308, new Class[]{String.class}).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            if (inputView != null) {
                inputView.append(text);
                inputView.setSelection(inputView.getText().length());
            }
        }
    }

    public void setInputBarTextChangeListener(InputBarListener listener) {
        this.textChangeListener = listener;
    }

    /**************Input prediction*****************/

    private int getMaxRelativeQuestionSize() {
        return 5;
    }

    /**
     * On the first call, builds the list from the ViewStub, which can be inflated only once, hence
     * the null check. Later calls only re-show a hidden container and set the tip row for the
     * given mode. When the container is already visible nothing changes, and the adapter, its
     * isRelativeQuestion mode and the row cap stay as they were first built.
     */
    private void showInputPredictionView(boolean isRelativeQuestion) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRelativeQuestion ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3302, new Class[]{boolean.class}).isSupported) {
            return;
        }
        if (llInputPredictionContainer == null) {
            llInputPredictionContainer = (LinearLayout) viewStubInputTip.inflate();
            // In dialog mode the header shows the quick-reply title instead of the layout's own
            // text.
            if (replyShowInDialog) {
                ((TextView) FindViewUtils.findView(llInputPredictionContainer, IdRes.tv_input_tip)).setText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_about_quick_reply));
            }
            rvInputPredictionList = FindViewUtils.findView(llInputPredictionContainer, IdRes.rv_input_tip);
            llInputTipInfo = FindViewUtils.findView(llInputPredictionContainer, IdRes.ll_input_tip_info);
            // 如果是相关问题话术，需要隐藏输入提示语区域
            if (llInputTipInfo != null && isRelativeQuestion) {
                llInputTipInfo.setVisibility(GONE);
            }
            // Dividers between rows: size 1, 15dp padding, light grey.
            RecyclerViewDecoration recyclerViewDecoration = new RecyclerViewDecoration();
            recyclerViewDecoration.setSize(1);
            recyclerViewDecoration.setPadding(DensityUtils.dp2px(getContext(), 15f));
            recyclerViewDecoration.setColor(0xffdddddd);
            rvInputPredictionList.addItemDecoration(recyclerViewDecoration);
            predictionListAdapter = new FastReplyAdapter2(isRelativeQuestion);
            MaxCountLayoutManager maxCountLayoutManager = new MaxCountLayoutManager(getContext());
            // The row cap is taken from maxRelativeQuestionSize at first build: 5 after
            // onConChanged, 3 before it.
            maxCountLayoutManager.setMaxCount(maxRelativeQuestionSize);
            rvInputPredictionList.setLayoutManager(maxCountLayoutManager);
            predictionListAdapter.setOnPredictionClickListener(new FastReplyAdapter2.OnPredictionClickListener() {
                @Override
                public void onClick(int position, InputPrediction inputPrediction) {
                    if (PatchProxy.proxy(new Object[]{new Integer(position), inputPrediction}, this, changeQuickRedirect, false, 3326, new Class[]{int.class, InputPrediction.class}).isSupported) {
                        return;
                    }
                    // Tracks the click with the biz type, the current input, the account, the
                    // question and its 1-based order; position 0 gives questionorder "1".
                    HashMap<String, String> map = new HashMap<>();
                    map.put("biztype", bizType);
                    map.put("inputcontent", inputView.getText().toString());
                    map.put("verdoragent", UserSession.getInstance().getAccount());
                    map.put("question", inputPrediction.getQuestion());
                    map.put("questionorder", (position + 1) + "");
                    ActionTracker.getInstance().track("174026", map);
                    // The input is cleared and the question itself is sent as the message. Any
                    // mentions recorded in atUserMap still go with it through onSendAt and are
                    // then cleared.
                    inputView.setText("");
                    clickOnSendText(inputPrediction.getQuestion());
                    if (isRelativeQuestion) {
                        LogTraceUtils.logRelativeQuestionClick(bizType, map.get("inputcontent"), inputPrediction.getQuestion(), position);
                    } else {
                        LogTraceUtils.logPredictionClick(bizType, refId, inputPrediction.getQuestion());
                    }

                    hideInputPredictionView();
                }
            });
            rvInputPredictionList.setAdapter(predictionListAdapter);
        } else {
            if (llInputPredictionContainer.getVisibility() != View.VISIBLE) {
                if (llInputTipInfo != null) {
                    llInputTipInfo.setVisibility(!isRelativeQuestion ? View.VISIBLE : View.GONE);
                }
                llInputPredictionContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideInputPredictionView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3303, new Class[0]).isSupported) {
            return;
        }
        if (llInputPredictionContainer != null) {
            if (llInputPredictionContainer.getVisibility() == View.VISIBLE) {
                llInputPredictionContainer.setVisibility(View.GONE);
            }
        }
    }

    public void updatePredictionList(List<InputPrediction> predictions, boolean isRelativeQuestion) {
        if (PatchProxy.proxy(new Object[]{predictions, new Byte(isRelativeQuestion ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3274, new Class[]{List.class, boolean.class}).isSupported) {
            return;
        }
        // Shows the list only if at least one prediction differs from the current text. Example:
        // input "refund" with predictions ["refund"] leaves temp empty, so the list is hidden. The
        // filtered list decides only visibility; the adapter receives predictions as passed.
        Editable query = inputView.getText();
        if (!CollectionUtils.isEmpty(predictions) && query != null) {
            // 如果当前输入语句已经匹配到了相关问题话术，则不在弹出联想话术
            List<InputPrediction> temp = new ArrayList<>();
            for (InputPrediction item : predictions) {
                if (!TextUtils.equals(item.getQuestion(), query.toString())) {
                    temp.add(item);
                }
            }
            if (temp.size() == 0) {
                hideInputPredictionView();
                return;
            }
            showInputPredictionView(isRelativeQuestion);
            predictionListAdapter.setPredictions(predictions);
            // Scrolls the list to the first row 30 ms after posting.
            rvInputPredictionList.postDelayed(() -> rvInputPredictionList.scrollToPosition(0), 30);
        } else {
            hideInputPredictionView();
        }
    }

    /*************装载 更新快速回复文案****************/

    private void showDriverReplyView() { // 展示快速回复
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3300, new Class[0]).isSupported) {
            return;
        }
        // Toggles on isQuickReplyShow: when the flag is already set, the call only clears it and
        // leaves the panel's visibility as it is. Otherwise it shows the panel, inflating it on
        // first use.
        if (isQuickReplyShow) {
            isQuickReplyShow = false;
        } else {
            isQuickReplyShow = true;
            // Inflated once into llExtArea with a ShortcutAdapter tagged with the current bizType.
            // The quickReplyView field is shared with showQuickReplyView, so whichever method
            // inflates first decides which adapter the list holds.
            if (quickReplyView == null) {
                quickReplyView = View.inflate(getContext(), LayoutRes.implus_layout_reply_area, null);
                LinearLayout.LayoutParams quickReplyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llExtArea.addView(quickReplyView, quickReplyLayoutParams);
                // 列表数据
                RecyclerView rvReplyList = FindViewUtils.findView(quickReplyView, IdRes.rv_reply);
                rvReplyList.setLayoutManager(new LinearLayoutManager(getContext()));
                driverReplyAdapter = new ShortcutAdapter(); // 司机端快捷回复
                driverReplyAdapter.setTraceId(bizType);
                driverReplyAdapter.setItemClickListener(new ShortcutAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String shortcut, int position) {
                        if (PatchProxy.proxy(new Object[]{shortcut, new Integer(position)}, this, changeQuickRedirect, false, 3325, new Class[]{String.class, int.class}).isSupported) {
                            return;
                        }
                        // 点击发消息
                        onSendMessageListener.onSendText(shortcut);
                        resetPosition();
                        LogTraceUtils.logDriverReplyClick(bizType, shortcut, String.valueOf(position));
                    }
                });
                rvReplyList.setAdapter(driverReplyAdapter);
            }
            if (quickReplyView.getVisibility() == GONE) {
                quickReplyView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * A non-empty list opens the area with only the driver reply panel and loads the shortcuts
     * into it; a null or empty list closes the area and shows a long toast instead.
     */
    public void updateAndShowCarQuickReplyList(List<ShortcutInfo> shortcutInfos) {
        if (PatchProxy.proxy(new Object[]{shortcutInfos}, this, changeQuickRedirect, false, 3276, new Class[]{List.class}).isSupported) {
            return;
        }
        if (shortcutInfos != null && shortcutInfos.size() > 0) {
            showExtArea();
            hideEmojiView();
            hideMediaView();
            showDriverReplyView();
            driverReplyAdapter.setShortcuts(shortcutInfos);
        } else {
            hideExtArea();
            hideQuickReplyView();
            ToastUtils.showLongToast(getContext(), "暂时不支持快捷话术");
        }
    }

    /**
     * Refreshes the shortcuts only when the adapter exists and the list is non-empty; it never
     * opens the panel.
     */
    public void updateCarQuickReplyList(List<ShortcutInfo> quickReplyList) {
        if (PatchProxy.proxy(new Object[]{quickReplyList}, this, changeQuickRedirect, false, 3277, new Class[]{List.class}).isSupported) {
            return;
        }
        if (quickReplyList != null && quickReplyList.size() > 0) {
            if (driverReplyAdapter != null) {
                driverReplyAdapter.setShortcuts(quickReplyList);
            }
        }
    }

    /**
     * =============================== 回复面板区域操作 ============================================
     */
    private void hideQuickReplyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3301, new Class[0]).isSupported) {
            return;
        }
        // Clears the flag even when the panel was never inflated.
        isQuickReplyShow = false;
        if (quickReplyView != null) {
            if (quickReplyView.getVisibility() == VISIBLE) {
                quickReplyView.setVisibility(GONE);
            }
        }

    }

    private void showQuickReplyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3299, new Class[0]).isSupported) {
            return;
        }
        // Same toggle as showDriverReplyView, but a first inflation here wires ReplyListAdapter
        // instead.
        if (isQuickReplyShow) {
            isQuickReplyShow = false;
        } else {
            isQuickReplyShow = true;
            if (quickReplyView == null) {
                quickReplyView = View.inflate(getContext(), LayoutRes.implus_layout_reply_area, null);
                LinearLayout.LayoutParams quickReplyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                llExtArea.addView(quickReplyView, quickReplyLayoutParams);
                // 列表数据
                RecyclerView rvReplyList = FindViewUtils.findView(quickReplyView, IdRes.rv_reply);
                rvReplyList.setLayoutManager(new LinearLayoutManager(getContext()));
                replyAdapter = new ReplyListAdapter(); // 快速回复
                replyAdapter.setOnReplyClickListener(new ReplyListAdapter.OnReplyClickListener() {
                    @Override
                    public void onItemClick(String reply) {
                        if (PatchProxy.proxy(new Object[]{reply}, this, changeQuickRedirect, false, 3324, new Class[]{String.class}).isSupported) {
                            return;
                        }
                        onSendMessageListener.onSendText(reply); // 作为消息发送出去
                        // The panels collapse right after the reply is sent.
                        resetPosition();
                    }
                });
                rvReplyList.setAdapter(replyAdapter);
            }
            if (quickReplyView.getVisibility() == GONE) {
                quickReplyView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * A non-empty list opens the area with only the reply panel and loads it; a null or empty list
     * closes the area and shows a toast saying there are no quick replies.
     */
    public void updateQuickReplyList(List<String> msgList) {
        if (PatchProxy.proxy(new Object[]{msgList}, this, changeQuickRedirect, false, 3275, new Class[]{List.class}).isSupported) {
            return;
        }
        if (msgList != null && msgList.size() > 0) {
            showExtArea();
            hideEmojiView();
            hideMediaView();
            showQuickReplyView();
            replyAdapter.updateDataList(msgList);
        } else {
            hideExtArea();
            hideQuickReplyView();
            ToastUtils.showShortToast(mContext, I18nManager.getInstance().getString(mContext, StringRes.key_implus_no_quick_reply));
        }
    }

    /**
     * Stores the conversation only: unlike onConChanged, it updates neither bizType, refId nor the
     * buttons.
     */
    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * 收起输入法及所有扩展面板
     */
    public void resetPosition() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3270, new Class[0]).isSupported) {
            return;
        }
        // 将表情面板和更多面板一起关闭，将输入法状态初始化
        inputView.clearFocus();
        hideInputPredictionView();
        hideKeyboard();
        hideEmojiView();
        hideMediaView();
        // Passes 150 to the parent's hideExtArea. The listener below hears false on every call,
        // whatever extAreaHeightChanged reports later.
        hideExtArea(150);
        isEmojiShow = false;
        isQuickReplyShow = false;
        ivEmoji.setText("\ue9de");


        if (onExtAreaStatusChangedListener != null) {
            onExtAreaStatusChangedListener.onAreaStatusChanged(false);
        }
    }

    public ChatEditText getInputView() {
        return inputView;
    }

    // 显示快速回复的内容,弹窗形式
    private void showFastReplyInDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3310, new Class[0]).isSupported) {
            return;
        }
        // The fragment supplies the dialog's activity; without a fragment the tap does nothing.
        if (baseFragment == null) {
            return;
        }
        // 设置不可点击
        ivFastReply.setEnabled(false);
        // The button stays disabled until the request answers, so repeated taps start no second
        // request; both the success branch and the failure branch re-enable it.
        IMPlusClient.getService(AgentApi.class).getFastReplyGroups(new ResultCallBack<List<FastReplyGroup>>() {
            @Override
            public void onResult(StatusCode statusCode, List<FastReplyGroup> value, String message) {
                if (PatchProxy.proxy(new Object[]{statusCode, value, message}, this, changeQuickRedirect, false, 3327, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
                    return;
                }
                if (statusCode == StatusCode.SUCCESS && value != null) {
                    if (ivFastReply != null) {
                        ivFastReply.setEnabled(true);
                    }
                    // The button is re-enabled before this check, so when the activity is gone or
                    // finishing, the button is usable again and no dialog appears.
                    if (baseFragment.getActivity() == null || baseFragment.getActivity().isFinishing()) {
                        return;
                    }

                    // 加上个性化话术
                    List<FastReplyContent> list = FastReplyStore.getInstance().getTopContents(10);
                    // Up to 10 personal entries from FastReplyStore become a named group inserted
                    // at index 0 of the returned list, so it is shown first; no group is added
                    // when the store returns none.
                    if (list != null && list.size() > 0) {
                        FastReplyGroup frg = new FastReplyGroup();
                        frg.setName(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_common));
                        frg.setCustomerScripts(list);
                        frg.setOwnerType(3);
                        value.add(0, frg);
                    }
                    FastReplySelectDialog dialog = new FastReplySelectDialog(baseFragment.getActivity());
                    dialog.updateGroupDataList(value);
                    dialog.setChildItemClickListener(new FastReplySelectDialog.OnChildItemClickListener() {
                        @Override
                        public void onChildItemClick(final FastReplyContent item) {
                            if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 3329, new Class[]{FastReplyContent.class}).isSupported) {
                                return;
                            }
                            // Inserts the chosen content at the cursor (appending when the cursor
                            // is invalid or at the end), but only while the field is enabled, and
                            // only after leaving recording mode. Content of type "VAGENT" is also
                            // saved to FastReplyStore on a background thread.
                            if (item != null && inputView.isEnabled()) {
                                showTextInputView();
                                int start = inputView.getSelectionStart();
                                Editable editable = inputView.getEditableText();
                                // 光标所在位置插入文字
                                if (start < 0 || start >= editable.length()) {
                                    editable.append(item.getContent());
                                } else {
                                    editable.insert(start, item.getContent());
                                }
                                if (TextUtils.equals("VAGENT", item.getType())) {
                                    ThreadUtils.runOnBackgroundThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3332, new Class[0]).isSupported) {
                                                return;
                                            }
                                            FastReplyStore.getInstance().saveContent(item);
                                        }
                                    });
                                }
                                LogTraceUtils.logFastReplyContentClick(bizType, refId, item.toString());
                            }
                        }

                        @Override
                        public void onSettingClick() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3330, new Class[0]).isSupported) {
                                return;
                            }
                            // 点击设置，延迟一会再切换fragment
                            if (baseFragment == null) {
                                return;
                            }
                            // Runs on the UI thread after a 300 ms delay and then pushes the group
                            // edit fragment.
                            ThreadUtils.runOnUiThread(() -> {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3331, new Class[0]).isSupported) {
                                    return;
                                }
                                BaseFragment next = FastReplyGroupEditFragment.newInstance();
                                baseFragment.addFragment(next);
                            }, 300);

                        }

                    });
                    dialog.show();
                } else {
                    if (ivFastReply != null) {
                        ivFastReply.setEnabled(true);
                    }
                    // 加载失败
                    ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), StringRes.key_implus_load_failed));
                }
            }
        });
    }

    public void setOnSendMessageListener(OnSendMessageListener listener) {
        this.onSendMessageListener = listener;
    }

    /**
     * Supplies the fragment used for permission requests, for the emoji panel's child
     * FragmentManager and for the fast-reply dialog.
     */
    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    public void setReplyShowInDialog(boolean replyShowInDialog) {
        this.replyShowInDialog = replyShowInDialog;
    }

    /**
     * Hides the cite preview and takes focus away from the field.
     */
    public void hideCiteView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3312, new Class[0]).isSupported) {
            return;
        }
        if (chatBottomCiteView != null) {
            chatBottomCiteView.hideCiteView();
        }
        // 隐藏后清除焦点
        if (inputView != null) {
            inputView.clearFocus();
        }
    }

    /**
     * Shows the cite preview for the message, then focuses the field and opens the keyboard.
     */
    public void showCiteView(Message citeMessage, Conversation conversation, List<GroupMember> groupMembers) {
        if (PatchProxy.proxy(new Object[]{citeMessage, conversation, groupMembers}, this, changeQuickRedirect, false, 3311, new Class[]{Message.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        if (chatBottomCiteView != null) {
            chatBottomCiteView.showCiteView(citeMessage, conversation, groupMembers);
        }
        // 显示以后，需要弹起键盘
        if (inputView != null) {
            inputView.requestFocus();
            showKeyboard();
        }
    }

    /**
     * Reads chatBottomCiteView's visibility directly.
     */
    public boolean isCiteViewShow() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3314, new Class[0]);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return chatBottomCiteView.getVisibility() == VISIBLE;
    }

    /**
     * Returns the message being cited, or null when there is no cite view.
     */
    public Message getCurrentCiteMessage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3315, new Class[0]);
        if (proxy.isSupported) {
            return (Message) proxy.result;
        }
        if (chatBottomCiteView != null) {
            return chatBottomCiteView.getCurrentCiteMsg();
        }
        return null;
    }

    public void showTipDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3313, new Class[0]).isSupported) {
            return;
        }
        if (chatBottomCiteView != null) {
            chatBottomCiteView.showTipDialog();
        }
    }

    /**
     * Returns the current text, or null when the field was never found.
     */
    public String getInputText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3309, new Class[0]);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (inputView == null) {
            return null;
        }
        return inputView.getText().toString();
    }

    public void setOnExtAreaStatusChangedListener(OnExtAreaStatusChangedListener onExtAreaStatusChangedListener) {
        this.onExtAreaStatusChangedListener = onExtAreaStatusChangedListener;
    }
}
