/*
 * Turns a list of Conversation search hits into RecyclerView rows, and the int search mode fixed
 * in the constructor decides what the secondary line shows. setSearchResults replaces the list and
 * the keyword together, then redraws. onCreateViewHolder and onBindViewHolder only forward to
 * createConversationViewHolder and bindItem. bindItem calls bindConversation for the avatar and
 * name, then fills the secondary line, time, star dot and click handler. The keyword is shared
 * state read at bind time, both to highlight matches and to tag the conversation that is clicked.
 */
package app.chat.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.utils.TimeUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.sdkenum.MessageDirection;
import com.ctrip.implus.lib.utils.Constants;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.ConversationUtils;
import com.ctrip.implus.lib.utils.MessageUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import java.util.ArrayList;
import java.util.List;

public class ConversationSearchAdapter extends RecyclerView.Adapter {
    /**
     * Passed to every PatchProxy.proxy call in this class; when that call reports isSupported, its
     * result is returned in place of the method's own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * bindItem handles modes 1, 2 and 3 (global, chat record and order number search, per its
     * comments). Any other value leaves the secondary line as the recycled row left it.
     * bindConversation treats every mode except 1 as plain, unhighlighted names.
     */
    private int searchMode;
    /**
     * Null until the first setSearchResults call; read at bind time for highlighting and copied
     * onto a conversation when its row is clicked.
     */
    private String keyword;
    /**
     * setSearchResults clears this list and adds the caller's elements, so the caller's list
     * object is not kept, but the Conversation objects are shared with the caller.
     */
    private List<Conversation> conversations;

    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private OnRecyclerViewItemClickListener<Conversation> itemClickListener;

    public ConversationSearchAdapter(int searchMode) {
        conversations = new ArrayList<>();
        this.searchMode = searchMode;
    }


