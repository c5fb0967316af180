/*
 * Declares the contract for inviting members. The view shows candidate contacts alongside current
 * group members and an agent's working schedule, and the presenter loads, filters and searches
 * candidates and sends invitations. Filters arrive as lists of AgentState, AgentWorkStatus and
 * JobInfoType values together with a SkillGroup. Every BasePresenter lifecycle hook is redeclared
 * abstract, so implementations must supply them all.
 */
package com.ctrip.implus.kit.contract;

import android.app.Activity;
import android.content.Context;

import com.ctrip.implus.kit.presenter.BasePresenter;
import com.ctrip.implus.kit.view.widget.chatedittext.ChatInputBar;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.InviteContact;
import com.ctrip.implus.lib.network.model.SkillGroup;
import com.ctrip.implus.lib.network.model.WorkingScheduleInfo;
import com.ctrip.implus.lib.sdkenum.AgentState;
import com.ctrip.implus.lib.sdkenum.AgentWorkStatus;
import com.ctrip.implus.lib.sdkenum.JobInfoType;

import java.util.List;
import java.util.Map;

import app.view.base.CiteSupport;

public interface InviteMemberContract {

    interface IInviteMemberView extends CiteSupport {

        void showMembersInfo(List<InviteContact> contactList, List<GroupMember> memberList, boolean isShowRescheduling);

        void showToast(String msg);

        void backToFrontPage();

        void closeView();

        void showAgentWorkSchedule(InviteContact inviteContact, WorkingScheduleInfo workingScheduleInfo);

        ChatInputBar getInputBar();

        void setReSendCiteInfo(Map mapCiteInfo);

        Map getReSendCiteInfo();

        void clearResendCiteInfo();

        Activity getAttachActivity();

        Context getAppContext();

        @Override
        boolean supportCite();
    }

    interface IInviteMemberPresenter extends BasePresenter {

        @Override
        CiteSupport getView();

        @Override
        void onCreate();

        @Override
        void onCreateView();

        @Override
        void onDestroy();

        @Override
        void onDestroyView();

        @Override
        void onHiddenChanged(boolean hidden);

        @Override
        void onPause();

        @Override
        void onResume();

        @Override
        void onStart();

        @Override
        void onStop();

        /**
         * Invitees are given as a list of Strings rather than InviteContact objects.
         */
        void inviteVendorAgents(List<String> selectInviteContacts);

        void loadLocalGroupMember();

        /**
         * afterGroup and isJoinState are passed alongside the filter lists; searchMembersInfo
         * takes a search key instead and has no job type list.
         */
        void loadMembersInfo(SkillGroup group, long afterGroup, List<AgentState> states, List<AgentWorkStatus> workStatusList, List<JobInfoType> jobTypeList, boolean isJoinState);

        /**
         * Takes the same InviteContact type that showAgentWorkSchedule receives together with a
         * WorkingScheduleInfo.
         */
        void loadAgentWorkSchedule(InviteContact inviteContact);

        void loadGroupMembers();

        void searchMembersInfo(String key, SkillGroup group, List<AgentState> states, List<AgentWorkStatus> workStatusList);

    }
}
