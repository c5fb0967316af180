/*
 * Shows group members as grid tiles. FakeGroupMemberAdd and FakeGroupMemberDel entries in the list
 * become invite and delete tiles, and their taps go to a GridActionListener. updateMembers
 * replaces the adapter's own list and redraws every tile. Real members show their nickname and a
 * rounded avatar. The first three values of their role list choose between the agent and customer
 * default avatars and decide whether a corner badge appears.
 */
package com.ctrip.implus.kit.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.view.widget.BadgeView;
import com.ctrip.implus.lib.model.FakeGroupMemberAdd;
import com.ctrip.implus.lib.model.FakeGroupMemberDel;
import com.ctrip.implus.lib.model.GroupMember;

import java.util.ArrayList;
import java.util.List;

public class MemberGridAdapter extends RecyclerView.Adapter<MemberGridAdapter.GridViewHolder> {

    private Context context;
    private List<GroupMember> members;

    /**
     * Copies data into the adapter's own list, so later edits to the caller's list do not show
     * until this is called again. data must be non-null for addAll.
     */
    public void updateMembers(List<GroupMember> data){
        members.clear();
        members.addAll(data);
        notifyDataSetChanged();
    }

    public MemberGridAdapter(Context context){
        this.context = context;
        members = new ArrayList<>();
    }

    /**
     * Must be set before an invite or delete tile is tapped, because those clicks call it
     * directly.
     */
    private GridActionListener actionListener;
    public void setExtraClickListener(GridActionListener listener){
        actionListener = listener;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(ResourceIds.layout.implus_grid_item_group_member,parent,false);
        return new GridViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        final GroupMember member = members.get(position);
        if(member!=null){
            // Holders are recycled, so the badge is hidden first on every bind; only the two badge
            // branches below show it again.
            holder.badgeView.setVisibility(View.GONE);
            // Action tiles get a fixed label, icon and click action. Real members clear the click
            // listener so a handler from a recycled action tile does not remain.
            if(member instanceof FakeGroupMemberAdd){
                holder.usernameText.setText(context.getString(ResourceIds.string.implus_invite));
                holder.avatarImage.setImageResource(ResourceIds.drawable.implus_invite_member_icon);
                holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onInviteMemberClick();
                    }
                });
            }else if(member instanceof FakeGroupMemberDel){
                holder.usernameText.setText(context.getString(ResourceIds.string.implus_delete));
                holder.avatarImage.setImageResource(ResourceIds.drawable.implus_delete_member_icon);
                holder.itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onDeleteMemberClick();
                    }
                });
            }else{
                holder.usernameText.setText(member.getUserNickName());
                holder.itemContainer.setOnClickListener(null);
                List<Integer> roles = member.getUserRoles();
                // Members with fewer than three roles stop here after the name and customer
                // avatar are set, with no badge set for them.
                if(roles==null||roles.size()<3){
                    IMImageLoaderUtil.displayRoundImage(member.getUserAvatar(), holder.avatarImage, ResourceIds.mipmap.implus_common_default_customer_avatar, ResourceIds.mipmap.implus_common_default_customer_avatar);
                    return;
                }
                // Roles are checked by position. A 4 at index 1 gives the main badge whatever the
                // other values are. Otherwise, exactly 3, 3, 4 at indexes 0 to 2 gives the plain
                // service badge. Example: [1, 4, 0] takes the first branch, [3, 3, 4] takes the
                // second, and [2, 3, 4] gets the customer avatar with no badge.
                if(roles.get(1)== 4){
                    IMImageLoaderUtil.displayRoundImage(member.getUserAvatar(), holder.avatarImage, ResourceIds.mipmap.implus_common_default_agent_avatar, ResourceIds.mipmap.implus_common_default_agent_avatar);
                    // 主客服
                    holder.badgeView.bindTarget(holder.itemContainer).setBadgeGravity(Gravity.END | Gravity.TOP)
                            .setBadgeBackground(context.getResources().getDrawable(ResourceIds.drawable.implus_shape_round_rect_owner))
                            .setBadgeText(context.getString(ResourceIds.string.implus_main_customer_service));
                    // The badge has just been bound to the item container at the top-end corner;
                    // making it visible is the last step.
                    holder.badgeView.setVisibility(View.VISIBLE);
                }else if(roles.get(0)==3&&roles.get(1)==3&&roles.get(2)==4){
                    IMImageLoaderUtil.displayRoundImage(member.getUserAvatar(), holder.avatarImage, ResourceIds.mipmap.implus_common_default_agent_avatar, ResourceIds.mipmap.implus_common_default_agent_avatar);
                    // 客服
                    holder.badgeView.bindTarget(holder.itemContainer).setBadgeGravity(Gravity.END | Gravity.TOP)
                            .setBadgeBackground(context.getResources().getDrawable(ResourceIds.drawable.implus_shape_round_rect))
                            .setBadgeText(context.getString(ResourceIds.string.implus_customer_service));
                    holder.badgeView.setVisibility(View.VISIBLE);
                }else{
                    // 普通用户
                    IMImageLoaderUtil.displayRoundImage(member.getUserAvatar(), holder.avatarImage, ResourceIds.mipmap.implus_common_default_customer_avatar, ResourceIds.mipmap.implus_common_default_customer_avatar);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * Each holder creates its own BadgeView here. It is attached to the tile only when a badge
     * branch calls bindTarget.
     */
    static class GridViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemContainer;
        private ImageView avatarImage;
        private TextView usernameText;
        private BadgeView badgeView;

        GridViewHolder(View itemView) {
            super(itemView);

            itemContainer = FindViewUtils.findView(itemView,ResourceIds.id.rl_item_view);
            avatarImage = FindViewUtils.findView(itemView,ResourceIds.id.iv_avatar);
            usernameText = FindViewUtils.findView(itemView,ResourceIds.id.tv_username);
            badgeView = new BadgeView(itemView.getContext());
        }
    }

    /**
     * Callbacks for the two action tiles; neither one passes a member.
     */
    public interface GridActionListener {
        void onInviteMemberClick();
        void onDeleteMemberClick();
    }
}
