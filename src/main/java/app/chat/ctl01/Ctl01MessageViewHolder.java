/*
 * Renders a custom chat card from a JSON payload, with an optional translated copy of the card
 * beneath it. bind parses the content and fills a title, a description, detail rows built by
 * buildDetailView and a tap target whose URL getJumpUrl picks by message direction. It then calls
 * refreshTranslate, which uses the translation status to show a progress state, a tip (a retry
 * link or no-result text) or a result view. The result view runs the same card fill on the
 * translated JSON through bindExtInfo and offers one good/bad rating, which feedback saves off the
 * UI thread. The message, conversation and members from the last bind are kept in fields for the
 * click, long-press and feedback handlers.
 */
package app.chat.ctl01;

import sdk.ResId;
import sdk.ResLayout;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.kit.events.ActionTranslateMessageEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.LanguageManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.utils.URLUtils;
import com.ctrip.implus.kit.view.widget.iconfont.IconFontView;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.TranslateMsgModel;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.ThreadUtils;

import res.DrawableRes2;
import res.IdRes;
import res.StringRes2;
import app.chat.custom.ChatViewHolder;

import app.message.store.MessageStore;

import java.util.Arrays;
import java.util.List;

public class Ctl01MessageViewHolder extends ChatViewHolder {

    /**
     * Stored exactly as passed and used for detail-row inflation, strings, toasts and opening
     * URLs; only the inflation in the constructor falls back to the holder context when it is
     * null.
     */
    private final Context context;
    private final TextView titleView;
    private final TextView descView;
    private final LinearLayout detailLayout;
    private final RelativeLayout jumpLayout;
    private final LinearLayout contentLayout;
    private final TextView jumpText;
    private final LinearLayout translateLayout;
    private final ProgressBar translateProgress;
    private final IconFontView failedWarn;
    private final TextView translateTip;
    private final LinearLayout translateTipLayout;
    private final ImageView goodIcon;
    private final ImageView badIcon;
    private final TextView sourceView;
    private final LinearLayout translateResultLayout;
    /**
     * Views of the translated card, filled by bindExtInfo the same way bind fills the original
     * card's views above.
     */
    private TextView translateTitleView;
    private TextView translateDescView;
    private LinearLayout translateDetailLayout;
    private RelativeLayout translateJumpLayout;
    private LinearLayout translateContentLayout;
    private final TextView translateJumpText;
    private final LanguageManager resourceManager = LanguageManager.getInstance();

    /**
     * Overwritten on every bind; the long-press menu, retry link and feedback read these when the
     * event fires, so they act on whichever message the holder shows at that moment.
     */
    private Message message;
    private Conversation conversation;
    private List<GroupMember> groupMembers;

    public Ctl01MessageViewHolder(Context context) {
        super(LayoutInflater.from(context == null ? ContextHolder.getContext() : context).inflate(ResLayout.implus_recycle_item_chat_ctl01, null));
        this.context = context;

        titleView = FindViewUtils.findView(itemView, ResId.tv_title);
        descView = FindViewUtils.findView(itemView, ResId.tv_desc);
        detailLayout = FindViewUtils.findView(itemView, ResId.ll_detail);
        jumpLayout = FindViewUtils.findView(itemView, ResId.rl_jump_layout);
        contentLayout = FindViewUtils.findView(itemView, ResId.ll_ctl01_content);
        jumpText = FindViewUtils.findView(itemView, ResId.notify_jump);
        // Field initializers run before this constructor body, so longClickListener is already
        // non-null here; the menu it opens depends on getPopActions.
        contentLayout.setOnLongClickListener(longClickListener);

        //翻译布局
        translateLayout = FindViewUtils.findView(itemView, IdRes.ll_translate);
        translateProgress = FindViewUtils.findView(itemView, IdRes.translate_progressBar);
        failedWarn = FindViewUtils.findView(itemView, IdRes.iv_failed_warn);
        translateTip = FindViewUtils.findView(itemView, IdRes.tv_translate_tip);
        translateTipLayout = FindViewUtils.findView(itemView, IdRes.ll_translate_tip);
        goodIcon = FindViewUtils.findView(itemView, IdRes.iv_good);
        badIcon = FindViewUtils.findView(itemView, IdRes.iv_bad);
        sourceView = FindViewUtils.findView(itemView, IdRes.tv_source);
        translateResultLayout = FindViewUtils.findView(itemView, IdRes.rl_translate_result);

        translateTitleView = FindViewUtils.findView(itemView, ResId.tv_translate_title);
        translateDescView = FindViewUtils.findView(itemView, ResId.tv_translate_desc);
        translateDetailLayout = FindViewUtils.findView(itemView, ResId.ll_translate_detail);
        translateJumpLayout = FindViewUtils.findView(itemView, ResId.rl_translate_jump_layout);
        translateContentLayout = FindViewUtils.findView(itemView, ResId.ll_translate_ctl01_content);
        translateJumpText = FindViewUtils.findView(itemView, ResId.notify_translate_jump);
    }

