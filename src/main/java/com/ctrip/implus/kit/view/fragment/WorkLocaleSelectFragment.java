/*
 * Lists the working languages fetched from AgentApi, marks the locale passed in through the
 * arguments, and saves whichever locale the user taps. A successful save posts a
 * NickNameChangeEvent tagged with LOCALE and closes the page, while a failure shows a retry toast.
 * The page reuses the fast reply group layout and row layout, and hides that layout's menu and add
 * button. onActivityCreated sets up the adapter and preselection before loadLocales fills the
 * list.
 */
package com.ctrip.implus.kit.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.events.NickNameChangeEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.LanguageManager;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.network.model.LocaleInfo;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import app.chat.adapter.LocaleAdapter;

import java.util.ArrayList;
import java.util.List;

import app.im.sdk.AgentApi;
import app.im.sdk.IMPlusClient;

/**
 * 工作语言设置页面
 */
public class WorkLocaleSelectFragment extends BaseFragment implements OnRecyclerViewItemClickListener<LocaleInfo> {
    /**
     * Used both as the argument key for the initial locale and as the tag passed with
     * NickNameChangeEvent.
     */
    public static final String LOCALE = "locale";
    /**
     * Owned by the fragment; it is cleared and refilled on each successful load before being
     * handed to the adapter.
     */
    private List<LocaleInfo> localeList;
    private LocaleAdapter localeAdapter;
    private ImageView addButton;

    public static WorkLocaleSelectFragment newInstance(String locale) {
        Bundle args = new Bundle();
        args.putString(LOCALE, locale);
        WorkLocaleSelectFragment fragment = new WorkLocaleSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.implus_fragment_work_locale_select, container, false);
        rootView.setFitsSystemWindows(true);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EventBusHelper.register2(this);

        Bundle bundle = getArguments();
        localeList = new ArrayList<>();
        initToolbar(LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_working_language_setting), true);
        initLoadingLayout(IdRes.ll_fast_reply_group_loading);
        LinearLayout menuView = $(getView(), IdRes.ll_menu_content);
        // The reused layout's menu area and add button have no role on this page, so both are
        // hidden.
        menuView.setVisibility(View.GONE);
        addButton = $(getView(), IdRes.btn_add_group);
        addButton.setVisibility(View.GONE);
        RecyclerView groupList = $(getView(), IdRes.rv_reply_group_list);
        groupList.setLayoutManager(new LinearLayoutManager(getContext()));
        localeAdapter = new LocaleAdapter(LayoutRes.implus_recycle_item_fast_reply_group, getContext());
        localeAdapter.setOnRecyclerViewItemClickListener(this);
        // Without arguments, no locale is preselected; the initial mark passes false, whereas a
        // tap passes true.
        if (bundle != null) {
            localeAdapter.setSelectedLocale(bundle.getString(LOCALE), false);
        }
        groupList.setAdapter(localeAdapter);
        // The loading view stays until the locale callback hides it, whatever the result.
        showLoadingLayoutLoading();
        loadLocales();
    }

    private void loadLocales() {
        AgentApi agentApi = IMPlusClient.getService(AgentApi.class);
        agentApi.getLocaleList(new ResultCallBack() {
            @Override
            public void onResult(StatusCode statusCode, Object result, String message) {
                handleLocales(statusCode, (List<LocaleInfo>) result, message);
            }

            void handleLocales(StatusCode statusCode, List<LocaleInfo> localeInfos, String message) {
                // Loading is hidden first in both branches; a non-success status, a null list or
                // an empty list shows the no-data view.
                hideLoadingLayout();
                if (statusCode == StatusCode.SUCCESS && localeInfos != null && localeInfos.size() > 0) {
                    // Clearing before addAll makes a repeated load replace the rows instead of
                    // appending to them.
                    localeList.clear();
                    localeList.addAll(localeInfos);
                    localeAdapter.setDataList(localeList);

                } else {
                    showLoadingLayoutNoData();
                }
            }
        });
    }


    @Override
    public void onItemClick(View view, int position, LocaleInfo localeInfo) {
        // The row is marked before the server replies, and a failed save does not undo the mark,
        // so it stays next to the failure toast.
        localeAdapter.setSelectedLocale(localeInfo.getLocaleName(), true);
        selectLocale(localeInfo);
    }

    private void selectLocale(LocaleInfo localeInfo) {
        if (localeInfo == null) {
            return;
        }

        AgentApi agentApi = IMPlusClient.getService(AgentApi.class);
        // The request sends the locale's code from getLocale, while the posted event carries its
        // display name from getLocaleName.
        agentApi.setWorkLocale(localeInfo.getLocale(), new ResultCallBack<Object>() {
            @Override
            public void onResult(StatusCode statusCode, Object result, String message) {
                if (statusCode == StatusCode.SUCCESS) {
                    EventBusHelper.post2(new NickNameChangeEvent(localeInfo.getLocaleName(), LOCALE));
                    // The page closes only after the save succeeds; on failure it stays open so
                    // another locale can be tried.
                    dismissSelf();
                } else {
                    ToastUtils.showShortToast(getContext(), LanguageManager.getInstance().getString(getContext(), StringRes2.key_implus_operation_failed_retry));
                }
            }
        });
    }


    /**
     * Long presses are ignored; the empty body only satisfies the listener interface.
     */
    @Override
    public void onItemLongClick(View view, int position, LocaleInfo localeInfo) {

    }
}
