package app.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.ibu.framework.languagedetect.aidetect.DetectConfigUtil;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.utils.TimeUtils;
import com.ctrip.implus.kit.view.widget.cite.IMKitCiteUtil;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerViewAdapter;
import com.ctrip.implus.kit.view.widget.emoji.ChatEmojiTextView;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.utils.Constants;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.ConversationUtils;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import java.util.List;

import app.i18n.ChatSettings;

/**
 * Adapter for the conversation list. Each row is filled by bindConversation, which initItemView
 * calls for every item.
 */
public class ConversationAdapter extends CustomRecyclerViewAdapter<Conversation> {

    /**
     * Looks up the row's child views once, when the holder is created, so binding does not search
     * for them again.
     */
    public static class ConversationViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlItemView;
        private ImageView     avatarView;
        private TextView      timeView;
        private TextView      unreadCountView;
        private TextView      userNameView;
        private ChatEmojiTextView     lastMsgView;
        private ImageView agentStateView;
        private TextView      agentTagView;
        private ImageView starView;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            rlItemView = (RelativeLayout) FindViewUtils.findView(itemView, ImkitR.IdRes.rl_item_view);
            avatarView = (ImageView) FindViewUtils.findView(itemView, ImkitR.IdRes.iv_avatar);
            timeView = (TextView) FindViewUtils.findView(itemView, ImkitR.IdRes.tv_message_time);
            unreadCountView = (TextView) FindViewUtils.findView(itemView, ImkitR.IdRes.tv_unread_msg_count);
            userNameView = (TextView) FindViewUtils.findView(itemView, ImkitR.IdRes.tv_username);
            lastMsgView = (ChatEmojiTextView) FindViewUtils.findView(itemView, ImkitR.IdRes.tv_last_msg);

