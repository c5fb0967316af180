/*
 * Text row for search results that runs the parent's normal bind and then colors every
 * case-insensitive occurrence of a search key. Highlighting happens only when the bound message is
 * the conversation's last message and the conversation's first extra string is non-empty. It
 * rebuilds a SpannableString from the displayed text and replaces the text view's content with it.
 * The constructor clears the long-click listener on the text view once.
 */
package chat;

import android.common.lib.logcat.L;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.chat.holder.ChatTextTranslateHolder;
import res.IdRes;

import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchTextMessageHolder extends ChatTextTranslateHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SearchTextMessageHolder(Context context, boolean isRight) {
        super(context, isRight);
        FindViewUtils.findView(itemView, IdRes.chat_text).setOnLongClickListener(null);
    }

    /**
     * Sets textView to message with each match of key colored: one color for right-side messages,
     * another for left-side ones. For example, message "Hello hello" with key "HELLO" gets spans
     * 0–5 and 6–11. If the key is absent, the plain message is still set.
     */
    private void highlightKeyword(String message, String key) {
        if (PatchProxy.proxy(new Object[]{message, key}, this, changeQuickRedirect, false, 636,
                new Class[]{String.class, String.class}).isSupported) {
            return;
        }
        //新建一个可以添加属性的文本对象
        SpannableString ss = new SpannableString(message);
        String text = message.toLowerCase();
        key = key.toLowerCase();
        // A cheap lowercase containment check runs first, and the regex is compiled only when it
        // passes.
        if (text.contains(key)) {
            try {
                // Pattern.quote makes characters such as '.' or '*' in the key match literally, so
                // the key "a.b" does not match "axb".
                Pattern p = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
                //匹配
                Matcher m = p.matcher(ss);
                //遍历
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    //根据消息方向设置关键字的前景色
                    if (isRight) {
                        ss.setSpan(new ForegroundColorSpan(0xffffc255), start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ss.setSpan(new ForegroundColorSpan(0xffff8b2b), start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                // The exception is logged and the text set below still carries any spans added
                // before the failure.
                L.exception(e);
            }
        }
        textView.setText(ss);
    }

    @Override
    public void bindMessage(Message message, CustomMessage customMessage, Conversation conversation, List<GroupMember> list) {
        if (PatchProxy.proxy(new Object[]{message, customMessage, conversation, list}, this, changeQuickRedirect, false, 635,
                new Class[]{Message.class, CustomMessage.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        super.bindMessage(message, customMessage, conversation, list);

        // Only the conversation's last message is highlighted; getLastMsg() must be non-null or
        // this comparison throws.
        if (conversation.getLastMsg().getMessageId().equals(message.getMessageId())) {
            String key = conversation.getExtraStr1();
            if (!TextUtils.isEmpty(key)) {
                // Highlights the inherited text value rather than a string read from
                // customMessage.
                highlightKeyword(text, key);
            }
        }
    }

    @Override
    public void onBindMessage(Message message, MessageContent content, Conversation conversation, List list) {
        if (PatchProxy.proxy(new Object[]{message, content, conversation, list}, this, changeQuickRedirect, false, 637,
                new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        // The cast assumes the content is a CustomMessage; any other type throws
        // ClassCastException.
        bindMessage(message, (CustomMessage) content, conversation, list);
    }
}
