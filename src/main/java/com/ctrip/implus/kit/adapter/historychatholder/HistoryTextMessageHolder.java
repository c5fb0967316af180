/*
 * Shows text messages in the history list by reusing the chat text row without long-press or
 * pop-up actions. For the conversation's last message, it re-renders the text with links and
 * highlights for the keyword stored in the conversation's extraStr1. changeHttpOrTelURLView builds
 * one SpannableString carrying URL or phone spans plus colour spans on every case-insensitive
 * keyword match. It then installs LinkTextViewMovementMethod so the link spans respond to taps.
 */
package com.ctrip.implus.kit.adapter.historychatholder;

import android.common.lib.logcat.L;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ctrip.implus.kit.adapter.chatholder.TextMessageHolder;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.utils.URLUtils;
import com.ctrip.implus.kit.view.widget.LinkTextViewMovementMethod;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HistoryTextMessageHolder extends TextMessageHolder {


    public HistoryTextMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        // Drops the long-press listener that the parent constructor set on the message text.
        messageText.setOnLongClickListener(null);
    }

    @Override
    public void setData(Message msg, TextMessage textMessage, Conversation conversation) {
        super.setData(msg, textMessage, conversation);
        // Only the row whose message id equals the conversation's last message id is re-rendered,
        // and all other rows keep the parent's rendering. Both the conversation and its last
        // message must be non-null here.
        if (conversation.getLastMsg().getMessageId().equals(msg.getMessageId())) {
            String currKeyword = conversation.getExtraStr1();
            if (StringUtils.isNotEmpty(currKeyword)) {
                // Replaces the parent's rendering of the same text; an empty keyword leaves that
                // rendering as is.
                changeHttpOrTelURLView(messageText, textMessage.getText(), currKeyword);
            }
        }
    }

    @Override
    protected List<ChatMessageManager.PopActions> getPopActions() {
        // No pop-up actions are offered, and the long-press that would show them is removed in the
        // constructor.
        return null;
    }

    /**
     * 相同keyword，颜色显示深蓝色
     */
    public static void changeHttpOrTelURLView(TextView textView, String text, String currKeywrod) {
        // Null text is treated as empty. URL detection runs first, and phone spans are added only
        // when no URL was found, so a message containing both gets only URL spans.
        text = text == null ? "" : text;
        SpannableString spannableString = new SpannableString(text);
        // Runs of five or more digits; in "call 12345678 now" the span covers 12345678 and targets
        // tel:12345678.
        Pattern tel = Pattern.compile("\\d{5}(\\d)*");
        boolean isFindUrl = false;
        Pattern httpPattern = Pattern.compile("([H|h][T|t][T|t][P|p][S|s]?|[W|w]{3}\\.)[^ ]*");
        Matcher hp = httpPattern.matcher(text);
        Matcher tp = tel.matcher(text);

        int offset = 0;
        while (offset < text.length()) {
            boolean find = hp.find(offset);
            if (!find) {
                break;
            } else {
                isFindUrl = true;
                int hpStart = hp.start();
                int hpEnd = hp.end();
                String urlStr = text.substring(hpStart, hpEnd);
                spannableString.setSpan(new URLUtils.HttpURLSpan("url:" + urlStr, Color.parseColor("#167ffa")), hpStart, hpEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The next search starts one past the match end. A URL match always ends at a
                // space or at the end of the text, so no character that could start a match is
                // skipped.
                offset = hpEnd + 1;
            }
        }

        if (!isFindUrl) {
            offset = 0;
            while (offset < text.length()) {
                boolean find = tp.find(offset);
                if (!find) {
                    break;
                } else {
                    int tpStart = tp.start();
                    int tpEnd = tp.end();
                    String telStr = text.substring(tpStart, tpEnd);
                    spannableString.setSpan(new URLUtils.TelURLSpan("tel:" + telStr, Color.parseColor("#167ffa")), tpStart, tpEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The character after a digit run is never a digit, so skipping it cannot cut
                    // off the next number.
                    offset = tpEnd + 1;
                }
            }

        }

        // The lowercased contains check skips the regex when nothing matches. For example, the
        // keyword Hotel on "hotel or HOTEL" colours both words.
        String lowerCaseMsg = text.toLowerCase();
        String lowercase = currKeywrod.toLowerCase();
        if (lowerCaseMsg.contains(lowercase)) {
            try {
                // the keyword is matched literally, not as a regular expression
                Pattern tokenPattern = Pattern.compile(Pattern.quote(lowercase), Pattern.CASE_INSENSITIVE);
                Matcher matcher = tokenPattern.matcher(spannableString);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    // Colour spans may sit on the same range as URL or phone spans; both are kept.
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xff2c7aff);
                    spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                // On failure, the text is still set with whatever spans were already added.
                L.exception(e);
            }
        }

        textView.setText(spannableString);
        // This movement method is what lets the URL and phone spans respond to taps.
        textView.setMovementMethod(LinkTextViewMovementMethod.getInstance());
    }
}
