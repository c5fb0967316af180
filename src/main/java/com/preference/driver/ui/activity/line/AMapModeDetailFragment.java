/*
 * Shows a line's stops on an AMap map and draws one driving route through them, while feeding the
 * device location to the map's location layer. Lifecycle callbacks create the map and forward its
 * lifecycle. Once the map has loaded, the stop list from the host activity (the switcher) becomes
 * markers plus a point list, which goes to an asynchronous route search. The search result comes
 * back through onDriveRouteSearched, where the first path is drawn or the failure is shown and
 * logged. Location runs from activate to deactivate, and every fix also reaches the host when it
 * is a LineServiceActivity.
 */
package com.preference.driver.ui.activity.line;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.preference.driver.R;
import com.preference.driver.data.LogEntity;
import com.preference.driver.data.SpotOverlayItem;
import com.preference.driver.data.XianluGroupEntity;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.LocationUtil;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.EmptyActivity;
import com.preference.driver.ui.activity.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AMapModeDetailFragment extends BaseFragment
        implements AMapLocationListener, LocationSource, RouteSearch.OnRouteSearchListener {

    /**
     * Host activity, set in onAttach only when it implements DataTransactionInterface; while null,
     * no stops are read and the mode button does nothing.
     */
    private DataTransactionInterface switcher;
    private TextureMapView mapView;
    private AMap aMap;

    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    /**
     * Stays true after the first successful fix, so the map's location layer receives only that
     * one fix; later fixes still reach the host activity.
     */
    private boolean locationReported = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_amap_workflow, container, false);
        mapView = (TextureMapView) v.findViewById(R.id.map);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button is set up through the host activity, so this runs here rather than in
        // onCreateView.
        initModeButton();  //设置顶部按钮
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        setupMap();
        // Route planning waits until the map has loaded, because collecting the points also adds
        // markers to aMap.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                planRoute();
            }
        });
    }


    private void initModeButton() {
        TextView tv = null;
        if (getActivity() instanceof EmptyActivity) {
            tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.top_right_txt_btn, null);
            getTopbar().setRightView(tv);
        } else if (getActivity() instanceof LineServiceActivity) {
            // In LineServiceActivity the button already sits in the activity's own layout, so it
            // is looked up instead of being inflated into the top bar.
            tv = (TextView) getActivity().findViewById(R.id.map_mode);
        }
        if (tv != null) {
            tv.setText(R.string._top_right_line_detail_mode);
            tv.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (switcher != null) {
                        // Passes 4 to the host's switchFragment; the host decides what that value
                        // selects.
                        switcher.switchFragment(4);
                    }
                }
            }));
        }
    }

    private void setupMap() {
        // With this fragment as the location source, enabling the location layer makes the map
        // call activate, which starts locationClient.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setLogoPosition(1);
    }

    private void planRoute() {
        RouteSearch search = new RouteSearch(getActivity());
        search.setRouteSearchListener(this);
        ArrayList<LatLonPoint> routeList = collectRoutePoints();
        // With fewer than two points there is no start and end, so no search is made; for example,
        // a single stop gives neither a route nor markers.
        if (routeList == null || routeList.isEmpty() || routeList.size() < 2)
            return;
        // Policy 0 is passed as the driving mode of the query.
        searchRouteResult(search, routeList, 0);
    }

    private void addMarker(LatLng latLng, int imgId, String title) {
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(imgId))
                .title(title));
    }

    //由起点、终点及途经点算出驾车路线
    public void searchRouteResult(RouteSearch routeSearch, ArrayList<LatLonPoint> routeList, int policy) {
        if (routeList == null || routeList.isEmpty() || routeList.size() < 2)
            return;

        // The first point is the origin and the last is the destination; for example, points A, B,
        // C, D give A to D with waypoints B and C.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(routeList.get(0), routeList.get(routeList.size() - 1));

        List<LatLonPoint> passedLoc = null;
        if (routeList.size() > 2) {
            // subList is a view backed by routeList, so routeList must not change while the query
            // uses it.
            passedLoc = routeList.subList(1, routeList.size() - 1);
        }
        final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                policy, passedLoc, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // Returns at once; the result arrives later in onDriveRouteSearched on this listener.
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

    }

    /**
     * Builds the route points in stop order and, as a side effect, adds a start marker, an end
     * marker and through markers for the stops in between; it returns an empty list when there is
     * no switcher or no data.
     */
    private ArrayList<LatLonPoint> collectRoutePoints() {
        ArrayList<LatLonPoint> routeList = new ArrayList<>();
        if (switcher != null) {
            ArrayList<XianluGroupEntity> list = switcher.getUIData();
            if (list != null && list.size() > 0) {
                ArrayList<SpotOverlayItem> spotList = LocationUtil.convertLineSpot2Overlay(getActivity(), list);
                for (SpotOverlayItem item : spotList) {
                    routeList.add(new LatLonPoint(item.getLatLng().latitude, item.getLatLng().longitude));
                }
                // Start and end markers are added only when there are at least two stops, which
                // matches the two-point minimum for a route search.
                if (spotList != null && spotList.size() >= 2) {
                    addMarker(new LatLng(spotList.get(0).getLatLng().latitude, spotList.get(0).getLatLng().longitude),
                            R.drawable.amap_start, spotList.get(0).name);
                    addMarker(new LatLng(spotList.get(spotList.size() - 1).getLatLng().latitude, spotList.get(spotList.size() - 1).getLatLng().longitude),
                            R.drawable.amap_end, spotList.get(spotList.size() - 1).name);

                }
                if (spotList.size() > 2) {
                    for (SpotOverlayItem item : spotList.subList(1, spotList.size() - 1)) {
                        addMarker(new LatLng(item.getLatLng().latitude, item.getLatLng().longitude), R.drawable
                                .amap_through, item.name);
                    }
                }
            }
        }

        return routeList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves switcher null, and the fragment then
        // shows only the map and the location layer.
        if (context instanceof DataTransactionInterface) {
            switcher = (DataTransactionInterface) context;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        // Stopping location on pause releases the client and clears the listener; a later activate
        // builds a new client.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapView != null) {
            // Calling onDestroy here releases the map with the view; clearing mapView and aMap
            // keeps later callbacks from touching a released map.
            mapView.onDestroy();
            mapView = null;
        }
        aMap = null;
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs only if onDestroyView did not already clear mapView.
        if (mapView != null) {
            mapView.onDestroy();
        }
        // This repeats the location cleanup from onDestroyView; it is harmless because the client
        // is nulled after it is released.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (locationChangedListener != null && amapLocation != null) {
            // Every non-null fix is passed to LineServiceActivity before its error code is
            // checked, so the host also sees failed fixes.
            if (getActivity() instanceof LineServiceActivity) {
                ((LineServiceActivity)getActivity()).locationChanged(amapLocation);
            }
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0 && !locationReported) {
                locationChangedListener.onLocationChanged(amapLocation); // 显示系统小蓝点
                locationReported = true;
            } else if (amapLocation.getErrorCode() != 0) {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                QLog.log(QLog.LogTag.AMap, errText);
                LogEntity logEntity = new LogEntity();
                logEntity.MainName = "AMapModeDetailFragment";
                logEntity.subName = LogEntity.LogName.aMapLoc;
                logEntity.putExtras(LogEntity.LogName.locType, "" + amapLocation.getLocationType());
                logEntity.putExtras(LogEntity.LogName.errorCode, "" + amapLocation.getErrorCode());
                ClickTracker.getInstance().onLog(logEntity);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationChangedListener = listener;
        // The client is created only once; if one already exists, only the listener is replaced
        // and location keeps running.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getActivity());
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            // Hight_Accuracy is the SDK's own spelling of this enum constant.
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        // Can be called more than once, from the map and from onPause, because the client is
        // nulled after it is destroyed.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Success is drawn only when there is at least one path; an empty path list and a null
        // result each show the same toast and log a different errorMsg, pathsNull or resultNull.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Only the first path that the search returned is drawn.
                    final DrivePath drivePath = result.getPaths().get(0);
                    DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                            getActivity(), aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(),
                            result.getDriveQuery().getPassedByPoints());
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    // Removing before adding clears any lines this overlay already drew before it
                    // adds the new ones.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Moves the camera so that the whole route is in view.
                    drivingRouteOverlay.zoomToSpan();
                } else {
                    ToastUtil2.show(getActivity(), R.string.route_result_none);
                    LogEntity logEntity = new LogEntity();
                    logEntity.MainName = "AMapModeDetailFragment";
                    logEntity.subName = LogEntity.LogName.aMapDriverRoute;
                    logEntity.putExtras(LogEntity.LogName.errorMsg, "pathsNull");
                    ClickTracker.getInstance().onLog(logEntity);
                }

            } else {
                ToastUtil2.show(getActivity(), R.string.route_result_none);
                LogEntity logEntity = new LogEntity();
                logEntity.MainName = "AMapModeDetailFragment";
                logEntity.subName = LogEntity.LogName.aMapDriverRoute;
                logEntity.putExtras(LogEntity.LogName.errorMsg, "resultNull");
                ClickTracker.getInstance().onLog(logEntity);
            }
        } else {
            // On a search error the raw error code itself is shown as the toast text.
            ToastUtil2.show(getActivity(), "" + errorCode);
            LogEntity logEntity = new LogEntity();
            logEntity.MainName = "AMapModeDetailFragment";
            logEntity.subName = LogEntity.LogName.aMapDriverRoute;
            logEntity.putExtras(LogEntity.LogName.errorCode, "" + errorCode);
            ClickTracker.getInstance().onLog(logEntity);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int i) {
    }



}
