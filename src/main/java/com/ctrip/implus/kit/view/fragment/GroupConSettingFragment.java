/*
 * Drives the group conversation settings screen: a member grid, a member count, and rows for
 * ownership transfer, copy-and-create and leaving the group, each shown or hidden by conversation
 * direction, business type and the user's service role. On creation it looks up the conversation,
 * then loads group info and the member list on background threads and applies the result on the UI
 * thread. That result fills the role fields (isMainCustomer, ordinaryAgentCount, singleAgentId,
 * agentInGroup), which later permission checks and the exit flow read. Leaving runs through a
 * confirm dialog, then either a transfer-and-exit call or an optional score prompt followed by
 * finishing the conversation. Member operation events from the bus either reload the members or
 * close the screen.
 */
package com.ctrip.implus.kit.view.fragment;

import android.common.lib.logcat.L;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.events.FinishChatEvent;
import com.ctrip.implus.kit.events.InviteAgentEvent;
import com.ctrip.implus.kit.events.MemberOperationEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.LanguageManager;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.activity.InviteMemberActivity;
import com.ctrip.implus.kit.view.widget.dialog.DialogCallBackContainer;
import com.ctrip.implus.kit.view.widget.dialog.DialogHandleEvent;
import com.ctrip.implus.kit.view.widget.dialog.DialogManager;
import com.ctrip.implus.kit.view.widget.dialog.DialogModel;
import com.ctrip.implus.kit.view.widget.dialog.DialogType;
import com.ctrip.implus.kit.view.widget.dialog.InviteBottomDialog;
import com.ctrip.implus.kit.view.widget.dialog.ScoreDialog;
import com.ctrip.implus.kit.view.widget.loadinglayout.LoadingLayout;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.model.AgentInfo;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.FakeGroupMemberAdd;
import com.ctrip.implus.lib.model.FakeGroupMemberDel;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.ScoreStatusInfo;
import com.ctrip.implus.lib.model.StartChatC2ORequestParam;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationStatus;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.GroupMembersUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import app.chat.adapter.GroupMemberAdapter2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.im.sdk.ConversationApi;
import app.im.sdk.GroupApi;
import app.im.sdk.IMPlusClient;
import app.im.sdk.MessageApi;

import app.i18n.ChatSettings;
import app.i18n.UserSession;

import core.AgentManager;
import app.message.store.ConversationManager;

/**
 * 群聊设置页面
 */

