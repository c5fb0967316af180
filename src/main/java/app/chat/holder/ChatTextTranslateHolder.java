/*
 * Renders a chat bubble for a custom template message whose visible text is the "title" of its
 * JSON content, plus an optional translation area below it. bindMessage uses the action code and
 * the message's translation model to choose what that area shows: a progress tip, a failure tip
 * that can be clicked to retry, or the translated result with good and bad feedback buttons. Retry
 * and feedback are sent as ActionTranslateMessageEvent posts, and feedback is also written to
 * MessageStore on a background thread. The retry span and the feedback handlers read the message
 * field set during binding at click time. getPopActions offers Translate only while the area is
 * hidden for a translatable message.
 */
package app.chat.holder;

import android.common.lib.logcat.L;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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

import androidx.annotation.NonNull;

import com.ctrip.implus.kit.events.ActionTranslateMessageEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.emoji.ChatEmojiTextView;
import com.ctrip.implus.kit.view.widget.iconfont.IconFontView;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.TranslateMsgModel;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.utils.Constants;
import com.ctrip.implus.lib.utils.ThreadUtils;

import app.i18n.I18nHelper;
import app.im.sdk.LibStringRes;
import app.message.store.MessageStore;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/***
 * 文本消息气泡
 */
public class ChatTextTranslateHolder extends BaseMessageViewHolder<MessageContent> {

    /**
     * Shows the bubble text with emoji support; adjustLayoutWidth sizes the translation area from
     * this view's measured natural width.
     */
    protected ChatEmojiTextView textView;
    protected String text;
    /**
     * Shared by every instance and computed once, on the first construction that finds it 0, as
     * screen width minus 150dp; for example a 1080px screen at density 3 gives 1080 - 450 = 630px.
     */
    private static int maxTextWidth;

    // 翻译
    private LinearLayout translateLayout;
    private ProgressBar translateProgress;
    private IconFontView failedIcon;
    private TextView translateTipText;
    private LinearLayout translateTipLayout;
    private TextView translateResultText;
    private RelativeLayout translateResultLayout;
    private ImageView goodButton;
    private ImageView badButton;
    private TextView sourceText;

    /**
     * Set from the conversation on each bind when one is given; a null conversation leaves the
     * value from the previous bind.
     */
    private String bizType;
    /**
     * The message from the latest bind; retry and feedback read it when they are clicked, not when
     * their listeners were created.
     */
    private Message message;
    private Context holderContext;
    /**
     * True only when the template's action code is in the allowed translation set; getPopActions
     * reads it.
     */
    private boolean translatable;

    public ChatTextTranslateHolder(Context context, boolean isRight) {
        super(context, isRight);
        holderContext = context;
        // Both the whole container and the text view use the base class's long-click listener, so
        // a long press on either opens the same menu.
        FindViewUtils.findView(itemView, IdRes.ll_msg_container).setOnLongClickListener(longClickListener);
        textView = FindViewUtils.findView(itemView, IdRes.chat_text);
        textView.setOnLongClickListener(longClickListener);
        // The views must be looked up here, before any bind, because bindMessage changes
        // translateLayout's visibility directly.
        findTranslateViews();
        if (maxTextWidth == 0)
            maxTextWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(context, 150);
        // A non-positive result, as on a very narrow screen, leaves the text view without a max
        // width.
        if (maxTextWidth > 0) {
            textView.setMaxWidth(maxTextWidth);
        }
    }

    private void findTranslateViews() {
        translateLayout = FindViewUtils.findView(itemView, IdRes.ll_translate);
        translateProgress = FindViewUtils.findView(itemView, IdRes.translate_progressBar);
        failedIcon = FindViewUtils.findView(itemView, IdRes.iv_failed_warn);
        translateTipText = FindViewUtils.findView(itemView, IdRes.tv_translate_tip);
        translateTipLayout = FindViewUtils.findView(itemView, IdRes.ll_translate_tip);
        translateResultText = FindViewUtils.findView(itemView, IdRes.tv_translate_result);
        translateResultLayout = FindViewUtils.findView(itemView, IdRes.rl_translate_result);
        goodButton = FindViewUtils.findView(itemView, IdRes.iv_good);
        badButton = FindViewUtils.findView(itemView, IdRes.iv_bad);
        sourceText = FindViewUtils.findView(itemView, IdRes.tv_source);
    }

