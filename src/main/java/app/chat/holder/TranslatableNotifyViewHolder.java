/*
 * Renders a notification card from the "ext" object of a custom message's JSON, made of a title,
 * an optional description and a list of detail lines. Below it sits a translated copy driven by
 * the message's TranslateMsgModel. onBindMessage hands off to bindNotifyMessage, which hides the
 * whole row when ext is missing or a side-specific hide flag is "1". Otherwise it fills the
 * original card and then calls updateTranslateState. That method picks a display by translate
 * status: a spinner, a failure tip with an optional retry link, or the result with its source
 * label and good/bad feedback icons, each of which sends feedback once per model. getPopActions
 * reads the translation area's visibility to decide whether a TRANSLATE action is offered.
 */
package app.chat.holder;

import android.content.Context;
import android.graphics.Color;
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

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.kit.events.ActionTranslateMessageEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.widget.ChatMultiSpan;
import com.ctrip.implus.kit.view.widget.MaskLongClickLayout;
import com.ctrip.implus.kit.view.widget.iconfont.IconFontView;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.TranslateMsgModel;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.ColorRes2;
import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes2;
import res.StringRes2;

import java.util.Arrays;
import java.util.List;

public class TranslatableNotifyViewHolder extends BaseMessageViewHolder<MessageContent> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final TextView notifyTitle;
    private final TextView notifyDesc;
    private final LinearLayout notifyProdDetail;
    private final RelativeLayout notifyJumpLayout;
    /**
     * Shared I18nManager instance used for the translation tip and status strings.
     */
    private final I18nManager translateManager = I18nManager.getInstance();
    private final LinearLayout translateLayout;//控制总布局
    private final ProgressBar translateProgress;//转圈
    private final IconFontView translateFailedIcon;//翻译失败图标
    private final TextView translateTipText;//翻译失败文字
    private final LinearLayout translateTipLayout;//翻译中
    private final ImageView goodIcon, badIcon;
    private final TextView translateSource;//翻译来源

    private final LinearLayout translateResultLayout;//翻译布局
    private final TextView translateNotifyTitle;
    private final TextView translateNotifyDesc;
    private final LinearLayout translateNotifyProdDetail;
    private final RelativeLayout translateNotifyJumpLayout;

    /**
     * ext of the last notification parsed; a failed parse returns early and leaves the earlier
     * value in place.
     */
    private JSONObject ext;
    private MaskLongClickLayout notifyLayout;

    public TranslatableNotifyViewHolder(Context context, boolean isRight) {
        super(context, isRight);

        // Long presses on the notification area go to the inherited longClickListener.
        notifyLayout = itemView.findViewById(IdRes.chat_notify_layout);
        notifyLayout.setOnLongClickListener(longClickListener);

        notifyTitle = (TextView) itemView.findViewById(IdRes.notify_title);
        notifyDesc = (TextView) itemView.findViewById(IdRes.notify_desc);
        notifyProdDetail = (LinearLayout) itemView.findViewById(IdRes.notify_prod_detail);
        notifyJumpLayout = (RelativeLayout) itemView.findViewById(IdRes.notify_jump_layout);

        // The translation views are looked up through FindViewUtils, while the notification views
        // use findViewById.
        translateLayout = (LinearLayout) FindViewUtils.findView(itemView, IdRes.ll_translate);
        translateProgress = (ProgressBar) FindViewUtils.findView(itemView, IdRes.translate_progressBar);
        translateFailedIcon = (IconFontView) FindViewUtils.findView(itemView, IdRes.iv_failed_warn);
        translateTipText = (TextView) FindViewUtils.findView(itemView, IdRes.tv_translate_tip);
        translateTipLayout = (LinearLayout) FindViewUtils.findView(itemView, IdRes.ll_translate_tip);
        goodIcon = (ImageView) FindViewUtils.findView(itemView, IdRes.iv_good);
        badIcon = (ImageView) FindViewUtils.findView(itemView, IdRes.iv_bad);
        translateSource = (TextView) FindViewUtils.findView(itemView, IdRes.tv_source);
        translateResultLayout = (LinearLayout) FindViewUtils.findView(itemView, IdRes.rl_translate_result);
        translateNotifyTitle = (TextView) itemView.findViewById(IdRes.translate_notify_title);
        translateNotifyDesc = (TextView) itemView.findViewById(IdRes.translate_notify_desc);
        translateNotifyProdDetail = (LinearLayout) itemView.findViewById(IdRes.translate_notify_prod_detail);
        translateNotifyJumpLayout = (RelativeLayout) itemView.findViewById(IdRes.translate_notify_jump_layout);

    }

    private void updateTranslateState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 611, new Class[0]).isSupported) {
            return;
        }
        // Reads the model from the inherited message field, so it reflects whichever message was
        // bound last.
        TranslateMsgModel model = message.getTranslateContent();
        if (model == null || model.isSameWithOrigin()) {//翻译结果和原文一样
            // A missing model hides the translation area, the same as a result identical to the
            // original.
            translateLayout.setVisibility(View.GONE);
        } else {
            translateLayout.setVisibility(View.VISIBLE);
            if (model.getTranslateStatus() == 0) {//翻译中
                showTranslating();
            } else if (model.getTranslateStatus() == 1) {//翻译失败
                // Wrapping the retry text in a SpannableString is what makes showTranslateFailed
                // turn it into a tappable link. Status 2 passes a plain String and so gets no
                // link.
                showTranslateFailed(new SpannableString(translateManager.getString(context, StringRes2.key_implus_click_retry)));
            } else if (model.getTranslateStatus() == 2) {//翻译结果为空
                showTranslateFailed(translateManager.getString(context, StringRes2.key_implus_translate_no_result));
            } else if (model.getTranslateStatus() == 3) {//翻译成功
                showTranslateResult(model);
            } else {
                // Any status outside 0 to 3 hides the whole translation area.
                translateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the translated copy of the card from the model's translated JSON, using the same steps
     * as the original card in bindNotifyMessage. A missing or unparsable ext hides only the
     * translated section.
     */
    private void bindTranslateResult(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 615, new Class[]{String.class}).isSupported) {
            return;
        }
        JSONObject json;
        JSONObject ext;
        try {
            json = JSON.parseObject(data);
            ext = json.getJSONObject("ext");
            if (ext == null) {
                translateResultLayout.setVisibility(View.GONE);
                return;
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
            translateResultLayout.setVisibility(View.GONE);
            return;
        }
        String title = ext.getString("title");
        String desc = ext.getString("desc");
        // Each dataInfoList entry becomes one line through buildInfoView; null entries and entries
        // lacking a title or text are skipped.
        JSONArray dataList = ext.getJSONArray("dataInfoList");
        ext.getJSONObject("extendInfo");
        String jumpUrl = "";
        translateNotifyTitle.setText(title);
        if (TextUtils.isEmpty(desc)) {
            translateNotifyDesc.setVisibility(View.GONE);
        } else {
            translateNotifyDesc.setText(desc);
            translateNotifyDesc.setVisibility(View.VISIBLE);
        }
        if (dataList != null && dataList.size() > 0) {
            // Old rows are removed before rebuilding, so binding again does not duplicate them.
            translateNotifyProdDetail.removeAllViews();
            translateNotifyProdDetail.setVisibility(View.VISIBLE);
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject dataInfo = dataList.getJSONObject(i);
                if (dataInfo == null) continue;
                View v = buildInfoView(dataInfo);
                if (v == null) continue;
                translateNotifyProdDetail.addView(v);
            }
        } else {
            translateNotifyProdDetail.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(jumpUrl)) {
            translateNotifyJumpLayout.setVisibility(View.GONE);
        } else {
            translateNotifyJumpLayout.setVisibility(View.VISIBLE);
            translateNotifyJumpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Shows the failure tip with the spinner hidden and the warning icon shown. A SpannableString
     * argument becomes a retry link after the failed label, while any other CharSequence replaces
     * the tip text as it is.
     */
    private void showTranslateFailed(CharSequence originContent) {
        if (PatchProxy.proxy(new Object[]{originContent}, this, changeQuickRedirect, false, 613, new Class[]{CharSequence.class}).isSupported) {
            return;
        }
        translateTipLayout.setVisibility(View.VISIBLE);
        translateProgress.setVisibility(View.GONE);
        translateFailedIcon.setVisibility(View.VISIBLE);
        if (originContent instanceof SpannableString) {
            // The span covers the whole retry text, so a tap anywhere on it triggers the retry.
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 619, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    // Posts on the UI thread an ActionTranslateMessageEvent for the bound message,
                    // with false as its flag; what happens next is up to the event's subscriber.
                    EventBusHelper.postOnUiThread(new ActionTranslateMessageEvent(message, false));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 620, new Class[]{TextPaint.class}).isSupported) {
                        return;
                    }
                    // The link text is white on the right bubble and blue on the left, and it is
                    // never underlined.
                    if (isRight) {
                        ds.setColor(Color.parseColor("#FFFFFF"));
                    } else {
                        ds.setColor(Color.parseColor("#2C7AFF"));
                    }
                    ds.setUnderlineText(false);
                }
            };
            ((SpannableString) originContent).setSpan(clickSpan, 0, originContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The tip reads as the failed label, three spaces, then the retry link; for a label
            // "Failed" and a link "Retry" it shows "Failed   Retry".
            translateTipText.setText(translateManager.getString(context, StringRes2.key_implus_translate_failed));
            translateTipText.append("   ");
            translateTipText.append(originContent);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the
            // link is drawn but does nothing.
            translateTipText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            translateTipText.setText(originContent);
        }
        // The translated result is hidden in both branches, so only the tip shows.
        translateResultLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the translated result with its source label and feedback icons, then fills the
     * translated card body.
     */
    private void showTranslateResult(TranslateMsgModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 614, new Class[]{TranslateMsgModel.class}).isSupported) {
            return;
        }
        translateTipLayout.setVisibility(View.GONE);
        translateResultLayout.setVisibility(View.VISIBLE);

        String source = model.getSource();
        // The "vacation" and "ai" sources share one fixed label, a second literal source has its
        // own label, and any other source is inserted into a format template.
        if ("vacation".equals(source) || "ai".equals(source)) {
            translateSource.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_translate_from_ctrip));

        } else if ("baidu".equals(source)) {
            String baiduSource = I18nManager.getInstance().getString(null, StringRes2.key_implus_translate_from_baidu);
            translateSource.setText(baiduSource);

        } else {
            String source1 = I18nManager.getInstance().getString(null, StringRes2.key_implus_translate_by);
            source1 = String.format(source1, source);
            translateSource.setText(source1);
        }

        // Both icons are reset to their normal images first, so a holder bound again does not keep
        // a previous highlight.
        goodIcon.setImageResource(DrawableRes2.implus_icon_good_normal);
        badIcon.setImageResource(DrawableRes2.implus_icon_bad_normal);

        if (model.isFeedBack()) {//已反馈过的逻辑。
            goodIcon.setClickable(false);
            badIcon.setClickable(false);
            // A recorded vote highlights only one icon: good when isGood is true, otherwise bad,
            // using the right-bubble variant when isRight.
            if (model.isGood()) {
                if (isRight) {
                    goodIcon.setImageResource(DrawableRes2.implus_icon_good_selected_right);
                } else {
                    goodIcon.setImageResource(DrawableRes2.implus_icon_good_selected);
                }
            } else {
                if (isRight) {
                    badIcon.setImageResource(DrawableRes2.implus_icon_bad_selected_right);
                } else {
                    badIcon.setImageResource(DrawableRes2.implus_icon_bad_selected);
                }
            }
        } else {
            // The listeners capture this bind's model, so a vote is written to the model of the
            // message shown.
            goodIcon.setClickable(true);
            badIcon.setClickable(true);
            goodIcon.setOnClickListener(v -> onGoodClick(model, v));
            badIcon.setOnClickListener(v -> onBadClick(model, v));
        }

        // The translated card body is filled last, from the model's translated JSON.
        bindTranslateResult(model.getTranslateResult());
    }


    /**
     * Shows the spinner and the "translating" text, hiding the warning icon and any earlier
     * result.
     */
    private void showTranslating() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 612, new Class[0]).isSupported) {
            return;
        }
        translateTipLayout.setVisibility(View.VISIBLE);
        translateProgress.setVisibility(View.VISIBLE);
        translateFailedIcon.setVisibility(View.GONE);
        translateTipText.setText(translateManager.getString(context, StringRes2.key_implus_translating));
        translateResultLayout.setVisibility(View.GONE);
    }

    /**
     * Builds one 15sp detail line "title：text", styling the title span in black with ChatMultiSpan
     * and adding 3dp top and bottom margins. It returns null when the record is null or either
     * field is empty, and callers skip such rows. For title "Hotel" and text "Twin room", the line
     * is "Hotel：Twin room" with the span over its first 5 characters.
     */
    private View buildInfoView(JSONObject record) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 610, new Class[]{JSONObject.class});
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        if (record == null) return null;
        String title = record.getString("title");
        String text = record.getString("text");

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
            return null;
        }

        TextView textView = new TextView(context);
        textView.setTextSize(15);
        textView.setTextColor(context.getColor(ColorRes2.implus_333333));
        textView.setIncludeFontPadding(false);

        String descStr = "";
        if (TextUtils.isEmpty(title)) {
            descStr = String.format("%s", text);
        } else if (TextUtils.isEmpty(text)) {
            descStr = String.format("%s", title);
        } else {
            // The colon is the full-width form, so the span, which ends at title.length(), stops
            // just before it.
            descStr = String.format("%s：%s", title, text);
        }

        Spannable descSpan = new SpannableString(descStr);
        if (!TextUtils.isEmpty(title))
            descSpan.setSpan(new ChatMultiSpan(context.getColor(ColorRes2.black), true, true)
                    , 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(descSpan);

        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtils.dp2px(3);
        lp.bottomMargin = DensityUtils.dp2px(3);
        textView.setLayoutParams(lp);
        return textView;
    }

    /**
     * Records a positive vote only once: a model already marked as fed back returns at the guard,
     * so repeated taps send a single feedback.
     */
    private void onGoodClick(TranslateMsgModel model, View view) {
        if (PatchProxy.proxy(new Object[]{model, view}, this, changeQuickRedirect, false, 618, new Class[]{TranslateMsgModel.class, View.class}).isSupported || model.isFeedBack()) {
            return;
        }
        // The flag is set before sending, so any later tap on either icon is rejected by the
        // guard.
        model.setFeedBack(true);
        if (isRight) {
            goodIcon.setImageResource(DrawableRes2.implus_icon_good_selected_right);
        } else {
            goodIcon.setImageResource(DrawableRes2.implus_icon_good_selected);
        }
        // Passes the vote to the inherited translateFeedback, then logs the message, translated
        // result and source.
        translateFeedback(true);
        LogTraceUtils.logTranslateResult104157(message, model.getTranslateResult(), model.getSource());
    }

    /**
     * Same flow as onGoodClick, but with a negative vote and the bad icon; here feedback is sent
     * before the icon changes.
     */
    private void onBadClick(TranslateMsgModel model, View view) {
        if (PatchProxy.proxy(new Object[]{model, view}, this, changeQuickRedirect, false, 617, new Class[]{TranslateMsgModel.class, View.class}).isSupported || model.isFeedBack()) {
            return;
        }
        model.setFeedBack(true);
        translateFeedback(false);
        if (isRight) {
            badIcon.setImageResource(DrawableRes2.implus_icon_bad_selected_right);
        } else {
            badIcon.setImageResource(DrawableRes2.implus_icon_bad_selected);
        }
        LogTraceUtils.logTranslateResult104158(message, model.getTranslateResult(), model.getSource());
    }


    public void bindNotifyMessage(Message message, CustomMessage data, Conversation conversation, List<GroupMember> groupMembers) {
        // Null data returns before even the base bind runs.
        if (PatchProxy.proxy(new Object[]{message, data, conversation, groupMembers}, this, changeQuickRedirect, false, 609, new Class[]{Message.class, CustomMessage.class, Conversation.class, List.class}).isSupported
                || data == null) {
            return;
        }
        super.onBindMessage(message, data, conversation, groupMembers);
        try {
            // Content that is not JSON throws and is caught below; a JSON object without "ext"
            // gives null.
            ext = JSON.parseObject(data.getContent()).getJSONObject("ext");
            if (ext == null) {
                // A notification without ext hides the whole row.
                itemView.setVisibility(View.GONE);
                return;
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
            itemView.setVisibility(View.GONE);
            return;
        }

        // Right-side rows check fromCardHide and left-side rows check toCardHide; only the exact
        // string "1" hides the row.
        if (isRight) {
            if (TextUtils.equals("1", ext.getString("fromCardHide"))) {
                itemView.setVisibility(View.GONE);
                return;
            }
        } else {
            if (TextUtils.equals("1", ext.getString("toCardHide"))) {
                itemView.setVisibility(View.GONE);
                return;
            }
        }
        // Visibility is restored explicitly, because an earlier bind may have hidden this same
        // row.
        itemView.setVisibility(View.VISIBLE);

        String title = ext.getString("title");
        String desc = ext.getString("desc");
        JSONArray dataList = ext.getJSONArray("dataInfoList");
        ext.getJSONObject("extendInfo");
        String jumpUrl = "";

        notifyTitle.setText(title);
        if (TextUtils.isEmpty(desc)) {
            notifyDesc.setVisibility(View.GONE);
        } else {
            notifyDesc.setText(desc);
            notifyDesc.setVisibility(View.VISIBLE);
        }
        if (dataList != null && dataList.size() > 0) {
            // Old detail rows are removed first, so binding again does not stack them.
            notifyProdDetail.removeAllViews();
            notifyProdDetail.setVisibility(View.VISIBLE);
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject dataInfo = dataList.getJSONObject(i);
                if (dataInfo == null) continue;
                View v = buildInfoView(dataInfo);
                if (v == null) continue;
                notifyProdDetail.addView(v);
            }
        } else {
            notifyProdDetail.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(jumpUrl)) {
            notifyJumpLayout.setVisibility(View.GONE);
        } else {
            notifyJumpLayout.setVisibility(View.VISIBLE);
            notifyJumpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // The translation area is refreshed last, after the original card is filled.
        updateTranslateState();
    }

    @Override
    public void onBindMessage(Message message, MessageContent data, Conversation conversation, List groupMembers) {
        if (PatchProxy.proxy(new Object[]{message, data, conversation, groupMembers}, this, changeQuickRedirect, false, 616, new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        // The cast is unchecked, so only CustomMessage content may reach this holder.
        bindNotifyMessage(message, (CustomMessage) data, conversation, groupMembers);
    }

    @Override
    public int getContentLayout() {
        // Picks the right-side or left-side notification card layout by isRight.
        return isRight ? LayoutRes2.implus_chat_item_notify_card_right : LayoutRes2.implus_chat_item_notify_card_left;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 608, new Class[0]);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // TRANSLATE is offered only while the translation area is hidden, so a row showing a
        // result, a spinner or a failure tip offers DELETE alone. A null translateLayout also gets
        // DELETE only.
        if (translateLayout != null && translateLayout.getVisibility() == View.GONE) {
            return Arrays.asList(ChatMessageManager.PopActions.TRANSLATE, ChatMessageManager.PopActions.DELETE);
        }
        return Arrays.asList(ChatMessageManager.PopActions.DELETE);
    }


}
