/*
 * Renders a chat message whose content is a JSON object into a column of views, one for each
 * parsed answer section: Markdown, image or text. It can also show a translation of that message
 * below it. bindCustomMessage clears the containers left by the previous bind, renders the
 * original answers and then calls bindTranslate. bindTranslate picks one of four states from the
 * message's translate status: in progress, failed with retry, no result, or result with feedback
 * icons. The two image URL lists are filled while views are built and are later handed to image
 * click events, so they must be cleared together with their container.
 */
package app.chat.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ctrip.implus.kit.events.ActionTranslateMessageEvent;
import com.ctrip.implus.kit.events.QAMsgImageClickEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.model.ChatQAResource;
import com.ctrip.implus.kit.model.IMAILinkData;
import com.ctrip.implus.kit.model.IMAILinkType;
import com.ctrip.implus.kit.model.IMAISectionType;
import com.ctrip.implus.kit.model.QADecorate;
import com.ctrip.implus.kit.model.RichTextMsgModel;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.utils.URLUtils;
import com.ctrip.implus.kit.view.widget.LinkTextViewMovementMethod;
import com.ctrip.implus.kit.view.widget.iconfont.IconFontView;
import com.ctrip.implus.kit.view.widget.markdown.IMMarkdownEventListener;
import com.ctrip.implus.kit.view.widget.markdown.IMMarkdownManager;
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

import ctrip.android.markdown.widget.MarkdownViewContainer;

import res.DimenRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The long-click listener and isRight come from BaseMessageViewHolder; isRight selects the right
 * or left layout and the selected-icon variants.
 */
public class RichTextMsgHolder extends BaseMessageViewHolder<MessageContent> {
    private LinearLayout msgContainer;
    private LinearLayout qaAnswerContainer;
    private LinearLayout translateQaAnswerContainer;

    protected String rawContent;
    private Context holderContext;
    /**
     * Filled in build order by createImageView for the original answers and cleared on each bind,
     * so an image's index in this list matches its position in that message.
     */
    private List<String> qaImageUrls;
    /**
     * Same role as qaImageUrls, but only for images in the translated answers;
     * renderTranslateResult clears it.
     */
    private List<String> translateImageUrls;
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LinearLayout translateLayout;
    private final ProgressBar translateProgress;
    private final IconFontView failedWarnIcon;
    private final TextView translateTipText;
    private final LinearLayout translateResultLayout;
    private final ImageView goodIcon;
    private final ImageView badIcon;
    private final TextView sourceText;
    private final I18nManager translateManager = I18nManager.getInstance();
    /**
     * Static, so it is computed once per process by the first holder and shared by all. On a
     * 1080px screen at density 3 it is 1080 - 330 = 750px.
     */
    private static int maxContentWidth;
    private final LinearLayout translateTipLayout;

    public RichTextMsgHolder(Context context, boolean isRight) {
        super(context, isRight);
        this.holderContext = context;
        this.msgContainer = (LinearLayout) FindViewUtils.findView(this.itemView, IdRes.ll_msg_container);
        // Long presses anywhere on the message bubble go to the shared listener from the base
        // class, which presumably shows the pop actions.
        this.msgContainer.setOnLongClickListener(longClickListener);

        qaAnswerContainer = FindViewUtils.findView(itemView, IdRes.ll_qa_answer);
        qaImageUrls = new ArrayList<>();
        if (maxContentWidth == 0) {
            maxContentWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(context, 110);
        }

        translateLayout = FindViewUtils.findView(itemView, IdRes.ll_translate);
        translateProgress = FindViewUtils.findView(itemView, IdRes.translate_progressBar);
        failedWarnIcon = FindViewUtils.findView(itemView, IdRes.iv_failed_warn);
        translateTipText = FindViewUtils.findView(itemView, IdRes.tv_translate_tip);
        translateTipLayout = FindViewUtils.findView(itemView, IdRes.ll_translate_tip);
        goodIcon = FindViewUtils.findView(itemView, IdRes.iv_good);
        badIcon = FindViewUtils.findView(itemView, IdRes.iv_bad);
        sourceText = FindViewUtils.findView(itemView, IdRes.tv_source);
        translateResultLayout = FindViewUtils.findView(itemView, IdRes.rl_translate_result);
        translateQaAnswerContainer = FindViewUtils.findView(itemView, IdRes.ll_translate_qa_answer);
        translateImageUrls = new ArrayList<>();
    }

