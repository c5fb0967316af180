/*
 * Shows a prompt notice row with a title and a body text taken from a custom message whose content
 * is JSON parsed with fastjson. onBindMessage casts the content to CustomMessage and passes it to
 * bindPromptMessage. That method clears both views, then fills them from the "title" key and from
 * the "content" key inside the "ext" object.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.R;

import java.util.List;

public class PromptMessageHolder extends BaseNoticeViewHolder<MessageContent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    private TextView contentView;

    public PromptMessageHolder(final Context context) {
        super(context);
        // FindViewUtils looks the two text views up in itemView once, and each result is cast
        // straight to TextView.
        this.titleView = ((TextView) FindViewUtils.findView(this.itemView, R.id.tv_prompt_title));
        this.contentView = ((TextView) FindViewUtils.findView(this.itemView, R.id.tv_prompt_content));
    }

    @Override
    public void onBindMessage(final Message message, final MessageContent content, final Conversation conversation, final List groupMembers) {
        if (PatchProxy.proxy(new Object[]{message, content, conversation, groupMembers}, this, changeQuickRedirect, false, 524, new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        // The cast assumes the content is a CustomMessage. Other MessageContent types throw
        // ClassCastException.
        this.bindPromptMessage(message, (CustomMessage) content, conversation, groupMembers);
    }

    @Override
    public int getContentLayout() {
        return R.layout.implus_recycle_item_chat_prompt;
    }

    public void bindPromptMessage(final Message message, final CustomMessage customMessage, final Conversation conversation, final List<GroupMember> groupMembers) {
        if (PatchProxy.proxy(new Object[]{message, customMessage, conversation, groupMembers}, this, changeQuickRedirect, false, 523, new Class[]{Message.class, CustomMessage.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        final JSONObject parseObject = JSON.parseObject(customMessage.getContent());
        // Both views are cleared first, so a reused holder never keeps text from the message it
        // showed before.
        this.titleView.setText("");
        this.contentView.setText("");
        // The null check covers content that yields no JSON object. In that case both views stay
        // empty.
        if (parseObject != null && parseObject.containsKey("title")) {
            final String string = parseObject.getString("title");
            // An empty or missing title leaves the title view empty. The content is set even
            // when empty, and a null value shows as empty text.
            if (!TextUtils.isEmpty(string)) {
                this.titleView.setText(string);
            }
        }
        if (parseObject != null && parseObject.containsKey("ext")) {
            final JSONObject jsonObject = parseObject.getJSONObject("ext");
            // Content is shown only when "ext" is an object holding a "content" key. Otherwise the
            // body stays cleared.
            if (jsonObject != null && jsonObject.containsKey("content")) {
                final String string2 = jsonObject.getString("content");
                this.contentView.setText(string2);
            }
        }
    }
}
