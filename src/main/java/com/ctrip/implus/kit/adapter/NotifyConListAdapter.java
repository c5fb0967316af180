/*
 * Binds notification conversations into rows that show avatar, title, time, unread count and
 * last-message preview. Data comes in through refershData, which passes the list to the base
 * adapter's setDataList. The base class then calls setItemViewHolder and initItemView for each
 * row. The pull-refresh header is turned off, and no click handling is set here.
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

public class NotifyConListAdapter extends CustomRecyclerViewAdapter<Conversation> {
    public NotifyConListAdapter(int resId, Context context){
        super(resId,context);
    }

    /**
     * Passes the list straight to CustomRecyclerViewAdapter.setDataList; this class neither copies
     * it nor triggers a redraw itself.
     */
    public void refershData(List<Conversation> data){
        setDataList(data);
    }

    @Override
    public boolean isPullRefreshHeader() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder setItemViewHolder(View itemView) {
        return new SingleItemHolder(itemView);
    }

    /**
     * Reads every shown value from the conversation on each bind. A null item leaves the holder
     * unchanged.
     */
    @Override
    public void initItemView(RecyclerView.ViewHolder holder, int position, Conversation item) {
        if(item!=null){
            SingleItemHolder con = (SingleItemHolder) holder;

            // The avatar is rounded. The system-notify avatar drawable shows while loading, on
            // failure and for an empty URL.
            String avatar = item.getAvatarUrl();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .setRoundParams(new RoundParams(DensityUtils.dp2px(ContextHolder.getContext(), 30), 0, 0))
                    .showImageForEmptyUri(ResourceIds.drawable.implus_bg_system_notify_avatar_new)
                    .showImageOnFail(ResourceIds.drawable.implus_bg_system_notify_avatar_new)
                    .showImageOnLoading(ResourceIds.drawable.implus_bg_system_notify_avatar_new)
                    .build();
            ImageLoaderManager.getInstance().displayImage(avatar, con.avatarImage, options);
            // When the title is empty, it falls back to StringUtils.encryptUID of the partner id.
            con.nicknameText.setText(StringUtils.isEmpty(item.getTitle())?StringUtils.encryptUID(item.getPartnerId()):item.getTitle());
            long lastActiveTime = item.getLastActiveTime();
            // A last-active time of 0 counts as unset and is replaced by the creation time before
            // TimeUtils.getConversationTimeStr formats it.
            if(lastActiveTime==0){
                lastActiveTime = item.getCreateTime();
            }
            con.timeText.setText(TimeUtils.getConversationTimeStr(ContextHolder.getContext(), lastActiveTime));
            // Counts above 99 are capped at "99+", counts from 1 to 99 are shown as they are, and
            // zero or below hides the label. Example: 150 shows "99+", 7 shows "7", and 0 hides
            // it.
            if (item.getUnReadCount() > 99) {
                con.unreadCountText.setVisibility(View.VISIBLE);
                con.unreadCountText.setText("99+");
            } else if (item.getUnReadCount() > 0) {
                con.unreadCountText.setVisibility(View.VISIBLE);
                con.unreadCountText.setText(String.valueOf(item.getUnReadCount()));
            } else {
                con.unreadCountText.setVisibility(View.GONE);
            }
            // The preview text comes from MessageUtils.generateMsgConTitle applied to the
            // conversation's last message.
            String msgContent = MessageUtils.generateMsgConTitle(item.getLastMsg());
            con.lastMsgText.setText(msgContent);
        }
    }

    /**
     * Looks up each row view once per holder so binds only set content.
     */
    public static class SingleItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView avatarImage;
        private TextView timeText;
        private TextView unreadCountText;
        private TextView nicknameText;
        private TextView lastMsgText;
        private ImageView agentStateIcon;
        private TextView agentTagText;

        public SingleItemHolder(View itemView) {
            super(itemView);

            itemLayout = FindViewUtils.findView(itemView, ResourceIds.id.rl_item_view);
            avatarImage = FindViewUtils.findView(itemView, ResourceIds.id.iv_avatar);
            timeText = FindViewUtils.findView(itemView, ResourceIds.id.tv_message_time);
            unreadCountText = FindViewUtils.findView(itemView, ResourceIds.id.tv_unread_msg_count);
            nicknameText = FindViewUtils.findView(itemView, ResourceIds.id.tv_username);
            lastMsgText = FindViewUtils.findView(itemView, ResourceIds.id.tv_last_msg);
            agentStateIcon = FindViewUtils.findView(itemView, ResourceIds.id.iv_agent_state);
            agentTagText = FindViewUtils.findView(itemView, ResourceIds.id.tv_agent_tag);
        }
    }
}
