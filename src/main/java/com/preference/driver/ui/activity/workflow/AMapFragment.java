/*
 * Draws a task's driving route on an AMap map. onAttach takes the task source from the host
 * activity. onActivityCreated reads the task, makes this fragment the map's location source and
 * registers a MapLoadedListener. Once the map loads, that listener starts a drive route search
 * whose result comes back to onDriveRouteSearched, which hands the first path to RouteDrawer. The
 * location client is created in activate and torn down in deactivate, onPause, onDestroyView and
 * onDestroy. Only the first successful fix is passed on to the map.
 */
package com.preference.driver.ui.activity.workflow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.preference.driver.R;
import com.preference.driver.data.LogEntity;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.toast.ToastUtils;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.uelog.UeLogger;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.activity.line.RouteDrawer;

public class AMapFragment extends BaseFragment implements
		AMapLocationListener, LocationSource, RouteSearch.OnRouteSearchListener{
	private AMapLocationClient locationClient;
	private TextureMapView mapView;
	private AMap aMap;
	/**
	 * Becomes true after the first fix with error code 0. From then on no fix is forwarded to the
	 * map and no failure is logged.
	 */
	private boolean located = false;
	/**
	 * 位置变化监听
	 */
	private LocationSource.OnLocationChangedListener locationChangedListener;
	/**
	 * 定位参数对象
	 */
	private AMapLocationClientOption locationOption;
	/**
	 * Set in onAttach, which throws if the host does not provide it, so onActivityCreated can read
	 * it without a null check.
	 */
	private TaskInfoProvider listener;
	/**
	 * Package-private so that MapLoadedListener can read it. That listener is registered only
	 * after this field has been checked for null.
	 */
	TaskListResult.TaskInfo taskInfo;

	public AMapFragment() {
		super();
	}

	/**
	 * If construction throws, the Throwable is printed and this returns null.
	 */
	public static AMapFragment newInstance() {

		AMapFragment fragment = null;
		try {
			fragment = new AMapFragment();

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_amap_workflow, container,
				false);
		mapView = (TextureMapView) view.findViewById(R.id.map);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		taskInfo = listener.getTaskInfo();
		// Passes the saved state to the map view before getMap is called on it.
		mapView.onCreate(savedInstanceState);// 必须要写
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// With no task or no map there is nothing to draw, so the host activity is closed. The
		// return keeps the location source and map listener from being set up.
		if (taskInfo == null || aMap == null) {
			getActivity().finish();
			return;
		}
		// Makes the map call activate and deactivate on this fragment while the my-location layer
		// enabled below is active.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setLogoPosition(
				AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
		// The route search and the markers wait until the map has loaded.
		aMap.setOnMapLoadedListener(new MapLoadedListener(this));

	}

	/**
	 * Needs aMap to be non-null, which holds between onActivityCreated and onDestroyView.
	 */
	final void addMarker(LatLng point, int icon, String title) {

		aMap.addMarker(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(icon))
                .title(title)
        );

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement TaskInfoProvider; otherwise attaching fails with a
		// RuntimeException.
		if (context instanceof TaskInfoProvider) {
			listener = (TaskInfoProvider) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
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
		// Stops and destroys the location client while paused; the next activate call creates a
		// new one.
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
			mapView.onDestroy();
			mapView = null;
		}
		// Cleared so that a later onActivityCreated fetches the map from the new view rather than
		// reusing this one.
		aMap = null;

		if (null != locationClient) {
			/**
			 * 如果AMapLocationClient是在当前Activity实例化的，
			 * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
			 */
			locationClient.stopLocation();
			locationClient.onDestroy();

		}
		locationClient = null;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mapView is already null here if onDestroyView ran first, so the map view is destroyed
		// only once.
		if (mapView != null) {
			mapView.onDestroy();
		}

		if (null != locationClient) {
			/**
			 * 如果AMapLocationClient是在当前Activity实例化的，
			 * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
			 */
			locationClient.stopLocation();
			locationClient.onDestroy();

		}
		locationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (locationChangedListener != null && amapLocation != null) {
			// Once located is true, every later fix takes the else branch and only reaches the
			// debug log.
			if (amapLocation != null && amapLocation.getErrorCode() == 0 && !located) {
				locationChangedListener.onLocationChanged(amapLocation);
				located = true;
			} else {
				if(!located)
				{
					String errText = "定位失败," + amapLocation.getErrorCode()
							+ ": " + amapLocation.getErrorInfo();
				}
				QLog.logDebug();
				if(!located)
				{
					// Failed fixes before the first success are reported to UeLogger with their
					// location type and error code.
					LogEntity logEntity = new LogEntity();
					logEntity.MainName = "AMapFragment";
                    logEntity.subName = LogEntity.LogName.aMapLoc;
					logEntity.putExtras(LogEntity.LogName.locType, "" + amapLocation.getLocationType());
					logEntity.putExtras(LogEntity.LogName.errorCode, "" + amapLocation.getErrorCode());

					UeLogger.getInstance().logEntity(logEntity);
				}
			}
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		locationChangedListener = onLocationChangedListener;
		// The client is built only once; a repeated activate call only replaces the listener.
		if (locationClient == null) {
			locationClient = new AMapLocationClient(getActivity());
			locationOption = new AMapLocationClientOption();
			// 设置定位监听
			locationClient.setLocationListener(this);
			// 设置为高精度定位模式
			locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
			locationClient.setLocationOption(locationOption);
			// 开始定位
			locationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clearing the listener makes onLocationChanged ignore any callbacks that arrive after
		// this point.
		locationChangedListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	/**
	 * Only drive queries are issued for this listener, so the bus, walk and ride callbacks do
	 * nothing.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

		// Only 1000 leads to drawing. Any other code is shown raw in a toast and logged.
		if(errorCode == 1000)
		{
			if(driveRouteResult != null && driveRouteResult.getPaths() != null)
			{
				if(driveRouteResult.getPaths().size() > 0)
				{
					// Only the first path is drawn; any alternatives are ignored.
					DrivePath drivePath = driveRouteResult.getPaths().get(0);
					RouteDrawer drawer = new RouteDrawer(getActivity(),
							aMap,drivePath,
							driveRouteResult.getStartPos(),
							driveRouteResult.getTargetPos(),
							driveRouteResult.getDriveQuery().getPassedByPoints());
					// Order matters: prepare, then the route line, then the markers, then fit the
					// camera, then start the animation.
					drawer.prepare();
					drawer.drawRoute();
					drawer.drawMarkers();
					drawer.zoomToFit();
					drawer.startAnimation();
				} else
				{
					// An empty path list and a null result are logged with different messages
					// ("pathsNull" and "resultNull") but show the same toast.
					ToastUtils.showToastResource(getActivity(), R.string.route_result_none);
					LogEntity logEntity = new LogEntity();
					logEntity.MainName = "AMapFragment";
                    logEntity.subName = LogEntity.LogName.aMapDriverRoute;
					logEntity.putExtras(LogEntity.LogName.errorMsg, "pathsNull");
					UeLogger.getInstance().logEntity(logEntity);
				}
			} else {
				ToastUtils.showToastResource(getActivity(), R.string.route_result_none);
				LogEntity logEntity = new LogEntity();
				logEntity.MainName = "AMapFragment";
                logEntity.subName = LogEntity.LogName.aMapDriverRoute;
				logEntity.putExtras(LogEntity.LogName.errorMsg, "resultNull");
				UeLogger.getInstance().logEntity(logEntity);
			}
		} else
		{
			ToastUtils.showToast(getActivity(), String.valueOf(errorCode));
			LogEntity logEntity = new LogEntity();
			logEntity.MainName = "AMapFragment";
            logEntity.subName = LogEntity.LogName.aMapDriverRoute;
			logEntity.putExtras(LogEntity.LogName.errorCode, String.valueOf(errorCode));
			UeLogger.getInstance().logEntity(logEntity);
		}

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

	}

	@Override
	public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

	}
}
