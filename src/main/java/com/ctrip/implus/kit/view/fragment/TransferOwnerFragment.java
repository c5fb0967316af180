/*
 * Lets the user pick one ordinary vendor agent from a group conversation and make that agent the
 * conversation's owner. newInstance stores the conversation and a finish flag as arguments, and
 * onActivityCreated reads them back. It then builds the confirm menu and the single-select member
 * list, and loads members on a background thread, filtering them to ordinary agents on the UI
 * thread. Picking a member stores its id through onChanged and enables the confirm button. A click
 * calls transferOwner, and on success the group is refreshed with a TransferResultCallback, which
 * posts the result event and closes the page.
 */
package com.ctrip.implus.kit.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.adapter.GroupMemberAdapter;
import com.ctrip.implus.kit.manager.LanguageManager;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.RecyclerViewDecoration;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 转移主服务
 */
public class TransferOwnerFragment extends BaseFragment implements View.OnClickListener, GroupMemberAdapter.SelectionListener {

    private GroupMemberAdapter memberAdapter;
    private TextView confirmButton;
    private Conversation conversation;
    private String selectedUserId;
    /**
     * Package-private so TransferResultCallback can read it to choose between the FINISH_CONV and
     * TRANSFER events; it also picks the confirm button label.
     */
    boolean finishTag;

