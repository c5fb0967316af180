/*
 * RecyclerView adapter that lists group members with an avatar, a display name, an optional role
 * badge and a check icon for picking members. The selection mode is NONE, SINGLE or MULTI; NONE
 * hides the check icons and makes no row clickable. In SINGLE mode a tap only records
 * selectedPosition and refreshes the list, and it is the rebinding of that row that rewrites
 * selectedUserIds and notifies the listener. In MULTI mode the click handler toggles the id and
 * notifies the listener itself. The setters for mode, role tip and listener do not refresh the
 * list, so their changes show on the next bind.
 */
package com.ctrip.implus.kit.adapter;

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
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.GroupMembersUtils;
import com.ctrip.implus.lib.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import app.i18n.UserSession;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Conversation conversation;
    private String currentUserId;
    /**
     * -1 means nothing is picked in single mode; it is compared with each bound position.
     */
    private int selectedPosition = -1;
    private SelectMode selectMode = SelectMode.NONE;
    private SelectionListener selectionListener;
    /**
     * When false, the role badge's visibility is never touched during binding.
     */
    private boolean showRoleTip;

    public interface SelectionListener {
        void onChanged(List<String> list);
    }

    public enum SelectMode {
        NONE,
        SINGLE,
        MULTI;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private boolean isMasterAgent(GroupMember member) {
        PatchProxyResult res = PatchProxy.proxy(new Object[]{member}, this, changeQuickRedirect, false, 189, new Class[]{GroupMember.class});
        // Delegates to GroupMembersUtils unless PatchProxy supplies the result.
        return res.isSupported ? (Boolean) res.result : GroupMembersUtils.isMasterVendorAgent(member);
    }

    private boolean isOrdinaryAgent(GroupMember member) {
        PatchProxyResult res = PatchProxy.proxy(new Object[]{member}, this, changeQuickRedirect, false, 190, new Class[]{GroupMember.class});
        return res.isSupported ? (Boolean) res.result : GroupMembersUtils.isOrdinaryVendorAgent(member);
    }

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView avatarView;
        private ImageView checkIcon;
        private RelativeLayout itemLayout;
        private TextView nameView;
        private TextView roleTipView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = (RelativeLayout) FindViewUtils.findView(itemView, IdRes.rl_item_view);
            this.checkIcon = (ImageView) FindViewUtils.findView(itemView, IdRes.iv_check_state);
            this.avatarView = (ImageView) FindViewUtils.findView(itemView, IdRes.iv_avatar);
            this.nameView = (TextView) FindViewUtils.findView(itemView, IdRes.tv_username);
            this.roleTipView = (TextView) FindViewUtils.findView(itemView, IdRes.tv_role_tip);
        }
    }

    /**
     * The adapter's own list; setMembers replaces its contents instead of keeping the caller's
     * list.
     */
    private List<GroupMember> members = new ArrayList<>();
    /**
     * This same list object is what the listener receives, so the listener sees later changes to
     * it.
     */
    private List<String> selectedUserIds = new ArrayList<>();

    @Override
    public int getItemCount() {
        PatchProxyResult res = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 188, new Class[0]);
        if (res.isSupported) {
            return (Integer) res.result;
        }
        return this.members.size();
    }

    public GroupMemberAdapter(Conversation conversation) {
        this.conversation = conversation;
        // The account is read once here; the member with this id cannot select themself.
        this.currentUserId = UserSession.getInstance().getAccount();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setSelectMode(SelectMode mode) {
        this.selectMode = mode;
    }

    public void setShowRoleTip(boolean roleTipEnable) {
        this.showRoleTip = roleTipEnable;
    }

    public void setMembers(List<GroupMember> members2) {
        if (PatchProxy.proxy(new Object[]{members2}, this, changeQuickRedirect, false, 185, new Class[]{List.class}).isSupported) {
            return;
        }
        this.members.clear();
        // Entries are copied into the adapter's list; a null argument makes addAll throw
        // NullPointerException.
        this.members.addAll(members2);
        notifyDataSetChanged();
    }

    @NonNull
    public MemberViewHolder createMemberHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult res = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 186, new Class[]{ViewGroup.class, Integer.TYPE});
        if (res.isSupported) {
            return (MemberViewHolder) res.result;
        }
        // Inflated with the ContextHolder context rather than the parent's context, and not
        // attached, since RecyclerView adds the view itself.
        View view = LayoutInflater.from(ContextHolder.getContext()).inflate(LayoutRes.implus_recycle_item_member, parent, false);
        return new MemberViewHolder(view);
    }

    public void bindMember(@NonNull final MemberViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 187, new Class[]{MemberViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        final GroupMember member = this.members.get(position);
        // A null entry returns early and leaves the holder's views as they were last bound.
        if (member == null) {
            return;
        }
        // Whether this member can be picked by tapping the item
        boolean matchSelect;
        // NONE hides the icon completely (GONE). Master vendor agents and members matched by
        // isCtripAgent are never selectable and get an INVISIBLE icon that still takes up space.
        if (this.selectMode == SelectMode.NONE) {
            holder.checkIcon.setVisibility(View.GONE);
            matchSelect = false;
        } else if (!isMasterAgent(member) && !GroupMembersUtils.isCtripAgent(member)) {
            // The current user is compared case-insensitively and cannot pick themself.
            if (!TextUtils.isEmpty(this.currentUserId) && this.currentUserId.equalsIgnoreCase(member.getUserId())) {
                holder.checkIcon.setVisibility(View.INVISIBLE);
                matchSelect = false;
            } else {
                matchSelect = true;
                // Order matters: an already selected id shows the selected icon, ordinary vendor
                // agents show an empty box, and anyone else shows the not-allowed icon and is not
                // selectable.
                if (this.selectedUserIds.contains(member.getUserId())) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.checkIcon.setBackgroundResource(DrawableRes2.implus_ic_select);
                } else if (isOrdinaryAgent(member)) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.checkIcon.setBackgroundResource(DrawableRes2.implus_select_none);
                } else {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.checkIcon.setBackgroundResource(DrawableRes2.implus_select_not_allow);
                    matchSelect = false;
                }
            }
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
            matchSelect = false;
        }
        String portraitUrl = member.getUserAvatar();
        // Agents of either vendor kind get the agent placeholder, robots the robot placeholder,
        // and everyone else the customer placeholder.
        if (!isMasterAgent(member) && !isOrdinaryAgent(member)) {
            if (GroupMembersUtils.isRobot(member)) {
                IMImageLoaderUtil.displayRoundImage(portraitUrl, holder.avatarView, DrawableRes2.implus_common_default_robot_avatar, DrawableRes2.implus_common_default_robot_avatar);
            } else {
                IMImageLoaderUtil.displayRoundImage(portraitUrl, holder.avatarView, DrawableRes2.implus_common_default_customer_avatar, DrawableRes2.implus_common_default_customer_avatar);
            }
        } else {
            IMImageLoaderUtil.displayRoundImage(portraitUrl, holder.avatarView, DrawableRes2.implus_common_default_agent_avatar, DrawableRes2.implus_common_default_agent_avatar);
        }
        // The name falls back in order: remark name, then nickname, then the user id passed
        // through StringUtils.encryptUID.
        if (!TextUtils.isEmpty(member.getRemarkName())) {
            holder.nameView.setText(member.getRemarkName());
        } else if (!TextUtils.isEmpty(member.getUserNickName())) {
            holder.nameView.setText(member.getUserNickName());
        } else {
            holder.nameView.setText(StringUtils.encryptUID(member.getUserId()));
        }
        // Example: tapping row 3 sets selectedPosition to 3 and refreshes the list. Binding row 3
        // then shows the selected icon, turns selectedUserIds into just that member's id and calls
        // the listener, while other selectable rows are reset to the empty box. The listener fires
        // again every time row 3 is rebound, for instance after scrolling.
        if (this.selectMode == SelectMode.SINGLE) {
            if (this.selectedPosition == position) {
                holder.checkIcon.setBackgroundResource(DrawableRes2.implus_ic_select);
                this.selectedUserIds.clear();
                this.selectedUserIds.add(member.getUserId());
                SelectionListener selectionListener = this.selectionListener;
                if (selectionListener != null) {
                    selectionListener.onChanged(this.selectedUserIds);
                }
            } else if (matchSelect) {
                holder.checkIcon.setBackgroundResource(DrawableRes2.implus_select_none);
            }
        }
        if (matchSelect) {
            // A new listener captures this holder and member on each bind, and rows that cannot be
            // selected get null so a recycled view keeps no old handler.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 193, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    if (GroupMemberAdapter.this.selectMode == SelectMode.SINGLE) {
                        // The position is read at click time, so it matches the list as it is
                        // then; a row already removed yields NO_POSITION (-1), which matches no
                        // row.
                        GroupMemberAdapter.this.selectedPosition = holder.getAdapterPosition();
                        GroupMemberAdapter.this.notifyDataSetChanged();
                    } else if (GroupMemberAdapter.this.selectMode == SelectMode.MULTI) {
                        // The id is toggled: remove(Object) drops the first equal id and add
                        // appends it, and the icon is changed in place without a refresh.
                        if (GroupMemberAdapter.this.selectedUserIds.contains(member.getUserId())) {
                            GroupMemberAdapter.this.selectedUserIds.remove(member.getUserId());
                            holder.checkIcon.setBackgroundResource(DrawableRes2.implus_select_none);
                        } else {
                            GroupMemberAdapter.this.selectedUserIds.add(member.getUserId());
                            holder.checkIcon.setBackgroundResource(DrawableRes2.implus_ic_select);
                        }
                        if (GroupMemberAdapter.this.selectionListener != null) {
                            GroupMemberAdapter.this.selectionListener.onChanged(GroupMemberAdapter.this.selectedUserIds);
                        }
                    }
                }
            });
        } else {
            holder.itemLayout.setOnClickListener(null);
        }
        // Master vendor agents and members matched by isMasterCtripAgent get the owner-style "main
        // customer service" badge. A member for whom isBCustomer holds gets no badge, and that
        // check runs before the ordinary-agent check. Ordinary agents of either kind get the plain
        // "customer service" badge, and everyone else gets none.
        if (this.showRoleTip) {
            if (!isMasterAgent(member) && !GroupMembersUtils.isMasterCtripAgent(member)) {
                if (GroupMembersUtils.isBCustomer(member, this.conversation)) {
                    holder.roleTipView.setVisibility(View.GONE);
                } else if (!isOrdinaryAgent(member) && !GroupMembersUtils.isOrdinaryCtripAgent(member)) {
                    holder.roleTipView.setVisibility(View.GONE);
                } else {
                    holder.roleTipView.setVisibility(View.VISIBLE);
                    holder.roleTipView.setBackground(ContextHolder.getContext().getResources().getDrawable(DrawableRes2.implus_shape_round_rect));
                    holder.roleTipView.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_customer_service));
                }
            } else {
                holder.roleTipView.setVisibility(View.VISIBLE);
                holder.roleTipView.setBackground(ContextHolder.getContext().getResources().getDrawable(DrawableRes2.implus_shape_round_rect_owner));
                holder.roleTipView.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_main_customer_service));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 191, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        // The cast holds because onCreateViewHolder creates only MemberViewHolder instances.
        bindMember((MemberViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult res = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 192, new Class[]{ViewGroup.class, Integer.TYPE});
        return res.isSupported ? (RecyclerView.ViewHolder) res.result : createMemberHolder(parent, viewType);
    }
}
