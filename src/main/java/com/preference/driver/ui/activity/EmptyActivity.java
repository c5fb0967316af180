/*
 * Hosts one of several screens in a single container. The screen is chosen by the integer "tag"
 * extra that the static show methods put into the launch intent, along with an optional
 * serializable "activity_extra" payload. onCreate reads the tag and closes the screen when the tag
 * is missing or not positive. initFragment then either places a fragment at once or, for order
 * detail and station list, sends an order-detail query and leaves onHttpResult to pick the
 * fragment. Through DataTransactionInterface, get returns the payload for the current tag,
 * getUIData builds and caches menu groups from it, and switchFragment swaps the container between
 * the order detail, map and station list fragments.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.ServiceConstant;
import com.preference.driver.data.XianluGroupEntity;
import com.preference.driver.data.response.LineTipsListResult;
import com.preference.driver.data.response.OrderDetailResult;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.LineTipsUpdateReadStatusParam;
import com.preference.driver.data.send.OrderParam;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.OrderUtils;
import com.preference.driver.ui.activity.exam.ExamHistoryFragment;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.activity.line.AMapModeDetailFragment;
import com.preference.driver.ui.activity.line.LineTipsListFragment;
import com.preference.driver.ui.activity.line.OrderDetailFragment;
import com.preference.driver.ui.activity.line.StationListFragment;
import com.preference.driver.ui.activity.line.UserListFragment;
import com.preference.driver.ui.activity.line.DataTransactionInterface;

import java.util.ArrayList;

public class EmptyActivity extends BaseActivity implements DataTransactionInterface {

    /**
     * Screen selectors stored in the "tag" extra. Each must be positive, because onCreate closes
     * the activity for a tag of 0 or less, and 0 is also the default when the extra is absent. The
     * same numbers, as strings, name the fragments in the container, so the findFragmentByTag
     * lookups depend on them staying distinct.
     */
    private static final int orderDetailTag = 1;
    private static final int examHistoryTag = 2;
    private static final int lineTipsDetailTag = 3;
    /**
     * No show method here launches with this value; it serves only as the fragment name used by
     * switchToAMapModeFragment.
     */
    private static final int aMapModeTag = 4;
    private static final int lineListTag = 5;
    private static final int userListTag = 6;
    private static final int stationListTag = 7;

    /**
     * Menu groups built lazily by getUIData from get(). Once built they are returned as they are,
     * including after onHttpResult replaces taskInfo.
     */
    ArrayList<XianluGroupEntity> menuItems;

    /**
     * Starts the order detail path with the task as the serializable payload. The new screen plays
     * slide_up_in while the caller holds in place. A null activity or task is logged and ignored.
     */
    public static void showOrderDetail(Activity activity, TaskListResult.TaskInfo info) {
        if (activity == null || info == null) {
            QLog.loge(QLog.LogTag.order, "EmptyActivity.showOrderDetail(activity == null || info == null) ");
            return;
        }
        Intent intent = new Intent(activity, EmptyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity_extra", info);
        bundle.putInt("tag", orderDetailTag);
        intent.putExtras(bundle);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
    }

    /**
     * Same launch pattern as showOrderDetail but with userListTag, so initFragment shows the user
     * list fragment directly, with no network query.
     */
    public static void showUserList(Activity activity, TaskListResult.TaskInfo info) {
        if (activity == null || info == null) {
            QLog.loge(QLog.LogTag.order, "EmptyActivity.showUserList(activity == null || info == null) ");
            return;
        }

        Intent intent = new Intent(activity, EmptyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity_extra", info);
        bundle.putInt("tag", userListTag);
        intent.putExtras(bundle);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
    }

    /**
     * Launches with stationListTag. initFragment reads the task's serviceType to choose the title,
     * so the task must be non-null, and the fragment is chosen only after the order-detail query
     * returns.
     */
    public static void showStationList(Activity activity, TaskListResult.TaskInfo info) {
        if (activity == null || info == null) {
            QLog.loge(QLog.LogTag.order, "EmptyActivity.showStationList(activity == null || info == null) ");
            return;
        }

        Intent intent = new Intent(activity, EmptyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity_extra", info);
        bundle.putInt("tag", stationListTag);
        intent.putExtras(bundle);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
    }

    /**
     * Exam history needs no payload, so only the tag goes into the bundle.
     */
    public static void showExamhistory(Activity activity) {
        if (activity == null) {
            QLog.loge(QLog.LogTag.empty, "EmptyActivity.showExamhistory(activity == null) ");
            return;
        }
        Intent intent = new Intent(activity, EmptyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", examHistoryTag);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
    }

    /**
     * Overload for a line-tips item. It uses lineTipsDetailTag, so get later returns this item
     * instead of a task, and opening the screen also reports the item as read.
     */
    public static void showOrderDetail(Activity activity, LineTipsListResult.LineItem item) {
        if (activity == null || item == null) {
            QLog.loge(QLog.LogTag.empty, "EmptyActivity.showOrderDetail(activity == null || info == null) ");
            return;
        }
        Intent intent = new Intent(activity, EmptyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity_extra", item);
        bundle.putInt("tag", lineTipsDetailTag);
        intent.putExtras(bundle);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_up_in, R.anim.hold);
    }

    /**
     * Pairs with the entry animation of the show methods: this screen plays slide_up_out while the
     * one beneath holds.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_up_out);
    }

    /**
     * Set once in onCreate; it also decides which payload get returns.
     */
    private int fragmentTag;
    /**
     * Starts as the task from the intent. After a successful order-detail query it is replaced by
     * the server's order data.
     */
    private TaskListResult.TaskInfo taskInfo;
    private LineTipsListResult.LineItem lineItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_1fragment_container);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // A missing extra yields 0, and any tag of 0 or less closes the screen before the back
        // button or the fragment is set up.
        fragmentTag = intent.getIntExtra("tag", 0);
        if (fragmentTag <= 0) {
            finish();
            return;
        }
        initBackButton();
        initFragment();
    }

    /**
     * Sets the title and either creates the fragment now or leaves it null while a request is in
     * flight. A null fragment commits nothing, so the container stays empty until onHttpResult
     * fills it. An unknown tag leaves the container empty and sets no title.
     */
    private void initFragment() {
        BaseFragment fragment = null;;
        switch (fragmentTag) {
            case orderDetailTag:
                setTitle(R.string._order_detail_title);
                // No fragment is created for this tag; onHttpResult picks station list or order
                // detail from the response's saleType.
                taskInfo = (TaskListResult.TaskInfo)getIntent().getSerializableExtra("activity_extra");
                queryOrderDetail(taskInfo);
                break;
            case lineListTag:
                setTitle(R.string.title_line_list);
                fragment = new LineTipsListFragment();
                break;
            case lineTipsDetailTag:
                setTitle(R.string._order_detail_title);
                lineItem = (LineTipsListResult.LineItem)getIntent().getSerializableExtra("activity_extra");
                fragment = new OrderDetailFragment();
                // The read-status request runs while the fragment is shown. onHttpResult here
                // reacts only to the order-detail service, so this result gets no handling of its
                // own.
                markLineTipsRead(lineItem);
                break;
            case examHistoryTag:
                setTitle(R.string.exam_history);
                fragment = new ExamHistoryFragment();
                break;
            case userListTag:
                setTitle(R.string.userlist);
                taskInfo = (TaskListResult.TaskInfo)getIntent().getSerializableExtra("activity_extra");
                fragment = new UserListFragment();
                break;
            case stationListTag:
                taskInfo = (TaskListResult.TaskInfo)getIntent().getSerializableExtra("activity_extra");
                // The title depends on whether ServiceConstant treats the service type as a
                // special send line. The fragment waits for the query result, as in the order
                // detail case.
                if (ServiceConstant.isSpecialLineTypeSend(taskInfo.serviceType)) {
                    setTitle(R.string.get_on_poi_list);
                } else {
                    setTitle(R.string.get_off_poi_list);
                }
                queryOrderDetail(taskInfo);
                break;
            default:
                break;
        }
        if (fragment != null) {
            // The fragment is registered under the screen's tag as a string, for example "3" for
            // line tips detail, which is the name switchToOrderDetailFragment looks up later.
            // commitAllowingStateLoss lets the commit proceed even after state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragmentTag + "")
                    .commitAllowingStateLoss();
        }

    }

    /**
     * Asks the server for the full order by order id, using the logged-in driver's phone sign and
     * id; the answer arrives in onHttpResult. A null task sends nothing, so the container stays
     * empty.
     */
    private void queryOrderDetail(TaskListResult.TaskInfo info) {
        if (info == null) {
            return;
        }

        OrderParam orderParam = new OrderParam();
        orderParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        orderParam.driverId = DriverApplication.getLoginEngine().getDriverId();
        orderParam.orderId = info.orderId;
        orderParam.outGb = 2;

        RequestSender.getInstance(EmptyActivity.this).startRequest(orderParam,
                ServiceMap.QUERY_ORDER_DETAIL, 10, getString(R.string.request_order_detail), EmptyActivity.this);
    }

    /**
     * Tells the server that the item's lineCode has been read. The item must be non-null, since
     * its lineCode is read directly.
     */
    private void markLineTipsRead(LineTipsListResult.LineItem item) {
        LineTipsUpdateReadStatusParam updateReadParam = new LineTipsUpdateReadStatusParam();
        updateReadParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        updateReadParam.driverId = DriverApplication.getLoginEngine().getDriverId();
        updateReadParam.lineCode = item.lineCode;
        RequestSender.getInstance(EmptyActivity.this).startRequest(updateReadParam,
                ServiceMap.lineTips_list_update_read_status, 1, EmptyActivity.this);
    }

    /**
     * Reuses a fragment already registered under lineTipsDetailTag if there is one, otherwise
     * creates one, and puts it in the container under that name.
     */
    private void switchToOrderDetailFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(lineTipsDetailTag + "");
        if (fragment == null) {
            fragment = new OrderDetailFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, lineTipsDetailTag + "")
                .commitAllowingStateLoss();
    }

    /**
     * Same reuse-or-create pattern as switchToOrderDetailFragment, keyed by stationListTag.
     */
    private void switchToStationListFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(stationListTag + "");
        if (fragment == null) {
            fragment = new StationListFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, stationListTag + "")
                .commitAllowingStateLoss();
    }

    /**
     * Same reuse-or-create pattern, keyed by aMapModeTag.
     */
    private void switchToAMapModeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(aMapModeTag + "");
        if (fragment == null) {
            fragment = new AMapModeDetailFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, aMapModeTag + "")
                .commitAllowingStateLoss();
    }

    /**
     * True only when a fragment named with examHistoryTag is registered and is an
     * ExamHistoryFragment. In initFragment, only the examHistoryTag screen adds one.
     */
    public boolean isExamHistory() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(examHistoryTag + "");
        return fragment instanceof ExamHistoryFragment;
    }

    private void initBackButton() {
        // The top bar's back icon, wrapped in SafeClickListener, runs the same path as the system
        // back key.
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));

    }

    /**
     * The line-tips detail screen is backed by the line item. Every other tag, including those
     * with no payload, returns taskInfo, which may be null.
     */
    @Override
    public Object get() {
        switch (fragmentTag) {
            case lineTipsDetailTag:
                return lineItem;
            default:
                return taskInfo;
        }
    }

    @Override
    public ArrayList<XianluGroupEntity> getUIData() {
        if (menuItems != null) {
            return menuItems;
        } else {
            // Converts whatever get returns at the first call: the LineItem on the line-tips
            // screen, otherwise the TaskInfo.
            menuItems = OrderUtils.obj2XianluGroupEntity(get());
            return menuItems;
        }
    }

    /**
     * Unlike most show methods, this one sets no pending transition, and it needs no payload.
     */
    public static void showLineTipsList(Activity activity) {
        if (activity == null) {
            QLog.loge(QLog.LogTag.empty, "EmptyActivity.showOrderDetail(activity == null) ");
            return;
        }
        Intent intent = new Intent(activity, EmptyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", lineListTag);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    @Override
    public void switchFragment(int i) {
        switch (i) {
            case 0:
                switchToOrderDetailFragment();
                break;
            case 3:
                switchToAMapModeFragment();
                break;
            case 4:
                switchToStationListFragment();
                break;
            default:
                break;
        }

    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        if (task != null && task.isSuccess()
                && task.serviceMap.getAPIName().equals(ServiceMap.QUERY_ORDER_DETAIL.getAPIName())) {
            OrderDetailResult result = (OrderDetailResult)(task.result);
            taskInfo = result.data;
            BaseFragment fragment;
            int tag;
            // An order with saleType 2 opens the station list; every other order opens the order
            // detail. Each is stored under the tag that matches its own fragment type.
            if (result.data.saleType == 2) {
                fragment = new StationListFragment();
                tag = stationListTag;
            } else {
                fragment = new OrderDetailFragment();
                tag = orderDetailTag;
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag + "")
                    .commitAllowingStateLoss();
        } else if (task != null
                && task.serviceMap.getAPIName().equals(ServiceMap.QUERY_ORDER_DETAIL.getAPIName())) {
            if (task.result.bstatus.code == Integer.MIN_VALUE) {
                ToastUtil2.showFailed(mContext, task.result.bstatus.des);
            }
            finish();
        }

    }
}
