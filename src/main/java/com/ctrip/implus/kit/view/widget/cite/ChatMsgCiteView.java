/*
 * Renders the quoted-message block inside a chat bubble and handles taps on it. showCiteView takes
 * the bubble's message and resolves the quoted original through IMKitCiteUtil.parseCiteInfo. It
 * colours the divider and texts by bubble side, then picks content by the status from
 * checkCiteMsgStatus. A revoked, deleted or invalid quote shows a fixed notice with no name or
 * thumbnail. Any other status shows the sender name, the quote text and, for image or video, a
 * thumbnail. clickCiteMsg reads the fields that showCiteView stored, repeats the status check, and
 * then shows a toast, posts an image, video or location event on the UI thread, or opens a preview
 * dialog.
 */
package com.ctrip.implus.kit.view.widget.cite;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.implus.kit.events.ImageMessageClickEvent;
import com.ctrip.implus.kit.events.LocationMessageClickEvent;
import com.ctrip.implus.kit.events.VideoPlayEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import app.message.store.ConversationManager;
import com.ctrip.implus.kit.manager.LanguageManager;
import com.ctrip.implus.kit.presenter.BasePresenter;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.view.widget.IMImageView;
import com.ctrip.implus.kit.view.widget.IMTextView;
import com.ctrip.implus.kit.view.widget.MaxWidthLinearLayout;
import com.ctrip.implus.kit.view.widget.RCLayout.IMKitRCRelativeLayout;
import com.ctrip.implus.kit.view.widget.dialog.IMKitCiteMsgPreviewDialog;
import com.ctrip.implus.kit.view.widget.emoji.ChatEmojiTextView;
import com.ctrip.implus.lib.logtrace.ActionTracker;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.LocationMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.VideoMessage;
import com.ctrip.implus.lib.sdkenum.MessageType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.foundation.util.StringUtil;

