/*
 * Shows quick-reply groups in a two-tab ViewPager2 and lets the user open, add and reorder them.
 * onActivityCreated registers for events, builds the adapter with its click, sort and add
 * listeners, attaches the tabs and starts the first load. The shared groupList is cleared and
 * refilled by loadFastReplyGroups after the first open, after a successful sort submit, and on a
 * NickNameChangeEvent of type "fast_reply_group". Event registration starts in onActivityCreated
 * and ends in onDestroyView.
 */
package com.ctrip.implus.kit.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.ctrip.implus.kit.events.NickNameChangeEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.SortInfo;
import com.ctrip.implus.lib.network.model.FastReplyGroup;
import com.ctrip.implus.lib.utils.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import app.im.sdk.AgentApi;
import app.im.sdk.IMPlusClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FastReplyGroupEditFragment extends BaseFragment implements OnRecyclerViewItemClickListener<FastReplyGroup> {
    private FastReplyGroupAdapter groupAdapter;
    /**
     * One list instance reused across loads; each load clears it, refills it and passes it to the
     * adapter again.
     */
    private List<FastReplyGroup> groupList;

    public static FastReplyGroupEditFragment newInstance() {
        FastReplyGroupEditFragment fragment = new FastReplyGroupEditFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with unregister2 in onDestroyView.
        EventBusHelper.register2(this);

        groupList = new ArrayList<>();

        initToolbar(I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_set_quick_reply), true);
        initLoadingLayout(IdRes.ll_fast_reply_group_loading);
        LinearLayout menuContent = $(getView(), IdRes.ll_menu_content);
        menuContent.setVisibility(View.GONE);
        ViewPager2 viewPager = $(getView(), IdRes.view_pager);
        // Swiping is off, so pages change only through the tabs wired by the mediator below.
        viewPager.setUserInputEnabled(false);
        groupAdapter = new FastReplyGroupAdapter();
        groupAdapter.setOnRecyclerViewItemClickListener(this);
        groupAdapter.setSortListener(new SortUpdateListener() {
            @Override
            public void submitSort(List<SortInfo> list) {
                // On success the loading layout stays up until the reload's handler hides it; on
                // failure it is hidden here.
                showLoadingLayoutLoading();
                IMPlusClient.getService(AgentApi.class).sortFastReplies(list, new ResultCallBack<Object>() {
                    @Override
                    public void onResult(ResultCallBack.StatusCode iResponseCode, Object responseModel, String s) {
                        if (iResponseCode == ResultCallBack.StatusCode.SUCCESS) {
                            loadFastReplyGroups();
                        } else {
                            hideLoadingLayout();
                            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(),StringRes2.key_implus_operation_failed_retry));
                        }
                    }
                });
            }
        });
        groupAdapter.setOnAddButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new item is opened with null and empty values and the tag "fast_reply_group",
                // the same tag onEvent checks before reloading.
                addFragmentWithBottomInAnim(FastReplyEditFragment.newInstance(null, null, "", "fast_reply_group"), FastReplyGroupEditFragment.this);
            }
        });
        viewPager.setAdapter(groupAdapter);

        TabLayout tabLayout = $(getView(), IdRes.tabs);
        // attach() links the tabs to the adapter's pages and asks setTabTitle for each tab's text.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> {
                    setTabTitle(tab, position);
                }
        ).attach();

        showLoadingLayoutLoading();
        loadFastReplyGroups();
    }

    /**
     * Only positions 0 and 1 get a title; any further page gets a tab with no text.
     */
    private static void setTabTitle(TabLayout.Tab tab, int position) {
        if (position == 0) {
            tab.setText("个人");
        } else if (position == 1) {
            tab.setText("团队");
        }
    }

    private void loadFastReplyGroups() {
        IMPlusClient.getService(AgentApi.class).getFastReplyGroups(new ResultCallBack<List<FastReplyGroup>>() {
            @Override
            public void onResult(ResultCallBack.StatusCode iResponseCode, List<FastReplyGroup> responseModel, String s) {
                handleResult(iResponseCode, responseModel, s);
            }

            private void handleResult(ResultCallBack.StatusCode iResponseCode, List<FastReplyGroup> responseModel, String s) {
                // Runs on every reply, so a failed or empty reply leaves the adapter with an empty
                // list.
                hideLoadingLayout();
                groupList.clear();
                if (iResponseCode == ResultCallBack.StatusCode.SUCCESS) {
                    if (responseModel != null && responseModel.size() > 0) {
                        groupList.addAll(responseModel);
                        // The order comes from FastReplyGroup's own compareTo.
                        Collections.sort(groupList);
                    }
                }
                groupAdapter.setDataList(groupList);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.implus_fragment_fast_reply_group, container, false);
        rootView.setFitsSystemWindows(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the view is gone, matching the register2 call in
        // onActivityCreated.
        EventBusHelper.unregister2(this);
    }

    @Subscribe
    public void onEvent(NickNameChangeEvent event) {
        if (event == null) {
            return;
        }
        // Compared case-insensitively, so any casing of "fast_reply_group" triggers a reload;
        // other change types are ignored.
        if (StringUtils.isEqualsIgnoreCase(event.changeType, "fast_reply_group")) {
            loadFastReplyGroups();
        }
    }

    @Override
    public void onItemClick(View view, int position, FastReplyGroup o) {
        // A null group does nothing; otherwise that group's replies open in FastReplyFragment.
        if (o != null) {
            addFragment(FastReplyFragment.newInstance(o), FastReplyGroupEditFragment.this);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, FastReplyGroup o) {

    }
}
