/*
 * Text message row that removes the long-click listener and reports no pop actions. When the bound
 * message is the conversation's last message and the conversation carries a search key, it
 * rebuilds the text with link spans and a bold, colored highlight on each key match. bindText runs
 * the parent's binding first and then, if those conditions hold, linkifyText replaces
 * contentText's text and sets a movement method on it. onBindMessage casts the generic content to
 * TextMessage and goes through bindText.
 */
package chat;

import android.common.lib.logcat.L;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.utils.URLUtils;
import com.ctrip.implus.kit.view.widget.LinkTextViewMovementMethod;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.model.message.TextMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextMessageHolder extends app.chat.holder.TextMessageHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextMessageHolder(Context context, boolean isRight) {
        super(context, isRight);
        contentText.setOnLongClickListener(null);
    }

    @Override
    public void bindText(Message message, TextMessage textMessage, Conversation mConversation, List<GroupMember> mGroupMemberEntityList) {
        if (PatchProxy.proxy(new Object[]{message, textMessage, mConversation, mGroupMemberEntityList}, this, changeQuickRedirect, false, 638,
                new Class[]{Message.class, TextMessage.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        super.bindText(message, textMessage, mConversation, mGroupMemberEntityList);

        /**高亮搜索文本*/
        if (mConversation.getLastMsg().getMessageId().equals(message.getMessageId())) {
            String key = mConversation.getExtraStr1();
            if (!TextUtils.isEmpty(key)) {
                // Spans are built on textMessage.getText(), the raw message string, not on
                // whatever contentText currently shows.
                linkifyText(contentText, textMessage.getText(), key);
            }
        }
    }

    /**
     * 匹配文本中的url和电话号码，并高亮搜索关键字
     */
    public void linkifyText(TextView textView, String res, String key) {
        if (PatchProxy.proxy(new Object[]{textView, res, key}, this, changeQuickRedirect, false, 639,
                new Class[]{TextView.class, String.class, String.class}).isSupported) {
            return;
        }
        // A null message becomes an empty string, so the matchers and the SpannableString below
        // have something to work on; nothing is linked or highlighted then.
        if (res == null) {
            res = "";
        }
        SpannableString spannableString = new SpannableString(res);
        //电话号码正则
        Pattern phonePattern = Pattern.compile("\\d{5}(\\d)*");
        //http协议正则
        Pattern httpPattern = Pattern.compile("([H|h][T|t][T|t][P|p][S|s]?|[W|w]{3}\\.)[^ ]*");
        //取得匹配结果
        Matcher phoneMatcher = phonePattern.matcher(res);
        Matcher httpMatcher = httpPattern.matcher(res);
        // The phone pass is conditional: once any URL span is set, digit runs are never linked,
        // even ones outside the URL.
        boolean hasGetUrl = false;
        //取得所有http协议地址
        int length = 0;
        while (length < res.length() && httpMatcher.find(length)) {
            String spanString = res.substring(httpMatcher.start(), httpMatcher.end());
            // Each URL span's target is the matched text prefixed with "url:".
            spannableString.setSpan(new URLUtils.HttpURLSpan("url:" + spanString, Color.parseColor("#167ffa")),
                    httpMatcher.start(), httpMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Resuming at end + 1 skips the character right after the match, which [^ ]* leaves as
            // a space or the end of the text.
            length = (httpMatcher.end() + 1);
            hasGetUrl = true;
        }
        //取得所有电话号码地址
        if (!hasGetUrl) {
            length = 0;
            // Phone candidates are runs of five or more digits. For example, "call 123456 or 1234"
            // links only "123456" at 5–11; "1234" is too short.
            while (length < res.length() && phoneMatcher.find(length)) {
                String spanString = res.substring(phoneMatcher.start(), phoneMatcher.end());
                // Each span targets the digits prefixed with "tel:" and uses the same link color
                // as URL spans.
                spannableString.setSpan(new URLUtils.TelURLSpan("tel:" + spanString, Color.parseColor("#167ffa")),
                        phoneMatcher.start(), phoneMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The skipped character is never a digit, because the pattern consumes every
                // trailing digit of a run.
                length = (phoneMatcher.end() + 1);
            }
        }
        // Key matching uses a lowercase containment check first, then a case-insensitive quoted
        // regex over spannableString, so link spans and highlight spans can cover the same
        // characters.
        String text = res.toLowerCase();
        key = key.toLowerCase();

        //高亮显示搜索关键字
        if (text.contains(key)) {
            try {
                // Pattern.quote makes regex metacharacters in the key match literally.
                Pattern p = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
                //匹配
                Matcher m = p.matcher(spannableString);
                //遍历
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    //根据消息方向设置关键字的前景色
                    if (isRight) {
                        spannableString.setSpan(new ForegroundColorSpan(0xffffc255), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(0xffff8b2b), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Unlike the search holder, matches here are also made bold, on top of the
                    // color.
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                // The exception is logged, and the text set below keeps any spans added before the
                // failure.
                L.exception(e);
            }
        }
        textView.setText(spannableString);
        // The movement method is set on every call, including when no link was found.
        textView.setMovementMethod(LinkTextViewMovementMethod.getInstance());
    }

    @Override
    public void onBindMessage(Message iMessage, MessageContent messageContent, Conversation mConversation, List mGroupMemberEntityList) {
        if (PatchProxy.proxy(new Object[]{iMessage, messageContent, mConversation, mGroupMemberEntityList}, this, changeQuickRedirect, false, 640,
                new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        bindText(iMessage, (TextMessage) messageContent, mConversation, mGroupMemberEntityList);
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        // Returns null instead of a list of pop-up actions.
        return null;
    }
}