import res.ColorRes2;
import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import app.i18n.UserSession;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMsgCiteView extends FrameLayout {

    /**
     * Hook field passed to every PatchProxy.proxy call here; when a call reports isSupported, the
     * method returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Width-capped container that receives both the tap listener from inflate and the long-click
     * listener from setPopWindowLongClick.
     */
    private MaxWidthLinearLayout citeLayout;
    private View citeDivider;
    private ChatEmojiTextView citeTextView;
    private IMTextView citeNickNameView;
    private IMKitRCRelativeLayout citeImageLayout;
    private IMImageView citeImageView;
    private LinearLayout citeVideoView;
    private Context mContext;

    /**
     * The chat message that carries the quote; its id is sent as msgid in the preview trace and it
     * is handed to the preview dialog.
     */
    private Message currentMsg;
    /**
     * Cite data of currentMsg, used only to compute the status that picks between notice and
     * content.
     */
    private Message citeInfo;
    /**
     * The quoted message rebuilt by parseCiteInfo; it supplies sender, type and content for both
     * display and click handling.
     */
    private Message citeOriginMsg;
    /**
     * Recomputed on every showCiteView that gets past its early return, from the quoted message's
     * sender.
     */
    private boolean msgIsSelf = false;
    private List<GroupMember> chatMembers;
    private Conversation conversation;

    private BasePresenter presenter;

    /**
     * 被引用消息的状态：1-正常；2-撤回；3-删除；4-失效
     */
    public static final int CITE_MSG_STATUS_NORMAL = 1;
    public static final int CITE_MSG_STATUS_REVOKE = 2;
    public static final int CITE_MSG_STATUS_DELETE = 3;
    public static final int CITE_MSG_STATUS_INVALID = 4;

    public ChatMsgCiteView(@NonNull Context context) {
        super(context);
        inflate(context);
    }

    public ChatMsgCiteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public ChatMsgCiteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    /**
     * Runs from every constructor; binds all child views once, so later calls only change their
     * content and visibility.
     */
    private void inflate(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3392, new Class[]{Context.class}).isSupported) {
            return;
        }
        this.mContext = context;
        LayoutInflater.from(context).inflate(LayoutRes.imkit_chat_cite_msg_layout, this, true);
        citeLayout = findViewById(IdRes.cite_msg_layout);
        citeDivider = findViewById(IdRes.cite_divider);
        citeTextView = findViewById(IdRes.cite_text_view);
        citeNickNameView = findViewById(IdRes.cite_nickname_view);
        citeImageLayout = findViewById(IdRes.cite_image_layout);
        citeImageView = findViewById(IdRes.cite_image_view);
        citeVideoView = findViewById(IdRes.cite_video_play);

        // The whole quote block is the tap target, and the tap is forwarded to clickCiteMsg.
        citeLayout.setOnClickListener(v -> onCiteLayoutClick(v));
    }

    private void onCiteLayoutClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3398, new Class[]{View.class}).isSupported) {
            return;
        }
        clickCiteMsg();
    }

    /**
     * 点击引用消息：
     * 引用的消息已经被撤回、删除或已经失效时 toast 提示；
     * 否则按消息类型查看图片、播放视频、预览地理位置或弹出消息预览弹窗
     */
    private void clickCiteMsg() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3396, new Class[0]).isSupported) {
            return;
        }
        // Nothing is stored until showCiteView has passed its checks, so a tap before that does
        // nothing.
        if (citeInfo == null || citeOriginMsg == null) {
            return;
        }
        // The status is computed again at tap time from citeInfo instead of reusing the value
        // computed in showCiteView.
        int status = IMKitCiteUtil.checkCiteMsgStatus(citeInfo);
        switch (status) {
            case CITE_MSG_STATUS_REVOKE:
                CommonUtil.showToast(LanguageManager.getInstance().getString(mContext, StringRes2.key_im_recall));
                break;
            case CITE_MSG_STATUS_DELETE:
                CommonUtil.showToast(LanguageManager.getInstance().getString(mContext, StringRes2.key_im_quote_tips_delete));
                break;
            case CITE_MSG_STATUS_INVALID:
                CommonUtil.showToast(LanguageManager.getInstance().getString(mContext, StringRes2.key_im_reply_msgexpired));
                break;
            // Any status other than 2, 3 or 4, including NORMAL (1) and unlisted values, opens the
            // content.
            default:
                int msgType = IMKitCiteUtil.getMsgType(citeOriginMsg);
                if (MessageType.IMAGE.getValue() == msgType) {
                    // 查看图片大图
                    EventBusHelper.postOnUiThread(new ImageMessageClickEvent(citeOriginMsg, citeLayout));
                } else if (MessageType.VIDEO.getValue() == msgType) {
                    // 播放 视频
                    if (citeOriginMsg == null || citeOriginMsg.getContent() == null) {
                        return;
                    }
                    if (!(citeOriginMsg.getContent() instanceof VideoMessage)) {
                        return;
                    }
                    VideoMessage msg = (VideoMessage) citeOriginMsg.getContent();
                    // checkVideoExists shows its own toast when it returns false, so this branch
                    // returns without a second message.
                    if (!checkVideoExists(msg)) {
                        return;
                    }
                    if (!(TextUtils.isEmpty(msg.getPath()) && TextUtils.isEmpty(msg.getUrl()))) {
                        EventBusHelper.postOnUiThread(new VideoPlayEvent(citeOriginMsg, IMKitCiteUtil.getVideoCover(msg)));
                    }
                } else if (MessageType.LOCATION.getValue() == msgType
                        && citeOriginMsg.getContent() instanceof LocationMessage) {
                    // 预览 地理位置
                    LocationMessage msg = (LocationMessage) citeOriginMsg.getContent();
                    EventBusHelper.postOnUiThread(new LocationMessageClickEvent(msg));
                } else {
                    // The preview trace is sent only when the quoted message, current message and
                    // conversation are all present, but the dialog below opens either way.
                    if (citeOriginMsg != null && currentMsg != null && conversation != null) {
                        // 查看引用消息预览的埋点
                        Map<String, String> params = new HashMap<>();
                        params.put("partnerJid", citeOriginMsg.getPartnerId());
                        params.put("bizType", citeOriginMsg.getBizType());
                        params.put("sessionId", conversation.getSessionId());
                        params.put("quotemsgid", citeOriginMsg.getMessageId());
                        params.put("msgid", currentMsg.getMessageId());

                        LogTraceUtils.addCommonParams(params);

                        ActionTracker.getInstance().logTrace("o_implus_messageaction_quote_pop", params);
                    }
                    // The dialog receives the member list and presenter that showCiteView stored,
                    // so names and actions in the preview match this bubble.
                    IMKitCiteMsgPreviewDialog previewDialog = new IMKitCiteMsgPreviewDialog(getContext(), citeOriginMsg, conversation, currentMsg, chatMembers, presenter);
                    previewDialog.show();
                }
                break;
        }
    }

    /**
     * The listener goes on citeLayout rather than on this view, because citeLayout already takes
     * the taps.
     */
    public void setPopWindowLongClick(View.OnLongClickListener longClickListener) {
        if (PatchProxy.proxy(new Object[]{longClickListener}, this, changeQuickRedirect, false, 3395,
                new Class[]{View.OnLongClickListener.class}).isSupported) {
            return;
        }
        if (citeLayout != null) {
            citeLayout.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Caps the width of the quote block; the caller passes the limit, typically tied to the bubble
     * size.
     */
    public void setMaxWidth(int maxWidth) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxWidth)}, this, changeQuickRedirect, false, 3393,
                new Class[]{int.class}).isSupported) {
            return;
        }
        if (citeLayout != null) {
            citeLayout.setMaxWidth(maxWidth);
        }
    }

    public void showCiteView(Message currentMsg, Conversation conversation, boolean rightAligned, List<GroupMember> chatMembers,
                             BasePresenter presenter, boolean forbidCite) {
        if (PatchProxy.proxy(new Object[]{currentMsg, conversation, new Byte(rightAligned ? (byte) 1 : (byte) 0), chatMembers,
                        presenter, new Byte(forbidCite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3394,
                new Class[]{Message.class, Conversation.class, boolean.class, List.class, BasePresenter.class, boolean.class}).isSupported) {
            return;
        }
        // Any of these conditions hides the view and returns before assigning fields, so values
        // from an earlier call stay stored.
        if (forbidCite || currentMsg == null || currentMsg.getCiteInfo() == null || TextUtils.isEmpty(currentMsg.getCiteMsgId())) {
            setVisibility(GONE);
            return;
        }
        this.currentMsg = currentMsg;
        this.citeInfo = currentMsg.getCiteInfo();
        this.conversation = conversation;
        // The original is rebuilt from the current message and conversation; its sender id then
        // drives the name lookup and the self check below.
        this.citeOriginMsg = IMKitCiteUtil.parseCiteInfo(currentMsg, conversation);
        this.chatMembers = chatMembers;
        this.presenter = presenter;

        String fromId = citeOriginMsg.getMessageFromId();
        GroupMember info = IMKitCiteUtil.getChatMember(chatMembers, fromId);
        msgIsSelf = StringUtil.equalsIgnoreCase(citeOriginMsg.getMessageFromId(), UserSession.getInstance().getAccount());
        int type = IMKitCiteUtil.getMsgType(citeOriginMsg);
        int status = IMKitCiteUtil.checkCiteMsgStatus(citeInfo);
        // Right-aligned bubbles get a white divider and the right-side content colour; other
        // bubbles get a dark divider and the default content colour.
        if (rightAligned) {
            // 用户头像在右侧
            citeDivider.setBackgroundColor(getResources().getColor(ColorRes2.chat_color_ffffff));
            citeNickNameView.setTextColor(getResources().getColor(ColorRes2.imkit_cite_content_right));
            citeTextView.setTextColor(getResources().getColor(ColorRes2.imkit_cite_content_right));
        } else {
            // 用户头像在左侧
            citeDivider.setBackgroundColor(getResources().getColor(ColorRes2.implus_111111));
            citeNickNameView.setTextColor(getResources().getColor(ColorRes2.imkit_cite_content));
            citeTextView.setTextColor(getResources().getColor(ColorRes2.imkit_cite_content));
        }
        // The divider is drawn at 20% opacity on both sides.
        citeDivider.setAlpha(0.2f);
        boolean isMediaMsg = type == MessageType.IMAGE.getValue() || type == MessageType.VIDEO.getValue();
        // The three special statuses share one layout (divider shown, name and thumbnail hidden,
        // fixed notice text) and differ only in the string shown.
        switch (status) {
            case CITE_MSG_STATUS_REVOKE:
                citeDivider.setVisibility(VISIBLE); // 分隔线
                citeNickNameView.setVisibility(GONE); // 名字
                citeTextView.setText(LanguageManager.getInstance().getString(mContext, StringRes2.key_im_recall));
                citeImageLayout.setVisibility(GONE);
                break;
            case CITE_MSG_STATUS_DELETE:
                citeDivider.setVisibility(VISIBLE); // 分隔线
                citeNickNameView.setVisibility(GONE); // 名字
                citeTextView.setText(LanguageManager.getInstance().getString(mContext, StringRes2.key_im_quote_tips_delete));
                citeImageLayout.setVisibility(GONE);
                break;
            case CITE_MSG_STATUS_INVALID:
                citeDivider.setVisibility(VISIBLE); // 分隔线
                citeNickNameView.setVisibility(GONE); // 名字
                citeTextView.setText(LanguageManager.getInstance().getString(mContext, StringRes2.key_im_reply_msgexpired));
                citeImageLayout.setVisibility(GONE);
                break;
            default:
                citeDivider.setVisibility(VISIBLE); // 分隔线
                citeNickNameView.setVisibility(VISIBLE); // 名字
                // rightAligned is passed through to processUsername here, while the bottom bar
                // always passes true.
                citeNickNameView.setText(IMKitCiteUtil.processUsername(info, fromId, mContext, msgIsSelf, rightAligned));
                // false is passed as the last flag here, while the bottom bar passes true for its
                // single-line preview.
                String citeText = IMKitCiteUtil.buildCiteText(isMediaMsg, citeOriginMsg, false);
                boolean isEmojiMsg = IMKitCiteUtil.isYouyouEmojiMsg(citeOriginMsg);
                citeTextView.setEmojiText(citeText, isEmojiMsg);
                // Media quotes show the thumbnail frame; the play badge inside it appears only for
                // video and is hidden for images.
                if (isMediaMsg) {
                    citeImageLayout.setVisibility(VISIBLE); // 图片或视频
                    if (type == MessageType.VIDEO.getValue()) {
                        citeVideoView.setVisibility(VISIBLE); // 视频，显示 播放标志
                    } else {
                        citeVideoView.setVisibility(GONE);
                    }
                    String imageUrl = IMKitCiteUtil.getImageUrlByMessage(citeOriginMsg);
                    new StringBuilder().append("imageUrl: ").append(imageUrl);
                    // The default drawable is used while the image loads or when it cannot be
                    // shown.
                    IMImageLoaderUtil.displayImage(imageUrl, citeImageView, DrawableRes2.implus_image_default);
                } else {
                    citeImageLayout.setVisibility(GONE);
                }
                break;
        }
        // Made visible only after the content for the chosen status is set.
        setVisibility(VISIBLE);
    }

    /**
     * Returns true as soon as the URL is non-empty, without checking the disk. With no URL, the
     * local path must name an existing file, or the method shows a video-lost toast and returns
     * false. For example, an empty URL with a null path returns false and shows the toast.
     */
    private boolean checkVideoExists(VideoMessage msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3397,
                new Class[]{VideoMessage.class});
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        boolean result = true;
        if (TextUtils.isEmpty(msg.getUrl())) {
            File file = msg.getPath() == null ? null : new File(msg.getPath());
            if (file == null || !file.exists()) {
                result = false;
                CommonUtil.showToast(LanguageManager.getInstance().getString(mContext, StringRes2.key_im_servicechat_video_lose));
            }
        }
        return result;
    }
}
