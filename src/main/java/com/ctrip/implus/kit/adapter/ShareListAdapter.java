/*
 * Lists conversations with a title and round avatar per row, with the base class's pull-refresh
 * header turned on. B2O conversations get title and avatar from an asynchronous owner lookup,
 * while all others are titled synchronously from stored fields with UID fallbacks. Resolved titles
 * are written back into the Conversation model. Since a lookup can finish after its holder was
 * recycled, the holder remembers the conversation it was last bound to, and a successful lookup
 * checks it before touching views.
 */
package com.ctrip.implus.kit.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerViewAdapter;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.utils.ConversationUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.util.List;

public class ShareListAdapter extends CustomRecyclerViewAdapter<Conversation> {
    public ShareListAdapter(int itemLayoutId, Context context) {
        super(itemLayoutId, context);
    }

    @Override
    public boolean isPullRefreshHeader() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder setItemViewHolder(View view) {
        return new ConversationItemHolder(view);
    }

    @Override
    public void initItemView(RecyclerView.ViewHolder holder, final int position, final Conversation conversation) {
        final ConversationItemHolder itemHolder = (ConversationItemHolder) holder;
        // Recorded before the null check, so binding a null conversation also clears the holder's
        // binding and makes pending lookups skip its views.
        itemHolder.boundConversation = conversation;
        if (conversation != null) {
            if (conversation.getDirection() == ConversationDirection.B2O) {
                // B2O rows query the owner on every bind, even when a title is already stored.
                ConversationUtils.getB2OTitle(conversation, "", true, new ResultCallBack<GroupMember>() {
                    @Override
                    public void onResult(ResultCallBack.StatusCode statusCode, GroupMember data, String extra) {
                        if (data != null) {
                            final GroupMember owner = data;
                            // View work from the lookup callback is posted to the UI thread.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Nickname first, otherwise the user id passed through
                                    // StringUtils.encryptUID.
                                    String ownerName = owner.getUserNickName();
                                    if (StringUtils.isEmpty(ownerName)) {
                                        ownerName = StringUtils.encryptUID(owner.getUserId());
                                    }
                                    // The model title is set even if the holder has moved on, so
                                    // readers of this conversation see the resolved name.
                                    conversation.setTitle(ownerName);
                                    // Identity check: if the holder was rebound to another
                                    // conversation while the lookup ran, its views belong to that
                                    // row and are left alone.
                                    if (itemHolder.boundConversation != conversation) {
                                        return;
                                    }
                                    itemHolder.titleView.setText(ownerName);

                                    String avatar = owner.getUserAvatar();
                                    int imgRes;
                                    // OPEN conversations use the agent avatar, others the robot
                                    // avatar, passed as both fallback images.
                                    if (conversation.getStatus() == ConversationStatus.OPEN) {
                                        imgRes = ResourceIds.mipmap.implus_common_default_agent_avatar;
                                    } else {
                                        imgRes = ResourceIds.mipmap.implus_common_default_robot_avatar;
                                    }
                                    IMImageLoaderUtil.displayRoundImage(avatar, itemHolder.avatarView, imgRes, imgRes);
                                }
                            });
                        } else {
                            // With no owner, a fixed service title and the robot avatar are
                            // applied with an empty image URL.
                            itemHolder.titleView.setText("智能客服");
                            conversation.setTitle("智能客服");

                            IMImageLoaderUtil.displayRoundImage("", itemHolder.avatarView,
                                    ResourceIds.mipmap.implus_common_default_robot_avatar, ResourceIds.mipmap.implus_common_default_robot_avatar);
                        }
                    }
                });
            } else {
                // Synchronous path: a stored title wins; otherwise O2B uses the agent id through
                // encryptUID, falling back to the fixed service title when that is empty, and
                // other directions use the customer uid.
                String title = conversation.getTitle();
                if (StringUtils.isEmpty(title)) {
                    if (conversation.getDirection() == ConversationDirection.B2O
                            || conversation.getDirection() == ConversationDirection.O2B) {
                        title = StringUtils.encryptUID(conversation.getCtripAgentId());
                        if (StringUtils.isEmpty(title)) {
                            title = "智能客服";
                        }
                    } else {
                        title = StringUtils.encryptUID(conversation.getCustomerUid());
                    }
                }
                itemHolder.titleView.setText(title);
                // Writes the resolved title back so the conversation carries it after this bind.
                conversation.setTitle(title);

                //设置用户头像
                IMImageLoaderUtil.displayRoundImage(conversation.getAvatarUrl(), itemHolder.avatarView,
                        ResourceIds.mipmap.implus_common_default_customer_avatar, ResourceIds.mipmap.implus_common_default_customer_avatar);
            }
        }
    }

    /**
     * Replaces the rows through the base class's setDataList.
     */
    public void updateConversations(List<Conversation> data) {
        setDataList(data);
    }

    /**
     * boundConversation is written in initItemView and read by the asynchronous title callback to
     * detect that the holder was recycled.
     */
    public static class ConversationItemHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView titleView;
        private Conversation boundConversation;

        public ConversationItemHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) FindViewUtils.findView(itemView, ResourceIds.id.iv_avatar);
            titleView = (TextView) FindViewUtils.findView(itemView, ResourceIds.id.tv_username);
        }
    }
}
