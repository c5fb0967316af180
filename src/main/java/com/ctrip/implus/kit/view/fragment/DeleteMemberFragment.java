/*
 * Shows a conversation's group members as a sectioned, multi-select list so the user can remove
 * some of them. Members are fetched on a background thread and sorted by role. Each position gets
 * a section label, and then the list is handed to the adapter. Selecting members updates a confirm
 * button with the count. Confirming removes the selected ids first from the session and then from
 * the group. Success posts a MemberOperationEvent and closes the fragment.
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
import com.ctrip.implus.kit.events.MemberOperationEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.SectionDecoration;
import com.ctrip.implus.kit.view.widget.WindowInsetsFrameLayout;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.GroupMembersUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import app.im.sdk.ConversationApi;
import app.im.sdk.GroupApi;
import app.im.sdk.IMPlusClient;
import app.i18n.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除成员Fragment
 */
public class DeleteMemberFragment extends BaseFragment implements GroupMemberAdapter.SelectionListener, View.OnClickListener {
    /**
     * Read from the arguments in onActivityCreated; the adapter, member loading and both removal
     * calls all depend on it.
     */
    private Conversation conversation;
    private GroupMemberAdapter memberAdapter;

    /**
     * Starts disabled and is enabled only while onChanged reports at least one selected id, so
     * confirmDelete is reached only with a non-empty selection.
     */
    private TextView confirmButton;
    /**
     * Null until the adapter first reports a selection; both removal calls send this same list.
     */
    private List<String> selectedIds;

    //注意! section要与数据对照，顺序一定要对

    private List<String> sectionNames = new ArrayList<>();

    //**********************************
    //**********************************
    //  Life cycle
    //**********************************
    //**********************************


    /**
     * 工厂方法
     *
     * @param conversation 会话
     * @return a new instance
     */
    public static DeleteMemberFragment newInstance(Conversation conversation) {
        // The "CONVERSATION" key must match the one read back in onActivityCreated.
        Bundle bundle = new Bundle();
        bundle.putParcelable("CONVERSATION", conversation);
        DeleteMemberFragment fragment = new DeleteMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.implus_fragment_group_members, container, false);
        // Only a WindowInsetsFrameLayout root is told to apply the top inset; any other root view
        // is returned unchanged.
        if (view instanceof WindowInsetsFrameLayout)
            ((WindowInsetsFrameLayout) view).setShouldApplyTopInset(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before the adapter is built and loadMembers runs, since both use the
        // conversation.
        conversation = getArguments().getParcelable("CONVERSATION");
        initToolbar(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_delete_members), true);

        // Runs after the view exists, because the confirm button is found through getView().
        initMenuView();

        RecyclerView membersView = $(getView(), IdRes.rv_members);
        LinearLayout bottomContainer = $(getView(), IdRes.ll_bottom_container);

        initLoadingLayout(IdRes.ll_loading);

        // The bottom container stays hidden; confirmation is done through the toolbar menu button
        // instead.
        bottomContainer.setVisibility(View.GONE);

