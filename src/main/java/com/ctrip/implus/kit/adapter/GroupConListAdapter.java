/*
 * Fills conversation rows for a list built on CustomRecyclerViewAdapter, whose list from
 * getDataList holds the conversations. Each row shows a name and avatar, the last active time, an
 * unread badge, a preview of the last message and a star marker. B2O conversations get their name
 * and avatar from a group member returned through ConversationUtils.getB2OTitle; every other
 * direction uses fields of the conversation itself. The remaining methods change that list and
 * choose between a full refresh and item-level notifications.
 */
package com.ctrip.implus.kit.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.utils.TimeUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerViewAdapter;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.ConversationUtils;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.util.List;

/**
 * 会话列表适配器
 */
public class GroupConListAdapter extends CustomRecyclerViewAdapter<Conversation> {
    public GroupConListAdapter(int itemLayoutId, Context context) {
        super(itemLayoutId, context);
    }

    /**
     * Supplies the holder type that initItemView casts back to ConversationItemHolder.
     */
    @Override
    public RecyclerView.ViewHolder setItemViewHolder(View itemView) {
        return new ConversationItemHolder(itemView);
    }

    @Override
    public void initItemView(final RecyclerView.ViewHolder tHolder, int position, Conversation conversationInfo) {
        final ConversationItemHolder itemHolder = (ConversationItemHolder) tHolder;
        // A null conversation leaves the holder untouched.
        if (conversationInfo != null) {
            // Hidden on every bind, since the holder may be recycled from another row.
            itemHolder.agentStateIcon.setVisibility(View.GONE);
            // Only B2O and O2B conversations show the agent tag; the same two directions get the
            // agent fallback title below.
            if (conversationInfo.getDirection() == ConversationDirection.B2O || conversationInfo.getDirection() == ConversationDirection.O2B) {
                itemHolder.agentTagText.setVisibility(View.VISIBLE);
            } else {
                itemHolder.agentTagText.setVisibility(View.GONE);
            }
            if (conversationInfo.getDirection() == ConversationDirection.B2O) {
                // OPEN status uses the agent avatar as placeholder and error image; any other
                // status uses the robot avatar.
                final int defaultIcon = conversationInfo.getStatus() == ConversationStatus.OPEN ?
                        ResourceIds.mipmap.implus_common_default_agent_avatar :
                        ResourceIds.mipmap.implus_common_default_robot_avatar;
                ConversationUtils.getB2OTitle(conversationInfo, "", true, new ResultCallBack<GroupMember>() {
                    @Override
                    public void onResult(StatusCode statusCode, final GroupMember data, String message) {
                        // With a member, the name and avatar are applied on the UI thread; the
                        // nickname is used when present, otherwise the encryptUID form of the user
                        // id.
                        if (data != null) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String userName = data.getUserNickName();
                                    if (StringUtils.isEmpty(userName)) {
                                        userName = StringUtils.encryptUID(data.getUserId());
                                    }
                                    itemHolder.nameText.setText(userName);
                                    IMImageLoaderUtil.displayRoundImage(data.getUserAvatar(), itemHolder.avatar, defaultIcon, defaultIcon);
                                }
                            });
                        } else {
                            // Without a member the row shows the fixed service name and the
                            // default icon.
                            itemHolder.nameText.setText("智能客服");
                            IMImageLoaderUtil.displayRoundImage("", itemHolder.avatar, defaultIcon, defaultIcon);
                        }
                    }
                });
            } else {
                String title = conversationInfo.getTitle();
                // Example: an O2B conversation with no title and an empty encryptUID result for
                // its agent id ends with the fixed service name; a conversation in another
                // direction with no title shows the encryptUID form of its customer uid.
                if (StringUtils.isEmpty(title)) {
                    if (conversationInfo.getDirection() == ConversationDirection.B2O || conversationInfo.getDirection() == ConversationDirection.O2B) {
                        title = StringUtils.encryptUID(conversationInfo.getCtripAgentId());
                        if (StringUtils.isEmpty(title)) {
                            title = "智能客服";
                        }
                    } else {
                        title = StringUtils.encryptUID(conversationInfo.getCustomerUid());
                    }
                }
                itemHolder.nameText.setText(title);
                IMImageLoaderUtil.displayRoundImage(conversationInfo.getAvatarUrl(), itemHolder.avatar,
                        ResourceIds.mipmap.implus_common_default_customer_avatar, ResourceIds.mipmap.implus_common_default_customer_avatar);
            }

            long lastActiveTime = conversationInfo.getLastActiveTime();
            // A last active time of 0 falls back to the creation time.
            if (lastActiveTime == 0) {
                lastActiveTime = conversationInfo.getCreateTime();
            }
            itemHolder.timeText.setText(TimeUtils.getConversationTimeStr(ContextHolder.getContext(), lastActiveTime));
            int unReadCount = conversationInfo.getUnReadCount();
            // Example: 150 unread shows "99+", 7 shows "7", and 0 or less hides the badge.
            if (unReadCount > 99) {
                itemHolder.unreadCountText.setVisibility(View.VISIBLE);
                itemHolder.unreadCountText.setText("99+");
            } else if (unReadCount > 0) {
                itemHolder.unreadCountText.setVisibility(View.VISIBLE);
                itemHolder.unreadCountText.setText(String.valueOf(unReadCount));
            } else {
                itemHolder.unreadCountText.setVisibility(View.GONE);
            }
            String msg = MessageUtils.generateMsgConTitle(conversationInfo.getLastMsg());
            itemHolder.lastMsgText.setText(msg);
            // 如果是收藏会话的话，显示收藏功能
            if (conversationInfo.isStar()) {
                itemHolder.starIcon.setVisibility(View.VISIBLE);
            } else {
                itemHolder.starIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false to the base adapter for its pull refresh header question.
     */
    @Override
    public boolean isPullRefreshHeader() {
        return false;
    }

    /**
     * 刷新会话列表适配器
     */
    public void updateConversations(List<Conversation> conversationInfos) {
        // Replaces the whole list through the base adapter's setDataList.
        setDataList(conversationInfos);
    }

    /**
     * clear empties the list first, and a null or empty new list adds nothing; with refulsh false
     * the view is not told at all, so the caller must notify later.
     */
    public void refreshListData(List<Conversation> conversationInfos, boolean clear, boolean refulsh) {
        if (clear) {
            getDataList().clear();
        }
        if (conversationInfos != null && conversationInfos.size() > 0) {
            getDataList().addAll(conversationInfos);
        }

        // also notify when the list was only cleared, so the view never shows stale rows
        if (refulsh) {
            notifyDataSetChanged();
        }
    }

    /**
     * 获取会话列表的集合
     *
     * @return 会话集合
     */
    public List<Conversation> getConversationInfos() {
        return getDataList();
    }

    /**
     * position must lie between 0 and the list size, as List.add requires; only that row is
     * announced as inserted.
     */
    public void addData(int position, Conversation data) {
        getDataList().add(position, data);
        notifyItemInserted(position);
    }

    /**
     * position must index an existing item, and the removal is announced as a single row.
     */
    public void removeData(int position) {
        getDataList().remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 获取会话
     *
     * @param position
     * @return
     */
    public Conversation getItem(int position) {
        return getObject(position);
    }

    /**
     * 会话Item
     */
    public static class ConversationItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView avatar;
        private TextView timeText;
        private TextView unreadCountText;
        private TextView nameText;
        private TextView lastMsgText;
        private ImageView agentStateIcon;
        private TextView agentTagText;
        private ImageView starIcon;

        /**
         * Every view is looked up once here, so binding only sets contents and visibility.
         */
        public ConversationItemHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) FindViewUtils.findView(itemView, ResourceIds.id.rl_item_view);
            avatar = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.iv_avatar);
            timeText = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_message_time);
            unreadCountText = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_unread_msg_count);
            nameText = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_username);
            lastMsgText = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_last_msg);
            agentStateIcon = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.iv_agent_state);
            agentTagText = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_agent_tag);
            starIcon = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.iv_star);
        }
    }
}