    /**
     * The "CONVERSATION" and "finish_tag" keys must match the ones read back in onActivityCreated.
     */
    public static TransferOwnerFragment newInstance(Conversation conversation, boolean finishTag) {
        Bundle args = new Bundle();
        args.putParcelable("CONVERSATION", conversation);
        args.putBoolean("finish_tag", finishTag);
        TransferOwnerFragment fragment = new TransferOwnerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutRes.implus_fragment_owner_master, container, false);
        rootView.setFitsSystemWindows(true);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initToolbar(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_choose_main_customer_service), true);
        Bundle bundle = getArguments();
        conversation = bundle.getParcelable("CONVERSATION");
        finishTag = bundle.getBoolean("finish_tag");
        // Must run after finishTag is read from the arguments, because initMenu picks the button
        // label from it.
        initMenu();
        initLoadingLayout(IdRes.ll_loading);
        RecyclerView rvMembers = $(getView(), IdRes.rv_members_transfer);
        // The adapter is created before initRecyclerView so the selection listener is attached
        // before the adapter is set on the list.
        memberAdapter = new GroupMemberAdapter(conversation);
        initRecyclerView(rvMembers, memberAdapter);
        memberAdapter.setShowRoleTip(false);
        // Single selection matches onChanged, which only ever keeps the first id of the list it
        // receives.
        memberAdapter.setSelectMode(GroupMemberAdapter.SelectMode.SINGLE);
        loadMembers();
    }


    private void initMenu() {
        // The menu layout is inflated into the toolbar's menuView first, so the tv_confirm lookup
        // on the next line can find the button.
        LayoutInflater.from(ContextHolder.getContext()).inflate(LayoutRes.implus_menu_group_members, menuView);
        confirmButton = $(getView(), IdRes.tv_confirm);
        if (finishTag) {
            confirmButton.setText(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_confirm_finish));
        } else {
            confirmButton.setText(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_confirm));
        }

        // The button stays disabled until onChanged reports at least one selected id.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this);
    }

    private void initRecyclerView(RecyclerView recyclerView, GroupMemberAdapter memberAdapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerViewDecoration itemDecoration = new RecyclerViewDecoration();
        itemDecoration.setSize(1);
        // A one-unit opaque light grey divider is drawn between member rows.
        itemDecoration.setColor(0xFFDDDDDD);
        recyclerView.addItemDecoration(itemDecoration);
        // The listener is set before the adapter is attached, so every selection change reaches
        // onChanged.
        memberAdapter.setSelectionListener(this); // 监听成员选择
        recyclerView.setAdapter(memberAdapter);
    }

    /**
     * 转移成功后的后续请求，结果由 TransferResultCallback 处理
     */
    private void executeTransfer() {
        // Runs on a background thread through doTransfer; the refresh result goes to
        // TransferResultCallback, which switches to the UI thread itself.
        GroupApi groupApi = IMPlusClient.getService(GroupApi.class);
        groupApi.refreshGroup(conversation.getPartnerId(), new TransferResultCallback(this));
    }

    private void loadMembers() {
        showLoadingLayoutLoading();
        // The member request is issued from a background thread, and both result branches post
        // back to the UI thread before touching views.
        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() { //转移主服务获取成员
                IMPlusClient.getService(GroupApi.class).getGroupMemberList(conversation.getPartnerId(), new ResultCallBack() {
                    @Override
                    public void onResult(StatusCode statusCode, Object result, String message) {
                        // The result is cast to a member list; a null result falls through to the
                        // no-data branch.
                        handleMembers(statusCode, (List<GroupMember>) result, message);
                    }

                    void handleMembers(StatusCode statusCode, final List<GroupMember> members, String message) {
                        // A non-success status, a null list or an empty list all end in the
                        // no-data view.
                        if (statusCode == StatusCode.SUCCESS && members != null && members.size() > 0) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Filtering can still leave nothing: for example, 5 members
                                    // with no ordinary agents give an empty list, so the no-data
                                    // view is shown and the adapter is set to an empty list.
                                    List<GroupMember> memberList = filterOrdinaryAgents(members);
                                    hideLoadingLayout();
                                    if (memberList.size() == 0) {
                                        showLoadingLayoutNoData();
                                    }

                                    memberAdapter.setMembers(memberList);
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
     * 过滤出普通客服列表
     *
     * @param members 所有成员
     * @return 普通客服列表
     */
    private List<GroupMember> filterOrdinaryAgents(List<GroupMember> members) {
        // A new list is built in the source order, so the list passed in is left unchanged.
        List<GroupMember> filteredList = new ArrayList<>();
        for (GroupMember member : members) {//遍历
            if (GroupMembersUtils.isOrdinaryVendorAgent(member)) {//过滤出普通客服
                filteredList.add(member);
            }
        }
        return filteredList;
    }

    private void requestTransfer(final String userId) {
        // Guards a confirm with no stored selection by showing a toast that asks the user to
        // choose a target and sending nothing.
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showShortToast(getContext(), LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_choose_target_customer_service));
            return;
        }

        // The dialog stays up through both requests; it is dismissed below on failure, or by
        // TransferResultCallback once the group refresh returns.
        showProgressDialog(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_transfer_master));

        ThreadUtils.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                IMPlusClient.getService(ConversationApi.class).transferOwner(conversation, userId, new ResultCallBack<Object>() {
                    @Override
                    public void onResult(StatusCode statusCode, Object result, String message) {
                        // On success the dialog is left open, because the group refresh still has
                        // to run.
                        if (statusCode == StatusCode.SUCCESS) { //转移主服务成功
                            doTransfer();//切换
                        } else {
                            dismissProgressDialog();
                            ToastUtils.showCustomImgToast(getContext(), LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_transfer_failed), DrawableRes2.implus_fail_emoji);
                        }
                    }
                });
            }
        });
    }

    private void doTransfer() {
        // The second step, the group refresh, starts as a separate background task after the
        // transfer has succeeded.
        ThreadUtils.runOnBackgroundThread(() -> executeTransfer());

    }

    @Override
    public void onChanged(List<String> userIdList) {
        // The label is reset from finishTag on every change, so it matches the one set in
        // initMenu.
        if (finishTag) {
            confirmButton.setText(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_confirm_finish));
        } else {
            confirmButton.setText(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_confirm));
        }
        // selectedUserId keeps its last value when the list empties; only the disabled button
        // stops that stale id from being sent.
        if (userIdList != null && userIdList.size() > 0) {
            selectedUserId = userIdList.get(0);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the confirm button is handled; any other clicked view is ignored.
        if (viewId == IdRes.tv_confirm) {
            requestTransfer(selectedUserId);
        }
    }
}