    /**
     * Builds one horizontal row from two inflated TextViews, "title:" then the text; for example
     * {"title":"Room","text":"2"} gives "Room:" beside "2".
     */
    private View buildDetailView(JSONObject dataInfo) {
        if (dataInfo == null) {
            return null;
        }

        String title = dataInfo.getString("title");
        String data = dataInfo.getString("text");

        // Both keys are required; a row missing either returns null, and callers add only non-null
        // rows, so it is silently skipped.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(data)) {
            return null;
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) LayoutInflater.from(context).inflate(ResLayout.implus_ctl01_detail_item, null);
            titleView.setText(String.format("%s:", title));
            layout.addView(titleView);
        }
        if (!TextUtils.isEmpty(data)) {
            TextView dataView = (TextView) LayoutInflater.from(context).inflate(ResLayout.implus_ctl01_detail_item, null);
            dataView.setText(data);
            layout.addView(dataView);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 2dp top margin keeps consecutive detail rows apart.
        layoutParams.topMargin = DensityUtils.dp2px(context, 2.0F);
        layout.setLayoutParams(layoutParams);
        layout.setPadding(0, 0, 0, 0);

        return layout;
    }

    /**
     * The sender of a message gets "fromJumpUrl" and the receiver gets "toJumpUrl", so each side
     * can open a different page for the same card; null extendInfo means no link.
     */
    private String getJumpUrl(boolean isSendMsg, JSONObject extendInfo) {
        if (extendInfo == null) {
            return null;
        }

        String jumpUrl;
        if (isSendMsg) {
            jumpUrl = extendInfo.getString("fromJumpUrl");
        } else {
            jumpUrl = extendInfo.getString("toJumpUrl");
        }

        // Any value not starting with "http" (which also matches "https") is treated as relative
        // and appended to the base URL; for example "/order/1" becomes base + "/order/1", while a
        // full https URL is kept unchanged.
        if (!TextUtils.isEmpty(jumpUrl) && !jumpUrl.startsWith("http")) {//兼容相对路径
            jumpUrl = URLUtils.getBaseURL() + jumpUrl;
        }

        return jumpUrl;
    }

    private void refreshTranslate() {
        TranslateMsgModel translateContent = message.getTranslateContent();

        // A translation identical to the original is not worth showing, so the area collapses
        // exactly as when no translation exists.
        if (translateContent == null || translateContent.isSameWithOrigin()) {
            if (translateLayout != null) {
                translateLayout.setVisibility(View.GONE);
            }
            return;
        }

        if (translateLayout == null) {
            return;
        }

        translateLayout.setVisibility(View.VISIBLE);

        // Status 0 shows the progress state, 1 a failure with a retry link (passing a
        // SpannableString selects the link branch of showTranslateTip), 2 plain no-result text, 3
        // the result, and any other value hides the area.
        if (translateContent.getTranslateStatus() == 0) {
            showTranslating();
        } else if (translateContent.getTranslateStatus() == 1) {
            showTranslateTip(new SpannableString(resourceManager.getString(context, StringRes2.key_implus_click_retry)));
        } else if (translateContent.getTranslateStatus() == 2) {
            showTranslateTip(resourceManager.getString(context, StringRes2.key_implus_translate_no_result));
        } else if (translateContent.getTranslateStatus() == 3) {
            showTranslateResult(translateContent);
        } else {
            translateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads "ext", then "extInfo", from the translated JSON and hides the whole result block when
     * neither exists; otherwise each part appears only when it has a value.
     */
    private void bindExtInfo(String content){
        JSONObject contentJson = JSON.parseObject(content);
        JSONObject extJson = contentJson.getJSONObject("ext");
        if (extJson == null){
            extJson = contentJson.getJSONObject("extInfo");
            if (extJson == null){
                translateResultLayout.setVisibility(View.GONE);
                return;
            }
        }

        String title = extJson.getString("title");
        if (TextUtils.isEmpty(title)) {
            translateTitleView.setVisibility(View.GONE);
        } else {
            translateTitleView.setVisibility(View.VISIBLE);
            translateTitleView.setText(title);
        }

        String desc = extJson.getString("desc");
        if (TextUtils.isEmpty(desc)) {
            translateDescView.setVisibility(View.GONE);
        } else {
            translateDescView.setVisibility(View.VISIBLE);
            translateDescView.setText(desc);
        }

        JSONArray dataInfoList = extJson.getJSONArray("dataInfoList");
        if (dataInfoList != null && dataInfoList.size() > 0) {
            // The holder is reused across messages, so rows from an earlier bind are cleared
            // before new ones are added.
            translateDetailLayout.removeAllViews();
            translateDetailLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < dataInfoList.size(); i++) {
                JSONObject dataInfo = dataInfoList.getJSONObject(i);
                if (dataInfo != null) {
                    View dataInfoItem = buildDetailView(dataInfo);
                    if (dataInfoItem != null) {
                        translateDetailLayout.addView(dataInfoItem);
                    }
                }
            }
        } else {
            translateDetailLayout.setVisibility(View.GONE);
        }

        JSONObject extendInfo = extJson.getJSONObject("extendInfo");
        // Direction decides which of the two URLs in extendInfo applies to this side.
        boolean isSendMsg = message.getMessageDirection() == MessageDirection.SEND;
        final String jumpUrl = getJumpUrl(isSendMsg, extendInfo);
        if (TextUtils.isEmpty(jumpUrl)) {
            translateJumpLayout.setVisibility(View.GONE);
            translateContentLayout.setOnClickListener(null);
        } else {
            translateJumpLayout.setVisibility(View.VISIBLE);
            translateJumpText.setText(resourceManager.getStringByKey(context, "key.implus.detail"));
            // Tapping anywhere on the translated card opens the URL and records a jump trace for
            // the current conversation and message.
            translateContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatPageConfig.getInstance().openUrl(context, jumpUrl, null);
                    LogTraceUtils.traceJumpClick(conversation, message);
                }
            });
        }
    }

    /**
     * Repeat taps are ignored once the translation is rated; otherwise the model is marked rated,
     * feedback(false) shows the thanks toast and saves the rating, and the bad icon switches to
     * its selected image.
     */
    private void onBadClick(TranslateMsgModel translateMsgModel, View v) {
        if (translateMsgModel.isFeedBack()) {
            return;
        }

        translateMsgModel.setFeedBack(true);
        feedback(false);
        badIcon.setImageResource(DrawableRes2.implus_icon_bad_selected);

        LogTraceUtils.traceTranslateBad(message, translateMsgModel.getTranslateResult(), translateMsgModel.getSource());
    }

    /**
     * Same flow as onBadClick with a positive rating and the good icon selected.
     */
    private void onGoodClick(TranslateMsgModel translateMsgModel, View v) {
        if (translateMsgModel.isFeedBack()) {
            return;
        }

        translateMsgModel.setFeedBack(true);
        goodIcon.setImageResource(DrawableRes2.implus_icon_good_selected);
        feedback(true);

        LogTraceUtils.traceTranslateGood(message, translateMsgModel.getTranslateResult(), translateMsgModel.getSource());
    }

    /**
     * Shows the warning icon in place of the progress bar and hides the result block; a
     * SpannableString tip becomes a clickable retry link, while any other text is shown as is.
     */
    private void showTranslateTip(CharSequence tip) {
        translateTipLayout.setVisibility(View.VISIBLE);
        translateProgress.setVisibility(View.GONE);
        failedWarn.setVisibility(View.VISIBLE);
        if (tip instanceof SpannableString) {
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    EventBusHelper.postOnUiThread(new ActionTranslateMessageEvent(message, false));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#2C7AFF"));
                    ds.setUnderlineText(false);
                }
            };

            ((SpannableString) tip).setSpan(clickSpan, 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The final text is the failure label, three spaces, then the retry link.
            translateTip.setText(resourceManager.getString(context, StringRes2.key_implus_translate_failed));
            translateTip.append("   ");
            translateTip.append(tip);

            // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan,
            // so the retry link would not respond.
            translateTip.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Reached for status 2, where the no-result string is shown with no link.
            translateTip.setText(tip);
        }

        translateResultLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the attribution, the rating icons and the translated card, and hides the tip row.
     */
    private void showTranslateResult(TranslateMsgModel translateMsgModel) {
        translateTipLayout.setVisibility(View.GONE);
        translateResultLayout.setVisibility(View.VISIBLE);

        String source = translateMsgModel.getSource();
        // Two source keys share one attribution string and a third has its own; any other value is
        // inserted into a format template, so source "x" fills the template's placeholder with
        // "x".
        if ("vacation".equals(source) || "ai".equals(source)) {
            sourceView.setText(LanguageManager.getInstance().getString(null, StringRes2.key_implus_translate_from_ctrip));
        } else if ("baidu".equals(source)) {
            sourceView.setText(LanguageManager.getInstance().getString(null, StringRes2.key_implus_translate_from_baidu));
        } else {
            sourceView.setText(String.format(LanguageManager.getInstance().getString(null, StringRes2.key_implus_translate_by), source));
        }

        // Icons are reset first because a reused holder may still show a selected icon from
        // another message.
        goodIcon.setImageResource(DrawableRes2.implus_icon_good_normal);
        badIcon.setImageResource(DrawableRes2.implus_icon_bad_normal);

        // An already rated translation cannot be rated again: both icons become non-clickable, and
        // isGood decides which one is shown as selected.
        if (translateMsgModel.isFeedBack()) {
            goodIcon.setClickable(false);
            badIcon.setClickable(false);
            if (translateMsgModel.isGood()) {
                goodIcon.setImageResource(DrawableRes2.implus_icon_good_selected);
            } else {
                badIcon.setImageResource(DrawableRes2.implus_icon_bad_selected);
            }
        } else {
            goodIcon.setClickable(true);
            badIcon.setClickable(true);
            goodIcon.setOnClickListener(v -> onGoodClick(translateMsgModel, v));
            badIcon.setOnClickListener(v -> onBadClick(translateMsgModel, v));
        }
        // The translated result is a JSON string with the same shape as the original content, so
        // it goes through the same ext/extInfo parsing.
        bindExtInfo(translateMsgModel.getTranslateResult());
    }

    /**
     * Progress bar in place of the warning icon, with the translating label; the result block
     * stays hidden until status 3.
     */
    private void showTranslating() {
        translateTipLayout.setVisibility(View.VISIBLE);
        translateProgress.setVisibility(View.VISIBLE);
        failedWarn.setVisibility(View.GONE);
        translateTip.setText(resourceManager.getString(context, StringRes2.key_implus_translating));
        translateResultLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the card's URL and records a jump trace for the conversation and message captured at
     * bind time.
     */
    private void onJumpClick(String jumpUrl, Conversation conversation, Message message, View v) {
        ChatPageConfig.getInstance().openUrl(context, jumpUrl, null);
        LogTraceUtils.traceJumpClick(conversation, message);
    }

    @Override
    public void bind(Message message, MessageContent content, Conversation conv, List groupMember) {
        super.bind(message, content, conv, groupMember);
        this.message = message;
        this.groupMembers = groupMember;
        this.conversation = conv;

        String contentStr;
        // Content that is not a CustomMessage skips the card fill and leaves these views as they
        // were.
        if (content instanceof CustomMessage) {
            contentStr = ((CustomMessage)content).getContent();
            try {
                JSONObject contentJson = JSON.parseObject(contentStr);
                // "ext" takes priority and "extInfo" is only read when "ext" is absent.
                JSONObject extJson = contentJson.getJSONObject("ext");
                if (extJson == null){
                    extJson = contentJson.getJSONObject("extInfo");
                    if(extJson == null){
                        // With neither "ext" nor "extInfo", the card rows are hidden and only the
                        // translation area is refreshed before returning.
                        titleView.setVisibility(View.GONE);
                        descView.setVisibility(View.GONE);
                        detailLayout.setVisibility(View.GONE);
                        jumpLayout.setVisibility(View.GONE);
                        contentLayout.setOnClickListener(null);
                        refreshTranslate();
                        return;
                    }
                }

                String title = extJson.getString("title");
                if (TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }

                String desc = extJson.getString("desc");
                if (TextUtils.isEmpty(desc)) {
                    descView.setVisibility(View.GONE);
                } else {
                    descView.setVisibility(View.VISIBLE);
                    descView.setText(desc);
                }

                JSONArray dataInfoList = extJson.getJSONArray("dataInfoList");
                if (dataInfoList != null && dataInfoList.size() > 0) {
                    // Old rows from a recycled bind are removed before the new list is added.
                    detailLayout.removeAllViews();
                    detailLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < dataInfoList.size(); i++) {
                        JSONObject dataInfo = dataInfoList.getJSONObject(i);
                        if (dataInfo != null) {
                            View dataInfoItem = buildDetailView(dataInfo);
                            if (dataInfoItem != null) {
                                detailLayout.addView(dataInfoItem);
                            }
                        }
                    }
                } else {
                    detailLayout.setVisibility(View.GONE);
                }

                JSONObject extendInfo = extJson.getJSONObject("extendInfo");
                boolean isSendMsg = message.getMessageDirection() == MessageDirection.SEND;
                final String jumpUrl = getJumpUrl(isSendMsg, extendInfo);
                if (TextUtils.isEmpty(jumpUrl)) {
                    jumpLayout.setVisibility(View.GONE);
                    contentLayout.setOnClickListener(null);
                } else {
                    jumpLayout.setVisibility(View.VISIBLE);
                    jumpText.setText(resourceManager.getStringByKey(context, "key.implus.detail"));

                    // The lambda captures this bind's conv and message parameters, so a tap opens
                    // the URL of the message shown when the listener was set.
                    contentLayout.setOnClickListener(v -> onJumpClick(jumpUrl, conv, message, v));
                }
            } catch (Exception e) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText("CTL01消息错误，请反馈开发人员");
                descView.setVisibility(View.VISIBLE);
                descView.setText(contentStr);
                jumpLayout.setVisibility(View.GONE);
                contentLayout.setOnClickListener(null);

                e.printStackTrace();
            }
        }

        // Runs after the card fill, so getPopActions sees the updated translation visibility on
        // the next long press.
        refreshTranslate();
    }

    /**
     * The translate action is offered only while the translation area is hidden; for example, once
     * a status-3 result is visible, the menu gets an empty action list.
     */
    public List<ChatMessageManager.PopActions> getPopActions() {
        if (translateLayout != null && ((translateLayout.getVisibility() == View.GONE))) {
            return Arrays.asList(ChatMessageManager.PopActions.TRANSLATE);
        }

        return Arrays.asList();
    }


    /**
     * Returning true consumes the long press, so no other handler on the card view also acts on
     * it.
     */
    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ChatMessageManager.getInstance().showPopupMenu(v, message, conversation, groupMembers, getPopActions(), false, false);
            return true;
        }
    };

    /**
     * Does nothing without a translation; otherwise shows a thanks toast, stores the rating on the
     * model and posts the updated message with the flag set to true.
     */
    public void feedback(boolean isGood) {
        if (message.getTranslateContent() == null) {
            return;
        }

        ToastUtils.showShortToast(context, LanguageManager.getInstance().getString(context, StringRes2.key_implus_translate_feedback_thanks));

        TranslateMsgModel translateMsgModel = message.getTranslateContent();
        translateMsgModel.setFeedBack(true);
        translateMsgModel.setGood(isGood);

        message.setTranslateContent(translateMsgModel);
        EventBusHelper.postOnUiThread(new ActionTranslateMessageEvent(message, true));

        // A local copy is taken because the field is reassigned when the holder is rebound, and
        // the background task must save the rating to the message that was rated.
        final Message ratedMessage = message;
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Saves the rated model under the message ID on a background thread, off the UI
                // thread.
                MessageStore.getInstance().updateTranslation(ratedMessage.getMessageId(), translateMsgModel);
            }
        });
    }
}
