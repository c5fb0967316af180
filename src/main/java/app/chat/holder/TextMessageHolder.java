/*
 * Renders a text chat message with an optional translation panel beneath it, and lets the user
 * rate a finished translation. bindText writes the text and records the message, then picks one
 * panel state from the message's translation status: translating, a tappable failed tip, a plain
 * failed tip, or the result with a source label and rating icons. A rating changes the shared
 * TranslateMsgModel, posts an ActionTranslateMessageEvent and saves the model through MessageStore
 * on a background thread. Whether the panel ended up hidden also decides whether getPopActions
 * offers TRANSLATE.
 */
package app.chat.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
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
import com.ctrip.implus.kit.utils.URLUtils;
import com.ctrip.implus.kit.view.widget.cite.ChatMsgCiteView;
import com.ctrip.implus.kit.view.widget.emoji.ChatEmojiTextView;
import com.ctrip.implus.kit.view.widget.iconfont.IconFontView;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.TranslateMsgModel;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.R;
import app.message.store.MessageStore;

import java.util.Arrays;
import java.util.List;

public class TextMessageHolder extends BaseMessageViewHolder<MessageContent> {

    /**
     * Static, so the first constructor computes it and all text holders share it: screen width
     * minus 150dp. For example, 1080px minus 450px at density 3 gives 630px. A result of zero or
     * less is never applied, and because the zero check runs on every construction, a zero result
     * is computed again next time.
     */
    private static int maxBubbleWidth;
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ChatEmojiTextView contentText;
    private   Context           holderContext;
    private   TextView          translateTipText;
    private   LinearLayout      translateLayout;
    private   LinearLayout      translateTipLayout;
    private   ProgressBar       translateProgress;
    private   RelativeLayout    translateResultLayout;
    private   TextView          translateResultText;
    private   ImageView         goodIcon;
    private   ImageView         badIcon;
    private   TextView          sourceText;
    /**
     * Set in bindText and read later by the tap span, the rating listeners and sendFeedback, so
     * they act on the message from the latest bind.
     */
    private   Message           currentMessage;
    /**
     * Keeps its value from the last bind whose conversation was non-null.
     */
    private   String            bizType;
    private   IconFontView      failedIcon;

    public TextMessageHolder(Context context, boolean isRight) {
        super(context,isRight);
        holderContext = context;
        // A long-press on either the container or the text runs the same long-click listener from
        // the base class.
        FindViewUtils.findView(itemView, R.id.ll_msg_container)
                .setOnLongClickListener(longClickListener);

        contentText = (ChatEmojiTextView) FindViewUtils.findView(itemView, R.id.chat_text);
        contentText.setOnLongClickListener(longClickListener);
        translateLayout =  (LinearLayout)FindViewUtils.findView(itemView, R.id.ll_translate);
        translateProgress =  (ProgressBar)FindViewUtils.findView(itemView, R.id.translate_progressBar);
        failedIcon = (IconFontView)FindViewUtils.findView(itemView, R.id.iv_failed_warn);
        translateTipText = (TextView)FindViewUtils.findView(itemView, R.id.tv_translate_tip);
        translateTipLayout = (LinearLayout)FindViewUtils.findView(itemView,R.id.ll_translate_tip);
        translateResultText = (TextView)FindViewUtils.findView(itemView, R.id.tv_translate_result);
        translateResultLayout = (RelativeLayout)FindViewUtils.findView(itemView, R.id.rl_translate_result);
        goodIcon = (ImageView)FindViewUtils.findView(itemView, R.id.iv_good);
        badIcon = (ImageView)FindViewUtils.findView(itemView, R.id.iv_bad);
        sourceText = (TextView)FindViewUtils.findView(itemView, R.id.tv_source);

        // The cite view also gets the long-click listener, and below it gets the same width cap as
        // the text.
        citeView = (ChatMsgCiteView) itemView.findViewById(R.id.chat_msg_cite_view);
        citeView.setPopWindowLongClick(longClickListener);
        if (maxBubbleWidth == 0) {
            maxBubbleWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(context, 150);
        }
        if (maxBubbleWidth > 0) {
            contentText.setMaxWidth(maxBubbleWidth);
            citeView.setMaxWidth(maxBubbleWidth);
        }
    }