    public void setItemClickListener(OnRecyclerViewItemClickListener<Conversation> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Rows map one to one onto the list, with no header or footer rows.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 315, new Class[]{});
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return conversations.size();
    }

    /**
     * Replaces keyword and rows in one step, then redraws fully, so rows already on screen are
     * rebound with the new keyword. A null list empties the adapter: setSearchResults("abc", null)
     * leaves getItemCount at 0.
     */
    public void setSearchResults(String keyword, List<Conversation> conversations) {
        if (PatchProxy.proxy(new Object[]{keyword,conversations}, this, changeQuickRedirect, false, 312, new Class[]{String.class, List.class}).isSupported) {
            return;
        }
        this.keyword = keyword;
        this.conversations.clear();
        if (conversations != null) {
            this.conversations.addAll(conversations);
        }
        this.notifyDataSetChanged();
    }


    @NonNull
    public ConversationViewHolder createConversationViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent,viewType}, this, changeQuickRedirect, false, 313, new Class[]{ViewGroup.class,int.class});
        if (proxyResult.isSupported) {
            return (ConversationViewHolder) proxyResult.result;
        }
        // Inflates with the context held by ContextHolder rather than the parent's. attachToRoot
        // is false so parent only supplies layout params, as RecyclerView expects.
        View itemView = LayoutInflater.from(ContextHolder.getContext()).inflate(LayoutRes.implus_recycle_item_search_result, parent, false);
        return new ConversationViewHolder(itemView);
    }

    public void bindItem(@NonNull ConversationViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder,position}, this, changeQuickRedirect, false, 314, new Class[]{ConversationViewHolder.class,int.class}).isSupported) {
            return;
        }
        // A null entry returns early, leaving the recycled row's old text and old click handler in
        // place.
        Conversation conversation = conversations.get(position);
        if(conversation == null) return;
        bindConversation(holder,conversation);
        Message message = conversation.getLastMsg();
        // The title is empty when there is no last message; only mode 2 displays it.
        String mgsTitle = message == null ? "" : MessageUtils.generateMsgConTitle(message);
        // 聊天记录
        if(searchMode == 2) {
            holder.lastMsgView.setVisibility(View.VISIBLE);
            // Every getSpannableString call in this class passes the keyword and the same third
            // argument, so matches are marked the same way on the name and secondary lines.
            holder.lastMsgView.setText(StringUtils.getSpannableString(mgsTitle, keyword, -13862145));
        }
        // 订单号搜索
        else if(searchMode == 3) {
            holder.lastMsgView.setVisibility(View.VISIBLE);
            // Shows the key_implus_order_no string, a full-width colon and the keyword itself,
            // with no conversation data. For keyword 12345 the text is the label followed by
            // "：12345", and 12345 is highlighted.
            String orderNO = I18nManager.getInstance().getString(null, StringRes2.key_implus_order_no) + "：" + this.keyword;
            holder.lastMsgView.setText(StringUtils.getSpannableString(orderNO, keyword, -13862145));
        }
        //全局搜索
        else if(searchMode == 1) {
            // When this is false, the else branch assumes a group member's name matched and shows
            // getSearchMatchUserName under the group members label.
            boolean matchRemark = StringUtils.isMatchSearchKeyStr(conversation.getRemark(),conversation.getDisplayName(),conversation.getDisplayUid(),keyword);
            if(matchRemark) {
                // In mode 1, bindConversation puts the remark in the name row whenever it is
                // non-empty. This line then shows the display name so a match on it stays visible.
                // With no remark, the name row already shows the display name and this line is
                // hidden.
                if(!TextUtils.isEmpty(conversation.getRemark()) && !TextUtils.isEmpty(conversation.getDisplayName())) {
                    holder.lastMsgView.setVisibility(View.VISIBLE);
                    String userName = String.format("%s : %s", I18nManager.getInstance().getString(ContextHolder.getContext(), StringRes2.key_implus_nickname),conversation.getDisplayName());
                    holder.lastMsgView.setText(StringUtils.getSpannableString(userName, keyword, -13862145));
                }else {
                    holder.lastMsgView.setVisibility(View.GONE);
                }
            }else {
                holder.lastMsgView.setVisibility(View.VISIBLE);
                String userName = String.format("%s : %s",I18nManager.getInstance().getString(ContextHolder.getContext(), StringRes2.key_implus_group_members), conversation.getSearchMatchUserName());
                holder.lastMsgView.setText(StringUtils.getSpannableString(userName, keyword, -13862145));
            }
        }
        // Sent messages use the send time and received ones the received time. With no last
        // message, the time view stays visible but empty.
        String timeText;
        if (message == null) {
            timeText = "";
        } else if (message.getMessageDirection() == MessageDirection.SEND) {
            timeText = TimeUtils.getConversationTimeStr(ContextHolder.getContext(),message.getSendTime());
        } else {
            timeText = TimeUtils.getConversationTimeStr(ContextHolder.getContext(),message.getReceivedTime());
        }
        holder.timeView.setVisibility(View.VISIBLE);
        holder.timeView.setText(timeText);
        // Star values index Constants.starColors directly. Zero, negatives, and values at or
        // beyond the array length hide the dot. With a four-entry array, star 2 draws
        // starColors[2] and star 4 hides it.
        if(conversation.getStar()>0 && conversation.getStar() < Constants.starColors.length) {
            holder.starView.setVisibility(View.VISIBLE);
            // A new oval drawable, 10 dp on each side, is built on every bind, so no two rows hold
            // the same drawable object.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(Color.parseColor(Constants.starColors[conversation.getStar()]));
            gradientDrawable.setSize(DensityUtils.dp2px(ContextHolder.getContext(), 10),DensityUtils.dp2px(ContextHolder.getContext(), 10));
            holder.starView.setImageDrawable(gradientDrawable);
        }else {
            holder.starView.setVisibility(View.GONE);
        }
        // A fresh listener replaces the recycled row's previous one on each bind. It captures the
        // position and conversation of this bind.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 319, new Class[]{View.class}).isSupported) {
                    return;
                }
                if(itemClickListener != null) {
                    // Writes the keyword and mode into the shared Conversation's extra fields
                    // before the listener receives it, so the receiver can read which search
                    // produced the hit.
                    conversation.setExtraStr1(keyword);
                    conversation.setExtraInt1(searchMode);
                    itemClickListener.onItemClick(view,position,conversation);
                }
            }
        });
    }

    /**
     * Conversations for which useOriginalGroupConName is true show their avatar URL and title
     * without highlighting. Others show the display avatar and the first non-empty value among
     * remark, display name and the encryptUID result of the display uid.
     */
    private void bindConversation(ConversationViewHolder holder, Conversation conversation) {
        if(PatchProxy.proxy(new Object[]{holder,conversation},this, changeQuickRedirect, false, 316, new Class[]{ConversationViewHolder.class, Conversation.class}).isSupported) {
            return ;
        }
        if (ConversationUtils.useOriginalGroupConName(conversation)) {
            IMImageLoaderUtil.displayRoundImage(conversation.getAvatarUrl(), holder.avatarView, DrawableRes2.implus_common_default_agent_avatar);
            holder.nameView.setText(conversation.getTitle());
        } else {
            IMImageLoaderUtil.displayRoundImage(conversation.getDisplayAvatar(), holder.avatarView, DrawableRes2.implus_common_default_agent_avatar);
            // Mode 1 appends the encryptUID result in parentheses and highlights the keyword.
            // Remark R with result U gives "R (U)". The uid-only case shows U alone.
            if(this.searchMode == 1){
               if(!TextUtils.isEmpty(conversation.getRemark())) {
                   String remark = String.format("%s (%s)", conversation.getRemark(), StringUtils.encryptUID(conversation.getDisplayUid()));
                   holder.nameView.setText(StringUtils.getSpannableString(remark, this.keyword, -13862145));
               }else if(!TextUtils.isEmpty(conversation.getDisplayName())) {
                   String displayName = String.format("%s (%s)", conversation.getDisplayName(), StringUtils.encryptUID(conversation.getDisplayUid()));
                   holder.nameView.setText(StringUtils.getSpannableString(displayName, this.keyword, -13862145));
               }else {
                   String uid = StringUtils.encryptUID(conversation.getDisplayUid());
                   holder.nameView.setText(StringUtils.getSpannableString(uid, this.keyword, -13862145));
               }
            }else {
                if(!TextUtils.isEmpty(conversation.getRemark())){
                    holder.nameView.setText(conversation.getRemark());
                }else if(!TextUtils.isEmpty(conversation.getDisplayName())){
                    holder.nameView.setText(conversation.getDisplayName());
                }else {
                    holder.nameView.setText(StringUtils.encryptUID(conversation.getDisplayUid()));
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder,position}, this, changeQuickRedirect, false, 317, new Class[]{RecyclerView.ViewHolder.class,int.class}).isSupported) {
            return;
        }
        // The cast holds because createConversationViewHolder's own path returns a
        // ConversationViewHolder for every view type.
        bindItem((ConversationViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent,viewType}, this, changeQuickRedirect, false, 318, new Class[]{ViewGroup.class,int.class});
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        return createConversationViewHolder(parent, viewType);
    }


    /**
     * Looks up the six row views once per inflated row so that binds don't search the hierarchy
     * again. The fields are private but readable by the enclosing adapter.
     */
    public static class ConversationViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private RelativeLayout itemLayout;
        private TextView nameView;
        private ImageView avatarView;
        private TextView lastMsgView;
        private TextView timeView;
        private ImageView starView;

        public ConversationViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = FindViewUtils.findView(itemView,IdRes.rl_item_view);
            nameView = FindViewUtils.findView(itemView,IdRes.tv_username);
            avatarView = FindViewUtils.findView(itemView,IdRes.iv_avatar);
            lastMsgView = FindViewUtils.findView(itemView,IdRes.tv_last_msg);
            timeView = FindViewUtils.findView(itemView,IdRes.tv_msg_time);
            starView = FindViewUtils.findView(itemView,IdRes.iv_star);
        }
    }
}
