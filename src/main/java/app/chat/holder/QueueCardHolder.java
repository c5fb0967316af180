/*
 * Renders a queue-waiting card for a chat message. The message's custom content is parsed as JSON,
 * and the title and content strings under its ext object fill two text views. An exit button posts
 * a DropOutManualEvent through EventBusHelper when tapped. The constructor looks up the three
 * views in itemView once, and onBindMessage forwards each bind to showQueueCard, which redoes all
 * text, listener and button state.
 */
package app.chat.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.kit.events.DropOutManualEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;

import res.IdRes;
import res.LayoutRes;

import java.util.List;

public class QueueCardHolder extends BaseNoticeViewHolder<MessageContent> {
    private TextView waitTitleView;
    private TextView waitContentView;
    private TextView exitQueueView;

    public QueueCardHolder(Context context) {
        super(context);
        waitTitleView = (TextView) FindViewUtils.findView(itemView, IdRes.tv_wait_title);
        waitContentView = (TextView) FindViewUtils.findView(itemView, IdRes.tv_wait_content);
        exitQueueView = (TextView) FindViewUtils.findView(itemView, IdRes.tv_exit_queue);
    }

    @Override
    public void onBindMessage(Message message, MessageContent content, Conversation conversation, List members) {
        // The cast assumes every message routed to this holder carries a CustomMessage; any other
        // content type throws ClassCastException here.
        showQueueCard(message, (CustomMessage) content, conversation, members);
    }

    @Override
    public int getContentLayout() {
        return LayoutRes.implus_recycle_item_queue_card;
    }

    public void showQueueCard(Message message, CustomMessage customMessage, Conversation conversation, List<GroupMember> members) {
        // The content is read as a JSON object whose ext member holds optional title and content
        // strings; a key missing from ext leaves the matching view empty.
        JSONObject jObj = JSON.parseObject(customMessage.getContent());
        // Title and content are each applied when present in ext. Both views are cleared first so
        // a reused view never keeps text from an earlier bind.
        waitTitleView.setText("");
        waitContentView.setText("");
        if (jObj != null && jObj.containsKey("ext")) {
            JSONObject extObj = jObj.getJSONObject("ext");
            if (extObj != null) {
                if (extObj.containsKey("title")) {
                    String title = extObj.getString("title");
                    waitTitleView.setText(title);
                }
                if (extObj.containsKey("content")) {
                    String content = extObj.getString("content");
                    waitContentView.setText(content);
                }
            }
        }

        // The listener is set again on every bind, and the posted DropOutManualEvent carries no
        // data from the message or the conversation.
        exitQueueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.post2(new DropOutManualEvent());
            }
        });
        // Only B2O and O2B conversations get a visible, enabled exit button in dark text. Every
        // other direction hides and disables it and greys its text, so a recycled view never keeps
        // the earlier state. conversation must not be null here.
        if (conversation.getDirection() == ConversationDirection.B2O || conversation.getDirection() == ConversationDirection.O2B) {
            exitQueueView.setVisibility(View.VISIBLE);
            exitQueueView.setEnabled(true);
            exitQueueView.setTextColor(Color.parseColor("#111111"));
        } else {
            exitQueueView.setVisibility(View.GONE);
            exitQueueView.setEnabled(false);
            exitQueueView.setTextColor(Color.parseColor("#CCCCCC"));
        }
    }
}