    private View createImageView(String url, boolean isTranslate) {
        // Each method first asks PatchProxy; when the result reports isSupported, that result is
        // returned and the body below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, Byte.valueOf(isTranslate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 574, new Class[]{String.class, Boolean.TYPE});
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        } else if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            ImageView imageView = new ImageView(holderContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(holderContext, 110)));
            int padding = DensityUtils.dp2px(holderContext, 2);
            imageView.setPadding(0, padding, 0, padding);
            imageView.setBackgroundColor(-65794);
            IMImageLoaderUtil.displayImage(url, imageView, DrawableRes.implus_image_default);
            // The URL is recorded before the click listener exists, so the list already holds it
            // when the listener looks it up by index.
            if (isTranslate) {
                translateImageUrls.add(url);
            } else {
                qaImageUrls.add(url);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 586, new Class[]{View.class}).isSupported) {
                        if (isTranslate) {
                            // indexOf returns the first match, so if the same URL appears twice,
                            // both images open the viewer at the first one's position.
                            EventBusHelper.postOnUiThread(new QAMsgImageClickEvent(translateImageUrls, translateImageUrls.indexOf(url)));
                            return;
                        }
                        EventBusHelper.postOnUiThread(new QAMsgImageClickEvent(qaImageUrls, qaImageUrls.indexOf(url)));
                    }
                }
            });
            return imageView;
        }
    }

    private View createTextView(Spannable partAnswer) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{partAnswer}, this, changeQuickRedirect, false, 573, new Class[]{Spannable.class});
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        } else if (partAnswer == null) {
            return null;
        } else {
            TextView contentView = new TextView(holderContext);
            // The width cap is the screen width minus 150dp, e.g. 1080 - 450 = 630px at density 3.
            contentView.setMaxWidth(DensityUtils.getScreenWidth() - DensityUtils.dp2px(holderContext, 150));
            contentView.setText(partAnswer);
            // The custom movement method lets clickable spans inside the parsed answer text react
            // to taps.
            contentView.setMovementMethod(LinkTextViewMovementMethod.getInstance());
            return contentView;
        }
    }

    private void handleLinkClick(IMAILinkData iMAILinkData) {
        // A null link or a link type other than LINK, TEL or MAIL does nothing.
        if (!PatchProxy.proxy(new Object[]{iMAILinkData}, this, changeQuickRedirect, false, 572, new Class[]{IMAILinkData.class}).isSupported && iMAILinkData != null) {
            IMAILinkType linkType = iMAILinkData.linkType;
            if (linkType == IMAILinkType.LINK) {
                ChatPageConfig.getInstance().openUrl(holderContext, iMAILinkData.data, null);
            } else if (linkType == IMAILinkType.TEL) {
                URLUtils.creatTelDialog(holderContext, iMAILinkData.data);
            } else if (linkType == IMAILinkType.MAIL) {
                try {
                    // The address is placed after a mailto: scheme, and the chooser lets the user
                    // pick a mail app. Any exception, such as having no app to handle the intent,
                    // is only printed.
                    Intent i = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + iMAILinkData.data));
                    holderContext.startActivity(Intent.createChooser(i, ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onGoodClick(TranslateMsgModel translateResult, View v) {
        // The isFeedBack guard allows one rating per translation; a second tap on either icon is
        // ignored.
        if (!PatchProxy.proxy(new Object[]{translateResult, v}, this, changeQuickRedirect, false, 582, new Class[]{TranslateMsgModel.class, View.class}).isSupported && !translateResult.isFeedBack()) {
            translateResult.setFeedBack(true);
            if (isRight) {
                goodIcon.setImageResource(DrawableRes.implus_icon_good_selected_right);
            } else {
                goodIcon.setImageResource(DrawableRes.implus_icon_good_selected);
            }
            translateFeedback(true);
            // Logs the translated text and its source with the positive rating.
            LogTraceUtils.logTranslateResult104157(message, translateResult.getTranslateResult(), translateResult.getSource());
        }
    }

    private void onBadClick(TranslateMsgModel translateResult, View v) {
        // Mirrors onGoodClick. The model is marked first, so the bad icon cannot be rated again
        // even while its state is being updated.
        if (!PatchProxy.proxy(new Object[]{translateResult, v}, this, changeQuickRedirect, false, 581, new Class[]{TranslateMsgModel.class, View.class}).isSupported && !translateResult.isFeedBack()) {
            translateResult.setFeedBack(true);
            translateFeedback(false);
            if (isRight) {
                badIcon.setImageResource(DrawableRes.implus_icon_bad_selected_right);
            } else {
                badIcon.setImageResource(DrawableRes.implus_icon_bad_selected);
            }
            LogTraceUtils.logTranslateResult104158(message, translateResult.getTranslateResult(), translateResult.getSource());
        }
    }

    private void renderQaAnswers(JSONObject content, boolean isTranslate) {
        QADecorate qaDecorate;
        List<RichTextMsgModel.Answer> answerList;
        // Reads content.ext. If it is missing, nothing is rendered.
        if (!PatchProxy.proxy(new Object[]{content, Byte.valueOf(isTranslate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 571, new Class[]{JSONObject.class, Boolean.TYPE}).isSupported) {
            JSONObject json = content.optJSONObject("ext");
            if (json != null) {
                ChatQAResource qaResource = null;
                try {
                    // The optional resource string is parsed into ChatQAResource. If parsing
                    // fails, the exception is printed and qaResource stays null, and decorates are
                    // still parsed without it.
                    String resStr = json.optString("resource");
                    if (resStr != null && resStr.length() > 0) {
                        qaResource = JSON.parseObject(resStr, ChatQAResource.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONArray decorates = json.optJSONArray("decorates");
                // Stops if any link in the chain is missing: the decorates array, its parsed
                // QADecorate, or a non-empty answer list.
                if (!(decorates == null || (qaDecorate = QADecorate.parseJson(null, decorates, qaResource)) == null || (answerList = RichTextMsgModel.parseRichText(qaDecorate.decorates, isRight)) == null || answerList.isEmpty())) {
                    // Translated answers go to their own container, so the original and translated
                    // views never mix.
                    LinearLayout contentContainer = isTranslate ? translateQaAnswerContainer : qaAnswerContainer;
                    int cnt = answerList.size();
                    int marginSide = DensityUtils.getPxForRes(DimenRes.imkit_page_divider_1);
                    int topExtra = DensityUtils.getPxForRes(DimenRes.imkit_page_divider_2);
                    for (int i = 0; i < answerList.size(); i++) {
                        RichTextMsgModel.Answer answer = answerList.get(i);
                        if (answer != null) {
                            View view = null;
                            boolean isFirst = i == 0;
                            boolean isEnd = i == cnt - 1;
                            // Outer margins use topExtra and inner ones 6dp. With three answers,
                            // the first gets topExtra/6dp, the middle 6dp/6dp and the last
                            // 6dp/topExtra; a single answer gets topExtra on both sides. These
                            // values are applied only to Markdown sections.
                            int top = isFirst ? topExtra : DensityUtils.dp2px(6.0f);
                            int bottom = isEnd ? topExtra : DensityUtils.dp2px(6.0f);
                            if (answer.type == IMAISectionType.MARKDOWN) {
                                // Markdown sections get a listener that routes link taps through
                                // handleLinkClick and image taps to the image viewer.
                                MarkdownViewContainer markdownViewContainer = IMMarkdownManager.getMarkdownView(holderContext, contentContainer, answer.originAnswerString, new IMMarkdownEventListener() {
                                    @Override
                                    public boolean onLinkClicked(View view, String linkType, String linkData) {
                                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, linkType, linkData}, this, changeQuickRedirect, false, 584, new Class[]{View.class, String.class, String.class});
                                        if (proxyResult.isSupported) {
                                            return (Boolean) proxyResult.result;
                                        }
                                        IMAILinkData iMAILinkData = new IMAILinkData();
                                        // The link type string from the Markdown view is mapped to
                                        // IMAILinkType; any other type returns false, which
                                        // reports the link as not handled here.
                                        switch (linkType) {
                                            case "tel":
                                                iMAILinkData.linkType = IMAILinkType.TEL;
                                                break;
                                            case "link":
                                                iMAILinkData.linkType = IMAILinkType.LINK;
                                                break;
                                            case "email":
                                                iMAILinkData.linkType = IMAILinkType.MAIL;
                                                break;
                                            default:
                                                return false;
                                        }
                                        iMAILinkData.data = linkData;
                                        handleLinkClick(iMAILinkData);
                                        return true;
                                    }

                                    @Override
                                    public void onImageClicked(View view, String imageUrl, String currentUrl) {
                                        if (!PatchProxy.proxy(new Object[]{view, imageUrl, currentUrl}, this, changeQuickRedirect, false, 585, new Class[]{View.class, String.class, String.class}).isSupported && imageUrl != null) {
                                            // A Markdown image opens alone: a one-element list at
                                            // index 0, independent of qaImageUrls.
                                            EventBusHelper.postOnUiThread(new QAMsgImageClickEvent(Arrays.asList(imageUrl), 0));
                                        }
                                    }
                                });
                                if (markdownViewContainer != null) {
                                    LinearLayout.LayoutParams markdownLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    markdownLp.setMargins(marginSide, top, marginSide, bottom);
                                    markdownViewContainer.setLayoutParams(markdownLp);
                                }
                            } else if (answer.imgUrl != null) {
                                view = createImageView(answer.imgUrl, isTranslate);
                            } else if (answer.partAnswer != null && !TextUtils.isEmpty(answer.partAnswer.toString())) {
                                view = createTextView(answer.partAnswer);
                            }
                            if (view != null) {
                                contentContainer.addView(view);
                            }
                        }
                    }
                }
            }
        }
    }

    private void bindTranslate() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 575, new Class[0]).isSupported) {
            TranslateMsgModel translateResult = message.getTranslateContent();
            // A missing translation, or one identical to the original, hides the whole translate
            // area.
            if (translateResult == null || translateResult.isSameWithOrigin()) {
                translateLayout.setVisibility(View.GONE);
                return;
            }
            translateLayout.setVisibility(View.VISIBLE);
            // Status 0 is in progress, 1 is failed with a retry link, 2 is no result and 3 is a
            // finished result; any other value hides the area.
            if (translateResult.getTranslateStatus() == 0) {
                showTranslating();
            } else if (translateResult.getTranslateStatus() == 1) {
                // Passing a SpannableString is what makes showTranslateTip build the clickable
                // retry text; the plain String for status 2 gets no link.
                showTranslateTip(new SpannableString(this.translateManager.getString(context, StringRes.key_implus_click_retry)));
            } else if (translateResult.getTranslateStatus() == 2) {
                showTranslateTip(this.translateManager.getString(context, StringRes.key_implus_translate_no_result));
            } else if (translateResult.getTranslateStatus() == 3) {
                showTranslateResult(translateResult);
            } else {
                translateLayout.setVisibility(View.GONE);
            }
        }
    }

    private void renderTranslateResult(String content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 579, new Class[]{String.class}).isSupported) {
            // The previous translated views and URLs are dropped first, because a recycled holder
            // may still hold another message's translation.
            translateQaAnswerContainer.removeAllViews();
            translateImageUrls.clear();
            try {
                renderQaAnswers(new JSONObject(content), true);
            } catch (Exception e) {
                translateResultLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showTranslateTip(CharSequence tip) {
        if (!PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 577, new Class[]{CharSequence.class}).isSupported) {
            translateTipLayout.setVisibility(View.VISIBLE);
            translateProgress.setVisibility(View.GONE);
            failedWarnIcon.setVisibility(View.VISIBLE);
            // Only a SpannableString gets the retry span; any other CharSequence is shown as it
            // is.
            if (tip instanceof SpannableString) {
                ClickableSpan retryClick = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 587, new Class[]{View.class}).isSupported) {
                            // The retry tap posts an ActionTranslateMessageEvent for this message
                            // with false; this holder does not translate on its own.
                            EventBusHelper.postOnUiThread(new ActionTranslateMessageEvent(message, false));
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        if (!PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 588, new Class[]{TextPaint.class}).isSupported) {
                            // The link color follows the bubble side, and the underline is
                            // removed.
                            if (isRight) {
                                ds.setColor(Color.parseColor("#FFFFFF"));
                            } else {
                                ds.setColor(Color.parseColor("#2C7AFF"));
                            }
                            ds.setUnderlineText(false);
                        }
                    }
                };
                SpannableString ss = (SpannableString) tip;
                // The span covers the whole retry string and is
                // set before append so it is carried into the TextView.
                ss.setSpan(retryClick, 0, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The visible text becomes the failure label, three spaces, then the clickable
                // retry string.
                translateTipText.setText(this.translateManager.getString(context, StringRes.key_implus_translate_failed));
                translateTipText.append("   ");
                translateTipText.append(tip);
                // Without LinkMovementMethod, the ClickableSpan would draw but not receive taps.
                translateTipText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                translateTipText.setText(tip);
            }
            translateResultLayout.setVisibility(View.GONE);
        }
    }

    private void showTranslateResult(TranslateMsgModel translateResult) {
        if (!PatchProxy.proxy(new Object[]{translateResult}, this, changeQuickRedirect, false, 578, new Class[]{TranslateMsgModel.class}).isSupported) {
            // Hides the tip row and shows the result row; the two are never shown together in
            // these paths.
            translateTipLayout.setVisibility(View.GONE);
            translateResultLayout.setVisibility(View.VISIBLE);
            String source = translateResult.getSource();
            // "vacation" and "ai" share one label, one other known source has its own key, and any
            // other value is inserted into the generic translate_by format string.
            if ("vacation".equals(source) || "ai".equals(source)) {
                sourceText.setText(I18nManager.getInstance().getString(null, StringRes.key_implus_translate_from_ctrip));
            } else if ("baidu".equals(source)) {
                sourceText.setText(I18nManager.getInstance().getString(null, StringRes.key_implus_translate_from_baidu));
            } else {
                sourceText.setText(String.format(I18nManager.getInstance().getString(null, StringRes.key_implus_translate_by), source));
            }
            // Icons are reset to normal first, because the holder may be rebinding after another
            // message left a selected icon.
            goodIcon.setImageResource(DrawableRes.implus_icon_good_normal);
            badIcon.setImageResource(DrawableRes.implus_icon_bad_normal);
            // An existing rating shows just one selected icon: good if isGood, otherwise bad.
            if (translateResult.isFeedBack()) {
                goodIcon.setClickable(false);
                badIcon.setClickable(false);
                if (translateResult.isGood()) {
                    if (isRight) {
                        goodIcon.setImageResource(DrawableRes.implus_icon_good_selected_right);
                    } else {
                        goodIcon.setImageResource(DrawableRes.implus_icon_good_selected);
                    }
                } else if (isRight) {
                    badIcon.setImageResource(DrawableRes.implus_icon_bad_selected_right);
                } else {
                    badIcon.setImageResource(DrawableRes.implus_icon_bad_selected);
                }
            } else {
                goodIcon.setClickable(true);
                badIcon.setClickable(true);
                // The lambdas capture this binding's model, so a tap updates the translation
                // currently shown.
                goodIcon.setOnClickListener(v -> onGoodClick(translateResult, v));
                badIcon.setOnClickListener(v -> onBadClick(translateResult, v));
            }
            // Renders the translated JSON last, after the header and icons are set.
            renderTranslateResult(translateResult.getTranslateResult());
        }
    }

    private void showTranslating() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 576, new Class[0]).isSupported) {
            translateTipLayout.setVisibility(View.VISIBLE);
            translateProgress.setVisibility(View.VISIBLE);
            failedWarnIcon.setVisibility(View.GONE);
            // The text comes from the translating string key while the spinner shows and the
            // warning icon is hidden.
            translateTipText.setText(this.translateManager.getString(context, StringRes.key_implus_translating));
            translateResultLayout.setVisibility(View.GONE);
        }
    }

    public void bindCustomMessage(Message msg, CustomMessage customMessage, Conversation conversation, List<GroupMember> memberList) {
        if (!PatchProxy.proxy(new Object[]{msg, customMessage, conversation, memberList}, this, changeQuickRedirect, false, 569, new Class[]{Message.class, CustomMessage.class, Conversation.class, List.class}).isSupported) {
            // The base class binds first, so message and context are set before the translate code
            // reads them.
            super.onBindMessage(msg, customMessage, conversation, memberList);
            // Clearing the container and image list before rendering keeps views and URLs from an
            // earlier bind of this recycled holder out of this message.
            qaAnswerContainer.removeAllViews();
            qaImageUrls.clear();
            try {
                renderQaAnswers(new JSONObject(customMessage.getContent()), false);
            } catch (Exception e) {
                // If the content is not valid JSON, the raw string is kept in rawContent and no
                // answer views are built.
                rawContent = customMessage.getContent();
            }
            // The translation is bound whether or not the original content parsed.
            bindTranslate();
        }
    }

    @Override
    public void onBindMessage(Message msg, MessageContent messageContent, Conversation conversation, List memberList) {
        if (!PatchProxy.proxy(new Object[]{msg, messageContent, conversation, memberList}, this, changeQuickRedirect, false, 580, new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            // Every content bound here is cast to CustomMessage; any other MessageContent type
            // would throw ClassCastException.
            bindCustomMessage(msg, (CustomMessage) messageContent, conversation, memberList);
        }
    }

    @Override
    public int getContentLayout() {
        return isRight ? LayoutRes.implus_recycle_item_chat_rich_text_right : LayoutRes.implus_recycle_item_chat_rich_text_left;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 570, new Class[0]);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else if (translateLayout == null || translateLayout.getVisibility() != 8) {
            return Arrays.asList(new ChatMessageManager.PopActions[0]);
        } else {
            return Arrays.asList(ChatMessageManager.PopActions.TRANSLATE);
        }
    }
}
