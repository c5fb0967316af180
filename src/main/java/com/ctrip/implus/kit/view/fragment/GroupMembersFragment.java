/*
 * Shows a conversation's group members in a list with a section header per role, and offers
 * transfer-owner, invite and delete actions that depend on whether the current user is the master
 * vendor agent. onActivityCreated reads the conversation from the arguments, wires the list and
 * click handlers, then calls loadMembers. loadMembers fetches members on a background thread and,
 * back on the UI thread, sets masterAgent, sorts the members, builds one header title per sorted
 * member and hands the list to the adapter. masterAgent and agentServerExists change only after a
 * successful load, and the click handlers read them. The fragment is on the event bus from
 * onActivityCreated to onDestroyView, and each MemberOperationEvent reloads the list.
 */
package com.ctrip.implus.kit.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.adapter.GroupMemberAdapter;
import com.ctrip.implus.kit.events.InviteAgentEvent;
import com.ctrip.implus.kit.events.MemberOperationEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.activity.InviteMemberActivity;
import com.ctrip.implus.kit.view.widget.SectionDecoration;
import com.ctrip.implus.kit.view.widget.WindowInsetsFrameLayout;
import com.ctrip.implus.kit.view.widget.dialog.InviteBottomDialog;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.StartChatC2ORequestParam;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.utils.GroupMembersUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import res.Ids;
import res.Layouts;
import res.Strings;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.im.sdk.IMPlusClient;
import app.im.sdk.GroupApi;

import app.i18n.UserSession;
import app.i18n.ChatSettings;

public class GroupMembersFragment extends BaseFragment implements View.OnClickListener {
    private Conversation conversation;
    private GroupMemberAdapter adapter;
    private boolean masterAgent;//当前用户是不是主坐席
    /**
     * One section title per member, index-aligned with the sorted list given to the adapter; the
     * section decoration reads it by position and buildGroupTitles rebuilds it.
     */
    private List<String> groupTitles = new ArrayList<>();
    private boolean agentServerExists;//客服是否已存在

