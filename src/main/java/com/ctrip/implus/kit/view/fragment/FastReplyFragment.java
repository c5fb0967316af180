/*
 * Shows the quick replies of one group, loaded from the AgentApi service, in a RecyclerView, and
 * lets the user add, edit, delete, reorder and move replies and rename or delete the group. Only
 * groups of owner type 3 get these editing controls; other groups are shown read-only. Every
 * server change ends in a callback that reloads the list, shows a retry toast or posts a
 * NickNameChangeEvent. onEvent receives those events and refreshes the list, the title or the
 * group picker. onActivityCreated must run before any other handler, because it reads the group
 * from the arguments and creates contentList, adapter and addButton.
 */
package com.ctrip.implus.kit.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.events.NickNameChangeEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.RecyclerViewDecoration;
import com.ctrip.implus.kit.view.widget.dialog.DialogCallBackContainer;
import com.ctrip.implus.kit.view.widget.dialog.DialogHandleEvent;
import com.ctrip.implus.kit.view.widget.dialog.DialogManager;
import com.ctrip.implus.kit.view.widget.dialog.DialogModel;
import com.ctrip.implus.kit.view.widget.dialog.DialogType;
import com.ctrip.implus.kit.view.widget.dialog.FastReplyGroupSelectDialog;
import com.ctrip.implus.kit.view.widget.swipe.SwipeItemTouchHelperCallback;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.SortInfo;
import com.ctrip.implus.lib.network.model.FastReplyContent;
import com.ctrip.implus.lib.network.model.FastReplyGroup;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ImkitR.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import app.chat.adapter.FastReplyAdapter;
import app.chat.adapter.FastReplyGroupAdapter2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.im.sdk.AgentApi;
import app.im.sdk.IMPlusClient;

/**
 * Acts as the adapter's listener for edit, delete and move actions and as the swipe callback's
 * sort listener. It also handles clicks on the add button and the two menu icons.
 */
public class FastReplyFragment extends BaseFragment implements View.OnClickListener, SwipeItemTouchHelperCallback.UpdateSortListener<FastReplyContent>, FastReplyAdapter.OnReplyActionListener {
    /**
     * Read by every PatchProxy.proxy guard below; when that call reports isSupported, the method
     * returns the proxied result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created empty in onActivityCreated and refilled by loadContents with the server list in
     * natural sort order; updateSort reads its sortNo values by position.
     */
    private List<FastReplyContent> contentList;
    private FastReplyAdapter adapter;
    private FastReplyGroup group;
    private ImageView addButton;
    /**
     * Set only by onReplyMove and read again in onEvent when an empty-named group event reopens
     * the group picker.
     */
    private FastReplyContent selectedContent;
    /**
     * Copied from the group in onActivityCreated; the value 3 enables the add button, menu icons,
     * long click, swipe actions and drag sorting.
     */
    private int ownerType;

    /**
     * Closes all swiped-open items; returns true if any item was open.
     */
    private boolean closeOpenItems() {
        // Same guard as described on changeQuickRedirect; any boolean it supplies is returned
        // unchanged.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2302, new Class[0]);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isClosed = false;
        if (this.adapter != null) {
            List<Integer> opens = this.adapter.getOpenItems();
            // A null or empty list, or one containing -1, counts as nothing open, so nothing is
            // closed and false is returned.
            if (opens != null && opens.size() > 0 && !opens.contains(-1)) {
                this.adapter.closeAllItems();
                isClosed = true;
            }
        }

        return isClosed;
    }

