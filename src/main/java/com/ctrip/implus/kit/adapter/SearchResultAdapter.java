/*
 * Lists conversations found by a keyword search, one row each with avatar, title, an optional
 * second line and the last message time. The type chosen at construction decides where the keyword
 * is applied: type 1 passes it with the title to StringUtils.getSpannableString, type 2 with the
 * last message summary, type 3 with an order-number label built from the keyword itself, and other
 * types hide the second line. updateConversations replaces rows and keyword together, and a row
 * click stamps keyword and type into the conversation before handing it to the listener.
 */
package com.ctrip.implus.kit.adapter;

import android.common.lib.imageloader.ImageLoaderManager;
import android.common.lib.imageloader.core.DisplayImageOptions;
import android.common.lib.imageloader.fresco.RoundParams;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.TimeUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.ConversationUtils;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultItemHolder> {
    /**
     * Read at bind and click time, so rows bound after updateConversations use the new keyword.
     */
    private String keyword;
    /**
     * Owned list refilled in place; a null argument to updateConversations just leaves it empty.
     */
    private List<Conversation> conversations;
    private int type;   //1.查找会话  2.会话中搜索  3。订单查询


    /**
     * Optional: with no listener set, row clicks do nothing.
     */
    private OnRecyclerViewItemClickListener<Conversation> listener;

    public SearchResultAdapter(int type) {
        this.conversations = new ArrayList<>();
        this.type = type;
    }

    /**
     * The keyword is stored before the notification so rebinding rows see it together with the new
     * data.
     */
    public void updateConversations(String keyword, List<Conversation> conversations) {
        this.keyword = keyword;
        this.conversations.clear();
        if (conversations != null) {
            this.conversations.addAll(conversations);
        }
        this.notifyDataSetChanged();
    }

    public void setListener(OnRecyclerViewItemClickListener<Conversation> listener) {
        this.listener = listener;
    }

    /**
     * Looks up the five views once per holder; each findView result is cast, so the layout must
     * use these view classes for these ids.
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

    @NonNull
    @Override
    public SearchResultItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the context from ContextHolder instead of parent.getContext(); parent only
        // supplies layout params and is not attached to.
        View view = LayoutInflater.from(ContextHolder.getContext()).inflate(
                ResourceIds.layout.implus_recycle_item_search_result, parent, false);
        return new SearchResultItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultItemHolder holder, final int position) {
        // A null entry leaves the recycled holder showing what it last displayed, including its
        // previous click listener.
        final Conversation conversation = conversations.get(position);

        if (conversation != null) {
            //设置用户头像
            String avatarUrl = conversation.getAvatarUrl();
            // RoundParams is built from 30dp converted to pixels, and the default customer avatar
            // covers an empty URL, a failed load and the loading phase.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .setRoundParams(new RoundParams(DensityUtils.dp2px(ContextHolder.getContext(), 30.0F), 0.0F, 0))
                    .showImageForEmptyUri(ResourceIds.mipmap.implus_common_default_customer_avatar)
                    .showImageOnFail(ResourceIds.mipmap.implus_common_default_customer_avatar)
                    .showImageOnLoading(ResourceIds.mipmap.implus_common_default_customer_avatar)
                    .build();
            ImageLoaderManager.getInstance().displayImage(avatarUrl, holder.avatarView, options);

            //设置用户名
            String username = conversation.getTitle();
            // Falls back to a title derived by ConversationUtils when the conversation has none.
            if (StringUtils.isEmpty(username)) {
                username = ConversationUtils.getConTitle(conversation);
            }
            if (type == 1) {
                holder.usernameView.setText(StringUtils.getSpannableString(username, keyword, 0xFF2C7AFF));
            } else {
                holder.usernameView.setText(username);
            }


            // 设置消息
            Message lastMsg = conversation.getLastMsg();
            // Computed for every type but shown only for type 2; type 3 replaces it with the
            // order-number text.
            String lastMsgStr = MessageUtils.generateMsgConTitle(lastMsg);
            if (type == 2) {
                holder.lastMsgView.setVisibility(View.VISIBLE);
                holder.lastMsgView.setText(StringUtils.getSpannableString(lastMsgStr, keyword, 0xFF2C7AFF));
            } else if (type == 3) {
                holder.lastMsgView.setVisibility(View.VISIBLE);
                lastMsgStr = "订单号：" + keyword;
                holder.lastMsgView.setText(StringUtils.getSpannableString(lastMsgStr, keyword, 0xFF2C7AFF));
            } else {
                holder.lastMsgView.setVisibility(View.GONE);
            }

            String timeStr = "";
            // A conversation without a last message shows no time. Outgoing messages show their
            // send time, others their received time.
            if (lastMsg == null) {
                timeStr = "";
            } else if (lastMsg.getMessageDirection() == MessageDirection.SEND) {
                timeStr = TimeUtils.getConversationTimeStr(ContextHolder.getContext(), lastMsg.getSendTime());
            } else {
                timeStr = TimeUtils.getConversationTimeStr(ContextHolder.getContext(), lastMsg.getReceivedTime());
            }
            holder.msgTimeView.setText(timeStr);

            //设置点击事件
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Keyword and type travel in the conversation's extra fields so the
                        // receiver knows which search produced it; this changes the shared
                        // Conversation object itself.
                        conversation.setExtraStr1(keyword);
                        conversation.setExtraInt1(type);
                        listener.onItemClick(v, position, conversation);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }
}
