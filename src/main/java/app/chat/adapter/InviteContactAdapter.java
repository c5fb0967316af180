/*
 * Lists contacts that can be invited to a group chat, with check marks, and mixes in skill-group
 * header rows. Rows whose InviteContact carries a SkillGroup get their own view type, layout and
 * binding in onBindViewHolder. Other rows are delegated to the base CustomRecyclerViewAdapter, and
 * initItemView casts their items and calls bindContact. Selection lives in selectedIds and
 * selectedContacts: tapping a selectable row toggles it and reports the id list to
 * InviteActionListener, while updateSelection replaces it from outside. Existing group members and
 * offline agents are shown but cannot be picked, and the search keyword is highlighted in names,
 * job positions and skill-group names.
 */
package app.chat.adapter;

import android.common.lib.imageloader.ImageLoaderManager;
import android.common.lib.imageloader.core.DisplayImageOptions;
import android.common.lib.imageloader.fresco.RoundParams;
import android.common.lib.logcat.L;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerViewAdapter;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.InviteContact;
import com.ctrip.implus.lib.network.model.SkillGroup;
import com.ctrip.implus.lib.sdkenum.AgentState;
import com.ctrip.implus.lib.sdkenum.AgentWorkStatus;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InviteContactAdapter extends CustomRecyclerViewAdapter {
    /**
     * Current search text. A null or empty value turns all highlighting off, and setting it does
     * not refresh the list by itself.
     */
    private String keyword;

    /**
     * Current group members. Contacts whose id matches one of them, ignoring case, are shown as
     * already selected and locked.
     */
    private List<GroupMember> members;

    /**
     * 已选部分
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Holds the contact objects that match selectedIds. The click handler keeps both lists in
     * step, while setSelectedContacts and updateSelection each replace only one of them.
     */
    private List<InviteContact> selectedContacts = new ArrayList<>();

    /**
     * 关键词高亮
     */
    private SpannableString highlight(String content, String keyword) {
        SpannableString ss = new SpannableString(content);
        String contentLower = content.toLowerCase();
        String keywordLower = keyword.toLowerCase();
        // The lowercase contains check is only a quick skip. Spans are placed by matching the
        // keyword case-insensitively against the original text, so their offsets refer to the
        // content itself. For example, content "Sales Lead" with keyword "LE" gets spans at 2..4
        // and 6..8.
        if (contentLower.contains(keywordLower)) {
            try {
                // Pattern.quote makes characters such as dots or brackets in the keyword match
                // literally instead of as regex syntax.
                Pattern p = Pattern.compile(Pattern.quote(keywordLower), Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(ss);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    ForegroundColorSpan span = new ForegroundColorSpan(0xFF2C7AFF);
                    // EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at
                    // either edge of the match.
                    ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                L.exception(e);
            }
        }
        return ss;
    }

    /**
     * When set, this replaces each contact's own skill group full name in every row.
     */
    private String skillGroupName;
    private InviteActionListener listener;

    /**
     * 判断该员工是否群成员
     */
    private boolean isGroupMember(String employeeId) {
        // Runs a linear scan over members for every bound row. An empty id never counts as a
        // member.
        if (members == null || members.size() == 0
                || TextUtils.isEmpty(employeeId)) {
            return false;
        }
        for (GroupMember member : members) {
            if (employeeId.equalsIgnoreCase(member.getUserId())) {
                return true;
            }
        }
        return false;
    }

    public InviteContactAdapter(int dataBindingLayoutId, Context context) {
        super(dataBindingLayoutId);
    }

    /**
     * Returns the live list, not a copy, so callers see later toggles and can change the selection
     * directly.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public RecyclerView.ViewHolder setItemViewHolder(View v) {
        return new InviteContactViewHolder(v);
    }

    public class InviteContactViewHolder extends RecyclerView.ViewHolder {
        TextView userNameView;
        ImageView checkStateView;
        ImageView agentStateView;
        ImageView avatarView;
        RelativeLayout itemLayout;
        LinearLayout workStatusContainer;
        TextView workStatusView;
        TextView jobPositionView;
        TextView skillGroupView;
        View dividerView;

        InviteContactViewHolder(View clickView) {
            super(clickView);
            userNameView = FindViewUtils.findView(clickView, R.id.tv_username);
            checkStateView = FindViewUtils.findView(clickView, R.id.iv_check_state);
            agentStateView = FindViewUtils.findView(clickView, R.id.iv_agent_state);
            avatarView = FindViewUtils.findView(clickView, R.id.iv_avatar);
            itemLayout = FindViewUtils.findView(clickView, R.id.rl_item_view);
            workStatusContainer = FindViewUtils.findView(clickView, R.id.ll_work_status_container);
            workStatusView = FindViewUtils.findView(clickView, R.id.tv_work_status);
            jobPositionView = FindViewUtils.findView(clickView, R.id.tv_job_position);
            skillGroupView = FindViewUtils.findView(clickView, R.id.tv_skill_group);
            dividerView = FindViewUtils.findView(clickView, R.id.divider_name_job);
        }
    }

    /**
     * Decides selectability first. Offline agents get the not-allowed mark and group members get
     * the selected mark, and both are locked. Other contacts show selected or empty according to
     * selectedIds. The method then fills in avatar, name, agent state, work status, job position
     * and skill group.
     */
    public void bindContact(final RecyclerView.ViewHolder viewHolder, int position, final InviteContact contact) {
        final InviteContactViewHolder holder = (InviteContactViewHolder) viewHolder;
        if (contact != null) {
            boolean canSelect;
            if (contact.getAgentState() == AgentState.OFFLINE) {
                holder.checkStateView.setBackgroundResource(R.drawable.implus_select_not_allow);
                canSelect = false;
            } else {
                if (isGroupMember(contact.getContactId())) {
                    holder.checkStateView.setBackgroundResource(R.drawable.implus_ic_select);
                    canSelect = false;
                } else if (selectedIds.contains(contact.getContactId())) {
                    holder.checkStateView.setBackgroundResource(R.drawable.implus_ic_select);
                    canSelect = true;
                } else {
                    holder.checkStateView.setBackgroundResource(R.drawable.implus_select_none);
                    canSelect = true;
                }
            }

            // The avatar uses a 30 dp corner radius and shows the agent default image while
            // loading, on failure and for an empty address.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .setRoundParams(new RoundParams(DensityUtils.dp2px(ContextHolder.getContext(), 30), 0, 0))
                    .showImageForEmptyUri(R.drawable.implus_common_default_agent_avatar)
                    .showImageOnFail(R.drawable.implus_common_default_agent_avatar)
                    .showImageOnLoading(R.drawable.implus_common_default_agent_avatar).build();
            ImageLoaderManager.getInstance().displayImage(contact.getAvatar(), holder.avatarView, options);
            // The name prefers nameWithRole, shown without highlighting. It then falls back to the
            // nickname with the keyword highlighted, and finally to StringUtils.encryptUID of the
            // contact id.
            if (!TextUtils.isEmpty(contact.getNameWithRole())) {
                holder.userNameView.setText(contact.getNameWithRole());
            } else if (!TextUtils.isEmpty(contact.getNick())) {
                if (!TextUtils.isEmpty(keyword)) {
                    holder.userNameView.setText(highlight(contact.getNick(), keyword));
                } else {
                    holder.userNameView.setText(contact.getNick());
                }
            } else {
                holder.userNameView.setText(StringUtils.encryptUID(contact.getContactId()));
            }
            AgentState agentState = contact.getAgentState();
            if (agentState == null) {
                holder.agentStateView.setVisibility(View.GONE);
            } else {
                holder.agentStateView.setVisibility(View.VISIBLE);
                // The off-work icon is the default for OFFLINE and for any state without a case.
                // NO_DISTURB shares the idle icon.
                int idRes = R.mipmap.implus_icon_agent_state_off_work;
                switch (agentState) {
                    case IDLE:
                        idRes = R.mipmap.implus_icon_agent_state_idle;
                        break;
                    case BUSY:
                        idRes = R.mipmap.implus_icon_agent_state_busy;
                        break;
                    case NO_DISTURB:
                        idRes = R.mipmap.implus_icon_agent_state_idle;
                        break;
                    case LEAVE:
                        idRes = R.mipmap.implus_icon_agent_state_leave;
                        break;
                }
                holder.agentStateView.setImageResource(idRes);
            }

            // Selectable rows get a toggle listener and a button background. Locked rows get no
            // listener and a flat grey background, which also clears any listener left over from
            // recycling.
            if (canSelect) {
                if (selectedIds.contains(contact.getContactId())) {
                    holder.checkStateView.setBackgroundResource(R.drawable.implus_ic_select);
                } else {
                    holder.checkStateView.setBackgroundResource(R.drawable.implus_select_none);
                }
                // The toggle updates the icon in place instead of notifying the adapter. It tests
                // selectedIds, so a contact preselected through updateSelection is removed on the
                // first tap.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectedIds.contains(contact.getContactId())) {
                            selectedIds.remove(contact.getContactId());
                            selectedContacts.remove(contact);
                            holder.checkStateView.setBackgroundResource(R.drawable.implus_select_none);
                        } else {
                            selectedIds.add(contact.getContactId());
                            selectedContacts.add(contact);
                            holder.checkStateView.setBackgroundResource(R.drawable.implus_ic_select);
                        }

                        // Both callbacks fire on every toggle, whether selecting or deselecting,
                        // and onSelectChanged receives the live selectedIds list.
                        if (listener != null) {
                            listener.onSelectChanged(selectedIds);
                            listener.onInviteMemberClick(contact);
                        }
                    }
                });
                holder.itemLayout.setBackgroundResource(R.drawable.implus_common_btn_bg);
            } else {
                holder.itemLayout.setOnClickListener(null);
                holder.itemLayout.setBackgroundResource(R.color.implus_color_grey_eaeaea);
            }

            // Only OFF and WORK show the status box. Any other status, including null, hides it.
            if (contact.getWorkStatus() == AgentWorkStatus.OFF) {
                holder.workStatusContainer.setVisibility(View.VISIBLE);
                holder.workStatusView.setTextColor(Color.parseColor("#AAAAAA"));
                holder.workStatusView.setText(I18nManager.getInstance().string(null, R.string.key_implus_off_work));
            } else if (contact.getWorkStatus() == AgentWorkStatus.WORK) {
                holder.workStatusContainer.setVisibility(View.VISIBLE);
                holder.workStatusView.setTextColor(Color.parseColor("#111111"));
                holder.workStatusView.setText(I18nManager.getInstance().string(null, R.string.key_implus_on_work));
            } else {
                holder.workStatusContainer.setVisibility(View.GONE);
            }

            // Set on every bind, even when the box is hidden.
            holder.workStatusContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWorkStatusClick(contact);
                    }
                }
            });

            // The divider is shown only together with the job position, so it never stands alone
            // before an empty field.
            if (!TextUtils.isEmpty(contact.getJobPosition())) {
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.jobPositionView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(keyword)) {
                    holder.jobPositionView.setText(highlight(contact.getJobPosition(), keyword));
                } else {
                    holder.jobPositionView.setText(contact.getJobPosition());
                }
            } else {
                holder.dividerView.setVisibility(View.GONE);
                holder.jobPositionView.setVisibility(View.GONE);
            }

            // The adapter-wide name wins over the contact's own full name. For example, with
            // skillGroupName "Support", every row shows "Support".
            String skillGroupFullName = !TextUtils.isEmpty(skillGroupName) ? skillGroupName : contact.getSkillGroupFullName();
            if (!TextUtils.isEmpty(skillGroupFullName)) {
                holder.skillGroupView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(keyword)) {
                    holder.skillGroupView.setText(highlight(skillGroupFullName, keyword));
                } else {
                    holder.skillGroupView.setText(skillGroupFullName);
                }
            } else {
                holder.skillGroupView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Header row for a skill group. departmentView is shown only while a keyword is set.
     */
    public class SkillGroupViewHolder extends RecyclerView.ViewHolder {
        TextView skillGroupNameView;
        TextView departmentView;

        SkillGroupViewHolder(View clickView) {
            super(clickView);
            skillGroupNameView = FindViewUtils.findView(clickView, R.id.tv_skill_group_name);
            departmentView = FindViewUtils.findView(clickView, R.id.tv_department);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any item with a SkillGroup becomes a header row. 12313 is the tag read back in
        // onCreateViewHolder, and all other rows keep the base type.
        if (((InviteContact) getDataList().get(position)).getSkillGroup() != null) {
            return 12313;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 12313) {
            // Inflated with the app-wide context from ContextHolder rather than the parent's
            // context.
            View view = LayoutInflater.from(ContextHolder.getContext())
                    .inflate(R.layout.implus_recycle_item_skill_group, parent, false);
            return new SkillGroupViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * Casts the item to InviteContact and binds it as a contact row.
     */
    @Override
    public void initItemView(RecyclerView.ViewHolder holder, int position, Object object) {
        bindContact(holder, position, (InviteContact) object);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Header rows are bound here in full. Every other holder goes to the base binding.
        if (holder instanceof SkillGroupViewHolder) {
            SkillGroup group = ((InviteContact) getDataList().get(position)).getSkillGroup();
            if (group != null) {
                if (!TextUtils.isEmpty(keyword)) {
                    // The group name must be non-null while a keyword is set, since highlight
                    // lowercases it.
                    SpannableString showGroupName = highlight(group.getSkillGroupName(), keyword);
                    ((SkillGroupViewHolder) holder).departmentView.setVisibility(View.VISIBLE);
                    ((SkillGroupViewHolder) holder).skillGroupNameView.setText(showGroupName);
                } else {
                    ((SkillGroupViewHolder) holder).departmentView.setVisibility(View.GONE);
                    ((SkillGroupViewHolder) holder).skillGroupNameView.setText(group.getSkillGroupName());
                }
                // Clicks are wired only if an item listener exists at bind time, and the listener
                // is fetched again when the click happens.
                if (getOnRecyclerViewItemClickListener() != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getOnRecyclerViewItemClickListener() != null) {
                                // Reads the adapter position at click time, so the reported item
                                // stays correct after inserts or removals made since binding.
                                int holderPosition = holder.getAdapterPosition();
                                getOnRecyclerViewItemClickListener().onItemClick(v, holderPosition, (InviteContact) getObject(holderPosition));
                            }
                        }
                    });
                }
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Does not rebind rows, so visible rows keep their old highlighting until they are bound
     * again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Kept by reference, not copied. An empty or null list marks nobody as a member.
     */
    public void setMembers(List<GroupMember> members) {
        this.members = members;
    }

    public void setListener(InviteActionListener listener) {
        this.listener = listener;
    }

    public void setSkillGroupName(String skillGroupName) {
        this.skillGroupName = skillGroupName;
    }

    /**
     * Copies into the adapter's own list. selectedIds is not changed here, so check marks follow
     * only updateSelection or taps.
     */
    public void setSelectedContacts(List<InviteContact> selectedContacts) {
        this.selectedContacts.clear();
        this.selectedContacts.addAll(selectedContacts);
    }

    /**
     * Host callbacks for selection changes, taps on the work status box and taps on a selectable
     * contact.
     */
    public interface InviteActionListener {
        void onSelectChanged(List<String> usersIds);

        void onWorkStatusClick(InviteContact contact);

        void onInviteMemberClick(InviteContact contact);
    }

    /**
     * The copy is needed because usersIds may be the list returned by getSelectedIds, and clearing
     * selectedIds first would otherwise empty the source. With isNotification false, the list is
     * not redrawn and no callback fires, so rows update only when next bound.
     */
    public void updateSelection(List<String> usersIds, boolean isNotification) {
        List<String> ids = new ArrayList<>(usersIds);
        selectedIds.clear();
        selectedIds.addAll(ids);
        if (isNotification) {
            notifyDataSetChanged();
            if (listener != null) {
                listener.onSelectChanged(usersIds);
            }
        }
    }
}
