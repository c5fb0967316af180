/*
 * Binds a queue-waiting notice card: it shows a title and content from the message's JSON "ext"
 * object and wires an exit-queue button that posts a DropOutManualEvent. The button is enabled
 * with dark text only for B2O and O2B conversations; for any other direction it is disabled and
 * greyed.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.kit.R;
import com.ctrip.implus.kit.events.DropOutManualEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;

public class QueueMessageHolder extends BaseNoticeMessageHolder<CustomMessage> {

    private TextView waitTitleView;
    private TextView waitContentView;
    private TextView exitQueueView;

    public QueueMessageHolder(Context context) {
        super(context);

        waitTitleView = (TextView) FindViewUtils.findView(itemView, R.id.tv_wait_title);
        waitContentView = (TextView) FindViewUtils.findView(itemView, R.id.tv_wait_content);
        exitQueueView = (TextView) FindViewUtils.findView(itemView, R.id.tv_exit_queue);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.implus_recycle_item_queue_card;
    }

    @Override
    public void setData(Message msg, CustomMessage message, Conversation conversation) {
        JSONObject json = JSON.parseObject(message.getContent());
        if (json != null && json.containsKey("ext")) {
            JSONObject ext = json.getJSONObject("ext");
            // Neither text is set unless "ext" has a "content" key; a title alone is ignored, and
            // missing keys leave the previous text in place.
            if (ext != null && ext.containsKey("content")) {
                if (ext.containsKey("title")) {
                    String title = ext.getString("title");
                    waitTitleView.setText(title);
                }
                if (ext.containsKey("content")) {
                    String content = ext.getString("content");
                    waitContentView.setText(content);
                }
            }
        }

        // A fresh listener is set on every bind; it only posts the event and does not read the
        // bound message.
        exitQueueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.post(new DropOutManualEvent());
            }
        });

        // Color and enabled state are set together so the button looks inactive when it cannot be
        // pressed.
        if (conversation.getDirection() == ConversationDirection.B2O || conversation.getDirection() == ConversationDirection.O2B) {
            exitQueueView.setEnabled(true);
            exitQueueView.setTextColor(Color.parseColor("#111111"));
        } else {
            exitQueueView.setEnabled(false);
            exitQueueView.setTextColor(Color.parseColor("#CCCCCC"));
        }
    }
}