            //打标记忽略该view
            if(!"5206".equalsIgnoreCase(ChatSettings.getInstance().getAppId())){
                // The ignore tag is set for every app id except the one compared above. It is set
                // once per holder, at creation, not on every bind.
                DetectConfigUtil.setIgnoreTag(lastMsgView, true);
            }
            agentStateView = (ImageView) FindViewUtils.findView(itemView, ImkitR.IdRes.iv_agent_state);
            agentTagView = (TextView) FindViewUtils.findView(itemView, ImkitR.IdRes.tv_agent_tag);
            starView = (ImageView) FindViewUtils.findView(itemView, ImkitR.IdRes.iv_star);
        }
    }

    /**
     * Holders are reused across rows, so each view below gets a value or a visibility in both
     * branches. A null conversation returns early and leaves the views as they are.
     */
    public void bindConversation(RecyclerView.ViewHolder holder, final int position, final Conversation conv) {
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        if (conv == null) {
            return;
        }
        viewHolder.agentStateView.setVisibility(View.GONE);
        // The agent tag shows only for B2O and O2B. The name comes from the service name for the
        // biz type, translated by key. If either step gives an empty result, the generic
        // customer-service string is used.
        if (conv.getDirection() == ConversationDirection.B2O || conv.getDirection() == ConversationDirection.O2B) {
            viewHolder.agentTagView.setVisibility(View.VISIBLE);
            String showName = ChatSettings.getInstance().getServiceName(conv.getBizType(), "ctrip");//服务名称首先获取本地转换好的语言

            if (!TextUtils.isEmpty(showName)) {
                showName = I18nManager.getInstance().getStringByKey(showName);
            } else {
                showName = null;
            }

            showName = TextUtils.isEmpty(showName) ? I18nManager.getInstance().getString(null, ImkitR.StringRes.key_implus_ctrip_customer_service) : showName;
            viewHolder.agentTagView.setText(showName);
        } else {
            viewHolder.agentTagView.setVisibility(View.GONE);
            viewHolder.agentTagView.setText("");
        }

        // B2O and B2B rows first show the stored title and avatar. A member lookup may replace
        // them later.
        if (conv.getDirection() == ConversationDirection.B2O || conv.getDirection() == ConversationDirection.B2B) {
            String title;
            int headImgSrcRes;

            //机器人显示配置的头像
            if (conv.getStatus() == ConversationStatus.ROBOT) {
                // Robot status wins over direction when choosing the default avatar.
                headImgSrcRes = ImkitR.DrawableRes2.implus_common_default_robot_avatar;
            } else if (conv.getDirection() == ConversationDirection.B2O) {
                headImgSrcRes = ImkitR.DrawableRes2.implus_common_default_agent_avatar;
            } else {//b2b以服务器头像为准
                headImgSrcRes = ImkitR.DrawableRes2.implus_common_default_customer_avatar;
            }

            // A final copy, so the callback below can use it.
            final int defaultAvatarRes = headImgSrcRes;
            title = conv.getTitle();
            viewHolder.userNameView.setText(title);

            String headImg = conv.getAvatarUrl();
            // The default drawable is both the placeholder and the error image.
            IMImageLoaderUtil.displayRoundImage(headImg, viewHolder.avatarView, headImgSrcRes, headImgSrcRes);

            //查询成员信息，更新标题和头像
            ConversationUtils.getB2B_B2OTitle(conv, true, new ResultCallBack<GroupMember>() {

                @Override
                public void onResult(ResultCallBack.StatusCode statusCode, GroupMember member, String errorMsg) {
                    // On success, view changes are posted through ThreadUtils.runOnUiThread.
                    if (member != null) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String showName;
                                // Name priority is remark name, then nickname, then the user id
                                // passed through StringUtils.encryptUID.
                                if (!TextUtils.isEmpty(member.getRemarkName())) {
                                    showName = member.getRemarkName();
                                } else if (!TextUtils.isEmpty(member.getUserNickName())) {
                                    showName = member.getUserNickName();
                                } else {
                                    showName = StringUtils.encryptUID(member.getUserId());
                                }

                                // The name and the image change only when they differ, ignoring
                                // case, from what was bound above. This avoids loading the same
                                // avatar URL twice.
                                if(!StringUtils.isEqualsIgnoreCase(conv.getTitle(), showName))
                                    viewHolder.userNameView.setText(showName);

                                String avatar = member.getUserAvatar();
                                if(!StringUtils.isEqualsIgnoreCase(conv.getAvatarUrl(), avatar))
                                    IMImageLoaderUtil.displayRoundImage(avatar, viewHolder.avatarView, defaultAvatarRes, defaultAvatarRes);
                            }
                        });
                    } else {
                        // With no member, the title becomes the intelligent-service string. The
                        // avatar is loaded from an empty URL with the default drawable.
                        viewHolder.userNameView.setText(I18nManager.getInstance().getString(null, ImkitR.StringRes.key_implus_intelligent_cs));
                        IMImageLoaderUtil.displayRoundImage("", viewHolder.avatarView, defaultAvatarRes, defaultAvatarRes);
                    }
                }
            });
        } else {
            String title = conv.getTitle();
            // Fallback title when the conversation has none. O2B uses the agent id and other
            // directions use the customer uid, both through StringUtils.encryptUID.
            if (TextUtils.isEmpty(title)) {
                if (conv.getDirection() == ConversationDirection.O2B) {
                    title = StringUtils.encryptUID(conv.getCtripAgentId());
                    // Only the O2B branch falls back again, when the encrypted agent id is empty.
                    if (TextUtils.isEmpty(title)) {
                        title = I18nManager.getInstance().getString(null, ImkitR.StringRes.key_implus_intelligent_cs);
                    }
                } else {
                    title = StringUtils.encryptUID(conv.getCustomerUid());
                }
            }
            viewHolder.userNameView.setText(title);

            String headImg = conv.getAvatarUrl();
            IMImageLoaderUtil.displayRoundImage(headImg, viewHolder.avatarView, ImkitR.DrawableRes2.implus_common_default_customer_avatar,
                                                ImkitR.DrawableRes2.implus_common_default_customer_avatar);
        }




        // A last-active time of 0 is treated as no activity, so the creation time is shown
        // instead.
        long lastMsgTime = conv.getLastActiveTime();
        if (lastMsgTime == 0) {
            lastMsgTime = conv.getCreateTime();
        }
        viewHolder.timeView.setText(TimeUtils.getConversationTimeStr(ContextHolder.getContext(), lastMsgTime));

        int unReadCount = conv.getUnReadCount();
        // Badge rules: more than 99 shows "99+", 1 to 99 shows the number, and 0 or negative hides
        // the badge.
        if (unReadCount > 99) {
            viewHolder.unreadCountView.setVisibility(View.VISIBLE);
            viewHolder.unreadCountView.setText("99+");
        } else if (unReadCount > 0) {
            viewHolder.unreadCountView.setVisibility(View.VISIBLE);
            viewHolder.unreadCountView.setText(String.valueOf(unReadCount));
        } else {
            viewHolder.unreadCountView.setVisibility(View.GONE);
        }

        Message lastMsg = conv.getLastMsg();
        if(lastMsg != null){
            String msgStr = MessageUtils.generateMsgConTitle(lastMsg);
            boolean needEmoji = IMKitCiteUtil.isYouyouEmojiMsg(lastMsg);
            viewHolder.lastMsgView.setEmojiText(msgStr, needEmoji);
        }else{
            // Cleared explicitly so a reused row does not keep the previous message preview.
            viewHolder.lastMsgView.setEmojiText("", false);
        }

        // The star index must lie in 1..starColors.length-1, so index 0 is never drawn. For
        // example, with 5 colours, stars 1 to 4 are shown and 0 or 5 hides the view. Each bind
        // builds a new 10dp oval drawable.
        if(conv.getStar() > 0 && conv.getStar() < Constants.starColors.length){
            viewHolder.starView.setVisibility(View.VISIBLE);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);//设置为圆形
            shape.setColor(Color.parseColor(Constants.starColors[conv.getStar()]));//设置颜色
            shape.setSize(DensityUtils.dp2px(ContextHolder.getContext(), 10), DensityUtils.dp2px(ContextHolder.getContext(), 10));//设置大小
            viewHolder.starView.setImageDrawable(shape);
        }else{
            viewHolder.starView.setVisibility(View.GONE);
        }

        //mark 微商字段
        if(ChatSettings.getInstance().isVendorNameEnabled()){
            ((TextView)viewHolder.itemView.findViewById(ImkitR.IdRes.tv_vendor_name)).setText(conv.getVendorName());
        }
    }

    /**
     * Removal uses equals. The whole list is refreshed only if an element was actually removed.
     */
    public void removeConversation(Conversation conv) {
        boolean removed = getDataList().remove(conv);
        if (removed) {
            notifyDataSetChanged();
        }
    }

    public void updateConversations(List<Conversation> convList) {
        setDataList(convList);
    }

    public ConversationAdapter(int pageSize, Context ctx) {
        super(pageSize);
        keepHeader = true;
    }

    @Override
    public boolean isConvStatusFilterHeader() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder setItemViewHolder(View itemView) {
        return new ConversationViewHolder(itemView);
    }

    @Override
    public void initItemView(RecyclerView.ViewHolder holder, int position, Conversation conv) {
        bindConversation(holder, position, conv);
    }
}
