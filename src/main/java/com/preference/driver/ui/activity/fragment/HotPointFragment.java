/*
 * Drives the driver assistant screen: a list of hot spots with fee, reward marker and command
 * icon, an order-for-passenger button, and a detour tips entry with an unread badge. One query
 * through RequestSender feeds all three. onHttpStart and onHttpResult switch the empty view
 * between its progress and content states, and onHttpResult shows or hides the two buttons and
 * refills hotPoints, the list HotPointAdapter wraps. The query is sent on activity creation, on
 * every resume and from the empty view's retry button. Tapping a row opens that spot's detail
 * screen.
 */
package com.preference.driver.ui.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.data.response.AssistantResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.KefuNavigator;
import com.preference.driver.tools.SystemUtils;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.EmptyActivity;
import com.preference.driver.ui.activity.HotPointDetailActivity;
import com.vallalia.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门地点
 */
public class HotPointFragment extends BaseFragment {

    @ViewInject(R.id.btn_user_order)//代客下单
    View orderButton;
    @ViewInject(R.id.red_ico)//绕路提示红点
    TextView redDotView;
    @ViewInject(R.id.btn_line_tips)//绕路提示
    View lineTipsView;
    @ViewInject(android.R.id.list)
    ListView listView;

    ArrayList<AssistantResult.HotPoint> hotPoints;

    private HotPointAdapter hotPointAdapter;
    private View rootView;
    private View emptyContentView;
    private View emptyProgressView;

    /**
     * Uses the HotPoint that HotPointAdapter stored as each row's tag; a row without one is
     * ignored. Each opened spot is also logged as a click carrying its name.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (view.getTag() != null && view.getTag() instanceof AssistantResult.HotPoint) {
                AssistantResult.HotPoint point = (AssistantResult.HotPoint) view.getTag();
                HotPointDetailActivity.show(getActivity(), point);

                ClickTracker.getInstance().onClick("Tab3Fragment", "hotPoint", "name=" + point.name);
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupList must run before the request, because it creates the list, the adapter and the
        // empty-view references that onHttpResult uses.
        super.onActivityCreated(savedInstanceState);
        setupTopBar();
        setupList();
        // onResume follows right after on first display, so the query is also sent again from
        // there.
        requestHotPoints();
    }

    private void setupTopBar() {
        setTitle(R.string.hot_point);
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }));
    }

    /**
     * 第一次加载
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because setupEmptyView later finds the empty view inside it.
        rootView = inflater.inflate(R.layout.fragment_hotpoint, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次进来都刷热门地点
        requestHotPoints();
    }

    /**
     * 创建fragment工具方法
     *
     * @return
     */
    public static Fragment newInstance() {
        HotPointFragment fragment = new HotPointFragment();
        return fragment;
    }


    /**
     * 请求接口
     */
    private void requestHotPoints() {
        // This fragment is passed as the callback, so the request reports to onHttpStart and
        // onHttpResult below. It carries no parameters.
        RequestSender.getInstance(getActivity()).startRequest(null, ServiceMap.car_qb_driv_drivinfo_assistant_queryinfo, 1, HotPointFragment.this);
    }


    /**
     * http回调
     *
     * @param task
     */
    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        // These fields stay null until setupList has run, hence the checks. The loading state is
        // cleared before validation, so a failed request still shows the retry content.
        if (emptyProgressView != null) {
            emptyProgressView.setVisibility(View.GONE);
        }
        if (emptyContentView != null) {
            emptyContentView.setVisibility(View.VISIBLE);
        }
        // Failed, missing or unnamed tasks stop here without touching the list or the buttons.
        if (task == null || !task.isSuccess() || task.serviceMap.getAPIName() == null) {
            return;
        }

        if (ServiceMap.car_qb_driv_drivinfo_assistant_queryinfo.getAPIName().equals(task.serviceMap.getAPIName())) {
            if (task.result != null) {
                // The cast assumes this API always yields an AssistantResult.
                AssistantResult.Data data = ((AssistantResult) task.result).data;
                if (null != data) {
                    // 代客下单
                    updateOrderButton(data.replaceOrderingByDriver);
                    // 绕路提示
                    updateLineTips(data.lineTips, data.noViewNum);
                    // 热门地点
                    AssistantResult.CitySpotList citySpotListInfo = data.citySpotListInfo;
                    // The list is cleared before refilling, so a response without spot info leaves
                    // it empty and the empty view appears. A null spots list is replaced on the
                    // result object by an empty one.
                    hotPoints.clear();

                    if (citySpotListInfo != null) {
                        if (null == citySpotListInfo.spots) {
                            citySpotListInfo.spots = new ArrayList<AssistantResult.HotPoint>();
                        }
                        hotPoints.addAll(citySpotListInfo.spots);
                    }
                }
                // Also runs when data is null, which just redraws the existing rows.
                hotPointAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 更新绕路提示
     *
     * @param show  是否开通功能
     * @param count 红点未读数量
     */
    private void updateLineTips(boolean show, int count) {
        // Each refresh with the feature on attaches a fresh click listener, replacing the earlier
        // one.
        if (show) {

            lineTipsView.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EmptyActivity.showLineTipsList(getActivity());
                }
            }));