    /**
     * Asks for confirmation before deleting the whole group; does nothing if the group was never
     * read from the arguments.
     */
    private void showDeleteGroupDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2293, new Class[0]).isSupported) {
            return;
        }
        if (this.group == null) {
            return;
        }
        DialogModel.DialogModelBuilder builder = new DialogModel.DialogModelBuilder(DialogType.EXCUTE, "aaa");
        builder.setPostiveText(I18nManager.getInstance().getString(this.getContext(), StringRes.key_implus_ok)).setNegativeText(I18nManager.getInstance().getString(this.getContext(), StringRes.key_implus_cancel));
        // The dialog body is the group name and the title is the localized delete-confirm text.
        builder.setDialogContext(this.group.getName());
        String title = I18nManager.getInstance().getString(this.getContext(), StringRes.key_implus_delete_confirm);
        builder.setDialogTitle(title).setBackable(true).setSpaceable(true).setHasTitle(true);
        DialogModel model = builder.creat();
        DialogCallBackContainer container = new DialogCallBackContainer();
        container.positiveClickCallBack = new DialogHandleEvent() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callBack() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2314, new Class[0]).isSupported) {
                    return;
                }
                // Only the positive button is wired; cancelling just closes the dialog.
                FastReplyFragment.this.deleteGroup();
            }
        };
        DialogManager.showDialogFragment(this.getActivity().getSupportFragmentManager(), model, container, this, null);
    }

    /**
     * Asks for confirmation before deleting one reply; a null reply shows no dialog.
     */
    private void showDeleteContentDialog(final FastReplyContent content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 2294, new Class[]{FastReplyContent.class}).isSupported) {
            return;
        }
        if (content == null) {
            return;
        }
        DialogModel.DialogModelBuilder builder = new DialogModel.DialogModelBuilder(DialogType.EXCUTE, "aaa");
        builder.setPostiveText(I18nManager.getInstance().getString(this.getContext(), StringRes.key_implus_ok)).setNegativeText(I18nManager.getInstance().getString(this.getContext(), StringRes.key_implus_cancel));
        String title = I18nManager.getInstance().getString(this.getContext(), StringRes.key_implus_delete_quick_reply_confirm);
        // Unlike the group dialog, the confirmation text goes into the body and no title is set.
        builder.setDialogContext(title);
        DialogModel model = builder.creat();
        DialogCallBackContainer container = new DialogCallBackContainer();
        container.positiveClickCallBack = new DialogHandleEvent() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callBack() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2315, new Class[0]).isSupported) {
                    return;
                }
                FastReplyFragment.this.deleteContent(content);
            }
        };
        DialogManager.showDialogFragment(this.getActivity().getSupportFragmentManager(), model, container, this, null);
    }

    /**
     * The group is stored under "fast_reply_group", the same key onActivityCreated reads back.
     */
    public static FastReplyFragment newInstance(FastReplyGroup group) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{group}, null, changeQuickRedirect, true, 2280, new Class[]{FastReplyGroup.class});
        if (result.isSupported) {
            return (FastReplyFragment) result.result;
        }
        Bundle args = new Bundle();
        args.putParcelable("fast_reply_group", group);
        FastReplyFragment fragment = new FastReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called only for owner type 3; makes the toolbar menu area visible and adds the rename and
     * delete-group icons to it.
     */
    private void addMenuIcons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2284, new Class[0]).isSupported) {
            return;
        }
        LinearLayout menuContent = (LinearLayout) $(this.getView(), IdRes.ll_menu_content);
        menuContent.setVisibility(View.VISIBLE);
        // The layout is inflated with menuContent as its parent, so the two icon views can be
        // found and wired to onClick right after.
        LayoutInflater.from(ContextHolder.getContext()).inflate(LayoutRes.implus_menu_fast_reply_right_icon, menuContent);
        View editGroupBtn = $(this.getView(), IdRes.iv_update_group_name);
        editGroupBtn.setOnClickListener(this);
        View deleteGroupBtn = $(this.getView(), IdRes.iv_delete_current_group);
        deleteGroupBtn.setOnClickListener(this);
    }

    /**
     * Fetches all groups and opens the picker. With moveItem true only owner type 3 groups are
     * offered and the current group is preselected. With false every group is offered and the last
     * one is preselected.
     */
    private void loadGroupsAndShowDialog(final FastReplyContent content, final boolean moveItem) {
        if (PatchProxy.proxy(new Object[]{content, new Byte(moveItem ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2298, new Class[]{FastReplyContent.class, boolean.class}).isSupported) {
            return;
        }
        IMPlusClient.getService(AgentApi.class).getFastReplyGroups(new ResultCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleGroups(StatusCode code, List<FastReplyGroup> groups, String subCode) {
                if (PatchProxy.proxy(new Object[]{code, groups, subCode}, this, changeQuickRedirect, false, 2318, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
                    return;
                }
                // A failed call, a null list or an empty list all end in the retry toast, with no
                // dialog.
                if (code == StatusCode.SUCCESS && groups != null && groups.size() > 0) {
                    if (moveItem) {
                        // only groups of owner type 3 can receive moved replies
                        List<FastReplyGroup> eligibleGroups = new ArrayList<>();
                        for (FastReplyGroup g : groups) {
                            if (g.getOwnerType() == 3) {
                                eligibleGroups.add(g);
                            }
                        }

                        // The preselected current group is this fragment's own group, so
                        // confirming without changing the selection moves nothing (see
                        // showGroupSelectDialog).
                        FastReplyFragment.this.showGroupSelectDialog(eligibleGroups, content, FastReplyFragment.this.group);
                    } else {
                        // For groups [A, B, C], index 3 - 1 = 2 selects C.
                        FastReplyGroup defaultSelectedGroup = groups.get(groups.size() - 1);
                        FastReplyFragment.this.showGroupSelectDialog(groups, content, defaultSelectedGroup);
                    }
                } else {
                    ToastUtils.showShortToast(FastReplyFragment.this.getContext(), I18nManager.getInstance().getString(FastReplyFragment.this.getContext(), StringRes.key_implus_operation_failed_retry));
                }
            }

            @Override
            public void onResult(StatusCode code, Object data, String message) {
                if (PatchProxy.proxy(new Object[]{code, data, message}, this, changeQuickRedirect, false, 2319, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                    return;
                }
                // The untyped data is cast to a group list before filtering; handleGroups then
                // treats null the same as failure.
                this.handleGroups(code, (List) data, message);
            }
        });
    }

    /**
     * Deletes the current group on the server; on success it posts a group event with the group's
     * name and closes this fragment.
     */
    private void deleteGroup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2295, new Class[0]).isSupported) {
            return;
        }
        if (this.group == null) {
            return;
        }
        AgentApi agentService = IMPlusClient.getService(AgentApi.class);
        agentService.deleteFastReplyGroup(this.group.getId(), new ResultCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode code, Object data, String message) {
                if (PatchProxy.proxy(new Object[]{code, data, message}, this, changeQuickRedirect, false, 2316, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                    return;
                }
                if (code == StatusCode.SUCCESS) {
                    // The event is posted before dismissSelf, while the group field is still
                    // readable, so listeners learn which group was affected.
                    EventBusHelper.post2(new NickNameChangeEvent(FastReplyFragment.this.group.getName(), "fast_reply_group"));
                    FastReplyFragment.this.dismissSelf();
                } else {
                    ToastUtils.showShortToast(FastReplyFragment.this.getContext(), I18nManager.getInstance().getString(FastReplyFragment.this.getContext(), StringRes.key_implus_operation_failed_retry));
                }
            }
        });
    }

    /**
     * Deletes one reply on the server; success reloads the list, failure shows the retry toast and
     * keeps the list as it was.
     */
    private void deleteContent(final FastReplyContent content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 2296, new Class[]{FastReplyContent.class}).isSupported) {
            return;
        }
        if (content == null) {
            return;
        }
        AgentApi agentService = IMPlusClient.getService(AgentApi.class);
        String contentId = content.getId() + "";
        agentService.deleteFastReplyContent(content.getId(), new ResultCallBack<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode code, Object data, String message) {
                if (PatchProxy.proxy(new Object[]{code, data, message}, this, changeQuickRedirect, false, 2317, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                    return;
                }
                if (code == StatusCode.SUCCESS) {
                    FastReplyFragment.this.loadContents();
                } else {
                    ToastUtils.showShortToast(FastReplyFragment.this.getContext(), I18nManager.getInstance().getString(FastReplyFragment.this.getContext(), StringRes.key_implus_operation_failed_retry));
                }
            }
        });
    }

    /**
     * Requests the replies for the group's code. The callback hides the loading layout, then
     * either fills the list or shows the no-data layout.
     */
    private void loadContents() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2292, new Class[0]).isSupported) {
            return;
        }
        if (this.group == null) {
            return;
        }
        AgentApi agentService = IMPlusClient.getService(AgentApi.class);
        agentService.getFastReplyContents(this.group.getCode(), "", new ResultCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleContents(StatusCode code, List<FastReplyContent> contents, String subCode) {
                if (PatchProxy.proxy(new Object[]{code, contents, subCode}, this, changeQuickRedirect, false, 2312, new Class[]{StatusCode.class, List.class, String.class}).isSupported) {
                    return;
                }
                FastReplyFragment.this.hideLoadingLayout();
                // addButton stays hidden during loading (see onActivityCreated) and is shown only
                // here, after the first response, for owner type 3.
                if (FastReplyFragment.this.ownerType == 3) {
                    FastReplyFragment.this.addButton.setVisibility(View.VISIBLE);
                }

                // Failure and an empty result both show the no-data layout. On failure
                // contentList and the adapter keep their previous entries; an empty result clears them.
                if (code == StatusCode.SUCCESS && contents != null && contents.size() > 0) {
                    FastReplyFragment.this.contentList.clear();
                    FastReplyFragment.this.contentList.addAll(contents);
                    // The list is sorted by FastReplyContent's own compareTo before it reaches the
                    // adapter, so rows keep a stable order whatever order the server sends.
                    Collections.sort(FastReplyFragment.this.contentList);
                    FastReplyFragment.this.adapter.setDataList(FastReplyFragment.this.contentList);
                } else {
                    if (code == StatusCode.SUCCESS) {
                        FastReplyFragment.this.contentList.clear();
                        FastReplyFragment.this.adapter.setDataList(FastReplyFragment.this.contentList);
                    }
                    FastReplyFragment.this.showLoadingLayoutNoData();
                }
            }

            @Override
            public void onResult(StatusCode code, Object data, String message) {
                if (PatchProxy.proxy(new Object[]{code, data, message}, this, changeQuickRedirect, false, 2313, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                    return;
                }
                this.handleContents(code, (List) data, message);
            }
        });
    }

    /**
     * Builds and shows the group picker. The add-group row opens an editor for a new group, and
     * confirm moves the reply when a different group is chosen.
     */
    private void showGroupSelectDialog(List<FastReplyGroup> groups, final FastReplyContent content, final FastReplyGroup defaultSelectedGroup) {
        if (PatchProxy.proxy(new Object[]{groups, content, defaultSelectedGroup}, this, changeQuickRedirect, false, 2299, new Class[]{List.class, FastReplyContent.class, FastReplyGroup.class}).isSupported) {
            return;
        }
        FastReplyGroupSelectDialog dialog = new FastReplyGroupSelectDialog(this.getContext());
        dialog.updateDataSource(groups, defaultSelectedGroup);
        dialog.setAddGroupClickListener(new FastReplyGroupAdapter2.AddGroupClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2320, new Class[0]).isSupported) {
                    return;
                }
                // The editor gets empty text and the "fast_reply_group" type. onEvent reopens the
                // picker when an event of that type arrives with an empty name.
                FastReplyEditFragment editFragment = FastReplyEditFragment.newInstance(defaultSelectedGroup, (FastReplyContent) null, "", "fast_reply_group");
                FastReplyFragment.this.addFragmentWithBottomInAnim(editFragment, FastReplyFragment.this);
            }
        });
        dialog.setConfirmClickListener(new FastReplyGroupSelectDialog.ConfirmClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void confirmClick(FastReplyGroup selectedGroup) {
                if (PatchProxy.proxy(new Object[]{selectedGroup}, this, changeQuickRedirect, false, 2321, new Class[]{FastReplyGroup.class}).isSupported) {
                    return;
                }
                // Groups are compared by code, so picking the reply's current group sends no
                // request.
                if (!StringUtils.isEquals(selectedGroup.getCode(), FastReplyFragment.this.group.getCode())) {
                    FastReplyFragment.this.moveContent(selectedGroup, content);
                }
            }
        });
        dialog.show();
    }

    /**
     * Opens the group editor filled with the current name; the result returns as a
     * "fast_reply_group" event that onEvent uses to update the title.
     */
    private void editGroupName() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2297, new Class[0]).isSupported) {
            return;
        }
        if (this.group == null) {
            return;
        }
        FastReplyEditFragment editFragment = FastReplyEditFragment.newInstance(this.group, (FastReplyContent) null, this.group.getName(), "fast_reply_group");
        this.addFragmentWithBottomInAnim(editFragment, this);
    }

    /**
     * Moves a reply by updating it on the server with its own text and the target group's code;
     * nothing happens if either argument is null.
     */
    private void moveContent(final FastReplyGroup targetGroup, final FastReplyContent content) {
        if (PatchProxy.proxy(new Object[]{targetGroup, content}, this, changeQuickRedirect, false, 2300, new Class[]{FastReplyGroup.class, FastReplyContent.class}).isSupported) {
            return;
        }
        if (content != null && targetGroup != null) {
            AgentApi agentService = IMPlusClient.getService(AgentApi.class);
            // The service takes the reply id as a string here, built by appending "" to getId().
            String replyId = content.getId() + "";
            agentService.updateFastReplyContent(replyId, content.getContent(), targetGroup.getCode(), new ResultCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(StatusCode code, Object data, String message) {
                    if (PatchProxy.proxy(new Object[]{code, data, message}, this, changeQuickRedirect, false, 2310, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                        return;
                    }
                    if (code == StatusCode.SUCCESS) {
                        // The content event makes onEvent reload this list so the moved reply
                        // disappears. The group event carries the current group's unchanged name.
                        EventBusHelper.post2(new NickNameChangeEvent(content.getContent(), "fast_reply_content"));
                        EventBusHelper.post2(new NickNameChangeEvent(FastReplyFragment.this.group.getName(), "fast_reply_group"));
                    } else {
                        ToastUtils.showShortToast(FastReplyFragment.this.getContext(), I18nManager.getInstance().getString(FastReplyFragment.this.getContext(), StringRes.key_implus_operation_failed_retry));
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2283, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.group = (FastReplyGroup) bundle.getParcelable("fast_reply_group");
            if (this.group != null) {
                this.initToolbar(this.group.getName(), true);
                this.ownerType = this.group.getOwnerType();
                this.contentList = new ArrayList<>();
                this.initLoadingLayout(IdRes.ll_fast_reply_loading);
                this.addButton = (ImageView) $(this.getView(), IdRes.btn_add_fast_reply);
                // Owner type 3 gets the menu icons and a clickable add button; for other types the
                // button is hidden here and loadContents never shows it.
                if (3 == this.ownerType) {
                    this.addMenuIcons();
                    this.addButton.setOnClickListener(this);
                } else {
                    this.addButton.setVisibility(View.GONE);
                }

                RecyclerView rvFastReplyList = (RecyclerView) $(this.getView(), IdRes.rv_fast_reply_list);
                // Long click is allowed only for editable groups.
                rvFastReplyList.setLongClickable(this.ownerType == 3);
                // The decoration puts a 10 dp gap, in the common background color, between rows.
                RecyclerViewDecoration decoration = new RecyclerViewDecoration(false);
                decoration.setSize(DensityUtils.dp2px(this.getContext(), 10.0F));
                decoration.setColor(this.getResources().getColor(ColorRes.implus_common_background_color, null));
                rvFastReplyList.addItemDecoration(decoration);
                this.adapter = new FastReplyAdapter(this.getContext(), this.ownerType);
                if (this.ownerType == 3) {
                    this.adapter.setReplyListener(this);
                    // Any scroll state change closes open swiped rows, so no action buttons stay
                    // exposed while the list moves.
                    rvFastReplyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 2309, new Class[]{RecyclerView.class, int.class}).isSupported) {
                                return;
                            }
                            super.onScrollStateChanged(recyclerView, newState);
                            FastReplyFragment.this.closeOpenItems();
                        }
                    });
                    // The touch helper drives swipe and drag on the adapter and reports the new
                    // order through updateSort.
                    SwipeItemTouchHelperCallback callback = new SwipeItemTouchHelperCallback();
                    callback.setRecyclerAdapter(this.adapter);
                    callback.setUpdateSortListener(this);
                    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                    itemTouchHelper.attachToRecyclerView(rvFastReplyList);
                }

                rvFastReplyList.setLayoutManager(new LinearLayoutManager(this.getContext()));
                rvFastReplyList.setAdapter(this.adapter);
                // The loading layout is shown and addButton hidden before the request, so the
                // button only appears after loadContents answers. It is made clickable again here
                // because onClick disables it.
                this.showLoadingLayoutLoading();
                this.addButton.setVisibility(View.GONE);
                this.addButton.setClickable(true);
                this.loadContents();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2286, new Class[]{View.class}).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == IdRes.btn_add_fast_reply) {
            if (this.group != null) {
                // The button is disabled before the editor opens so a second tap cannot open
                // another editor; onHiddenChanged enables it again when this fragment is shown.
                this.addButton.setClickable(false);
                FastReplyEditFragment editFragment = FastReplyEditFragment.newInstance(this.group, (FastReplyContent) null, "", "fast_reply_content");
                this.addFragmentWithBottomInAnim(editFragment, this);
            }
        } else if (id == IdRes.iv_update_group_name) {
            this.editGroupName();
        } else if (id == IdRes.iv_delete_current_group) {
            this.showDeleteGroupDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2281, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        EventBusHelper.register2(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2282, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = inflater.inflate(LayoutRes.implus_fragment_fast_reply, container, false);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2290, new Class[0]).isSupported) {
            return;
        }
        super.onDestroyView();
        EventBusHelper.unregister2(this);
    }

    @Subscribe
    public void onEvent(NickNameChangeEvent ev) {
        if (PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 2291, new Class[]{NickNameChangeEvent.class}).isSupported) {
            return;
        }
        if (ev == null || !StringUtils.isEquals(ev.changeType, "fast_reply_content")) {
            if (ev != null && StringUtils.isEquals(ev.changeType, "fast_reply_group")) {
                if (!TextUtils.isEmpty(ev.nickName)) {
                    this.updateTitle(ev.nickName);
                    this.group.setName(ev.nickName);
                } else {
                    // empty name: a group was added from the select dialog, show it again
                    this.loadGroupsAndShowDialog(this.selectedContent, false);
                }

            }
        } else {
            this.loadContents();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2285, new Class[]{boolean.class}).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.addButton.setClickable(true);
        }
    }

    @Override
    public void onReplyDelete(FastReplyContent content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 2289, new Class[]{FastReplyContent.class}).isSupported) {
            return;
        }
        this.closeOpenItems();
        this.showDeleteContentDialog(content);
    }

    @Override
    public void onReplyEdit(FastReplyContent content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 2287, new Class[]{FastReplyContent.class}).isSupported) {
            return;
        }
        if (content == null) {
            return;
        }
        if (!this.closeOpenItems()) {
            FastReplyEditFragment editFragment = FastReplyEditFragment.newInstance(this.group, content, content.getContent(), "fast_reply_content");
            this.addFragmentWithBottomInAnim(editFragment, this);
        }
    }

    @Override
    public void onReplyMove(FastReplyContent content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 2288, new Class[]{FastReplyContent.class}).isSupported) {
            return;
        }
        this.closeOpenItems();
        // Remembered so the picker can be reopened for the same reply after a new group is added
        // from it.
        this.selectedContent = content;
        this.loadGroupsAndShowDialog(content, true);
    }

    @Override
    public void updateSort(List<FastReplyContent> targetData) {
        if (PatchProxy.proxy(new Object[]{targetData}, this, changeQuickRedirect, false, 2301, new Class[]{List.class}).isSupported) {
            return;
        }
        if (targetData != null && targetData.size() != 0) {
            if (this.contentList != null && this.contentList.size() != 0) {
                this.showLoadingLayoutLoading();
                // new order of ids paired with the existing sort numbers
                List<SortInfo> sortInfoList = new ArrayList<>();

                // Each new id gets the sortNo of the row that held that position before. Example:
                // contentList ids 10, 20, 30 with sortNo 1, 2, 3, dragged to 30, 10, 20, gives the
                // pairs (30,1), (10,2), (20,3). targetData must have at least as many rows as
                // contentList.
                for (int i = 0; i < this.contentList.size(); ++i) {
                    SortInfo info = new SortInfo();
                    info.setId(targetData.get(i).getId());
                    info.setSortNo(this.contentList.get(i).getSortNo());
                    sortInfoList.add(info);
                }

                AgentApi agentService = IMPlusClient.getService(AgentApi.class);
                agentService.sortFastReplies(sortInfoList, new ResultCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(StatusCode code, Object data, String message) {
                        if (PatchProxy.proxy(new Object[]{code, data, message}, this, changeQuickRedirect, false, 2311, new Class[]{StatusCode.class, Object.class, String.class}).isSupported) {
                            return;
                        }
                        // Success reloads the list, which also hides the loading layout. Failure
                        // hides it here and shows the retry toast, leaving the list as it was
                        // before the request.
                        if (code == StatusCode.SUCCESS) {
                            FastReplyFragment.this.loadContents();
                        } else {
                            FastReplyFragment.this.hideLoadingLayout();
                            ToastUtils.showShortToast(FastReplyFragment.this.getContext(), I18nManager.getInstance().getString(FastReplyFragment.this.getContext(), StringRes.key_implus_operation_failed_retry));
                        }
                    }
                });
            }
        }
    }
}
