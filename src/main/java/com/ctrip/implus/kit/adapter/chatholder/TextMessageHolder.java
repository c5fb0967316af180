/*
 * Binds a text chat message into a list row. When the message carries a translation payload in its
 * ext JSON, a panel under the text shows one of four states: in progress, failed with a tappable
 * retry, no result, or a result with thumbs up and down feedback. setData parses the ext, picks
 * the state and records the bound message, which the retry span, the feedback handlers and
 * getPopActions read later. Feedback rewrites the message content with the updated payload and,
 * like retry, posts an ActionTranslateMessageEvent on the UI thread. The panel width is clamped
 * between a minimum and a maximum text width that all instances share.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.events.ActionTranslateMessageEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager.PopActions;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.model.TranslateMsgModel;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.utils.URLUtils;
import com.ctrip.implus.kit.view.widget.iconfont.IconFontView;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.manager.ConfigManager;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.TextMessage;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessageHolder extends BaseMessageHolder<TextMessage> {
    /**
     * Shared by every instance and computed once, on the first construction, as screen width minus
     * 110 dp. For example, a 1080 px screen at density 3 gives 1080 - 330 = 750 px. Zero means not
     * yet computed.
     */
    private static int maxTextWidth = 0;
    /**
     * Protected so subclasses such as HistoryTextMessageHolder can re-render it or drop its
     * long-click listener.
     */
    protected TextView messageText;
    private LinearLayout translateLayout;
    private ProgressBar translateProgressBar;
    private IconFontView failedWarnIcon;
    private TextView translateTipText;
    private LinearLayout translateTipLayout;
    private TextView translateResultText;
    private RelativeLayout translateResultLayout;
    private ImageView goodIcon;
    private ImageView badIcon;
    private TextView sourceText;

    /**
     * Looks up every view once from the inflated row. The findView results are cast and used
     * without null checks, so each id must exist in both layouts that getLayoutResId can return.
     */
    @SuppressWarnings("ConstantConditions")
    public TextMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        holderContext = context;
        messageText = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.chat_text);
        // Long-press uses the base holder's listener; the history subclass removes it again.
        messageText.setOnLongClickListener(longClickListener);

        translateLayout = (LinearLayout) FindViewUtils.findView(itemView, ResourceIds.id.ll_translate);
        translateProgressBar = (ProgressBar) FindViewUtils.findView(itemView, ResourceIds.id.translate_progressBar);
        failedWarnIcon = (IconFontView) FindViewUtils.findView(itemView, ResourceIds.id.iv_failed_warn);
        translateTipText = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_translate_tip);
        translateTipLayout = (LinearLayout) FindViewUtils.findView(itemView, ResourceIds.id.ll_translate_tip);

        translateResultText = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_translate_result);
        translateResultLayout = (RelativeLayout) FindViewUtils.findView(itemView, ResourceIds.id.rl_translate_result);
        goodIcon = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.iv_good);
        badIcon = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.iv_bad);
        sourceText = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_source);

        // Only the first holder computes the width and later ones reuse it. A result of zero or
        // less is never applied as a max width.
        if (maxTextWidth == 0) {
            maxTextWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(context, 110);
        }
        if (maxTextWidth > 0) {
            messageText.setMaxWidth(maxTextWidth);
        }

    }

    /**
     * Updated only when a conversation is passed, so a null conversation leaves the previous
     * bind's value, and getPopActions reads that value.
     */
    private String bizType;
    /**
     * The message from the latest setData. The retry span and the feedback handlers read this
     * field when clicked, so they act on whatever message is bound at that moment.
     */
    private Message currentMessage;
    private Context holderContext;

    @Override
    public void setData(Message msg, TextMessage textMessage, Conversation conversation) {
        super.setData(msg, textMessage, conversation);
        if (conversation != null)
            bizType = conversation.getBizType();

        currentMessage = msg;
        // Renders the text with URLUtils link handling; HistoryTextMessageHolder may overwrite
        // this rendering afterwards.
        URLUtils.changeHttpOrTelURLView(messageText, textMessage.getText());

        String ext = textMessage.getExt();
        if (!TextUtils.isEmpty(ext)) {
            // A null parse result hides the panel. A status outside 0 to 3 leaves the panel
            // visible, with its tip and result views as the previous bind left them.
            TranslateMsgModel translateModel = JSON.parseObject(ext, TranslateMsgModel.class);
            if (translateModel != null) {
                translateLayout.setVisibility(View.VISIBLE);

                // status 0: translating, 1: failed, 2: no result, 3: success
                if (translateModel.getTranslateStatus() == 0) {
                    showTranslating();
                } else if (translateModel.getTranslateStatus() == 1) {
                    // Passing a SpannableString is what selects the retry branch in
                    // showTranslateTip; the plain String for status 2 takes the other branch.
                    SpannableString retryText = new SpannableString("点击重试");
                    showTranslateTip(retryText);
                } else if (translateModel.getTranslateStatus() == 2) {
                    showTranslateTip(holderContext.getString(ResourceIds.string.implus_translate_no_result));
                } else if (translateModel.getTranslateStatus() == 3) {
                    showTranslateResult(translateModel);
                }
            } else {
                translateLayout.setVisibility(View.GONE);
            }
        } else {
            translateLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Offers TRANSLATE only when the panel is hidden, meaning the bound message had no usable
     * translation ext, and ConfigManager supports translation for the bound bizType. Because it
     * reads the panel's visibility, the result reflects the last setData. The returned lists are
     * fixed-size Arrays.asList views.
     */
    @Override
    protected List<PopActions> getPopActions() {
        List<PopActions> actions;
        if (translateLayout != null && translateLayout.getVisibility() == View.GONE && ConfigManager.getInstance().isSupportTranslate(bizType)) {
            actions = Arrays.asList(
                    PopActions.COPY,
                    PopActions.FORWARD,
                    PopActions.TRANSLATE
            );
        } else {
            actions = Arrays.asList(
                    PopActions.COPY,
                    PopActions.FORWARD
            );
        }
        return actions;
    }

    @Override
    protected int getLayoutResId() {
        // Picks the right-aligned layout for the user's own messages and the left-aligned one
        // otherwise.
        return isSelf ? ResourceIds.layout.implus_recycle_item_chat_text_right : ResourceIds.layout.implus_recycle_item_chat_text_left;
    }

    /**
     * Shows the spinner with the translating text and hides the warning icon and the result row.
     * Each view is set both ways because a reused row may still show another message's state.
     */
    private void showTranslating() {
        translateTipLayout.setVisibility(View.VISIBLE);
        translateProgressBar.setVisibility(View.VISIBLE);
        failedWarnIcon.setVisibility(View.GONE);
        translateTipText.setText(holderContext.getString(ResourceIds.string.implus_translating));

        translateResultLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the tip row with the warning icon and hides the spinner and the result row.
     */
    private void showTranslateTip(CharSequence tip) {
        translateTipLayout.setVisibility(View.VISIBLE);
        translateProgressBar.setVisibility(View.GONE);
        failedWarnIcon.setVisibility(View.VISIBLE);

        //点击重试
        if (tip instanceof SpannableString) {
            // Posts a retry for currentMessage as read at click time, with false as the event's
            // second argument; submitFeedback posts true.
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    EventBusHelper.postOnUiThread(new ActionTranslateMessageEvent(currentMessage, false));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#2C7AFF"));
                    ds.setUnderlineText(false);
                }
            };
            ((SpannableString) tip).setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The span covers indices 0 to 4, the whole four-character retry text. The tip then
            // reads as the failed string, three spaces, then the clickable text.
            translateTipText.setText(holderContext.getString(ResourceIds.string.implus_translate_failed));
            translateTipText.append("   ");
            translateTipText.append(tip);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            translateTipText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            translateTipText.setText(tip);
        }

        translateResultLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the source, the translated text and the feedback icons, and sizes the panel to at
     * least 180 dp. Both icons are reset to their normal images first, because a recycled row may
     * still show another message's selection.
     */
    private void showTranslateResult(final TranslateMsgModel model) {
        translateTipLayout.setVisibility(View.GONE);
        translateResultLayout.setVisibility(View.VISIBLE);
        sourceText.setText(model.getSource());
        setTranslateWidth(180);

        goodIcon.setImageResource(ResourceIds.drawable.implus_icon_good_normal);
        badIcon.setImageResource(ResourceIds.drawable.implus_icon_bad_normal);

        // When feedback was already given, both icons become unclickable and only the chosen one
        // shows as selected; isGood false selects thumbs down.
        if (model.isFeedBack()) {
            goodIcon.setClickable(false);
            badIcon.setClickable(false);
            if (model.isGood()) {
                goodIcon.setImageResource(ResourceIds.drawable.implus_icon_good_selected);
            } else {
                badIcon.setImageResource(ResourceIds.drawable.implus_icon_bad_selected);
            }
        } else {
            // Each handler checks and sets isFeedBack on this bind's model, so only the first tap
            // on either icon counts. submitFeedback saves the choice into the message content
            // separately.
            goodIcon.setClickable(true);
            badIcon.setClickable(true);

            goodIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!model.isFeedBack()) {
                        model.setFeedBack(true);
                        goodIcon.setImageResource(ResourceIds.drawable.implus_icon_good_selected);
                        submitFeedback(true);
                        LogTraceUtils.logTranslateGoodClick(currentMessage, model.getTranslateResult(), model.getSource());
                    }
                }
            });

            badIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!model.isFeedBack()) {
                        model.setFeedBack(true);

                        submitFeedback(false);
                        badIcon.setImageResource(ResourceIds.drawable.implus_icon_bad_selected);
                        LogTraceUtils.logTranslateBadClick(currentMessage, model.getTranslateResult(), model.getSource());

                    }
                }
            });
        }

        //翻译结果
        translateResultText.setText(model.getTranslateResult());
    }

    /**
     * Sizes the panel from the message text's natural width, measured with unspecified specs (0,
     * 0), and clamps it to at least minWidth dp and at most maxTextWidth. At density 3 with
     * maxTextWidth 750: a 300 px text gives 540 px, a 600 px text gives 600 px, and a 900 px text
     * gives 750 px. The minimum check runs first, so it wins if it exceeds maxTextWidth.
     */
    private void setTranslateWidth(float minWidth) {
        messageText.measure(0, 0);
        if (messageText.getMeasuredWidth() < DensityUtils.dp2px(holderContext, minWidth)) {
            translateLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(holderContext, minWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (messageText.getMeasuredWidth() > maxTextWidth) {
            translateLayout.setLayoutParams(new LinearLayout.LayoutParams(maxTextWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            translateLayout.setLayoutParams(new LinearLayout.LayoutParams(messageText.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Shows a thank-you toast, then re-reads ext from the bound message's content rather than
     * using the handler's model. It marks feedback and the choice, and stores new JSON content
     * made of the original text and the updated ext, so later binds show the saved feedback. With
     * an empty ext only the toast appears and no event is posted.
     */
    private void submitFeedback(boolean isGood) {
        ToastUtils.showShortToast(holderContext, holderContext.getString(ResourceIds.string.implus_translate_feedback_thanks));
        TextMessage textMessage = (TextMessage) currentMessage.getContent();
        String ext = textMessage.getExt();
        if (!TextUtils.isEmpty(ext)) {
            TranslateMsgModel model = JSON.parseObject(ext, TranslateMsgModel.class);
            model.setFeedBack(true);
            model.setGood(isGood);

            // A JSONException is only printed; the event is still posted, with the content
            // unchanged.
            try {
                JSONObject obj = new JSONObject();
                obj.put("text", textMessage.getText());
                obj.put("ext", JSON.toJSON(model));
                textMessage.setContent(obj.toString());
                currentMessage.setContent(textMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            EventBusHelper.postOnUiThread(new ActionTranslateMessageEvent(currentMessage, true));
        }
    }

}