    /**
     * Records one good or bad rating on the message's translation model and shows a thank-you
     * toast. It then posts an event carrying the updated message with a true flag (retry posts
     * false) and saves the model by message ID off the UI thread. Without a translation model it
     * does nothing, not even the toast.
     */
    private void submitFeedback(boolean isGood) {
        if (message.getTranslateContent() == null) {
            return;
        }
        ToastUtils.showShortToast(holderContext, I18nManager.getInstance().getString(holderContext, StringRes.key_implus_translate_feedback_thanks));
        final TranslateMsgModel model = message.getTranslateContent();
        model.setFeedBack(true);
        model.setGood(isGood);
        message.setTranslateContent(model);
        EventBusHelper.postOnUiThread(new ActionTranslateMessageEvent(message, true));
        // The ID and model are captured in finals, so the background write uses the values from
        // this click even if the holder is rebound to another message before it runs.
        final String messageId = message.getMessageId();
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                MessageStore.getInstance().updateTranslation(messageId, model);
            }
        });
    }

    /**
     * Shows the tip row with the warning icon instead of the progress bar and hides the result. A
     * SpannableString tip is made fully clickable and placed after the localized failure label and
     * three spaces. Any other CharSequence replaces the tip text as is, with no link.
     */
    private void showTranslateFailed(CharSequence tip) {
        translateTipLayout.setVisibility(View.VISIBLE);
        translateProgress.setVisibility(View.GONE);
        failedIcon.setVisibility(View.VISIBLE);
        if (tip instanceof SpannableString) {
            // A click posts a translate event with a false flag, using whatever message the holder
            // holds at that moment.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // retry
                    EventBusHelper.postOnUiThread(new ActionTranslateMessageEvent(message, false));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Link text is white on right-side bubbles and blue on left-side ones, with no
                    // underline.
                    if (isRight) {
                        ds.setColor(Color.parseColor("#FFFFFF"));
                    } else {
                        ds.setColor(Color.parseColor("#2C7AFF"));
                    }
                    ds.setUnderlineText(false);
                }
            };
            ((SpannableString) tip).setSpan(clickableSpan, 0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            translateTipText.setText(I18nManager.getInstance().getString(holderContext, StringRes.key_implus_translate_failed));
            translateTipText.append("   ");
            translateTipText.append(tip);
            // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan,
            // and retry would never fire.
            translateTipText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            translateTipText.setText(tip);
        }

        translateResultLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the translated text with a label naming its source, sizes the area, and sets up the
     * feedback buttons for the model's current feedback state.
     */
    private void showTranslateResult(final TranslateMsgModel translateMsgModel) {
        translateTipLayout.setVisibility(View.GONE);
        translateResultLayout.setVisibility(View.VISIBLE);
        String source = translateMsgModel.getSource();
        // "vacation" and "ai" share one label and "baidu" has its own; any other value, including
        // null, is formatted into the generic "translated by" string.
        if ("vacation".equals(source) || "ai".equals(source)) {
            sourceText.setText(I18nManager.getInstance().getString(null, StringRes.key_implus_translate_from_ctrip));
        } else if ("baidu".equals(source)) {
            sourceText.setText(I18nManager.getInstance().getString(null, StringRes.key_implus_translate_from_baidu));
        } else {
            sourceText.setText(String.format(I18nManager.getInstance().getString(null, StringRes.key_implus_translate_by), source));
        }

        // Keeps the area at least 180dp wide so the source label and buttons fit beside short
        // texts.
        adjustLayoutWidth(180);

        // Icons are reset first because holders are recycled and a previous message may have left
        // a selected icon.
        goodButton.setImageResource(DrawableRes.implus_icon_good_normal);
        badButton.setImageResource(DrawableRes.implus_icon_bad_normal);
        // Already rated: both buttons stop taking clicks and only the chosen one shows its
        // selected icon, in the variant for the bubble's side.
        if (translateMsgModel.isFeedBack()) {
            goodButton.setClickable(false);
            badButton.setClickable(false);
            if (translateMsgModel.isGood()) {
                if (isRight) {
                    goodButton.setImageResource(DrawableRes.implus_icon_good_selected_right);
                } else {
                    goodButton.setImageResource(DrawableRes.implus_icon_good_selected);
                }
            } else {
                if (isRight) {
                    badButton.setImageResource(DrawableRes.implus_icon_bad_selected_right);
                } else {
                    badButton.setImageResource(DrawableRes.implus_icon_bad_selected);
                }
            }
        } else {
            goodButton.setClickable(true);
            badButton.setClickable(true);
            goodButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a second rating, for example from a double tap before the
                    // state is redrawn.
                    if (translateMsgModel.isFeedBack()) {
                        return;
                    }
                    // The flag is set before submitFeedback so that any further tap returns early.
                    translateMsgModel.setFeedBack(true);
                    if (isRight) {
                        goodButton.setImageResource(DrawableRes.implus_icon_good_selected_right);
                    } else {
                        goodButton.setImageResource(DrawableRes.implus_icon_good_selected);
                    }
                    submitFeedback(true);
                    LogTraceUtils.logTranslateResult104157(message, translateMsgModel.getTranslateResult(), translateMsgModel.getSource());
                }
            });

            badButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (translateMsgModel.isFeedBack()) {
                        return;
                    }
                    translateMsgModel.setFeedBack(true);
                    submitFeedback(false);
                    if (isRight) {
                        badButton.setImageResource(DrawableRes.implus_icon_bad_selected_right);
                    } else {
                        badButton.setImageResource(DrawableRes.implus_icon_bad_selected);
                    }
                    LogTraceUtils.logTranslateResult104158(message, translateMsgModel.getTranslateResult(), translateMsgModel.getSource());
                }
            });
        }
        translateResultText.setText(translateMsgModel.getTranslateResult());

    }

    /**
     * Shows the progress bar and the "translating" tip, hiding the warning icon and any earlier
     * result.
     */
    private void showTranslating() {
        translateTipLayout.setVisibility(View.VISIBLE);
        translateProgress.setVisibility(View.VISIBLE);
        failedIcon.setVisibility(View.GONE);
        translateTipText.setText(I18nManager.getInstance().getString(holderContext, StringRes.key_implus_translating));
        translateResultLayout.setVisibility(View.GONE);
    }

    /**
     * Sizes the translation area from the text's natural width, measured with unspecified
     * constraints through measure(0, 0). If the text is narrower than minTextWidth dp, the area is
     * fixed at minTextWidth dp with no padding. If it is wider than maxTextWidth, the area is
     * capped at maxTextWidth. Otherwise the area matches the text width. In the last two cases
     * right bubbles get 8dp left padding and left bubbles get 30dp right padding. Example at
     * density 3: a 300px text gives a 540px area, and an 800px text with maxTextWidth 630 gives
     * 630px.
     */
    private void adjustLayoutWidth(float minTextWidth) {
        //调整布局宽度
        textView.measure(0, 0);
        if (textView.getMeasuredWidth() < DensityUtils.dp2px(holderContext, minTextWidth)) {
            translateLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(holderContext, minTextWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
            translateLayout.setPadding(0, 0, 0, 0);
        } else if (textView.getMeasuredWidth() > maxTextWidth) {
            if (isRight) {
                translateLayout.setPadding(DensityUtils.dp2px(holderContext, 8), 0, 0, 0);
            } else {
                translateLayout.setPadding(0, 0, DensityUtils.dp2px(holderContext, 30), 0);
            }
            translateLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    maxTextWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            if (isRight) {
                translateLayout.setPadding(DensityUtils.dp2px(holderContext, 8), 0, 0, 0);
            } else {
                translateLayout.setPadding(0, 0, DensityUtils.dp2px(holderContext, 30), 0);
            }
            translateLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    textView.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Binds the text first, then sets up the translation area; every early return hides the area,
     * so a recycled holder never shows a stale translation.
     */
    public void bindMessage(Message message, CustomMessage templateMessage, Conversation conversation, List<GroupMember> groupMembers) {
        super.onBindMessage(message, templateMessage, conversation, groupMembers);

        if(conversation != null){
            bizType = conversation.getBizType();
        }

        this.message = message;
        // Content that is not JSON is shown raw; JSON without a "title" gives an empty string,
        // which falls through to the unsupported-type text below.
        try {
            JSONObject jsonObject = new JSONObject(templateMessage.getContent());
            text = jsonObject.optString("title");
        } catch (Exception e) {
            text = templateMessage.getContent();
        }
        if(TextUtils.isEmpty(text)) {
            text = I18nHelper.getInstance().getString(null, LibStringRes.key_implus_not_support_message_type);
        }

        textView.setEmojiText(text, false);

        // An empty action code marks the message as not translatable, so the long-press menu won't
        // offer Translate.
        if(TextUtils.isEmpty(templateMessage.getActionCode())) {
            translatable = false;
            translateLayout.setVisibility(View.GONE);
            return;
        }

        translatable = Constants.AllowTranslateActionCodes.contains(templateMessage.getActionCode());
        if(translatable == false) {
            translateLayout.setVisibility(View.GONE);
            return;
        }

        TranslateMsgModel translateMsgModel = message.getTranslateContent();

        // With no translation yet, or one equal to the original, the area stays hidden, and
        // getPopActions then offers Translate for this message.
        if (translateMsgModel == null || translateMsgModel.isSameWithOrigin()) {
            translateLayout.setVisibility(View.GONE);
            return;
        }
        translateLayout.setVisibility(View.VISIBLE);

        // Status 0 means in progress, 1 failed with retry, 2 failed with no result (plain text, no
        // retry link) and 3 done; any other value hides the area.
        if (translateMsgModel.getTranslateStatus() == 0) {
            showTranslating();
        } else if (translateMsgModel.getTranslateStatus() == 1) {
            // Wrapping the retry text in a SpannableString is what makes showTranslateFailed turn
            // it into a clickable link.
            showTranslateFailed(new SpannableString(I18nManager.getInstance()
                    .getString(context, StringRes.key_implus_click_retry)));
        } else if (translateMsgModel.getTranslateStatus() == 2) {
            showTranslateFailed(I18nManager.getInstance()
                    .getString(holderContext, StringRes.key_implus_translate_no_result));
        } else if (translateMsgModel.getTranslateStatus() == 3) {
            // A successful result arrives as JSON, and its "title" replaces the result on the
            // model. If parsing fails, the exception message is logged and the raw result is shown
            // unchanged.
            try {
                JSONObject jsonObject = new JSONObject(translateMsgModel.getTranslateResult());
                translateMsgModel.setTranslateResult(jsonObject.optString("title"));
            } catch (Exception e) {
                L.e(e.getMessage());
            }
            showTranslateResult(translateMsgModel);
        } else {
            translateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindMessage(Message message, MessageContent bindingMessage, Conversation conversation, List groupMembers) {
        // Expects CustomMessage content; any other MessageContent type throws ClassCastException
        // here.
        CustomMessage templateMessage = (CustomMessage) bindingMessage;
        bindMessage(message, templateMessage, conversation, groupMembers);
    }

    @Override
    public int getContentLayout() {
        // Right-side and left-side bubbles use separate layouts.
        return isRight ? LayoutRes.implus_recycle_item_chat_text_right : LayoutRes.implus_recycle_item_chat_text_left;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        // Translate is offered only while the area is hidden and the message is translatable, so
        // never while a translation is in progress or shown. In every other case an empty list is
        // returned and the menu has no actions.
        if (translateLayout != null && translateLayout.getVisibility() == View.GONE && translatable) {
            return Arrays.asList(ChatMessageManager.PopActions.TRANSLATE);
        } else {
            return Arrays.asList(new ChatMessageManager.PopActions[0]);
        }
    }
}
