/*
 * Runs turn-by-turn driving navigation to one destination. onAttach requires a
 * DataTransactionInterface host. onActivityCreated requires the host's data to be a LatLngData,
 * reads the task from the "ORDER_INFO" argument and registers with the AMapNavi instance.
 * onInitNaviSuccess plans a route from the current position to the destination, and
 * onCalculateRouteSuccess starts emulated or GPS navigation. Spoken guidance goes to TtsManager.
 * Reroutes for deviation or congestion are reported to the server. Most of the listener callbacks
 * do nothing.
 */
package com.preference.driver.ui.activity.workflow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.config.DriverStates;
import com.preference.driver.data.LatLngData;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.data.send.ReCalculateRouteParam;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.LocationUtil;
import com.preference.driver.tools.QLog;
import com.preference.driver.tts.TtsManager;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.activity.line.DataTransactionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德导航Fragment实现<br>
 * Fragment必须在某一Activity中使用
 */
public class AMapNaviFragment extends BaseFragment implements AMapNaviListener, AMapNaviViewListener {

    /**
     * AMap SDK 导航View
     */
    private AMapNaviView naviView;
    /**
     * AMap SDK 导航实例对象
     */
    private AMapNavi naviInstance;
    /**
     * Read from the fragment arguments; recalculateRoute checks it for null before use.
     */
    private TaskListResult.TaskInfo taskInfo;
    /**
     * Supplies both the destination coordinates and the route type used in onInitNaviSuccess.
     */
    private LatLngData latLngData;

    private DataTransactionInterface dataSource;

    /**
     * Filled in onInitNaviSuccess from the transfer engine's position and passed to
     * calculateDriveRoute.
     */
    protected final List<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();

    /**
     * Filled in onInitNaviSuccess with latLngData's coordinates.
     */
    protected final List<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();

    public AMapNaviFragment() {
        super();
    }

    public static AMapNaviFragment newInstance() {

        AMapNaviFragment fragment = new AMapNaviFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navi_amap, container,
                false);
        naviView = (AMapNaviView) view.findViewById(R.id.navi_view);
        // The navi view gets the saved state while the view is being created, before it is
        // returned.
        naviView.onCreate(savedInstanceState);
        // Routes the view's button events, such as cancel, to this fragment.
        naviView.setAMapNaviViewListener(this);//单独设置实体类
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a LatLngData there is no destination, so the host activity is closed and no
        // navigation listener is registered.
        if (dataSource == null || dataSource.get() == null ||
                !(dataSource.get() instanceof LatLngData)) {
            getActivity().finish();
            return;
        }
        latLngData = (LatLngData) dataSource.get();
        taskInfo = (TaskListResult.TaskInfo) getArguments().getSerializable("ORDER_INFO");
        naviInstance = AMapNavi.getInstance(getActivity().getApplicationContext());
        // The init and route-calculation callbacks below arrive through this registration.
        naviInstance.addAMapNaviListener(this);
    }

    /*-----------------------AMAP Navi Fragment Lifecycle 定义生命周期---------------------*/

    @Override
    public void onResume() {
        super.onResume();
        // naviView is used without a null check, so these calls rely on onCreateView having run.
        naviView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and destroys the navigation instance and stops any speech in progress, so guidance
        // does not continue after the screen is gone.
        naviView.onDestroy();
        if (naviInstance != null) {
            naviInstance.stopNavi();
            naviInstance.destroy();
        }
        TtsManager.getInstance().stopSpeaking();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DataTransactionInterface) {
            dataSource = (DataTransactionInterface) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement DataTransactionInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so that the detached activity is not held.
        dataSource = null;
    }

    /*---------------------------- implement AMapNaviListener -------------------------*/
    @Override
    public void onInitNaviFailure() {
        QLog.logDebug();
    }

    //启动导航检查后的回调
    @Override
    public void onStartNavi(int arg0) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // The type is used only in this message; only the text is spoken.
        String message = "onGetNavigationText| type = " + type + "text = " + text;
        QLog.logDebug();
        //播报类型和播报文字回调
        TtsManager.getInstance().speak(text);
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {
    }

    @Override
    public void onArriveDestination(AMapNaviStaticInfo staticInfo) {
    }

    @Override
    public void onCalculateRouteSuccess() {
        /*
         * 计算成功，直接开始导航
		 */
        QLog.logDebug();
        // naviMode 1 selects emulated navigation; any other value uses GPS.
        if (DriverStates.naviMode == 1) {
            naviInstance.startNavi(NaviType.EMULATOR);
        } else {
            naviInstance.startNavi(NaviType.GPS);
        }
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        /*
         * 如果计算失败
		 */
        QLog.logDebug();
    }

    @Override
    public void onReCalculateRouteForYaw() {
        // Reports the reroute to the server with reason 0. The route itself is not changed here.
        recalculateRoute(0);
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        // The same report, with reason 1.
        recalculateRoute(1);
    }

    @Override
    public void onInitNaviSuccess() {
        QLog.logDebug();
        // The route type comes from the host's data and is passed as the strategy to
        // calculateDriveRoute.
        int routeType = latLngData.getAmapNavigationType();
        // The start is the transfer engine's current latitude and longitude. No waypoints are
        // passed (null).
        startPoints.add(new NaviLatLng(DriverApplication.getTransferEngine().getLatitude(), DriverApplication.getTransferEngine().getLongitude()));
        endPoints.add(new NaviLatLng(latLngData.lat, latLngData.lng));
        naviInstance.calculateDriveRoute(startPoints, endPoints, null, routeType);
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo arg0) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
        /*
         * 途经点回调
		 */
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviCancel() {
        /*
         * 退出导航界面
		 */
        getActivity().finish();
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviMapMode(int mapMode) {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onLockMap(boolean arg0) {
    }

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] arg0) {

    }

    @Override
    public void notifyParallelRoad(int type) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat arg0) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo) {

    }

    /**
     * 导航重新算路时通知服务器<br>
     * type: 0 偏航, 1 拥堵
     */
    private void recalculateRoute(int type) {
        // The report is sent only for a task that has an order id and an orderStatus of 5; in any
        // other case nothing is sent.
        if (null != taskInfo
                && !TextUtils.isEmpty(taskInfo.orderId)
                && taskInfo.orderStatus == 5) {
            ReCalculateRouteParam sendData = new ReCalculateRouteParam();
            sendData.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            sendData.driverId = DriverApplication.getLoginEngine().getDriverId();
            // The in-GB value is set only when the engine has a last location; otherwise it keeps
            // its default.
            if (DriverApplication.getTransferEngine().getLastLocation() != null) {
                sendData.setInGb(DriverApplication.getTransferEngine().getLastLocation().getGb());
            }
            sendData.setOrderId(taskInfo.orderId);
            sendData.setLocation(JSON.toJSONString(LocationUtil.currentLocationInfo(getActivity())));
            sendData.setReason(type);
            // Sent through the shared NetworkTaskManager to RECALCULATE_ROUTE, with this fragment
            // passed as the last argument.
            NetworkTaskManager.getInstance(getActivity()).send(sendData, ServiceMap.RECALCULATE_ROUTE, 1, this);
        }
    }
}
