/*
 * Drives the invite page of one group conversation: it holds the group's member list and the last
 * agent page, builds paged or keyword queries for agents who can be invited, and sends each answer
 * to the view together with the current members. Members come first from the local store and later
 * from the server. Whichever of the agent list and the member list arrives second triggers the
 * redraw, so in either order the view ends up with agents and members together. Inviting adds the
 * chosen ids to the conversation, and a contact's work schedule is fetched on demand; every
 * callback returns early once the view is detached.
 */
package com.ctrip.implus.kit.presenter;

import app.i18n.UserSession;
import app.im.sdk.AgentApi;
import app.im.sdk.ConversationApi;
import app.im.sdk.GroupApi;
import app.im.sdk.IMPlusClient;
import app.view.base.CiteSupport;

import com.ctrip.implus.kit.contract.InviteMemberContract;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.InviteContact;
import com.ctrip.implus.lib.model.InviteListQueryParam;
import com.ctrip.implus.lib.model.InviteMemberInfo;
import com.ctrip.implus.lib.network.model.SkillGroup;
import com.ctrip.implus.lib.sdkenum.AgentState;
import com.ctrip.implus.lib.sdkenum.AgentWorkStatus;
import com.ctrip.implus.lib.sdkenum.JobInfoType;
import com.ctrip.implus.lib.utils.OSUtils;

import java.util.ArrayList;
import java.util.List;

/** Invite page of a group conversation: lists (pages of 20), searches and invites agents, shows schedules. */
public class InviteMemberPresenter extends LifecyclePresenter<InviteMemberContract.IInviteMemberView>
        implements InviteMemberContract.IInviteMemberPresenter {
    /**
     * Page size sent with every list or search query; the server's hasMore flag tells the view
     * whether another page can be requested.
     */
    private static final int PAGE_SIZE = 20;
    private final Conversation conversation;
    /**
     * Starts empty, not null, so a failed or early agent answer can still be shown with an empty
     * member list.
     */
    private List<GroupMember> members = new ArrayList<>();
    /** The agent list last answered, shown again with the members when they come after it. */
    private List<InviteContact> agents;
    /**
     * hasMore flag of that same agent answer, replayed with it when the members arrive later.
     */
    private boolean agentsHaveMore;

    public InviteMemberPresenter(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public CiteSupport getView() {
        return view;
    }

    /** Members already in the group, from the local store. */
    @Override
    public void loadLocalGroupMember() {
        // A null result keeps the list already held (empty at first), so a null member list never
        // reaches the view from here.
        List<GroupMember> local = IMPlusClient.getService(GroupApi.class).getGroupMembers(conversation.getPartnerId(), true);
        if (local != null) members = local;
    }

    /** Members of the group from the server: they mark who is in already; the rows stay the agent list's. */
    @Override
    public void loadGroupMembers() {
        IMPlusClient.getService(GroupApi.class).getGroupMemberList(conversation.getPartnerId(), (code, list, msg) -> {
            // On failure or a null list the members already held are kept, and nothing is shown to
            // the user.
            if (view == null || code != ResultCallBack.StatusCode.SUCCESS || list == null) return;
            members = list;
            // Redraws only when an agent page has already arrived; otherwise the next agent answer
            // carries these members.
            if (agents != null) view.showMembersInfo(agents, members, agentsHaveMore);
        });
    }

    @Override
    public void loadMembersInfo(SkillGroup group, long page, List<AgentState> states, List<AgentWorkStatus> workStatusList, List<JobInfoType> jobTypeList, boolean isJoinState) {
        // The shared fields come from query(); page, job types and join state are added only when
        // browsing, not when searching.
        InviteListQueryParam q = query(group, states, workStatusList);
        q.pageIndex = page;
        q.jobTypes = jobTypeList;
        q.joinState = isJoinState;
        queryInviteList(q);
    }

    @Override
    public void searchMembersInfo(String key, SkillGroup group, List<AgentState> states, List<AgentWorkStatus> workStatusList) {
        InviteListQueryParam q = query(group, states, workStatusList);
        // A search always restarts at page 1 and carries no job types or join state.
        q.pageIndex = 1;
        q.keyword = key;
        queryInviteList(q);
    }

    private InviteListQueryParam query(SkillGroup group, List<AgentState> states, List<AgentWorkStatus> workStatusList) {
        InviteListQueryParam q = new InviteListQueryParam();
        q.groupId = conversation.getPartnerId();
        q.bizType = conversation.getBizType();
        // No skill group is sent as skill group id 0.
        q.skillGroupId = group == null ? 0 : group.getSkillGroupId();
        q.pageSize = PAGE_SIZE;
        q.agentStates = states;
        q.workStatuses = workStatusList;
        return q;
    }

    private void queryInviteList(InviteListQueryParam q) {
        // Shared by list and search: the session token and the current locale go with the query,
        // and a good answer replaces the cached agent page.
        IMPlusClient.getService(GroupApi.class).queryInviteList(q, UserSession.getInstance().getToken(), OSUtils.getCurrentLocale(), new ResultCallBack<InviteMemberInfo>() {
            @Override
            public void onResult(StatusCode code, InviteMemberInfo info, String msg) {
                if (view == null) return;
                // On failure the view still gets the members with no agents and hasMore false, so
                // loading stops; the cached agent page from the last good answer is kept.
                if (code != StatusCode.SUCCESS || info == null) {
                    if (msg != null) view.showToast(msg);
                    view.showMembersInfo(null, members, false);
                    return;
                }
                // Cached so that loadGroupMembers can redraw these rows when the server members
                // arrive afterwards.
                agents = info.getContacts();
                agentsHaveMore = info.isHasMore();
                view.showMembersInfo(info.getContacts(), members, info.isHasMore());
            }
        });
    }

    /** Adds the agents to the conversation; on success the page goes back to the chat. */
    @Override
    public void inviteVendorAgents(List<String> ids) {
        // Null or empty ids send nothing and give the user no feedback.
        if (ids == null || ids.isEmpty()) return;
        // The ids go to the API in a new list, so later changes to the caller's list do not reach
        // the request; the current account is passed along.
        IMPlusClient.getService(ConversationApi.class).addConversationMembers(conversation, UserSession.getInstance().getAccount(), new ArrayList<>(ids), (code, o, msg) -> {
            if (view == null) return;
            // On failure the page stays open, with a toast only when the server sent a message.
            if (code == ResultCallBack.StatusCode.SUCCESS) view.backToFrontPage();
            else if (msg != null) view.showToast(msg);
        });
    }

    @Override
    public void loadAgentWorkSchedule(InviteContact contact) {
        // The contact is passed back with the schedule, so the view knows whose schedule it
        // received.
        if (contact == null) return;
        IMPlusClient.getService(AgentApi.class).getWorkingSchedule(contact.getContactId(), (code, schedule, msg) -> {
            if (view == null) return;
            if (code == ResultCallBack.StatusCode.SUCCESS) view.showAgentWorkSchedule(contact, schedule);
            else if (msg != null) view.showToast(msg);
        });
    }
}
