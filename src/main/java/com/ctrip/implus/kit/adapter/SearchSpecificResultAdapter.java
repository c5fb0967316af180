/*
 * Renders the same search result rows as SearchResultAdapter, but as a CustomRecyclerViewAdapter
 * subclass that fills in its hooks isPullRefreshHeader, setItemViewHolder and initItemView. The
 * type again selects where the keyword goes: title for 1, last message for 2, an order-number line
 * for 3, nowhere otherwise. updateServiceTypes hands the list to setDataList and then stores the
 * keyword, and a click stamps only the type into the conversation before calling the listener.
 */
package com.ctrip.implus.kit.adapter;

import android.common.lib.imageloader.ImageLoaderManager;
import android.common.lib.imageloader.core.DisplayImageOptions;
import android.common.lib.imageloader.fresco.RoundParams;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.TimeUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerViewAdapter;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.ConversationUtils;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.List;

public class SearchSpecificResultAdapter extends CustomRecyclerViewAdapter<Conversation> {
    /**
     * Null until updateServiceTypes is called; read whenever a row is bound.
     */
    private String keyword;


    private OnRecyclerViewItemClickListener<Conversation> listener;

    private int type;   //1.查找会话  2.会话中搜索  3。订单查询

    /**
     * itemLayoutId and context go to the base class; that layout must contain the ids
     * SearchResultItemHolder looks up.
     */
    public SearchSpecificResultAdapter(int itemLayoutId, Context context, int type) {
        super(itemLayoutId, context);
        this.type = type;
    }

    /**
     * Search results have no pull-refresh header, unlike ShareListAdapter.
     */
    @Override
    public boolean isPullRefreshHeader() {
        return false;
    }

    /**
     * Holders created here are cast back in initItemView, so both must use SearchResultItemHolder.
     */
    @Override
    public RecyclerView.ViewHolder setItemViewHolder(View view) {
        return new SearchResultItemHolder(view);
    }

    /**
     * A null conversation leaves the holder untouched, keeping its previous content and click
     * listener.
     */
    @Override
    public void initItemView(RecyclerView.ViewHolder holder, final int position, final Conversation conversation) {
        final SearchResultItemHolder itemHolder = (SearchResultItemHolder) holder;
        if (conversation != null) {
            //设置用户头像
            String avatarUrl = conversation.getAvatarUrl();
            // Same avatar options as SearchResultAdapter: 30dp converted to pixels and the default
            // customer avatar for empty, failed and loading images.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .setRoundParams(new RoundParams(DensityUtils.dp2px(ContextHolder.getContext(), 30.0F), 0.0F, 0))
                    .showImageForEmptyUri(ResourceIds.mipmap.implus_common_default_customer_avatar)
                    .showImageOnFail(ResourceIds.mipmap.implus_common_default_customer_avatar)
                    .showImageOnLoading(ResourceIds.mipmap.implus_common_default_customer_avatar)
                    .build();
            ImageLoaderManager.getInstance().displayImage(avatarUrl, itemHolder.avatarView, options);

            //设置用户名
            String username = conversation.getTitle();
            if (StringUtils.isEmpty(username)) {
                username = ConversationUtils.getConTitle(conversation);
            }
            // Only type 1 marks the keyword in the title.
            if (type == 1) {
                itemHolder.usernameView.setText(StringUtils.getSpannableString(username, keyword, 0xFF2C7AFF));
            } else {
                itemHolder.usernameView.setText(username);
            }


            // 设置消息
            Message lastMsg = conversation.getLastMsg();
            // Built for every type but shown only for type 2; type 3 overwrites it with the
            // order-number text.
            String lastMsgStr = MessageUtils.generateMsgConTitle(lastMsg);
            if (type == 2) {
                itemHolder.lastMsgView.setVisibility(View.VISIBLE);
                itemHolder.lastMsgView.setText(StringUtils.getSpannableString(lastMsgStr, keyword, 0xFF2C7AFF));
            } else if (type == 3) {
                itemHolder.lastMsgView.setVisibility(View.VISIBLE);
                lastMsgStr = "订单号：" + keyword;
                itemHolder.lastMsgView.setText(StringUtils.getSpannableString(lastMsgStr, keyword, 0xFF2C7AFF));
            } else {
                itemHolder.lastMsgView.setVisibility(View.GONE);
            }

            String timeStr = "";
            // A conversation without a last message shows no time. Outgoing messages use the
            // send time, others the received time.
            if (lastMsg == null) {
                timeStr = "";
            } else if (lastMsg.getMessageDirection() == MessageDirection.SEND) {
                timeStr = TimeUtils.getConversationTimeStr(ContextHolder.getContext(), lastMsg.getSendTime());
            } else {
                timeStr = TimeUtils.getConversationTimeStr(ContextHolder.getContext(), lastMsg.getReceivedTime());
            }
            itemHolder.msgTimeView.setText(timeStr);

            //设置点击事件
            itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Unlike SearchResultAdapter, extraStr1 is not set, so the receiver gets
                        // the type but not the keyword.
                        conversation.setExtraInt1(type);
                        listener.onItemClick(v, position, conversation);
                    }
                }
            });
        }
    }

    /**
     * Despite its name it takes conversations; the keyword is stored after setDataList has
     * received the list.
     */
    public void updateServiceTypes(List<Conversation> data, String keyword) {
        setDataList(data);
        this.keyword = keyword;
    }

    public void setListener(OnRecyclerViewItemClickListener<Conversation> listener) {
        this.listener = listener;
    }

    /**
     * Its private view fields are readable from initItemView because the class is nested in this
     * adapter.
     */
    public static class SearchResultItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private TextView usernameView;
        private ImageView avatarView;
        private TextView lastMsgView;
        private TextView msgTimeView;

        public SearchResultItemHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) FindViewUtils.findView(itemView, ResourceIds.id.rl_item_view);
            usernameView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_username);
            avatarView = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.iv_avatar);
            lastMsgView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_last_msg);
            msgTimeView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_msg_time);
        }
    }
}