    /**
     * The conversation is stored under "CONVERSATION", the key onActivityCreated reads back, so
     * the fragment should be created through this factory.
     */
    public static GroupMembersFragment newInstance(Conversation conversation) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("CONVERSATION", conversation);
        GroupMembersFragment fragment = new GroupMembersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.implus_fragment_group_members, container, false);
        // The top window inset is applied only when the inflated root is that custom layout type.
        if (view instanceof WindowInsetsFrameLayout) {
            ((WindowInsetsFrameLayout) view).setShouldApplyTopInset(true);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView, so member events reach this fragment only
        // while its view exists.
        EventBusHelper.register(this);
        conversation = getArguments().getParcelable("CONVERSATION");
        initToolbar(I18nManager.getInstance().getString(getContext(), Strings.key_implus_group_members), true);
        RecyclerView recyclerView = $(getView(), Ids.rv_members);
        ((LinearLayout) $(getView(), Ids.ll_bottom_container)).setVisibility(View.GONE);
        $(getView(), Ids.tv_transfer_owner).setOnClickListener(this);
        $(getView(), Ids.tv_invite_member).setOnClickListener(this);
        $(getView(), Ids.tv_delete_member).setOnClickListener(this);
        // The adapter needs the conversation, so it is built only after the arguments are read.
        adapter = new GroupMemberAdapter(conversation);
        adapter.setShowRoleTip(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        addSectionDecoration(recyclerView);
        // Members are only viewed here; selection belongs to separate screens such as delete and
        // transfer.
        adapter.setSelectMode(GroupMemberAdapter.SelectMode.NONE);
        recyclerView.setAdapter(adapter);
        initLoadingLayout(Ids.ll_loading);
        // Runs last because the load callback writes into the adapter and the loading layout set
        // up above.
        loadMembers();
    }

    /**
     * 添加分组并且置顶title
     */
    private void addSectionDecoration(RecyclerView recyclerView) {
        // Header lookups return null for negative or out-of-range positions, so rows without a
        // matching title get no header; e.g. titles [Service, Service, Visitor] give "Visitor" at
        // position 2 and null at 3.
        SectionDecoration decoration = SectionDecoration.Builder.init(new SectionDecoration.GroupListener() {
            @Override
            public String getGroupName(int position) {
                if (position < 0) {
                    return null;
                }
                if (groupTitles.size() > position) {
                    return groupTitles.get(position);
                } else {
                    return null;
                }
            }

            @Override
            public View getGroupView(int position) {
                if (position < 0) return null;
                TextView view = null;
                if (groupTitles.size() > position) {
                    // A new header view is inflated without a parent on every call, with its text
                    // set from the matching title.
                    view = (TextView) FindViewUtils.findView(getLayoutInflater().inflate(Layouts.implus_recycle_item_decoration, null, false), Ids.tv_decoration);
                    String title = groupTitles.get(position);
                    view.setText(title);
                }
                return view;
            }
        }).setGroupHeight(DensityUtils.dp2px(getContext(), 40)).build();
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public String generatePageCode() {
        return "IMPlus_Vendor_groupchat_member";
    }

    /**
     * Any member-change event triggers a full reload from the server, not a local edit of the
     * list.
     */
    @Subscribe
    public void onEvent(MemberOperationEvent event) {
        loadMembers();
    }

    /**
     * 更新title
     */
    public void updateTitle(int count) {
        // A positive count is appended in brackets, e.g. 5 gives the localized title plus "(5)"; a
        // count of 0 leaves the bare title.
        String title = I18nManager.getInstance().getString(getContext(), Strings.key_implus_group_members);
        if (count > 0) {
            title = title + String.format("(%d)", count);
        }
        super.updateTitle(title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == Ids.tv_transfer_owner) {
            transferOwner();
        } else if (viewId == Ids.tv_invite_member) {
            inviteMember();
        } else if (viewId == Ids.tv_delete_member) {
            deleteMember();
        }
    }

    /**
     * 转移所有者
     */
    private void transferOwner() {
        // O2B conversations always get a not-supported toast; in other directions only the master
        // agent opens the transfer screen. masterAgent stays false until a load succeeds.
        if (conversation.getDirection() != ConversationDirection.O2B) {
            if (masterAgent) {
                addFragmentWithBottomInAnim(TransferOwnerFragment.newInstance(conversation, false), this);
            } else {
                ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_only_main_customer_can_transfer));
            }
        } else {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_not_support_show_transfer));
        }
        // The trace is logged in every branch, with the masterAgent value current at click time.
        LogTraceUtils.logOwnerPage103734(conversation, masterAgent, "chat_setting");
    }

    /**
     * 邀请成员入群
     */
    private void inviteMember() {
        // Whether the conversation's business type allows invites is checked before any dialog is
        // shown.
        if (ChatSettings.getInstance().isInviteSupported(conversation.getBizType())) {
            showInviteDialog();
        } else {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_not_support_show_invite));
        }
        LogTraceUtils.logConversationPage103730(conversation, "group_member");
    }

    /**
     * 删除某些成员
     */
    private void deleteMember() {
        // Uses the same gating as transferOwner: not supported for O2B, and otherwise master agent
        // only.
        if (conversation.getDirection() != ConversationDirection.O2B) {
            if (masterAgent) {
                addFragmentWithBottomInAnim(DeleteMemberFragment.newInstance(conversation), this);
            } else {
                ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_only_main_customer_can_remove));
            }
        } else {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_not_support_show_delete));
        }
        LogTraceUtils.logOwnerPage103736(conversation, masterAgent, "group_member");
    }

    /**
     * 加载群成员
     */
    private void loadMembers() {
        // The loading state is shown first. The fetch runs in the background, and its result is
        // posted to the UI thread because the callback changes views and the adapter.
        showLoadingLayoutLoading();
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                IMPlusClient.getService(GroupApi.class).getGroupAdmins(conversation.getPartnerId(), new ResultCallBack<List<GroupMember>>() {
                    @Override
                    public void onResult(ResultCallBack.StatusCode statusCode, List<GroupMember> members, String s) {
                        // Success needs a SUCCESS status and a non-empty list; any other result
                        // shows the no-data state and leaves masterAgent and agentServerExists
                        // unchanged.
                        if (statusCode == ResultCallBack.StatusCode.SUCCESS && members != null && members.size() > 0) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingLayout();
                                    // Computed from the unsorted list, since only membership
                                    // matters for this check.
                                    masterAgent = isCurrentUserMasterVendorAgent(members);
                                    List<GroupMember> mems = sortMembers(members);
                                    // Titles are rebuilt before the adapter receives the new list,
                                    // so headers match the rows they are drawn over.
                                    buildGroupTitles(mems);
                                    adapter.setMembers(mems);
                                    updateTitle(mems.size());
                                    // Read later by inviteCustomerService to block a second invite
                                    // of customer service.
                                    agentServerExists = GroupMembersUtils.isAgentServerExist(members);
                                }
                            });
                        } else {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingLayout();
                                    showLoadingLayoutNoData();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * 构造分组title
     */
    private void buildGroupTitles(List<GroupMember> members) {
        // Appends exactly one title per member, in list order, so positions stay aligned. An agent
        // who is also a B customer is titled visitor, which matches sortMembers keeping
        // ordinary-agent B customers out of the agent block.
        groupTitles.clear();
        for (GroupMember member : members) {
            if (GroupMembersUtils.isVendorAgent(member)
                    || GroupMembersUtils.isCtripAgent(member)) {
                if (GroupMembersUtils.isBCustomer(member, conversation)) {//b用户也是访客,不放在客服分组里面
                    groupTitles.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_visitor));
                } else {
                    groupTitles.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_customer_service));
                }
            } else if (GroupMembersUtils.isCustomer(member)
                    || GroupMembersUtils.isBCustomer(member, conversation)) {
                groupTitles.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_visitor));
            } else if (GroupMembersUtils.isRobot(member)) {
                groupTitles.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_rebot));
            } else {
                groupTitles.add(I18nManager.getInstance().getString(getContext(), Strings.key_implus_other));
            }
        }
    }

    /**
     * 对坐席进行排序
     */
    private List<GroupMember> sortMembers(List<GroupMember> members) {
        // Five passes build the order: master agents, ordinary agents who are not B customers,
        // customers and B customers, robots, then any member not yet added. E.g. [robot R,
        // customer C, master M] becomes [M, C, R].
        List<GroupMember> mems = new ArrayList<>();
        for (GroupMember member : members) {
            if (GroupMembersUtils.isMasterVendorAgent(member)
                    || GroupMembersUtils.isMasterCtripAgent(member)) {
                mems.add(member);
            }
        }

        for (GroupMember member : members) {
            if (!GroupMembersUtils.isBCustomer(member, conversation)
                    && (GroupMembersUtils.isOrdinaryVendorAgent(member)
                    || GroupMembersUtils.isOrdinaryCtripAgent(member))) {
                mems.add(member);
            }
        }

        //所有b用户统一放在访客分组里面
        for (GroupMember member : members) {
            if (GroupMembersUtils.isCustomer(member)
                    || GroupMembersUtils.isBCustomer(member, conversation)) {
                mems.add(member);
            }
        }

        for (GroupMember member : members) {
            if (GroupMembersUtils.isRobot(member)) {
                mems.add(member);
            }
        }
        for (GroupMember member : members) {
            // The catch-all pass relies on List.contains, meaning GroupMember.equals, to skip
            // members already placed.
            if (!mems.contains(member)) {
                mems.add(member);
            }
        }
        return mems;
    }

    /**
     * 当前登录用户是否为主供应商
     */
    private boolean isCurrentUserMasterVendorAgent(List<GroupMember> members) {
        // A null or empty list returns false. A match needs the session account equal to the
        // member's user id, ignoring case, and the member must be a master vendor agent; a master
        // Ctrip agent does not count.
        if (members != null && members.size() > 0) {
            for (GroupMember member : members) {
                if (UserSession.getInstance().getAccount().equalsIgnoreCase(member.getUserId())
                        && GroupMembersUtils.isMasterVendorAgent(member)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示邀请框
     */
    private void showInviteDialog() {
        // If inviting agents is supported, a bottom dialog lets the user invite customer service
        // or vendor members, with the vendor choice switched by biz-type support. Otherwise the
        // vendor invite flow starts directly.
        if (ChatSettings.getInstance().isInviteAgentSupported(conversation.getBizType())) {
            boolean supportInviteVendor = ChatSettings.getInstance().isInviteVendorSupported(conversation.getBizType());
            InviteBottomDialog dialog = new InviteBottomDialog(getContext());
            dialog.setSupportInviteVendor(supportInviteVendor);
            dialog.setInviteClickListener(new InviteBottomDialog.OnInviteClickListener() {
                @Override
                public void onAgentClick() {
                    inviteCustomerService();
                }

                @Override
                public void onVendorClick() {
                    startInviteMemberActivity();
                }
            });
            dialog.show();
        } else {
            startInviteMemberActivity();
        }
    }

    /**
     * 开始邀请成员
     */
    private void startInviteMemberActivity() {
        // Only the master agent may open the invite screen; anyone else gets a toast.
        if (masterAgent) {
            InviteMemberActivity.start(getActivity(), conversation);
        } else {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_only_main_customer_can_invite));
        }
    }

    /**
     * 拉取客服进群
     */
    private void inviteCustomerService() {
        // If customer service is already in the group, a toast is shown. Otherwise a C2O request
        // is built from the conversation's ids and posted as an event, and the hosting activity
        // closes.
        if (agentServerExists) {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_ctrip_customer_service_already_in_group));
        } else {
            StartChatC2ORequestParam param = new StartChatC2ORequestParam();
            param.setCustomerUid(conversation.getCustomerUid());
            // The partner id must be a decimal number, because Long.parseLong throws
            // NumberFormatException for anything else.
            param.setGroupId(Long.parseLong(conversation.getPartnerId()));
            param.setInitiator(StartChatC2ORequestParam.Initiator.CUSTOMER);
            param.setServiceType(conversation.getBizType());
            param.setSessionId(conversation.getSessionId());
            param.setThreadId(conversation.getThreadId());
            EventBusHelper.postOnUiThread(new InviteAgentEvent(param));
            getActivity().finish();
        }
    }
}