        memberAdapter = new GroupMemberAdapter(conversation);
        memberAdapter.setShowRoleTip(true);
        membersView.setLayoutManager(new LinearLayoutManager(getContext()));
        addSectionDecoration(membersView);
        memberAdapter.setSelectionListener(this);
        memberAdapter.setSelectMode(GroupMemberAdapter.SelectMode.MULTI);
        membersView.setAdapter(memberAdapter);
        // Called last so the adapter and section decoration are in place when the loaded list
        // arrives.
        loadMembers();
    }

    @Override
    public void onChanged(List<String> selectedIds) {
        this.selectedIds = selectedIds;
        // For example, three selected ids enable the button and show the localized OK label
        // followed by "(3)". A null or empty list disables it and shows the bare label.
        if (selectedIds != null && selectedIds.size() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setText(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_ok) + "(" + selectedIds.size() + ")");
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setText(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_ok));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.tv_confirm) {
            confirmDelete();
        }
    }

    //**********************************
    //**********************************
    //  Private method
    //**********************************
    //**********************************

    private void initMenuView() {
        // Inflates the menu layout into the inherited menuView and then looks up the confirm
        // button from the fragment's view.
        LayoutInflater.from(ContextHolder.getContext()).inflate(LayoutRes.implus_menu_group_members, menuView);
        confirmButton = $(getView(), IdRes.tv_confirm);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
    }

    private void loadMembers() {
        // The loading state is shown first and is cleared on both the success and the no-data
        // path.
        showLoadingLayoutLoading();
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                GroupApi api = IMPlusClient.getService(GroupApi.class);
                // The result callback may run off the UI thread, so every view change below is
                // posted with runOnUiThread.
                api.getGroupAdmins(conversation.getPartnerId(), new ResultCallBack<List<GroupMember>>() {
                    @Override
                    public void onResult(StatusCode statusCode, final List<GroupMember> members, String errorMessage) {
                        // A failed call, a null list and an empty list all lead to the same
                        // no-data state.
                        if (statusCode == StatusCode.SUCCESS && members != null && members.size() > 0) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingLayout();
                                    // The order matters: section names are built from the sorted
                                    // list before the adapter gets that same list, so label index
                                    // i matches adapter position i.
                                    List<GroupMember> sortedMembers = sortMembersByRole(members);
                                    fillSectionNames(sortedMembers);
                                    memberAdapter.setMembers(sortedMembers);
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

    private void confirmDelete() {
        // The dialog stays up across both removal calls and is dismissed only on a failure here or
        // when submitDeletion's callback finishes.
        showProgressDialog(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_deleting));
        ConversationApi api = IMPlusClient.getService(ConversationApi.class);
        api.removeSessionMembers(conversation, conversation.getSessionId(), selectedIds, new ResultCallBack() {
            @Override
            public void onResult(StatusCode statusCode, Object result, String errorMessage) {
                if (statusCode == StatusCode.SUCCESS) {
                    // Called straight from the callback without switching threads; submitDeletion
                    // posts its own UI work.
                    submitDeletion();
                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            ToastUtils.showCustomImgToast(getContext(),
                                    I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_delete_failed),
                                    DrawableRes2.implus_fail_emoji);
                        }
                    });
                }
            }
        });
    }


    /**
     * 提交成员的删除
     */
    @SuppressWarnings("unchecked")
    private void submitDeletion() {
        GroupApi api = IMPlusClient.getService(GroupApi.class);
        // The group removal is made on behalf of the current session account and sends the same
        // selectedIds that were removed from the session.
        api.removeGroupMembers(conversation.getPartnerId(), UserSession.getInstance().getAccount(), selectedIds, new ResultCallBack<Object>() {
            @Override
            public void onResult(StatusCode statusCode, Object result, String errorMessage) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // On failure the progress dialog is dismissed and a failure toast shown,
                        // but the fragment stays open and no event is posted.
                        if (statusCode == StatusCode.SUCCESS) {
                            ToastUtils.showCustomImgToast(getContext(),
                                    I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_delete_success),
                                    DrawableRes2.implus_success_icon);
                            // The event is posted before the fragment dismisses itself.
                            EventBusHelper.post2(new MemberOperationEvent(MemberOperationEvent.Operation.DELETE));
                            dismissSelf();
                        } else {
                            ToastUtils.showCustomImgToast(getContext(),
                                    I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_delete_failed),
                                    DrawableRes2.implus_fail_emoji);
                        }
                    }
                });
            }
        });
    }

    //**********************************
    //**********************************
    //  Utility
    //**********************************
    //**********************************


    private void fillSectionNames(List<GroupMember> members) {
        // Cleared first so the labels hold exactly one entry per member of the latest list, in the
        // same order.
        sectionNames.clear();
        for (GroupMember member : members) {
            // The checks run in order, so a member matching several predicates gets the first
            // label: customer service, then visitor, then robot, otherwise "other".
            if (GroupMembersUtils.isVendorAgent(member))
                sectionNames.add(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_customer_service));
            else if (GroupMembersUtils.isCustomer(member))
                sectionNames.add(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_visitor));
            else if (GroupMembersUtils.isRobot(member)) {
                sectionNames.add(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_rebot));
            } else
                sectionNames.add(I18nManager.getInstance().getString(getContext(), StringRes2.key_implus_other));
        }
    }

    private void addSectionDecoration(RecyclerView rv) {
        // Both callbacks read sectionNames at draw time, so they always see the latest fill. A
        // negative position or one beyond the list returns null.
        SectionDecoration.GroupListener callback = new SectionDecoration.GroupListener() {
            @Override
            public String getGroupName(int position) {
                if (position < 0) return null;
                if (sectionNames.size() > position) {
                    return sectionNames.get(position);
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (position < 0) return null;
                if (sectionNames.size() > position) {
                    // Inflated without a parent, and only the TextView inside is returned as the
                    // header view.
                    View inflate = getLayoutInflater().inflate(LayoutRes.implus_recycle_item_decoration, null, false);
                    TextView textView = FindViewUtils.findView(inflate, IdRes.tv_decoration);
                    textView.setText(sectionNames.get(position));
                    return textView;
                }
                return null;
            }
        };
        SectionDecoration decoration = SectionDecoration.Builder.init(callback)
                .setGroupHeight(DensityUtils.dp2px(getContext(), 40))
                .build();
        rv.addItemDecoration(decoration);
    }

    private List<GroupMember> sortMembersByRole(List<GroupMember> members) {
        // Builds a new list in role order: master vendor agents, then ordinary vendor agents,
        // customers, robots, and finally anyone not yet added. Each pass keeps the input order.
        // For example, input [robot R, customer C, master M] becomes [M, C, R].
        List<GroupMember> result = new ArrayList<>();
        for (GroupMember member : members) {
            if (GroupMembersUtils.isMasterVendorAgent(member))
                result.add(member);
        }

        for (GroupMember member : members) {
            if (GroupMembersUtils.isOrdinaryVendorAgent(member))
                result.add(member);
        }

        for (GroupMember member : members) {
            if (GroupMembersUtils.isCustomer(member))
                result.add(member);
        }

        for (GroupMember member : members) {
            if (GroupMembersUtils.isRobot(member))
                result.add(member);
        }

        // This catch-all pass uses contains, so it relies on GroupMember equality and scans the
        // result list once per member.
        for (GroupMember member : members) {
            if (!result.contains(member))
                result.add(member);
        }
        return result;
    }
}
