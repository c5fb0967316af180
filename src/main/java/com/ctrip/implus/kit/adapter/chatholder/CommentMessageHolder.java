/*
 * Shows a notice row with a fixed title and five score images that let the user rate the service
 * from 1 to 5. Each tap posts a CommentMessageClickEvent, carrying the bound message and the
 * chosen score, through EventBusHelper on the UI thread. What happens with the score is up to the
 * event's subscribers.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.events.CommentMessageClickEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.CustomSystemMessage;
import com.ctrip.implus.lib.model.message.Message;

public class CommentMessageHolder extends BaseNoticeMessageHolder<CustomSystemMessage> {

    /**
     * These initializers run after BaseNoticeMessageHolder's constructor has inflated the comment
     * layout into the notice frame, so the views can be found.
     */
    private TextView titleText = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_comment_title);
    private ImageView veryBadImage = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.score_very_bad_img);
    private ImageView badImage = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.score_bad_img);
    private ImageView generalImage = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.score_general_img);
    private ImageView goodImage = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.score_good_img);
    private ImageView veryGoodImage = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.score_very_good_img);

    public CommentMessageHolder(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.implus_recycle_item_chat_comment;
    }

    @Override
    public void setData(final Message m, CustomSystemMessage t, Conversation conversation) {
        // super.setData is not called; the row shows only this fixed title and the score images.
        titleText.setText("请点评我的服务");

        // Scores run from 1 for veryBadImage to 5 for veryGoodImage. Each listener captures m, so
        // a rebind replaces the listeners with ones for the new message.
        veryBadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postScore(m, 1);
            }
        });
        badImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postScore(m, 2);
            }
        });
        generalImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postScore(m, 3);
            }
        });
        goodImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postScore(m, 4);
            }
        });
        veryGoodImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postScore(m, 5);
            }
        });
    }

    private void postScore(Message message, int score) {
        // The event carries the message with its score, so a subscriber can tell which comment
        // request was rated.
        EventBusHelper.postOnUiThread(new CommentMessageClickEvent(message, score));
    }
}
