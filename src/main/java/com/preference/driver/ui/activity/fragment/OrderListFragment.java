/*
 * Shows an order list driven by OrderListPresenter, with a filter toggle in the top bar and a
 * banner for lost network. onCreate reads the tab position from the arguments, creates orderList
 * once and registers for network callbacks; that same orderList instance is handed to the
 * presenter, which reads and fills it. onActivityCreated then builds the top bar, creates the
 * presenter in initViews and calls switchToMe, which starts a load when the list is empty. Opening
 * the filter shows a popup whose dismissal toggles the filter back and whose OK applies a service
 * type and reloads.
 */
package com.preference.driver.ui.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.ExpanArrayList;
import com.preference.driver.data.LocalSettings;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.service.NetConnChangeReceiver;
import com.preference.driver.ui.presenter.OrderListPresenter;
import com.preference.driver.ui.view.ActionSheet;
import com.preference.driver.ui.view.FilterPopupWindow;
import com.preference.driver.ui.view.GuidFilterView;

public class OrderListFragment extends BaseFragment implements View.OnClickListener, NetConnChangeReceiver.NetStatusListener {
    private ExpanArrayList<TaskListResult.TaskInfo> orderList;
    private OrderListPresenter presenter;
    private int tabPosition = -1;

    private LinearLayout filterLayout;
    private TextView filterText;
    private boolean filterExpanded = false;

    @ViewInject(R.id.network_failed_root)
    LinearLayout networkFailedRoot;

    /**
     * Stores the position under "activity_extra2", the key onCreate reads back; e.g.
     * newInstance(1) leads to tabPosition 1 in onCreate.
     */
    public static OrderListFragment newInstance(int position) {
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("activity_extra2", position);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the arguments lack the key.
        tabPosition = myBundle.getInt("activity_extra2", -1);
        // Created only if absent, so the list already handed to a presenter stays the one this
        // fragment refreshes.
        if (null == orderList) {
            orderList = new ExpanArrayList<TaskListResult.TaskInfo>();
        }

        // Registration is keyed by the class simple name and happens before the views exist, which
        // is why onNetStatusChanged checks networkFailedRoot for null.
        NetConnChangeReceiver.addNetStatusChangedListener(getClass().getSimpleName(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.orderlist_hall);

        // Inflated with no parent and installed as the top bar's right view; clicks on its
        // R.id.layout reach onClick and toggle the filter.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.top_right_orderfilter, null);
        getTopbar().setRightView(v);
        filterLayout = (LinearLayout) v.findViewById(R.id.layout);
        filterLayout.setOnClickListener(this);
        filterText = (TextView) filterLayout.findViewById(R.id.right_filter);

        // Has to run after the view exists, because the presenter is built from the order_list
        // view found through getView().
        initViews();

        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }));
        switchToMe(); // the hall's only tab: nothing else shows the filter guide or loads the orders
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the fragment cancels any drag in progress; cancelDrag null-checks the presenter
        // because the hint can arrive before onActivityCreated.
        if (!isVisibleToUser) {
            cancelDrag();
        }
    }

    private void initViews() {
        networkFailedRoot.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failure banner opens the system settings screen so the network can
                // be turned back on.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                getActivity().startActivity(intent);
            }
        }));

        // initViews and refreshOrders both create the presenter lazily with the same arguments;
        // the null check keeps one presenter per fragment.
        if (null == presenter) {
            presenter = new OrderListPresenter(this, getActivity()
                    , getView().findViewById(R.id.order_list)
                    , orderList, true);
            // An empty list at creation tells the presenter to show its no-item state straight
            // away.
            if (null != orderList && orderList.getDataList().size() == 0) {
                presenter.handleNoItem(true);
            }

        }

    }

    @Override
    public void onNetStatusChanged(boolean netConnected) {
        // Null until the views are injected; callbacks before then are ignored, so the presenter
        // is not told either.
        if (null != networkFailedRoot) {
            if (netConnected) {
                networkFailedRoot.setVisibility(View.GONE);
                if (null != presenter) {
                    presenter.handleNetStatusChanged(true);
                }
            } else {
                networkFailedRoot.setVisibility(View.VISIBLE);
                if (null != presenter) {
                    presenter.handleNetStatusChanged(false);
                }
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void switchToMe() {
        // The filter guide is shown when isBaodanDriver() is false; the order refresh runs in
        // either case.
        if (!DriverApplication.getLoginEngine().isBaodanDriver()) {
            GuidFilterView.createBuilder(getActivity(), getFragmentManager()).
                    setDrawableId(R.drawable.guid_filter_order).
                    setTag(LocalSettings.Field.GUID_FILTER_ORDER).
                    show();
        }
        refreshOrders();
    }

    public void cancelDrag() {
        if (null != presenter) {
            presenter.cancelDrag();
        }
    }

    /**
     * Uses getView() when the presenter is missing, so it can run only once the fragment's view
     * has been created.
     */
    private void refreshOrders() {
        if (null == presenter) {
            presenter = new OrderListPresenter(this, getActivity()
                    , getView().findViewById(R.id.order_list)
                    , orderList, true);
        }

        this.presenter.setRefreshListData(orderList);
        // Only an empty list triggers startTopDrag, the same call the filter's OK uses to reload;
        // a non-empty list is shown as it is.
        if (orderList.getDataList().size() == 0) {
            this.presenter.startTopDrag();
        }
    }


    public void jumpToOtherTab(int position) {
        // Only records the position; nothing here changes what is displayed.
        tabPosition = position;
    }

    /**
     * One listener shared by every popup that toggleFilter opens.
     */
    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public View getContentView() {
            return null;
        }

        @Override
        public void onDismiss() {
            // Dismissal flips filterExpanded back to false and restores the collapsed arrow and
            // colour, keeping the flag in step with the popup.
            toggleFilter();
        }

        @Override
        public void onOkButtonClick(String extraData) {
            // extraData is passed unchanged as the service type, then the list reloads from the
            // top.
            presenter.setServiceType(extraData);
            presenter.startTopDrag();

        }
    };

    private void toggleFilter() {
        // Each call flips the state: false to true swaps in the up arrow and blue text and opens a
        // new popup below filterLayout, while true to false only restores the down arrow and title
        // colour without closing anything.
        filterExpanded = !filterExpanded;
        if (filterExpanded) {
            Drawable d = getResources().getDrawable(R.drawable.orderfilter_press_up);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first or nothing would be drawn.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            filterText.setCompoundDrawables(null, null, d, null);
            filterText.setTextColor(getResources().getColor(R.color.blue_light));
            FilterPopupWindow filterPopupWindow = new FilterPopupWindow(filterLayout);
            filterPopupWindow.setListener(actionSheetListener);
            filterPopupWindow.showBelowAnchor(getActivity(), getFragmentManager());
        } else {
            Drawable d = getResources().getDrawable(R.drawable.orderfilter_normal_down);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            filterText.setCompoundDrawables(null, null, d, null);
            filterText.setTextColor(getResources().getColor(R.color.title_text_color));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout:
                toggleFilter();
                break;
        }
    }
}
