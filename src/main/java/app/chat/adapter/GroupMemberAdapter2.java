/*
 * Displays a group's members in a RecyclerView grid, where each cell shows an avatar, a display
 * name and, for agents, a role badge. setMembers replaces the adapter's own list and redraws it.
 * onCreateViewHolder forwards to createMemberHolder, and onBindViewHolder forwards to bindMember.
 * Besides real members, the list may hold FakeGroupMemberAdd and FakeGroupMemberDel entries. These
 * render as invite and delete cells, and taps on them go to the GroupMemberActionListener set
 * through setListener.
 */
package app.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.lib.model.FakeGroupMemberAdd;
import com.ctrip.implus.lib.model.FakeGroupMemberDel;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.utils.GroupMembersUtils;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter2 extends RecyclerView.Adapter {

    /**
     * Caches the four views of one grid cell so that binding does not search the layout again.
     */
    public static class GroupMemberViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView avatarView;
        private TextView userNameView;
        private TextView identityTipView;

        GroupMemberViewHolder(View v) {
            super(v);
            itemLayout = FindViewUtils.findView(v, R.id.rl_item_view);
            avatarView = FindViewUtils.findView(v, R.id.iv_avatar);
            userNameView = FindViewUtils.findView(v, R.id.tv_username);
            identityTipView = FindViewUtils.findView(v, R.id.tv_identity_tip);
        }
    }

    private Context context;
    /**
     * Owned by the adapter. setMembers copies into it rather than keeping the caller's list, so
     * later changes to that list do not show until setMembers is called again.
     */
    private List<GroupMember> members;
    /**
     * Only the invite and delete cells call it, and it is read at tap time, not at bind time.
     */
    private GroupMemberActionListener listener;

    public GroupMemberAdapter2(Context context) {
        this.context = context;
        members = new ArrayList<>();
    }

    public void setListener(GroupMemberActionListener listener) {
        this.listener = listener;
    }

    public void setMembers(List<GroupMember> members) {
        this.members.clear();
        this.members.addAll(members);
        // Full refresh, since the new list may differ in length and order from the old one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMember((GroupMemberViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberHolder(parent, viewType);
    }

    /**
     * Chooses the cell look by entry type: invite entry, delete entry, or real member. A null
     * entry returns without touching the holder, so the holder keeps whatever it last showed.
     */
    public void bindMember(GroupMemberViewHolder holder, int position) {
        GroupMember member = members.get(position);
        if (member == null) {
            return;
        }

        if (member instanceof FakeGroupMemberAdd) {
            holder.userNameView.setText(I18nManager.getInstance().string(context, R.string.key_implus_invite));
            holder.avatarView.setImageResource(R.drawable.implus_invite_member_icon);
            holder.identityTipView.setVisibility(View.GONE);
            // Each bind installs a new listener, replacing any listener left from the row this
            // holder showed before.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInviteMemberClick();
                }
            });
        } else if (member instanceof FakeGroupMemberDel) {
            holder.userNameView.setText(I18nManager.getInstance().string(context, R.string.key_implus_delete));
            holder.avatarView.setImageResource(R.drawable.implus_delete_member_icon);
            holder.identityTipView.setVisibility(View.GONE);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteMemberClick();
                }
            });
        } else {
            // Real members are not tappable. Clearing is needed because a recycled holder may
            // still carry an invite or delete listener.
            holder.itemLayout.setOnClickListener(null);
            // The name falls back from remark name, to nickname, to StringUtils.encryptUID of the
            // user id. For example, with no remark and the nickname "Amy", the cell shows "Amy".
            if (!TextUtils.isEmpty(member.getRemarkName())) {
                holder.userNameView.setText(member.getRemarkName());
            } else if (!TextUtils.isEmpty(member.getUserNickName())) {
                holder.userNameView.setText(member.getUserNickName());
            } else {
                holder.userNameView.setText(StringUtils.encryptUID(member.getUserId()));
            }

            // Role checks run in order, so a member that matches both a master check and an
            // ordinary check gets the owner badge. Agents share the agent default avatar. Robots
            // and everyone else get their own default avatar and no badge.
            if (GroupMembersUtils.isMasterVendorAgent(member) || GroupMembersUtils.isMasterCtripAgent(member)) {
                IMImageLoaderUtil.displayRoundImage(member.getUserAvatar(), holder.avatarView,
                        R.drawable.implus_common_default_agent_avatar, R.drawable.implus_common_default_agent_avatar);
                holder.identityTipView.setVisibility(View.VISIBLE);
                holder.identityTipView.setBackground(context.getResources().getDrawable(R.drawable.implus_shape_round_rect_owner));
                holder.identityTipView.setText(I18nManager.getInstance().string(context, R.string.key_implus_main_customer_service));
            } else if (GroupMembersUtils.isOrdinaryVendorAgent(member) || GroupMembersUtils.isOrdinaryCtripAgent(member)) {
                IMImageLoaderUtil.displayRoundImage(member.getUserAvatar(), holder.avatarView,
                        R.drawable.implus_common_default_agent_avatar, R.drawable.implus_common_default_agent_avatar);
                holder.identityTipView.setVisibility(View.VISIBLE);
                holder.identityTipView.setBackground(context.getResources().getDrawable(R.drawable.implus_shape_round_rect));
                holder.identityTipView.setText(I18nManager.getInstance().string(context, R.string.key_implus_customer_service));
            } else if (GroupMembersUtils.isRobot(member)) {
                IMImageLoaderUtil.displayRoundImage(member.getUserAvatar(), holder.avatarView,
                        R.drawable.implus_common_default_robot_avatar, R.drawable.implus_common_default_robot_avatar);
                holder.identityTipView.setVisibility(View.GONE);
            } else {
                IMImageLoaderUtil.displayRoundImage(member.getUserAvatar(), holder.avatarView,
                        R.drawable.implus_common_default_customer_avatar, R.drawable.implus_common_default_customer_avatar);
                holder.identityTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the item view itself. viewType is
     * ignored, since every cell uses one layout.
     */
    public GroupMemberViewHolder createMemberHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.implus_grid_item_group_member, parent, false);
        return new GroupMemberViewHolder(view);
    }

    /**
     * Implemented by the host to react to taps on the invite and delete cells.
     */
    public interface GroupMemberActionListener {
        void onInviteMemberClick();
        void onDeleteMemberClick();
    }
}