    /**
     * Called from the rating icons after they mark the model. It reads the model again from
     * currentMessage, so that message must carry a translation. The screen updates at once through
     * the posted event, while saving runs off the main thread.
     */
    private void sendFeedback(boolean good) {
        if (PatchProxy.proxy(new Object[]{new Byte(good ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 597,
                new Class[]{boolean.class}).isSupported) {
            return;
        }

        ToastUtils.showShortToast(holderContext, I18nManager.getInstance().getString(holderContext,R.string.key_implus_translate_feedback_thanks));
        final TranslateMsgModel model = currentMessage.getTranslateContent();
        model.setFeedBack(true);
        model.setGood(good);
        currentMessage.setTranslateContent(model);
        EventBusHelper.postOnUiThread(new ActionTranslateMessageEvent(currentMessage,true));
        // Captured as a final local so the background save targets the message that was rated,
        // even if this holder is bound to another message before the task runs.
        final Message feedbackMessage = currentMessage;
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 604, new Class[0]).isSupported) {
                    return;
                }

                MessageStore.getInstance().updateTranslation(feedbackMessage.getMessageId(), model);
            }
        });
    }

    /**
     * Shows the failure tip and hides the result. A SpannableString becomes tappable text placed
     * after the localized failed label; any other CharSequence replaces the tip text as it is,
     * with no label.
     */
    private void showTranslateFailed(CharSequence warnTip) {
        if (PatchProxy.proxy(new Object[]{warnTip}, this, changeQuickRedirect, false, 594,
                new Class[]{CharSequence.class}).isSupported) {
            return;
        }


        translateTipLayout.setVisibility(View.VISIBLE);
        translateProgress.setVisibility(View.GONE);
        failedIcon.setVisibility(View.VISIBLE);

        if (warnTip instanceof SpannableString){
            // Covers the whole warning text. A tap posts ActionTranslateMessageEvent with false,
            // unlike the true that sendFeedback posts.
            ClickableSpan mClickListener = new ClickableSpan() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 600,
                            new Class[]{View.class}).isSupported) {
                        return;
                    }

                    EventBusHelper.postOnUiThread(new ActionTranslateMessageEvent(currentMessage,false));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 601,
                            new Class[]{TextPaint.class}).isSupported) {
                        return;
                    }


                    // White on the sent-side bubble and blue on the received side, with the
                    // default link underline removed.
                    if (isRight) {
                        ds.setColor(Color.parseColor("#FFFFFF"));
                    } else {
                        ds.setColor(Color.parseColor("#2C7AFF"));
                    }
                    ds.setUnderlineText(false);
                }
            };
            ((SpannableString) warnTip).setSpan(mClickListener, 0,warnTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The label is set first and the three spaces and span are appended after it, so only
            // the appended warning is tappable.
            translateTipText.setText(I18nManager.getInstance().getString(holderContext, R.string.key_implus_translate_failed));
            translateTipText.append("   ");
            translateTipText.append(warnTip);
            // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod.
            translateTipText.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            translateTipText.setText(warnTip);
        }

        translateResultLayout.setVisibility(View.GONE);
    }

    /**
     * Used for status 3. It fills the source label, the rating icons and the translated text.
     */
    private void showTranslateResult(final TranslateMsgModel model) {

        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 595,
                new Class[]{TranslateMsgModel.class}).isSupported) {
            return;
        }


        translateTipLayout.setVisibility(View.GONE);
        translateResultLayout.setVisibility(View.VISIBLE);
        String source = model.getSource();
        // Two source values share one label and a third has its own. Any other source, null
        // included, is formatted into the generic by-source string.
        if ("vacation".equals(source) || "ai".equals(source)){
            sourceText.setText(I18nManager.getInstance().getString(null,R.string.key_implus_translate_from_ctrip));
        }else if ("baidu".equals(source)){
            sourceText.setText(I18nManager.getInstance().getString(null,R.string.key_implus_translate_from_baidu));
        }else {
            sourceText.setText(String.format(I18nManager.getInstance().getString(null,R.string.key_implus_translate_by),source));
        }
        // Sizes the panel against a 180dp minimum width.
        adjustTranslateLayout(180);
        // The icons are reset to their normal images first, because a recycled holder may still
        // show a selection from an earlier message.
        goodIcon.setImageResource(R.drawable.implus_icon_good_normal);
        badIcon.setImageResource(R.drawable.implus_icon_bad_normal);
        // Once feedback exists, both icons are made unclickable and only the chosen one is
        // highlighted, using the right-side image on sent messages.
        if (model.isFeedBack()) {
            goodIcon.setClickable(false);
            badIcon.setClickable(false);
            if (model.isGood()) {
                if (isRight) {
                    goodIcon.setImageResource(R.drawable.implus_icon_good_selected_right);
                } else {
                    goodIcon.setImageResource(R.drawable.implus_icon_good_selected);
                }
            } else {
                if (isRight) {
                    badIcon.setImageResource(R.drawable.implus_icon_bad_selected_right);
                } else {
                    badIcon.setImageResource(R.drawable.implus_icon_bad_selected);
                }
            }
        } else {
            goodIcon.setClickable(true);
            badIcon.setClickable(true);
            // These listeners capture this bind's model. The isFeedBack check stops a second
            // rating, since the first click sets the flag before anything else.
            goodIcon.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 602,
                            new Class[]{View.class}).isSupported) {
                        return;
                    }

                    if (model.isFeedBack()) {
                        return;
                    }
                    model.setFeedBack(true);

                    if (isRight) {
                        goodIcon.setImageResource(R.drawable.implus_icon_good_selected_right);
                    } else {
                        goodIcon.setImageResource(R.drawable.implus_icon_good_selected);
                    }
                    sendFeedback(true);
                    // Logs the positive rating with the message, the translated text and its
                    // source.
                    LogTraceUtils.logTranslateResult104157(currentMessage, model.getTranslateResult(), model.getSource());
                }
            });
            badIcon.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 603,
                            new Class[]{View.class}).isSupported) {
                        return;
                    }

                    if (model.isFeedBack()) {
                        return;
                    }
                    model.setFeedBack(true);
                    sendFeedback(false);
                    if (isRight) {
                        badIcon.setImageResource(R.drawable.implus_icon_bad_selected_right);
                    } else {
                        badIcon.setImageResource(R.drawable.implus_icon_bad_selected);
                    }
                    // Logs the negative rating with the same three values as the positive one.
                    LogTraceUtils.logTranslateResult104158(currentMessage, model.getTranslateResult(), model.getSource());
                }
            });
        }

        translateResultText.setText(model.getTranslateResult());
    }

    /**
     * Used for status 0. It shows the progress bar and the translating text, and hides the failed
     * icon and the result.
     */
    private void showTranslating() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 593, new Class[0]).isSupported) {
            return;
        }

        translateTipLayout.setVisibility(View.VISIBLE);
        translateProgress.setVisibility(View.VISIBLE);
        failedIcon.setVisibility(View.GONE);
        translateTipText.setText(I18nManager.getInstance().getString(holderContext,R.string.key_implus_translating));
        translateResultLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the panel width from the text's measured width, with size in dp as the floor.
     * measure(0,0) passes UNSPECIFIED specs, so the text reports its own width. Example at density
     * 3 with size 180 (540px) and maxBubbleWidth 630px: text 300px wide gives a 540px panel with
     * no padding, 500px gives a 500px panel, and over 630px gives 630px. The last two add 8dp left
     * padding on sent messages or 30dp right padding on received ones.
     */
    private void adjustTranslateLayout(float size) {
        if (PatchProxy.proxy(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 596,
                new Class[]{float.class}).isSupported) {
            return;
        }

        contentText.measure(0,0);
        if (contentText.getMeasuredWidth() < DensityUtils.dp2px(holderContext,size)) {
            translateLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(holderContext,size),LinearLayout.LayoutParams.WRAP_CONTENT));
            translateLayout.setPadding(0,0,0,0);
        } else {
            if (contentText.getMeasuredWidth() > maxBubbleWidth) {
                translateLayout.setLayoutParams(new LinearLayout.LayoutParams(maxBubbleWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                if (isRight) {
                    translateLayout.setPadding(DensityUtils.dp2px(holderContext,8),0,0,0);
                } else {
                    translateLayout.setPadding(0,0,DensityUtils.dp2px(holderContext,30),0);
                }
            } else {
                if (isRight) {
                    translateLayout.setPadding(DensityUtils.dp2px(holderContext,8),0,0,0);
                } else {
                    translateLayout.setPadding(0,0,DensityUtils.dp2px(holderContext,30),0);
                }
                translateLayout.setLayoutParams(new LinearLayout.LayoutParams(contentText.getMeasuredWidth(),LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * The base binding runs first. currentMessage is set before any panel state is chosen, since
     * the tap span, the rating listeners and sendFeedback all read it.
     */
    public void bindText(Message message, TextMessage content, Conversation conversation, List<GroupMember> groupMemberList) {
        if (PatchProxy.proxy(new Object[]{message, content, conversation, groupMemberList}, this, changeQuickRedirect, false, 591,
                new Class[]{Message.class, TextMessage.class, Conversation.class, List.class}).isSupported) {
            return;
        }


        super.onBindMessage(message, content, conversation, groupMemberList);
        if (conversation != null) {
            bizType = conversation.getBizType();
        }
        currentMessage = message;
        URLUtils.changeHttpOrTelURLView(contentText, content.getText(), isRight);

        // A null model, or a translation equal to the original, hides the panel. Statuses 0 to 3
        // choose translating, tappable failure, plain failure and result; any other value also
        // hides the panel.
        TranslateMsgModel model = message.getTranslateContent();
        if (model == null || model.isSameWithOrigin()) {
            translateLayout.setVisibility(View.GONE);
        } else {
            translateLayout.setVisibility(View.VISIBLE);
            if (model.getTranslateStatus() == 0) {
                showTranslating();
            }else if (model.getTranslateStatus() == 1) {
                // Passed as a SpannableString so showTranslateFailed makes it tappable. Status 2
                // passes a plain String, so its tip cannot be tapped.
                showTranslateFailed(new SpannableString(I18nManager.getInstance().getString(context, R.string.key_implus_click_retry)));
            }else if (model.getTranslateStatus() == 2) {
                showTranslateFailed(I18nManager.getInstance().getString(holderContext,R.string.key_implus_translate_no_result));
            }else if (model.getTranslateStatus() == 3) {
                showTranslateResult(model);
            }else {
                translateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Casts to TextMessage, so content of any other type throws ClassCastException.
     */
    @Override
    public void onBindMessage(Message message, MessageContent content, Conversation conversation, List groupMemberList) {
        if (PatchProxy.proxy(new Object[]{message, content, conversation, groupMemberList}, this, changeQuickRedirect, false, 598,
                new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            return;
        }

        bindText(message, (TextMessage) content, conversation, groupMemberList);
    }

    @Override
    public int getContentLayout() {
        return isRight ? R.layout.implus_recycle_item_chat_text_right : R.layout.implus_recycle_item_chat_text_left;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 592, new Class[0]);
        if (result.isSupported) {
            return (List<ChatMessageManager.PopActions>) result.result;
        }

        // TRANSLATE is offered only while the panel is hidden after the last bind: no translation
        // yet, one equal to the original, or an unknown status.
        if (translateLayout != null && translateLayout.getVisibility() == View.GONE) {
            return Arrays.asList(ChatMessageManager.PopActions.COPY, ChatMessageManager.PopActions.FORWARD, ChatMessageManager.PopActions.TRANSLATE);
        } else {
            return Arrays.asList(ChatMessageManager.PopActions.COPY, ChatMessageManager.PopActions.FORWARD);
        }
    }
}
