/*
 * Binds Conversation objects to rows of a recycler list and fills each row with avatar, title,
 * time, unread badge and last-message preview. The base CustomRecyclerViewAdapter is given the row
 * layout id. setItemViewHolder wraps each row view in a ConversationViewHolder, which looks up the
 * child views once. initItemView then hands each item to bindConversation for the actual filling.
 * Each method with a PatchProxy call first offers the call there, and when the result reports
 * isSupported the returned result is used and the body is skipped.
 */
package app.chat.adapter;

import android.common.lib.imageloader.ImageLoaderManager;
import android.common.lib.imageloader.core.DisplayImageOptions;
import android.common.lib.imageloader.fresco.RoundParams;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.ibu.framework.languagedetect.aidetect.DetectConfigUtil;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.TimeUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerViewAdapter;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import app.R;
import app.i18n.ChatSettings;

/**
 * 会话列表适配器<br>
 */

public class ConversationListAdapter extends CustomRecyclerViewAdapter {
    /**
     * Passed to every PatchProxy.proxy call in this class, together with that call's arguments and
     * parameter types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConversationListAdapter(int itemLayoutId, Context context) {
        super(itemLayoutId);

    }

    @Override
    public void setDataList(List dataList) {
        if (PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 261, new Class[]{List.class}).isSupported) {
            return;
        }
        super.setDataList(dataList);

    }

    /**
     * The holder returned here is the one later given to initItemView, and bindConversation casts
     * it back to ConversationViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder setItemViewHolder(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 262, new Class[]{View.class});
        if (proxy.isSupported) {
            return (RecyclerView.ViewHolder) proxy.result;
        }
        return new ConversationViewHolder(view);
    }

    /**
     * Caches a row's child views so binding an item needs no view lookups.
     */
    public static class ConversationViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 会话avatar
        private ImageView avatarView;
        // 会话名
        private TextView titleText;
        // 时间
        private TextView timeText;
        // 未读数
        private TextView unreadCountText;
        // 最后一条消息
        private TextView lastMsgText;
        // 坐席状态
        private ImageView agentStateIcon;
        // 坐席tag标签
        private TextView agentTagText;
        /**
         * item布局
         */
        private RelativeLayout itemLayout;

        public ConversationViewHolder(View view) {
            super(view);
            itemLayout = FindViewUtils.findView(view, R.id.rl_item_view);
            avatarView = FindViewUtils.findView(view, R.id.iv_avatar);
            timeText = FindViewUtils.findView(view, R.id.tv_message_time);
            unreadCountText = FindViewUtils.findView(view, R.id.tv_unread_msg_count);
            titleText = FindViewUtils.findView(view, R.id.tv_username);
            lastMsgText = FindViewUtils.findView(view, R.id.tv_last_msg);
            // setIgnoreTag(..., true) is applied for every app id other than the literal compared
            // here, case-insensitively; for that one id the preview view is left untagged.
            if (!"5206".equalsIgnoreCase(ChatSettings.getInstance().getAppId())) {
                DetectConfigUtil.setIgnoreTag(lastMsgText, true);
            }

            agentStateIcon = FindViewUtils.findView(view, R.id.iv_agent_state);
            agentTagText = FindViewUtils.findView(view, R.id.tv_agent_tag);
        }


    }

    /**
     * Items arrive as Object, so the data list must hold only Conversation instances or nulls; a
     * null passes the cast and is handled in bindConversation.
     */
    @Override
    public void initItemView(RecyclerView.ViewHolder holder, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), object}, this, changeQuickRedirect, false, 264, new Class[]{RecyclerView.ViewHolder.class, int.class, Object.class}).isSupported) {
            return;
        }

        bindConversation(holder, position, (Conversation) object);
    }

    public void bindConversation(RecyclerView.ViewHolder holder, int position, Conversation data) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), data}, this, changeQuickRedirect, false, 263, new Class[]{RecyclerView.ViewHolder.class, int.class, Conversation.class}).isSupported) {
            return;
        }
        // A null conversation returns before any view is touched, so the recycled row keeps
        // whatever it showed before.
        if (data == null) {
            return;
        }

        ConversationListAdapter.ConversationViewHolder conversationViewHolder = (ConversationListAdapter.ConversationViewHolder) holder;
        // 头像
        String avaterUrl = data.getAvatarUrl();
        // The avatar uses rounding parameters built from 30dp converted to pixels, and one
        // placeholder drawable serves for an empty URL, a failed load and while loading.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .setRoundParams(new RoundParams(DensityUtils.dp2px(ContextHolder.getContext(), 30), 0, 0))
                .showImageForEmptyUri(R.drawable.implus_bg_system_notify_avatar_new)
                .showImageOnFail(R.drawable.implus_bg_system_notify_avatar_new)
                .showImageOnLoading(R.drawable.implus_bg_system_notify_avatar_new).build();
        ImageLoaderManager.getInstance().displayImage(avaterUrl, conversationViewHolder.avatarView, displayImageOptions);
        // 会话名
        String title = data.getTitle();
        // A null or empty title falls back to the partner id passed through
        // StringUtils.encryptUID.
        if (TextUtils.isEmpty(title)) {
            title = StringUtils.encryptUID(data.getPartnerId());
        }
        conversationViewHolder.titleText.setText(title);

        // 时间（没有最后活跃时间时，展示会话创建时间）
        long time = data.getLastActiveTime();
        // A last-active time of 0 is treated as absent, so the creation time is formatted instead.
        if (time == 0) {
            time = data.getCreateTime();
        }
        conversationViewHolder.timeText.setText(TimeUtils.getConversationTimeStr(ContextHolder.getContext(), time));

        // 设置未读消息数
        int unReadCount = data.getUnReadCount();
        // Above 99 shows "99+", 1 to 99 shows the number (42 gives "42"), and 0 or less hides the
        // badge with GONE. Every branch sets visibility because holders are reused for other
        // items.
        if (unReadCount > 99) {
            conversationViewHolder.unreadCountText.setVisibility(View.VISIBLE);
            conversationViewHolder.unreadCountText.setText("99+");
        } else if (unReadCount > 0) {
            conversationViewHolder.unreadCountText.setVisibility(View.VISIBLE);
            conversationViewHolder.unreadCountText.setText(String.valueOf(unReadCount));
        } else {
            conversationViewHolder.unreadCountText.setVisibility(View.GONE);
        }
        // 设置最后一条消息
        String lastMsgText = MessageUtils.generateMsgConTitle(data.getLastMsg());
        // The preview text comes from MessageUtils.generateMsgConTitle applied to the
        // conversation's last message.
        conversationViewHolder.lastMsgText.setText(lastMsgText);
    }

}