public class GroupConSettingFragment extends BaseFragment implements View.OnClickListener,
        GroupMemberAdapter2.GroupMemberActionListener {
    /**
     * Looked up by id in onActivityCreated and dereferenced right after, so an entry must exist
     * for the id passed to newInstance.
     */
    private Conversation conversation;
    private RecyclerView membersView;
    private GroupMemberAdapter2 membersAdapter;
    private LinearLayout membersNumLayout;
    private TextView membersNumText;
    private TextView exitGroupView;
    private LoadingLayout loadingLayout;
    /**
     * Used as the GridLayoutManager span count, so it is the number of member cells per grid row.
     */
    protected int ITEMS_NUM_ROW = 4;
    /**
     * True only when the signed-in account matches a master vendor agent in the last loaded member
     * list. It stays false until the first successful load, so invite, remove and transfer checks
     * refuse until then.
     */
    private boolean isMainCustomer;
    /**
     * Holds the user id of the only ordinary agent when there is exactly one, otherwise empty. The
     * exit dialog uses a non-empty value to choose transfer-and-exit over finishing the service.
     */
    private String singleAgentId;
    /**
     * Number of ordinary agents in the last built list, recomputed on each build. More than one
     * makes a main customer transfer ownership before exiting under the close-transfer rule.
     */
    private int ordinaryAgentCount;
    /**
     * Both this and supportsInvite are read once from chat settings for the conversation's
     * business type in onActivityCreated.
     */
    private boolean supportsScore;
    private boolean supportsInvite;
    /**
     * Set from the full server member list on each load; when true, inviting an agent only shows a
     * toast.
     */
    private boolean agentInGroup;
    /**
     * 创建实例
     *
     * @param conversationId 群会话id
     * @return fragment实例
     */
    public static GroupConSettingFragment newInstance(String conversationId) {
        // Stores the id under the key that onActivityCreated reads back; only the id travels in
        // the arguments, and the conversation itself is fetched later.
        Bundle bundle = new Bundle();
        bundle.putString("CONVERSATION", conversationId);
        GroupConSettingFragment fragment = new GroupConSettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String generatePageCode() {
        return "IMPlus_Vendor_groupchat_set";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so MemberOperationEvent delivery
        // covers the span between these two callbacks.
        EventBusHelper.register2(this);

        initToolbar(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_conversation_setting), true);

        String conversationId = getArguments().getString("CONVERSATION");

        loadingLayout = $(getView(), IdRes.ll_loading);

        membersView = $(getView(), IdRes.gv_members);
        membersNumLayout = $(getView(), IdRes.ll_members_num);
        membersNumText = $(getView(), IdRes.tv_members_num);

        exitGroupView = $(getView(), IdRes.tv_exit_group);



        RelativeLayout rlTransferOwner = $(getView(), IdRes.rl_transfer_owner);
        rlTransferOwner.setOnClickListener(this);

        RelativeLayout rlCopyAndCreate = $(getView(), IdRes.rl_copy_and_create);
        rlCopyAndCreate.setOnClickListener(this);

        membersNumLayout.setOnClickListener(this);
        exitGroupView.setOnClickListener(this);


        conversation = ConversationManager.getInstance().getConversation(conversationId);
        LogTraceUtils.traceSettingPage(GroupConSettingFragment.class.getName(), conversation);
        RelativeLayout rlGroupTitle = $(getView(), IdRes.rl_group_title);
        RelativeLayout rlRelatedOrder = $(getView(), IdRes.rl_related_order);
        // B2MC conversations show the title and related order rows and hide transfer; every other
        // direction shows transfer and hides those two rows.
        if (conversation.getDirection() == ConversationDirection.B2MC) {
            rlTransferOwner.setVisibility(View.GONE);
            rlGroupTitle.setVisibility(View.VISIBLE);
            rlRelatedOrder.setVisibility(View.VISIBLE);

            TextView tvGroupTitle = $(getView(), IdRes.tv_group_title);
            tvGroupTitle.setText(conversation.getTitle());

            TextView tvRelatedOrder = $(getView(), IdRes.tv_related_order);
            tvRelatedOrder.setText(conversation.getRelationOrderId());
        } else {
            rlTransferOwner.setVisibility(View.VISIBLE);
            rlGroupTitle.setVisibility(View.GONE);
            rlRelatedOrder.setVisibility(View.GONE);
        }

        //初始化adapter
        membersAdapter = new GroupMemberAdapter2(getContext());
        membersAdapter.setListener(this);
        // The span count makes ITEMS_NUM_ROW cells per row, so the capped member list plus add and
        // delete cells wraps every four items.
        membersView.setLayoutManager(new GridLayoutManager(getActivity(), ITEMS_NUM_ROW));
        membersView.setAdapter(membersAdapter);
        // Read before refreshGroupData starts, because buildDisplayMembers checks supportsInvite
        // when deciding whether to append the invite cell.
        supportsScore = ChatSettings.getInstance().isScoreEnabled(conversation.getBizType());
        supportsInvite = ChatSettings.getInstance().isInviteEnabled(conversation.getBizType());

        // The copy-and-create row is shown only when the business type has at least one
        // copy-and-create config.
        if (CollectionUtils.isEmpty(ChatSettings.getInstance().getCopyAndCreateConfigs(conversation.getBizType()))) {
            rlCopyAndCreate.setVisibility(View.GONE);
        } else {
            rlCopyAndCreate.setVisibility(View.VISIBLE);
        }
        //查询群信息
        refreshGroupData();
        //按当前服务角色决定是否显示退群按钮
        if (conversation.getCurrentServiceRole() == 1) {
            // Roles 1 and 2 each need their own exit setting enabled and a non-ROBOT status; any
            // other role value makes the button visible unconditionally. This runs on the UI
            // thread before the posted member result, so updateExitGroupVisibility later refines
            // this choice.
            if (ChatSettings.getInstance().isPrimaryExitGroupEnabled(conversation.getBizType())
                    && conversation.getStatus() != ConversationStatus.ROBOT) {
                exitGroupView.setVisibility(View.VISIBLE);
            }
        } else if (conversation.getCurrentServiceRole() == 2) {
            if (ChatSettings.getInstance().isSecondaryExitGroupEnabled(conversation.getBizType())
                    && conversation.getStatus() != ConversationStatus.ROBOT) {
                exitGroupView.setVisibility(View.VISIBLE);
            }
        } else {
            exitGroupView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the four rows given this listener in onActivityCreated.
        int id = v.getId();
        if (id == IdRes.ll_members_num) {
            GroupMembersFragment cf = GroupMembersFragment.newInstance(conversation);
            addFragment(cf, this);
            //埋点
            LogTraceUtils.traceViewMembers(conversation);
        } else if (id == IdRes.rl_transfer_owner) {
            transferOwner();
        } else if (id == IdRes.tv_exit_group) {
            onExitGroupClick();
        } else if (id == IdRes.rl_copy_and_create) {
            addFragment(InviteMemberFragment.newInstance(conversation), this);
        }
    }


    /**
     * 转移所有权
     */
    private void transferOwner() {
        //O2B会话不支持转移所有权
        if (conversation.getDirection() == ConversationDirection.O2B) {
            // The trace at the end of this method runs whichever branch is taken, including
            // refusals, and records isMainCustomer.
            ToastUtils.showShortToast(getContext(),
                    LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_not_support_show_transfer));
        } else {
            //只有主客户才能转移所有权
            if (isMainCustomer) {
                // Opens the transfer screen with false for its flag, whereas the exit path opens
                // the same fragment with true.
                addFragment(TransferOwnerFragment.newInstance(conversation, false), this);
            } else {
                ToastUtils.showShortToast(getContext(),
                        LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_only_main_customer_can_transfer));
            }
        }

        //埋点
        LogTraceUtils.traceTransferOwner(conversation, isMainCustomer, "chat_setting");

    }


    /**
     * 邀请成员
     */
    private void onInviteClick() {
        // The invite trace below runs even when invites are refused.
        if (supportsInvite) {
            showInviteDialog();
        } else {
            ToastUtils.showShortToast(getContext(),
                    LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_not_support_show_invite));
        }

        //埋点
        LogTraceUtils.traceInviteMember(conversation, "chat_setting");
    }


    /**
     * 移除成员
     */
    private void removeMember() {
        //O2B会话不支持移除成员
        if (conversation.getDirection() == ConversationDirection.O2B) {
            // Same direction and main-customer gates as transferOwner; the delete screen slides in
            // from the bottom.
            ToastUtils.showShortToast(getContext(),
                    LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_not_support_show_delete));
        } else {
            //只有主客户才有删除权限
            if (isMainCustomer) {
                DeleteMemberFragment fragment = DeleteMemberFragment.newInstance(conversation);
                addFragmentWithBottomInAnim(fragment, this);
            } else {
                ToastUtils.showShortToast(getContext(),
                        LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_only_main_customer_can_remove));
            }
        }

        //埋点
        LogTraceUtils.traceRemoveMember(conversation, isMainCustomer, "chat_setting");
    }

    /**
     * 退群的逻辑处理
     */
    private void onExitGroupClick() {
        L.d("conversation bizType=" + conversation.getBizType() + ";direction=" + conversation.getDirection());
        // The close-transfer path applies only when the agent info exists, lists this business
        // type, and the direction is C2B or B2C; otherwise the plain exit dialog opens.
        AgentInfo agentInfo = AgentManager.getInstance().getAgentInfo(UserSession.getInstance().getAccount());
        if (agentInfo != null && agentInfo.getC2BCloseTransferMasterAgentBizTypes().contains(conversation.getBizType())
                && (conversation.getDirection() == ConversationDirection.C2B || conversation.getDirection() == ConversationDirection.B2C)) {
            // For a main customer with 2 ordinary agents, a toast appears and the transfer screen
            // opens. With 1, the exit dialog opens and its positive button transfers to
            // singleAgentId, then exits. With 0, the dialog finishes the service.
            if (isMainCustomer) {
                // 主坐席
                if (ordinaryAgentCount > 1) {
                    //只有多个普通坐席才需要转移所有权，否则直接弹退群提示
                    ToastUtils.showShortToast(getContext(),
                            LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_transfer_master_exit_group));
                    addFragment(TransferOwnerFragment.newInstance(conversation, true), this);
                } else {
                    showExitDialog();
                }
            } else {
                // 普通坐席直接弹退群提示
                showExitDialog();
            }
            // Traced and returned here so the trace after the else does not run a second time;
            // each path records one exit trace.
            LogTraceUtils.traceExitGroup(conversation, "chat_setting");
            return;
        } else {
            showExitDialog();
        }
        //埋点
        LogTraceUtils.traceExitGroup(conversation, "chat_setting");
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the child views are looked up through getView() in
        // onActivityCreated, which runs after this.
        View view = inflater.inflate(LayoutRes.implus_fragment_group_con_setting, container, false);
        view.setFitsSystemWindows(true);
        return view;
    }


    @Override
    public void onInviteMemberClick() {
        // Listener callback from GroupMemberAdapter2; onInviteClick re-checks supportsInvite
        // before offering anything.
        onInviteClick();
    }

    @Override
    public void onDeleteMemberClick() {
        // Listener callback from GroupMemberAdapter2; removeMember applies the direction and
        // main-customer checks.
        removeMember();
    }

    /**
     * 获取群信息,判断群主，群成员信息等
     */
    private void refreshGroupData() {
        //界面显示
        loadingLayout.setVisibility(View.VISIBLE);
        // Clears any earlier error before showing the spinner, so a retry after a failure starts
        // from the loading state.
        loadingLayout.hideError();
        loadingLayout.showLoading();

        // Group info and the member list are both requested off the UI thread; results return
        // through runOnUiThread before any view is touched.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                fetchGroupInfo();
            }
        });
    }

    /**
     * 查询群信息
     */
    private void fetchGroupInfo() {
        // Only GROUP conversations are queried; for other types no request is made and the loading
        // layout stays as refreshGroupData left it.
        if (conversation != null && conversation.getType() == ConversationType.GROUP) {
            IMPlusClient.getService(GroupApi.class).loadGroupInfo(conversation.getPartnerId(), new ResultCallBack<List<GroupMember>>() {
                @Override
                public void onResult(StatusCode statusCode, List<GroupMember> data, String errMsg) {
                    // The member load follows group info whatever statusCode arrives; the member
                    // request checks its own status.
                    onGroupInfoLoaded(statusCode, data, errMsg);
                }
            });
        }
    }

    /**
     * 群信息查询完成后拉取群成员
     */
    private void onGroupInfoLoaded(ResultCallBack.StatusCode statusCode, List<GroupMember> data, String errMsg) {
        //拉取成员列表
        loadMembers();
    }

    /**
     * 拉取群成员
     */
    private void loadMembers() {
        // Also called directly by onEvent after a member operation, without resetting the loading
        // layout first.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                IMPlusClient.getService(GroupApi.class).getGroupMemberList(conversation.getPartnerId(), new ResultCallBack<List<GroupMember>>() {
                    @Override
                    public void onResult(StatusCode statusCode, List<GroupMember> data, String errMsg) {
                        List<GroupMember> members = data;
                        // A successful call that returns an empty list takes the error branch,
                        // like a failed call.
                        if (statusCode == StatusCode.SUCCESS && members != null && members.size() > 0) {

                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //隐藏loading的layout
                                    loadingLayout.hideLoading();
                                    loadingLayout.setVisibility(View.GONE);
                                    //更新群成员数目
                                    updateMemberCount(members.size());
                                    //是否群主
                                    isMainCustomer = hasMasterVendorAgent(members);
                                    final List<GroupMember> members1 = buildDisplayMembers(members);
                                    //展示群成员
                                    membersAdapter.setMembers(members1);
                                    // Checked against the full server list, not the list trimmed
                                    // for display.
                                    agentInGroup = GroupMembersUtils.isAgentServerExist(members);
                                    // Runs after isMainCustomer is refreshed, because for B2MC it
                                    // hides the exit button from a main customer.
                                    updateExitGroupVisibility();
                                }
                            });

                        } else {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //显示错误
                                    loadingLayout.showError(2);
                                }
                            });
                        }
                    }
                });
            }
        });

    }

    /**
     * 服务端的列表过来，更新本地展示的列表
     */
    private List<GroupMember> buildDisplayMembers(List<GroupMember> serverGroupMembers) {
        // Builds the display order in passes over the server list: master agents, ordinary agents,
        // customers, robots, then anything left over.
        List<GroupMember> buildedMemberList = new ArrayList<>();
        // Reset on every build so a reload after a member operation does not carry over old counts
        // or ids.
        ordinaryAgentCount = 0;
        singleAgentId = "";
        //群成员排序,优先展示主坐席、普通坐席、客户、机器人
        //主坐席
        for (GroupMember member : serverGroupMembers) {
            if (GroupMembersUtils.isMasterVendorAgent(member) || GroupMembersUtils.isMasterCtripAgent(member)) {
                buildedMemberList.add(member);
            }
        }

        //普通坐席
        for (GroupMember member : serverGroupMembers) {
            if (GroupMembersUtils.isOrdinaryVendorAgent(member) || GroupMembersUtils.isOrdinaryCtripAgent(member)) {
                buildedMemberList.add(member);
                ordinaryAgentCount++;
            }
        }
        //如果只有一个普通坐席
        if (ordinaryAgentCount == 1) {
            // Ordinary agents are appended right after masters, so the last element is the single
            // ordinary agent. For example, server list [customer C, ordinary O, master M] gives
            // [M, O], count 1 and singleAgentId equal to O's id.
            singleAgentId = buildedMemberList.get(buildedMemberList.size() - 1).getUserId();
        }

        //VendorCustomer
        for (GroupMember member : serverGroupMembers) {
            if (GroupMembersUtils.isCustomer(member)) {
                buildedMemberList.add(member);
            }
        }

        //Robot
        for (GroupMember member : serverGroupMembers) {
            if (GroupMembersUtils.isRobot(member)) {
                buildedMemberList.add(member);
            }
        }

        //以防遗漏的成员
        for (GroupMember member : serverGroupMembers) {
            // contains compares with equals, so members placed by an earlier pass are skipped and
            // only unmatched ones are appended.
            if (!buildedMemberList.contains(member)) {
                buildedMemberList.add(member);
            }
        }
        //最多展示6个成员，添加和删除图标另加
        final int num = 6;
        List<GroupMember> buildedMemberListNew = new ArrayList<>();
        // Only the first six sorted members are shown. For example, 9 members give 6 real cells; a
        // main customer with invites enabled gets 2 more, so 8 cells in two rows of four, while
        // the count text still reports 9.
        if (buildedMemberList.size() > num) {
            buildedMemberListNew.addAll(buildedMemberList.subList(0, num));
        } else {
            buildedMemberListNew.addAll(buildedMemberList);
        }

        // The invite cell is appended before the delete cell, so it appears first after the
        // members.
        if (supportsInvite) {
            //当前是主客户 展示 邀请
            if (isMainCustomer) {
                GroupMember addMember = new FakeGroupMemberAdd();
                buildedMemberListNew.add(addMember);
            }
        }

        //只有主客户展示deleteMember
        if (isMainCustomer) {
            GroupMember deleteMember = new FakeGroupMemberDel();
            buildedMemberListNew.add(deleteMember);
        }

        return buildedMemberListNew;
    }

    //退群提示
    private void showExitDialog() {
        DialogModel.DialogModelBuilder dialogModelBuilder;
        dialogModelBuilder = new DialogModel.DialogModelBuilder(DialogType.EXCUTE, "aaa");
        dialogModelBuilder.setPostiveText(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_exit))
                .setNegativeText(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_cancel));
        dialogModelBuilder.setDialogContext(conversation.getTitle());
        dialogModelBuilder.setDialogTitle(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_exit_group))
                .setBackable(true)
                .setSpaceable(true)
                .setHasTitle(true);
        DialogModel dialogModel = dialogModelBuilder.creat();
        DialogCallBackContainer container = new DialogCallBackContainer();
        container.positiveClickCallBack = new DialogHandleEvent() {
            @Override
            public void callBack() {
                // A main customer with exactly one ordinary agent hands the group to that agent
                // and exits; anyone else finishes the service.
                if (isMainCustomer && !TextUtils.isEmpty(singleAgentId)) {
                    //主坐席把群转给唯一的普通坐席后退群
                    exitGroup();
                } else {
                    //直接结束服务退群
                    finishService();
                }
            }
        };
        // Shown through the hosting activity's fragment manager, with the positive-click container
        // built above.
        DialogManager.showDialogFragment(getActivity().getSupportFragmentManager(), dialogModel, container, this, null);
    }

    private void finishService() {
        //没有服务评价的业务不弹窗，直接退出
        if (supportsScore && conversation.getCurrentServiceRole() == 1) {
            checkScoreStatus(new ResultCallBack() {
                @Override
                public void onResult(StatusCode statusCode, Object data, String errMsg) {
                    leaveChat();
                }
            });
        } else {
            leaveChat();
        }
    }

    private void exitGroup() {
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Transfers to singleAgentId and exits in one call; on success leaveChat also
                // finishes the conversation.
                IMPlusClient.getService(ConversationApi.class).transferAndExitGroup(conversation, singleAgentId, new ResultCallBack<Object>() {
                    @Override
                    public void onResult(StatusCode statusCode, Object data, String errMsg) {
                        if (statusCode == StatusCode.SUCCESS) {
                            leaveChat();
                        } else {
                            ToastUtils.showShortToast(getContext(),
                                    LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_exit_group_failed));
                        }
                    }
                });
            }
        });
    }

    //更新群成员数
    private void updateMemberCount(int count) {
        String countStr;
        // loadMembers only passes a positive size, so it always gets the formatted total; for
        // example, a count of 9 is formatted into the total-members string.
        if (count > 0) {
            countStr = String.format(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_total_members), count);
        } else {
            countStr = LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_group_members);
        }
        membersNumText.setText(countStr);
    }

    //判断当前用户是否为主坐席
    private boolean hasMasterVendorAgent(List<GroupMember> members) {
        // Compares the session account case-insensitively with each member id. Only a master
        // vendor agent with that id counts; any other member type returns false even when the id
        // matches.
        if (members != null && members.size() > 0) {
            for (GroupMember member : members) {
                if (UserSession.getInstance().getAccount().equalsIgnoreCase(member.getUserId())) {
                    if (GroupMembersUtils.isMasterVendorAgent(member)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //结束会话并退群
    private void leaveChat() {
        ConversationApi conversationApi = IMPlusClient.getService(ConversationApi.class);
        // Finishes the conversation by its session id; the result hops to the UI thread before
        // announcing, toasting and closing.
        conversationApi.finishConversation(conversation, conversation.getSessionId(), null, new ResultCallBack<Object>() {
            @Override
            public void onResult(final StatusCode statusCode, Object data, String errMsg) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (statusCode == StatusCode.SUCCESS) {
                            // FinishChatEvent is posted before dismissSelf so other subscribers
                            // learn the chat has ended.
                            EventBusHelper.postOnUiThread(new FinishChatEvent());
                            ToastUtils.showShortToast(getContext(),
                                    LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_exit_group_success));

                            //关闭当前页面
                            dismissSelf();
                        } else {
                            ToastUtils.showShortToast(getContext(),
                                    LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_exit_group_failed));
                        }

                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register2 in onActivityCreated.
        EventBusHelper.unregister2(this);
    }

    private void updateExitGroupVisibility() {
        // Acts only for B2MC conversations where the role check already made the exit button
        // visible; a main customer then loses it, and anyone else keeps it.
        if (conversation.getDirection() == ConversationDirection.B2MC) {
            if (exitGroupView != null && exitGroupView.getVisibility() == View.VISIBLE) {
                if (isMainCustomer) {
                    if (exitGroupView != null) {
                        exitGroupView.setVisibility(View.GONE);//主客户隐藏退出群按钮
                    }
                } else {
                    if (exitGroupView != null) {
                        exitGroupView.setVisibility(View.VISIBLE);//普通坐席显示退出群按钮
                    }
                }

            }
        }
    }

    private void checkScoreStatus(ResultCallBack callback) {
        if (conversation == null) {
            return;
        }
        // An empty session id skips the server query and reports success at once, so finishService
        // goes straight to leaveChat.
        String sessionId = conversation.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            if (callback != null) {
                callback.onResult(ResultCallBack.StatusCode.SUCCESS, null, null);
            }
            return;
        }
        IMPlusClient.getService(MessageApi.class).getScoreStatus(sessionId, new ResultCallBack<ScoreStatusInfo>() {
            @Override
            public void onResult(final StatusCode statusCode, final ScoreStatusInfo scoreInfo, String errMsg) {
                //ui操作需要在主线程中执行
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An already assessed session gets a toast and an immediate callback; an
                        // unassessed one opens the score dialog, which receives the callback.
                        if (statusCode == StatusCode.SUCCESS && scoreInfo != null) {
                            if (scoreInfo.isAssessed()) { //已经评价
                                ToastUtils.showShortToast(getContext(),
                                        LanguageManager.getInstance().getString(null, StringRes2.key_implus_score_already));
                                if (callback != null) {
                                    callback.onResult(StatusCode.SUCCESS, null, null);
                                }
                            } else {//未评价，弹出评价
                                // B2B conversations pass getExtraStr3() as the agent id for
                                // scoring; every other direction passes getCtripAgentId().
                                if (conversation.getDirection() == ConversationDirection.B2B) {
                                    showScoreView(scoreInfo, conversation.getExtraStr3(), callback);
                                } else {
                                    showScoreView(scoreInfo, conversation.getCtripAgentId(), callback);
                                }
                            }
                        } else {
                            ToastUtils.showShortToast(getContext(),
                                    LanguageManager.getInstance().getString(null, StringRes2.key_implus_score_already));
                            if (callback != null) {
                                callback.onResult(StatusCode.SUCCESS, null, null);
                            }
                        }
                    }
                });
            }
        });
    }

    private void showScoreView(ScoreStatusInfo data, String ordinaryAgentId, ResultCallBack callback) {
        // Tags the prompt with trigger source "end" and opens the dialog in "INSERVICE" mode; the
        // dialog requests score tags before showing.
        data.setTriggerSource("end");
        ScoreDialog dialog = new ScoreDialog(getContext(), conversation, "INSERVICE", ordinaryAgentId);
        dialog.initData(data);
        dialog.setScoreCallback(callback);
        dialog.requestScoreTagsAndShowDialog();
    }

    private void showInviteDialog() {
        // Agent support decides whether the bottom sheet opens. Vendor support decides whether the
        // vendor option appears in it, or whether the vendor invite opens directly.
        boolean supportAgent = ChatSettings.getInstance().isInviteAgentSupported(conversation.getBizType());
        boolean supportVendor = ChatSettings.getInstance().isInviteVendorSupported(conversation.getBizType());

        if (supportAgent) {
            InviteBottomDialog inviteBottomDialog = new InviteBottomDialog(getContext());
            inviteBottomDialog.setSupportInviteVendor(supportVendor);
            inviteBottomDialog.setInviteClickListener(new InviteBottomDialog.OnInviteClickListener() {
                @Override
                public void onAgentClick() {
                    inviteAgent();
                }

                @Override
                public void onVendorClick() {
                    openInviteMember();
                }
            });
            inviteBottomDialog.show();
        } else {
            if (supportVendor) {//直接跳转到邀请vendor界面
                openInviteMember();
            } else {//所有的邀请都不支持，提示
                ToastUtils.showShortToast(getContext(), LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_not_support_show_invite));
            }
        }
    }


    private void openInviteMember() {
        //只有主客户才有权限邀请成员
        if (isMainCustomer) {
            // Opens the invite activity only for a main customer; anyone else gets a toast.
            InviteMemberActivity.start(getActivity(), conversation);
        } else {
            ToastUtils.showShortToast(getContext(),
                    LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_only_main_customer_can_invite));
        }
    }

    private void inviteAgent() {
        // agentInGroup reflects the last successful member load.
        if (agentInGroup) {
            ToastUtils.showShortToast(getContext(), LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_ctrip_customer_service_already_in_group));
        } else {
            //构建邀请客服参数
            StartChatC2ORequestParam startChatC2ORequestParam = new StartChatC2ORequestParam();
            // Fills the request from the conversation, posts it as InviteAgentEvent for a
            // subscriber to start the chat, then finishes the hosting activity.
            startChatC2ORequestParam.setCustomerUid(conversation.getCustomerUid());
            //群id
            startChatC2ORequestParam.setGroupId(Long.parseLong(conversation.getPartnerId()));
            startChatC2ORequestParam.setInitiator(StartChatC2ORequestParam.Initiator.CUSTOMER);
            startChatC2ORequestParam.setServiceType(conversation.getBizType());
            startChatC2ORequestParam.setSessionId(conversation.getSessionId());
            startChatC2ORequestParam.setThreadId(conversation.getThreadId());
            //这部分逻辑转交上层
            EventBusHelper.postOnUiThread(new InviteAgentEvent(startChatC2ORequestParam));

            //finish当前activity
            getActivity().finish();
        }
    }


    @Subscribe
    public void onEvent(MemberOperationEvent event) {
        // FINISH_CONV announces the finish and closes this screen. Every other operation reloads
        // the members, so the role fields, counts and grid reflect the change.
        if (MemberOperationEvent.Operation.FINISH_CONV == event.getOperation()) {
            EventBusHelper.postOnUiThread(new FinishChatEvent());
            dismissSelf();
        } else {
            loadMembers();
        }
    }
}
