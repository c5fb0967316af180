/*
 * Shows one row per conversation in a RecyclerView, keeping the rows in the list held by
 * CustomRecyclerViewAdapter and reached through getDataList, setDataList and getObject. The base
 * adapter creates each row from itemResId, gets a ConversationItemHolder from setItemViewHolder,
 * then calls initItemView to fill the avatar, title, time, unread badge and last-message preview.
 * Callers change the data in one of three ways: replace it with updateConversations, append to it
 * with refreshListData, or insert and remove single items. The single-item calls send matching
 * item notifications so RecyclerView can animate just that row.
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
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.List;

public class SingleConListAdapter extends CustomRecyclerViewAdapter<Conversation> {
    public SingleConListAdapter(int itemResId, Context mContext) {
        super(itemResId, mContext);
    }

    @Override
    public RecyclerView.ViewHolder setItemViewHolder(View convertView) {
        return new ConversationItemHolder(convertView);
    }

    @Override
    public void initItemView(RecyclerView.ViewHolder baseViewHolder, int position, Conversation conversation) {
        // A null entry returns at once, so the recycled row keeps whatever values it showed
        // before.
        if (null == conversation) return;

        ConversationItemHolder conversationItemHolder = (ConversationItemHolder) baseViewHolder;
        String avatarUrl = conversation.getAvatarUrl();
        // The avatar is clipped to a 30dp radius. The same default customer picture stands in
        // while loading, on failure and when the URL is empty.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .setRoundParams(new RoundParams(DensityUtils.dp2px(ContextHolder.getContext(), 30), 0, 0))
                .showImageForEmptyUri(ResourceIds.mipmap.implus_common_default_customer_avatar) // 加载出错显示默认头像
                .showImageOnFail(ResourceIds.mipmap.implus_common_default_customer_avatar)
                .showImageOnLoading(ResourceIds.mipmap.implus_common_default_customer_avatar)
                .build();
        ImageLoaderManager.getInstance().displayImage(avatarUrl, conversationItemHolder.avatarView, imageOptions);

        // A conversation without a title falls back to the customer uid, so an empty title does
        // not leave the name field blank.
        String title = conversation.getTitle();
        if (StringUtils.isEmpty(title)) {
            title = conversation.getCustomerUid();
        }

        conversationItemHolder.nameView.setText(title);

        // A last-active time of 0 is treated as unset, and the creation time is shown instead.
        long updateTime = conversation.getLastActiveTime();
        long time = (updateTime == 0L ? conversation.getCreateTime() : updateTime);
        conversationItemHolder.timeView.setText(TimeUtils.getConversationTimeStr(ContextHolder.getContext(), time));
        // Counts above 99 show as "99+", counts from 1 to 99 show the number, and 0 or less hides
        // the badge. For example, 150 gives "99+" and 7 gives "7".
        int count = conversation.getUnReadCount();
        if (count > 99) {
            conversationItemHolder.unreadCountView.setVisibility(View.VISIBLE);
            conversationItemHolder.unreadCountView.setText("99+");
        } else if (count > 0) {
            conversationItemHolder.unreadCountView.setVisibility(View.VISIBLE);
            conversationItemHolder.unreadCountView.setText(String.valueOf(count));
        } else {
            conversationItemHolder.unreadCountView.setVisibility(View.GONE);
        }

        String content = MessageUtils.generateMsgConTitle(conversation.getLastMsg());
        conversationItemHolder.lastMsgView.setText(content);
    }

    @Override
    public boolean isPullRefreshHeader() {
        return false;
    }

    public void updateConversations(List<Conversation> conversations) {
        setDataList(conversations);
    }

    /**
     * Optionally empties the current list, then appends the given conversations.
     * notifyDataSetChanged runs only when refreshUI is true and at least one conversation was
     * added, so a call with a null or empty list never redraws, even when clearExistData emptied
     * the list.
     */
    public void refreshListData(List<Conversation> conversations, boolean clearExistData, boolean refreshUI) {
        if (clearExistData) {
            getDataList().clear();
        }

        if (null != conversations && conversations.size() > 0) {
            getDataList().addAll(conversations);
            if (refreshUI) {
                notifyDataSetChanged();
            }
        }
    }

    public List<Conversation> getConversationInfos() {
        return getDataList();
    }

    /**
     * Inserts at position and notifies only that slot. Position must lie in 0..size, or List.add
     * throws before any notification.
     */
    public void addData(int position, Conversation conversation) {
        getDataList().add(position, conversation);
        notifyItemInserted(position);
    }

    /**
     * Removes and notifies only that slot. Position must be an existing index, or List.remove
     * throws.
     */
    public void removeData(int position) {
        getDataList().remove(position);
        notifyItemRemoved(position);
    }

    public Conversation getItem(int position) {
        return getObject(position);
    }

    /**
     * Looks up the row's views once, when the row is created, so binding does not search the view
     * tree again.
     */
    public static class ConversationItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView avatarView;
        private TextView timeView;
        private TextView unreadCountView;
        private TextView nameView;
        private TextView lastMsgView;

        public ConversationItemHolder(View itemView) {
            super(itemView);

            rootLayout = (RelativeLayout) FindViewUtils.findView(itemView, ResourceIds.id.rl_item_view);
            avatarView = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.iv_avatar);
            timeView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_message_time);
            unreadCountView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_unread_msg_count);
            nameView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_username);
            lastMsgView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_last_msg);
        }
    }
}
