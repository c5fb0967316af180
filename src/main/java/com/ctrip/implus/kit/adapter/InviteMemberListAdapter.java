/*
 * Binds a list of contacts for choosing agents to invite. An agent can be ticked only if it is not
 * offline and not already in the group. The host passes in the current group members through
 * setGroupMembers and a SelectChangedListener. The adapter keeps the ticked contact ids in its own
 * list, and getSelectMembers returns that same list object. Each bind works out again whether the
 * row can be ticked, draws the check icon, avatar, name, agent-state icon and work-status label,
 * and sets both click listeners again. A row tap toggles the id and reports the whole selection; a
 * tap on the work-status area reports the contact.
 */
package com.ctrip.implus.kit.adapter;

import android.common.lib.imageloader.ImageLoaderManager;
import android.common.lib.imageloader.core.DisplayImageOptions;
import android.common.lib.imageloader.fresco.RoundParams;
import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerViewAdapter;
import com.ctrip.implus.lib.model.Contact;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.sdkenum.AgentState;
import com.ctrip.implus.lib.sdkenum.AgentWorkStatus;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteMemberListAdapter extends CustomRecyclerViewAdapter<Contact> {

    private LayoutInflater inflater;
    /**
     * Contact ids the user has ticked, in tick order. The row toggle adds an id only when it is
     * absent. The list lives across rebinds, so a row scrolled back into view shows the right
     * icon.
     */
    private List<String> selectMembers;
    /**
     * Members already in the group. It may stay null, and then isGroupMember treats no contact as
     * a member.
     */
    private List<GroupMember> groupMembers;
    private SelectChangedListener selectChangedListener;

    public InviteMemberListAdapter(int resId, Context context) {
        super(resId, context);
        inflater = LayoutInflater.from(context);
        selectMembers = new ArrayList<>();
    }

    public void setSelectChangedListener(SelectChangedListener selectChangedListener) {
        this.selectChangedListener = selectChangedListener;
    }

    public void setGroupMembers(List<GroupMember> groupMembers) {
        this.groupMembers = groupMembers;
    }

    public List<String> getSelectMembers() {
        return selectMembers;
    }

    @Override
    public boolean isPullRefreshHeader() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder setItemViewHolder(View itemView) {
        return new MemberViewHolder(itemView);
    }

    /**
     * Runs for each visible row and must reset the recycled holder. Every branch sets the check
     * icon and the row click listener, so the previous contact's icon or toggle does not carry
     * over. A null item leaves the holder as it was.
     */
    @Override
    public void initItemView(final RecyclerView.ViewHolder holder, int position, final Contact item) {
        final MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
        if (item != null) {

            // Offline agents are blocked first, then existing group members. Only the remaining
            // contacts show the ticked or empty icon, depending on selectMembers. Example: an IDLE
            // contact whose id is in groupMembers gets the not-allowed icon and no row listener.
            boolean canSelect = true;
            if (item.getAgentState() == AgentState.OFFLINE) {
                ((MemberViewHolder) holder).checkStateIcon.setBackgroundResource(ResourceIds.drawable.implus_select_not_allow);
                canSelect = false;
            } else {
                if(isGroupMember(item.getContactId())){
                    ((MemberViewHolder) holder).checkStateIcon.setBackgroundResource(ResourceIds.drawable.implus_select_not_allow);
                    canSelect = false;
                }else{
                    if (selectMembers.contains(item.getContactId())) {
                        ((MemberViewHolder) holder).checkStateIcon.setBackgroundResource(ResourceIds.drawable.implus_ic_select);
                    } else {
                        ((MemberViewHolder) holder).checkStateIcon.setBackgroundResource(ResourceIds.drawable.implus_select_none);
                    }
                }
            }

            String avatar = item.getAvatar();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .setRoundParams(new RoundParams(DensityUtils.dp2px(ContextHolder.getContext(), 30), 0, 0))
                    .showImageForEmptyUri(ResourceIds.mipmap.implus_common_default_agent_avatar)
                    .showImageOnFail(ResourceIds.mipmap.implus_common_default_agent_avatar)
                    .showImageOnLoading(ResourceIds.mipmap.implus_common_default_agent_avatar)
                    .build();
            // The avatar loads rounded, using a RoundParams built from 30dp converted to pixels.
            // The default agent avatar shows while loading, on failure and for an empty URL.
            ImageLoaderManager.getInstance().displayImage(avatar, ((MemberViewHolder) holder).avatarImage, options);
            // When the nickname is empty, the name falls back to StringUtils.encryptUID of the
            // contact id.
            if(StringUtils.isNotEmpty(item.getNick())){
                ((MemberViewHolder) holder).nicknameText.setText(item.getNick());
            }else{
                ((MemberViewHolder) holder).nicknameText.setText(StringUtils.encryptUID(item.getContactId()));
            }

            // A null state is treated as OFF_WORK, because switching on a null enum would throw.
            // The starting iconId covers any state not listed below. Example: NO_DISTURB shares
            // the idle icon, and LOGOUT and OFFLINE share the off-work icon.
            AgentState state = item.getAgentState();
            if (state == null)
                state = AgentState.OFF_WORK;
            int iconId = ResourceIds.mipmap.implus_icon_agent_state_off_work;
            switch (state) {
                case IDLE:
                case NO_DISTURB:
                    iconId = ResourceIds.mipmap.implus_icon_agent_state_idle;
                    break;
                case BUSY:
                    iconId = ResourceIds.mipmap.implus_icon_agent_state_busy;
                    break;
                case LEAVE:
                    iconId = ResourceIds.mipmap.implus_icon_agent_state_leave;
                    break;
                case LOGOUT:
                case OFF_WORK:
                case OFFLINE:
                    iconId = ResourceIds.mipmap.implus_icon_agent_state_off_work;
                    break;
            }
            ((MemberViewHolder) holder).agentStateIcon.setImageResource(iconId);

            // Rows that cannot be selected get a null listener, so a recycled holder cannot keep
            // the toggle from an earlier selectable contact.
            if(canSelect){
                ((MemberViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click updates the icon directly instead of rebinding, and it uses
                        // the item captured at bind time. The first tap adds the id and shows the
                        // ticked icon; a second tap removes it and shows the empty icon.
                        if (selectMembers.contains(item.getContactId())) {
                            selectMembers.remove(item.getContactId());
                            ((MemberViewHolder) holder).checkStateIcon.setBackgroundResource(ResourceIds.drawable.implus_select_none);
                        } else {
                            selectMembers.add(item.getContactId());
                            ((MemberViewHolder) holder).checkStateIcon.setBackgroundResource(ResourceIds.drawable.implus_ic_select);
                        }
                        if(selectChangedListener!=null){
                            // The listener receives the selectMembers field itself, so it sees the
                            // current selection, including later changes.
                            selectChangedListener.onSelectChanged(selectMembers);
                        }
                    }
                });
            }else{
                ((MemberViewHolder) holder).itemLayout.setOnClickListener(null);
            }


            // 设置坐席工作状态
            if (item.getWorkStatus() == AgentWorkStatus.OFF) {
                memberViewHolder.workStatusText.setTextColor(Color.parseColor("#AAAAAA"));
                memberViewHolder.workStatusText.setText("下班");
            } else if (item.getWorkStatus() == AgentWorkStatus.WORK) {
                memberViewHolder.workStatusText.setTextColor(Color.parseColor("#111111"));
                memberViewHolder.workStatusText.setText("上班");
            } else {
                // Any other work status, including null, gets an empty label.
                memberViewHolder.workStatusText.setText("");
            }

            // This listener is bound for every contact, selectable or not, so taps on the
            // work-status area reach onWorkStatusClick whenever a listener is set.
            memberViewHolder.workStatusContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectChangedListener!=null){
                        selectChangedListener.onWorkStatusClick(item);
                    }
                }
            });
        }
    }

    /**
     * Compares the contact id, ignoring case, against each member's user id. It returns false for
     * a null or empty member list or an empty contact id. So group members are blocked only if
     * setGroupMembers was called before binding.
     */
    private boolean isGroupMember(String contactId){
        if(groupMembers==null||groupMembers.size()==0||StringUtils.isEmpty(contactId)){
            return false;
        }
        for(GroupMember item:groupMembers){
            if(contactId.equalsIgnoreCase(item.getUserId())){
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the row views once per holder, so each bind only sets their content.
     */
    private class MemberViewHolder extends RecyclerView.ViewHolder {
        TextView nicknameText;
        ImageView checkStateIcon;
        ImageView avatarImage;
        RelativeLayout itemLayout;
        ImageView agentStateIcon;
        LinearLayout workStatusContainer;
        TextView workStatusText;

        public MemberViewHolder(View itemView) {
            super(itemView);

            nicknameText = FindViewUtils.findView(itemView, ResourceIds.id.tv_username);
            checkStateIcon = FindViewUtils.findView(itemView, ResourceIds.id.iv_check_state);
            agentStateIcon = FindViewUtils.findView(itemView, ResourceIds.id.iv_agent_state);
            avatarImage = FindViewUtils.findView(itemView, ResourceIds.id.iv_avatar);
            itemLayout = FindViewUtils.findView(itemView, ResourceIds.id.rl_item_view);
            workStatusContainer = FindViewUtils.findView(itemView, ResourceIds.id.ll_work_status_container);
            workStatusText = FindViewUtils.findView(itemView, ResourceIds.id.tv_work_status);
        }
    }

    private class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView indexText;

        public IndexViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(ResourceIds.id.tv_index);
        }
    }

    /**
     * onSelectChanged fires after each tick toggle with the full selection. onWorkStatusClick
     * fires with the contact whose work-status area was tapped.
     */
    public interface SelectChangedListener{
        void onSelectChanged(List<String> members);
        void onWorkStatusClick(Contact contact);
    }
}