            // A count of 3 shows "3" on the badge. Zero or less hides the badge with INVISIBLE,
            // which keeps its layout space.
            if (count > 0) {
                redDotView.setText(String.valueOf(count));
                redDotView.setVisibility(View.VISIBLE);
            } else {
                redDotView.setVisibility(View.INVISIBLE);
            }

            lineTipsView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the entry and its space when the feature is off.
            lineTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新代客下单情况
     *
     * @param show 是否显示代客下单按钥
     */
    private void updateOrderButton(boolean show) {
        if (show) {
            orderButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果是出车状态
                    if (KefuNavigator.isWorking()) {
                        openWebPage();
                    } else {
                        // Off duty, no page opens and a toast asks the driver to go on duty first.
                        ToastUtil2.show(getActivity(), "出车后才能顺利为乘客下单，请出车后再试");
                    }
                }
            }));
            orderButton.setVisibility(View.VISIBLE);
        } else {
            orderButton.setVisibility(View.GONE);
        }
    }

    /**
     * 打开代客下单h5页面
     */
    private void openWebPage() {
        // The six values fill the format placeholders in order, so their sequence must match
        // REPLACE_ORDER_URL: phone sign, driver id, device IMEI, car type, user phone, city code.
        String url = String.format(ApiConfig.REPLACE_ORDER_URL,
                DriverApplication.getLoginEngine().getPhoneSign(),
                DriverApplication.getLoginEngine().getDriverId(),
                SystemUtils.getIMEI(getActivity()),
                DriverApplication.getLoginEngine().getCarType(),
                DriverApplication.getLoginEngine().getUserPhone(),
                DriverApplication.getLoginEngine().getDriverCityCode());
        // The extras give WebActivity the URL to load, open type 0, no title, and this fragment's
        // class name as its origin.
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putInt("open_type_key", 0);
        b.putString("title", null);
        b.putString("come_from", HotPointFragment.class.getCanonicalName());

        Intent intent = new Intent();
        intent.putExtras(b);
        intent.setClass(getActivity(), WebActivity.class);
        startActivity(intent);

    }

    @Override
    public void onHttpStart(NetworkTask task) {
        super.onHttpStart(task);
        // Switches the empty view to its loading state; onHttpResult switches it back.
        if (emptyProgressView != null) {
            emptyProgressView.setVisibility(View.VISIBLE);
        }
        if (emptyContentView != null) {
            emptyContentView.setVisibility(View.GONE);
        }

    }

    /**
     * 设置列表
     */
    private void setupList() {
        // Created only when absent, so the adapter always wraps the same list that onHttpResult
        // clears and refills.
        if (hotPoints == null) {
            hotPoints = new ArrayList<AssistantResult.HotPoint>();
        }
        hotPointAdapter = new HotPointAdapter(getActivity(), R.layout.item_hot_piont, R.id.name, hotPoints);
        View empty = setupEmptyView();
        listView.setEmptyView(empty);
        listView.setAdapter(hotPointAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * 搭建空数据情况下的界面
     *
     * @return
     */
    private View setupEmptyView() {

        // Needs rootView from onCreateView. The empty view, its content and progress parts are
        // looked up there, and its button resends the query.
        View view = rootView.findViewById(android.R.id.empty);
        emptyContentView = rootView.findViewById(R.id.empty_content);
        emptyProgressView = rootView.findViewById(R.id.empty_progress);
        View emptyBtn = view.findViewById(R.id.empty_button);
        emptyBtn.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestHotPoints();
            }
        }));
        return view;
    }

    /**
     * 热门地点apater
     */
    public static class HotPointAdapter extends ArrayAdapter<AssistantResult.HotPoint> {

        private LayoutInflater inflater;
        int layoutRes;

        public HotPointAdapter(Context context, int resource, int textViewResourceId,
                               List<AssistantResult.HotPoint> objects) {
            super(context, resource, textViewResourceId, objects);
            inflater = LayoutInflater.from(context);
            this.layoutRes = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row, so nothing carries over from a recycled row.
            View root = inflater.inflate(layoutRes, null);
            TextView fee = findTextView(root, R.id.fee);
            TextView reward = findTextView(root, R.id.reward);
            TextView name = findTextView(root, R.id.name);
            ImageView ico = (ImageView) root.findViewById(R.id.ic_command);

            AssistantResult.HotPoint item = getItem(position);
            name.setText(item.name);

            fee.setText("¥" + item.fee);
            // INVISIBLE hides the reward marker but keeps its space in the row.
            reward.setVisibility(item.reward ? View.VISIBLE : View.INVISIBLE);

            // A return of 0 means no icon, which is the case for any type other than 1 or 2.
            if (getIco4Command(item.type) != 0) {
                ico.setImageResource(getIco4Command(item.type));
                ico.setVisibility(View.VISIBLE);
            } else {
                ico.setVisibility(View.INVISIBLE);
            }

            // itemClickListener reads this tag to find the tapped spot.
            root.setTag(item);
            return root;
        }

        /**
         * Type 1 and type 2 each map to their own reward icon; 0 is the no-icon value.
         */
        public int getIco4Command(int type) {
            switch (type) {
                case 1:
                    return R.drawable.ic_hot_reward_1;
                case 2:
                    return R.drawable.ic_hot_reward_2;
                default:
                    return 0;
            }
        }

        TextView findTextView(View container, int resId) {
            return (TextView) container.findViewById(resId);
        }
    }

}
