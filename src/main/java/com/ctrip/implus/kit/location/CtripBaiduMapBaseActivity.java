/*
 * Provides an abstract map screen on the Baidu map SDK that subclasses extend through initObjects,
 * initView and empty hook methods. onCreate styles the window, initialises the SDK, runs both
 * abstract methods, then setUpMapView, which wires the map, UI settings, route search and
 * listeners only if mMapView is set by then. Listener objects turn SDK callbacks into hook calls,
 * converting points with convertBaiduToAmap; public helpers convert CtripLatLng input with
 * convertCtripLatLngToBaidu before drawing overlays, moving the camera or searching routes. Shared
 * state includes the last visible bounds, one centre circle, centre marker, location marker, info
 * window and two lazily built route overlays.
 */
package com.ctrip.implus.kit.location;

import android.common.lib.logcat.L;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.map.Arc;
import com.baidu.mapapi.map.ArcOptions;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.Dot;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.IntegralRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.ColorRes2;
import res.DrawableIdRes;
import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图默认页面
 */
public abstract class CtripBaiduMapBaseActivity extends FragmentActivity {
    protected static final int MENU_LOGIN = 4099;

    protected static final int MENU_ORDER = 4103;

    public final static String NET_NOT_CONNECTED_DIALOG = "net_connected_dialog";

    /**
     * Handed to each PatchProxy.proxy check in the outer class's methods; when a check reports the
     * call as supported, the method returns at once, with the proxy's result cast to the return
     * type where there is one, and its body never runs. Each anonymous listener below declares its
     * own field of the same name, which shadows this one inside that listener.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set by subclasses; mZoomChangeListener matches the clicked view against this and mZoomOutBtn
     * by identity, and refreshZoomBtn enables or disables both.
     */
    protected View mZoomInBtn;

    protected View mZoomOutBtn;

    /**
     * Must be assigned by initObjects or initView, since setUpMapView runs right after them and
     * wires nothing while this is still null; the scale and zoom control helpers and hideMapLogo
     * also act on it directly.
     */
    protected MapView mMapView;

    /**
     * Taken from mMapView in setUpMapView and null until then; most helpers below return early or
     * do nothing while it is null.
     */
    protected BaiduMap mBaiduMap;

    protected MapFragment mMapFragment;

    /**
     * Holds the circle drawn by addCenterCircle or setCenterAndAddCircle; each of those removes
     * the circle held here before storing the new one.
     */
    protected Circle mCenterCircle;

    /**
     * Marker kept by addCenterMarker, which removes the previous one before adding and storing a
     * new one.
     */
    protected Marker mCenterMarker;

    /**
     * Marker kept by addMyLocMarker, replaced in the same remove-then-add way as mCenterMarker but
     * independently of it.
     */
    protected Marker mMyLocMarker;

    /**
     * Set by addInfoWindow and reset to null by hideInfoWindow and clearAllOverlaysAndInfoWindow;
     * isInfoWindowShown reports only whether this field is non-null.
     */
    protected InfoWindow mInfoWindow;

    /**
     * Read by setAllProperties, which creates a default CtripBaiduMapParamModel here when
     * subclasses have left it null.
     */
    protected CtripBaiduMapParamModel mMapProperties;

    /**
     * Copied from the boolean intent extra showMenu in onCreate; stays false when the intent or
     * the extra is missing.
     */
    protected boolean mShowMenu;

    /**
     * Obtained from mBaiduMap in setUpMapView; the gesture and compass setters do nothing while it
     * is null.
     */
    private UiSettings mUiSettings;

    /**
     * Passed to CtripBaiduMapUtil.logMarkerAdd after overlays are added.
     */
    protected String PageCode = "IM_Baidu_Map";

    /**
     * One route search object serves both drawn routes and distance-only calculations; each search
     * method sets the listener right before searching, so a result goes to whichever listener was
     * set last. Created in setUpMapView and destroyed in onDestroy.
     */
    private RoutePlanSearch mDrivingSearch = null;

    //导航绘制路径相关
    private CtripBaiduDrivingRouteOverlay mDrivingOverlay;
    /**
     * Built on the first successful walking result, as mDrivingOverlay is for driving, then
     * refilled through setData on later results; clearRouteOverlay removes both from the map but
     * keeps the objects.
     */
    private CtripBaiduWalkingRouteOverlay mWalkingOverlay;

    /**
     * Meant for both zoom buttons: the clicked view is matched by identity, the map zooms one step
     * with animation, and refreshZoomBtn then updates which buttons stay enabled. Clicks are
     * ignored until the map and both buttons exist.
     */
    protected View.OnClickListener mZoomChangeListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 744, new Class[]{View.class}).isSupported) {
                return;
            }
            if (mBaiduMap == null || mZoomInBtn == null || mZoomOutBtn == null) {
                return;
            }
            if (mZoomInBtn == view) {
                zoomIn();
                refreshZoomBtn();
            } else if (mZoomOutBtn == view) {
                zoomOut();
                refreshZoomBtn();
            }
        }
    };

    /**
     * Forwards every map status callback to the matching hook, dropping the MapStatus argument;
     * only the finish callback keeps data, storing the new visible bounds in mCurrentBounds for
     * getCurrentBounds.
     */
    protected BaiduMap.OnMapStatusChangeListener mMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            if (PatchProxy.proxy(new Object[]{mapStatus}, this, changeQuickRedirect, false, 747, new Class[]{MapStatus.class}).isSupported) {
                return;
            }
            CtripBaiduMapBaseActivity.this.onMapStatusChangeStart();
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            if (PatchProxy.proxy(new Object[]{mapStatus, new Integer(reason)}, this, changeQuickRedirect, false, 748, new Class[]{MapStatus.class, Integer.TYPE}).isSupported) {
                return;
            }
            // The reason code reaches onMapStatusChangeStart(int) unchanged.
            CtripBaiduMapBaseActivity.this.onMapStatusChangeStart(reason);
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            if (PatchProxy.proxy(new Object[]{mapStatus}, this, changeQuickRedirect, false, 749, new Class[]{MapStatus.class}).isSupported) {
                return;
            }
            CtripBaiduMapBaseActivity.this.onMapStatusChange();
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            if (PatchProxy.proxy(new Object[]{mapStatus}, this, changeQuickRedirect, false, 750, new Class[]{MapStatus.class}).isSupported) {
                return;
            }
            // Updated before the hook runs, so an onMapStatusChangeFinish override that calls
            // getCurrentBounds sees the bounds of the move that just ended.
            mCurrentBounds = mapStatus.bound;
            CtripBaiduMapBaseActivity.this.onMapStatusChangeFinish();
        }
    };

    /**
     * When the map reports it has loaded, the initial visible bounds are recorded so
     * getCurrentBounds works before any user move, and then the onMapLoaded hook runs.
     */
    BaiduMap.OnMapLoadedCallback mMapLoadedListener = new BaiduMap.OnMapLoadedCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMapLoaded() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 751, new Class[0]).isSupported || mBaiduMap == null) {
                return;
            }
            try {
                if (mBaiduMap.getMapStatus() != null) {
                    mCurrentBounds = mBaiduMap.getMapStatus().bound;
                }
                CtripBaiduMapBaseActivity.this.onMapLoaded();
            } catch (Exception ex) {
                L.e("exception : " + ex.getMessage());
                L.exception(ex);
                getWindow().getDecorView().setEnabled(false);
                getWindow().getDecorView().setOnTouchListener(null);
            }
        }
    };

    /**
     * Plain taps are converted with convertBaiduToAmap and handed to onMapClick; taps on map POIs
     * arrive in onMapPoiClick and are ignored. A null point is dropped before conversion.
     */
    BaiduMap.OnMapClickListener mMapClickListener = new BaiduMap.OnMapClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMapPoiClick(MapPoi poi) {

        }

        @Override
        public void onMapClick(LatLng point) {
            if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 752, new Class[]{LatLng.class}).isSupported || point == null) {
                return;
            }
            CtripLatLng amapPoint = CtripBaiduMapUtil.convertBaiduToAmap(point);
            CtripBaiduMapBaseActivity.this.onMapClick(amapPoint);
        }
    };

    /**
     * Double taps follow the same path as single taps, ending in onMapDoubleClick.
     */
    BaiduMap.OnMapDoubleClickListener mMapDoubleClickListener = new BaiduMap.OnMapDoubleClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMapDoubleClick(LatLng point) {
            if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 753, new Class[]{LatLng.class}).isSupported || point == null) {
                return;
            }
            CtripLatLng amapPoint = CtripBaiduMapUtil.convertBaiduToAmap(point);
            CtripBaiduMapBaseActivity.this.onMapDoubleClick(amapPoint);
        }
    };

    /**
     * Long presses follow the same path, ending in onMapLongClick.
     */
    BaiduMap.OnMapLongClickListener mMapLongClickListener = new BaiduMap.OnMapLongClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMapLongClick(LatLng point) {
            if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 754, new Class[]{LatLng.class}).isSupported || point == null) {
                return;
            }
            CtripLatLng amapPoint = CtripBaiduMapUtil.convertBaiduToAmap(point);
            CtripBaiduMapBaseActivity.this.onMapLongClick(amapPoint);
        }
    };

    /**
     * Forwards taps on the location icon to onMyLocationClick and then returns true to the SDK,
     * unless the proxy supplied the result.
     */
    BaiduMap.OnMyLocationClickListener mMapLocationListener = new BaiduMap.OnMyLocationClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onMyLocationClick() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 755, new Class[0]);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            CtripBaiduMapBaseActivity.this.onMyLocationClick();
            return true;
        }
    };

    /**
     * Wraps the SDK marker in a CtripMarker before calling onMarkerClick, then returns true to the
     * SDK unless the proxy supplied the result.
     */
    BaiduMap.OnMarkerClickListener mMapMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onMarkerClick(Marker marker) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{marker}, this, changeQuickRedirect, false, 756, new Class[]{Marker.class});
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            CtripMarker amapMarker = new CtripMarker(marker);
            CtripBaiduMapBaseActivity.this.onMarkerClick(amapMarker);
            return true;
        }
    };

    //完整路线规划监听器
    OnGetRoutePlanResultListener mGetRoutePlanListener = new OnGetRoutePlanResultListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Draws a successful driving result: the overlay is created on first use and registered
        // for marker clicks, the first route line's distance and duration are read, and the
        // overlay is filled, added and zoomed to fit. On a null or failed result nothing is drawn
        // and onGetDrivingRouteResult receives false with both numbers at 0.
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 758, new Class[]{DrivingRouteResult.class}).isSupported) {
                return;
            }
            int distance = 0;
            int duration = 0;
            boolean planSuccess = false;
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                //创建DrivingRouteOverlay实例
                if (mDrivingOverlay == null) {
                    mDrivingOverlay = new CtripBaiduDrivingRouteOverlay(mBaiduMap);
                    mBaiduMap.setOnMarkerClickListener(mDrivingOverlay);
                }
                // Only the first of the returned route lines is read and drawn.
                DrivingRouteLine route = result.getRouteLines().get(0);
                distance = route.getDistance();
                duration = route.getDuration();
                mDrivingOverlay.setData(route);
                mDrivingOverlay.addToMap();
                mDrivingOverlay.zoomToSpan();
                planSuccess = true;
            }
            CtripBaiduMapBaseActivity.this.onGetDrivingRouteResult(planSuccess, distance, duration);
        }

        // Same flow as the driving case, using mWalkingOverlay and ending in
        // onGetWalkingRouteResult.
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 757, new Class[]{WalkingRouteResult.class}).isSupported) {
                return;
            }
            int distance = 0;
            int duration = 0;
            boolean planSuccess = false;
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                //创建WalkingRouteOverlay实例
                if (mWalkingOverlay == null) {
                    mWalkingOverlay = new CtripBaiduWalkingRouteOverlay(mBaiduMap);
                    mBaiduMap.setOnMarkerClickListener(mWalkingOverlay);
                }
                WalkingRouteLine route = result.getRouteLines().get(0);
                distance = route.getDistance();
                duration = route.getDuration();
                mWalkingOverlay.setData(route);
                mWalkingOverlay.addToMap();
                mWalkingOverlay.zoomToSpan();
                planSuccess = true;
            }
            CtripBaiduMapBaseActivity.this.onGetWalkingRouteResult(planSuccess, distance, duration);
        }

        // Transit, mass transit, indoor, biking and integral searches are never started by this
        // class, so these results are ignored.
        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }

        @Override
        public void onGetIntegralRouteResult(IntegralRouteResult integralRouteResult) {

        }
    };

    //只计算路程和时间监听器
    OnGetRoutePlanResultListener mDTCalculateListener = new OnGetRoutePlanResultListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Measures without drawing: on success the first route line's distance and duration go to
        // onGetDrivingDTResult; a null first line, a null result or any error code gives false
        // with zeros. Nothing is added to the map.
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 746, new Class[]{DrivingRouteResult.class}).isSupported) {
                return;
            }
            int distance = 0;
            int duration = 0;
            boolean planSuccess = false;
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                DrivingRouteLine route = result.getRouteLines().get(0);
                if (route != null) {
                    distance = route.getDistance();
                    duration = route.getDuration();
                    planSuccess = true;
                }
            }
            CtripBaiduMapBaseActivity.this.onGetDrivingDTResult(planSuccess, distance, duration);
        }

        // Walking counterpart of the distance-only driving handler, ending in
        // onGetWalkingDTResult.
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 745, new Class[]{WalkingRouteResult.class}).isSupported) {
                return;
            }
            int distance = 0;
            int duration = 0;
            boolean planSuccess = false;
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                WalkingRouteLine route = result.getRouteLines().get(0);
                if (route != null) {
                    distance = route.getDistance();
                    duration = route.getDuration();
                    planSuccess = true;
                }
            }
            CtripBaiduMapBaseActivity.this.onGetWalkingDTResult(planSuccess, distance, duration);
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }

        @Override
        public void onGetIntegralRouteResult(IntegralRouteResult integralRouteResult) {

        }
    };

    /**
     * Last visible bounds reported by the SDK, still in map coordinates; set when the map loads
     * and after each finished status change, and converted on read by getCurrentBounds. Null until
     * one of those callbacks has run.
     */
    private LatLngBounds mCurrentBounds;

    /**
     * Order matters here: the no-title feature is requested before super.onCreate and any content
     * view, as Android requires; the SDK is initialised before the subclass setup methods run; and
     * setUpMapView comes last because it needs mMapView from them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 674, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(getResources().getColor(ColorRes2.implus_white,null));
        CtripStatusBarUtil.setStatusBarLightMode(this,true);
        // From API 35 the navigation and status bar colours and the light bar text go through
        // BarColorUtil helpers; below that level only the navigation bar colour is set here, the
        // status bar having been set on the window just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarColorUtil.setNavigationBarColor35(getWindow(),getResources().getColor(ColorRes2.implus_white,null));
            BarColorUtil.fitBarTextColor(getWindow(), true);
            BarColorUtil.setStatusBarColor35(getWindow(),getResources().getColor(ColorRes2.implus_white,null));
        }else{
            getWindow().setNavigationBarColor(getResources().getColor(ColorRes2.implus_white,null));
        }

        // Initialised with the application context, after the window styling and before any
        // subclass code touches map classes.
        CtripBaiduMapUtil.initBaiduSDK(getApplicationContext());
        Intent intent = getIntent();
        if (intent != null) {
            mShowMenu = intent.getBooleanExtra("showMenu", false);
        }

        initObjects();
        initView();

        setUpMapView();
    }

    /**
     * 初始化一些对象
     */
    public abstract void initObjects();

    /**
     * 子类初始化
     */
    public abstract void initView();

    /**
     * 创建地图View和数据
     */
    public void setUpMapView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 675, new Class[0]).isSupported) {
            return;
        }

        // Without a map view nothing is wired, leaving mBaiduMap, mUiSettings and mDrivingSearch
        // null; setMapListeners needs both the map and the search object created just before it.
        if (mMapView != null) {
            //获取地图控制器
            mBaiduMap = mMapView.getMap();
            //获取UI控制器
            mUiSettings = mBaiduMap.getUiSettings();
            mDrivingSearch = RoutePlanSearch.newInstance();
            setMapListeners();
        }

    }

    /**
     * 设置全部属性
     */
    public void setAllProperties() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 742, new Class[0]).isSupported) {
            return;
        }

        // Applies every stored property in one pass; each setter checks its own target for null,
        // so calling this before setUpMapView changes nothing rather than failing. A default model
        // is created when none was supplied.
        if (mMapProperties == null) {
            mMapProperties = new CtripBaiduMapParamModel();
        }

        setZoomGestureEnable(mMapProperties.mNeedZoomGestures);
        setScrollGesturesEnable(mMapProperties.mNeedScrollGestures);
        setCompassEnable(mMapProperties.mNeedCompass);
        setOverlookGesturesEnable(mMapProperties.mNeedOverlookGestures);
        setRotateGesturesEnable(mMapProperties.mNeedRotateGestures);
        setMapPoiEnable(mMapProperties.mNeedMapPoi);
        showScaleControl(mMapProperties.mShowScale);
        showZoomControls(mMapProperties.mShowZoomControls);
        setBuildingsEnable(mMapProperties.mNeedBuildings);
        setMapZoom(mMapProperties.mZoom);
    }

    /**
     * The toggles below each forward one flag to the SDK and return silently while their target,
     * mBaiduMap, mUiSettings or mMapView, is not yet set.
     */
    public void setBuildingsEnable(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 740, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        if (mBaiduMap == null) {
            return;
        }
        mBaiduMap.setBuildingsEnabled(enabled);
    }

    /**
     * Zoom, scroll, compass, overlook and rotate toggles act on mUiSettings, so they take effect
     * only after setUpMapView has run with a map view.
     */
    public void setZoomGestureEnable(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 728, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        if (mUiSettings == null) {
            return;
        }
        mUiSettings.setZoomGesturesEnabled(enabled);
    }

    public void setScrollGesturesEnable(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 735, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        if (mUiSettings == null) {
            return;
        }
        mUiSettings.setScrollGesturesEnabled(enabled);
    }

    public void setCompassEnable(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 738, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        if (mUiSettings == null) {
            return;
        }
        mUiSettings.setCompassEnabled(enabled);
    }

    public void setOverlookGesturesEnable(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 737, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        if (mUiSettings == null) {
            return;
        }
        mUiSettings.setOverlookingGesturesEnabled(enabled);
    }

    public void setRotateGesturesEnable(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 736, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        if (mUiSettings == null) {
            return;
        }
        mUiSettings.setRotateGesturesEnabled(enabled);
    }

    public void setMapPoiEnable(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 739, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        if (mBaiduMap == null) {
            return;
        }
        mBaiduMap.showMapPoi(enabled);
    }

    /**
     * Scale and zoom control visibility act on mMapView directly and so work as soon as a subclass
     * has set it.
     */
    public void showScaleControl(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 734, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        if (mMapView == null) {
            return;
        }
        mMapView.showScaleControl(show);
    }

    public void showZoomControls(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 733, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        if (mMapView == null) {
            return;
        }
        mMapView.showZoomControls(show);
    }

    /**
     * Disables zoom-in at the map's maximum level and zoom-out at its minimum; with levels 4 to 21
     * and a current zoom of 21, only zoom-out stays enabled. Both buttons must be set before this
     * is called.
     */
    public void refreshZoomBtn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 729, new Class[0]).isSupported) {
            return;
        }
        mZoomInBtn.setEnabled(getMapZoomLevel() < getMapMaxZoomLevel());
        mZoomOutBtn.setEnabled(getMapZoomLevel() > getMapMinZoomLevel());
    }

    /**
     * Animates one zoom step in; ignored without a map.
     */
    public void zoomIn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 730, new Class[0]).isSupported) {
            return;
        }
        if (mBaiduMap != null) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        }
    }

    /**
     * Animates one zoom step out; ignored without a map.
     */
    public void zoomOut() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 731, new Class[0]).isSupported) {
            return;
        }
        if (mBaiduMap != null) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        }
    }

    /**
     * 设置地图可用的最大和最小缩放级别
     */
    public void setMaxAndMinZoomLevel(float maxZoomLevel, float minZoomLevel) {
        // Takes the upper level first and the lower second; needs setUpMapView to have set
        // mBaiduMap.
        if (PatchProxy.proxy(new Object[]{new Float(maxZoomLevel), new Float(minZoomLevel)}, this, changeQuickRedirect, false, 732, new Class[]{Float.TYPE, Float.TYPE}).isSupported) {
            return;
        }
        mBaiduMap.setMaxAndMinZoomLevel(maxZoomLevel, minZoomLevel);
    }

    public void setOverlookAngle(float angle, boolean animated) {
        if (PatchProxy.proxy(new Object[]{new Float(angle), new Byte(animated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 727, new Class[]{Float.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }

        // The status update carries only the overlook angle; it is animated over 500 ms, or
        // applied at once when animated is false.
        MapStatus ms = new MapStatus.Builder().overlook(angle).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(ms);
        if (animated) {
            mBaiduMap.animateMapStatus(mapStatusUpdate, 500);
        } else {
            mBaiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Registers each map listener object above plus the full-route listener on the search object;
     * returns false and registers nothing when there is no map. Must run after mDrivingSearch is
     * created, as setUpMapView does.
     */
    private boolean setMapListeners() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 676, new Class[0]);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (mBaiduMap == null) {
            return false;
        }
        mBaiduMap.setOnMapLoadedCallback(mMapLoadedListener);
        mBaiduMap.setOnMapClickListener(mMapClickListener);
        mBaiduMap.setOnMapDoubleClickListener(mMapDoubleClickListener);
        mBaiduMap.setOnMapLongClickListener(mMapLongClickListener);
        mBaiduMap.setOnMarkerClickListener(mMapMarkerClickListener);
        mBaiduMap.setOnMyLocationClickListener(mMapLocationListener);
        mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
        mDrivingSearch.setOnGetRoutePlanResultListener(mGetRoutePlanListener);

        return true;
    }

    /**
     * Empty hooks for subclasses to override; each is called from the matching listener object
     * above, with map points already converted through convertBaiduToAmap and markers wrapped in
     * CtripMarker.
     */
    public void onMapStatusChangeStart() {

    }

    public void onMapStatusChangeStart(int reason) {

    }

    public void onMapClick(CtripLatLng point) {

    }

    public void onMapDoubleClick(CtripLatLng point) {

    }

    public void onMapLongClick(CtripLatLng point) {

    }

    public void onMarkerClick(CtripMarker marker) {

    }

    public void onMyLocationClick() {

    }

    /**
     * Called after the initial bounds are recorded, so getCurrentBounds is usable inside an
     * override.
     */
    public void onMapLoaded() {

    }

    public void onMapStatusChange() {

    }

    public void onMapStatusChangeFinish() {

    }

    /**
     * Receives the outcome of addDrivingRoute, after the route has been drawn; isSuccess is false
     * and both numbers are 0 when the search failed or returned nothing.
     */
    public void onGetDrivingRouteResult(boolean isSuccess, int distance, int duration) {

    }

    /**
     * Receives the outcome of addWalkingRoute, with the same failure values as the driving hook.
     */
    public void onGetWalkingRouteResult(boolean isSuccess, int distance, int duration) {

    }

    /**
     * Receives the outcome of calculateDrivingDT and, below, calculateWalkingDT; nothing has been
     * drawn, and a failure arrives as false with zeros.
     */
    public void onGetDrivingDTResult(boolean isSuccess, int distance, int duration) {

    }

    public void onGetWalkingDTResult(boolean isSuccess, int distance, int duration) {

    }

    /**
     * 添加文字覆盖物
     */
    public void addTextOverlay(CtripLatLng point, String text, int fontSize, int fontColor, int bgColor, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{point, text, new Integer(fontSize), new Integer(fontColor), new Integer(bgColor), bundle}, this, changeQuickRedirect, false, 686, new Class[]{CtripLatLng.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Bundle.class}).isSupported) {
            return;
        }
        // Returns quietly without a point or a map. The point is converted to map coordinates, the
        // optional bundle is attached as extra info only when non-null, and the created Text is
        // not kept.
        if (point == null || mBaiduMap == null) {
            return;
        }
        LatLng baiduLatlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(point);
        TextOptions textOptions = new TextOptions().position(baiduLatlng).text(text).fontSize(fontSize).fontColor(fontColor).bgColor(bgColor); //设置文字内容  设置文字颜色
        if (bundle != null) {
            textOptions.extraInfo(bundle);
        }

        Text textOverlay = (Text) (mBaiduMap.addOverlay(textOptions));
        CtripBaiduMapUtil.logMarkerAdd(PageCode);
    }

    /**
     * 添加折线覆盖物
     */
    public void addPolyLineOverlay(ArrayList<CtripLatLng> ctripLatLngs, int color, boolean isDottedLine, int width, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{ctripLatLngs, new Integer(color), new Byte(isDottedLine ? (byte) 1 : (byte) 0), new Integer(width), bundle}, this, changeQuickRedirect, false, 687, new Class[]{ArrayList.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE, Bundle.class}).isSupported) {
            return;
        }
        // A null or empty list, or a missing map, draws nothing. Each point is converted one by
        // one in the caller's order, which is the order the line is drawn through.
        if (ctripLatLngs != null && ctripLatLngs.size() > 0 && mBaiduMap != null) {
            ArrayList<LatLng> baiduPoints = new ArrayList<>();
            for (CtripLatLng p : ctripLatLngs) {
                baiduPoints.add(CtripBaiduMapUtil.convertCtripLatLngToBaidu(p));
            }
            PolylineOptions ooPolyline = new PolylineOptions().points(baiduPoints).color(color).dottedLine(isDottedLine).width(width);
            if (bundle != null) {
                ooPolyline.extraInfo(bundle);
            }
            Polyline polyline = (Polyline) (mBaiduMap.addOverlay(ooPolyline));
            CtripBaiduMapUtil.logMarkerAdd(PageCode);
        }
    }

    /**
     * 添加纯色多边形覆盖物
     */
    public Polygon addPolygonOverlay(ArrayList<CtripLatLng> ctripLatLngs, int fillColor, int strokeColor, int strokeWidth, Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ctripLatLngs, new Integer(fillColor), new Integer(strokeColor), new Integer(strokeWidth), bundle}, this, changeQuickRedirect, false, 688, new Class[]{ArrayList.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Bundle.class});
        if (proxyResult.isSupported) {
            return (Polygon) proxyResult.result;
        }
        // Same conversion as the polyline, but the polygon is returned so the caller can keep or
        // remove it; null comes back when nothing was drawn.
        if (ctripLatLngs != null && ctripLatLngs.size() > 0 && mBaiduMap != null) {
            ArrayList<LatLng> baiduPoints = new ArrayList<>();
            for (CtripLatLng p : ctripLatLngs) {
                baiduPoints.add(CtripBaiduMapUtil.convertCtripLatLngToBaidu(p));
            }
            Stroke stroke = new Stroke(strokeWidth, strokeColor);
            PolygonOptions ooPolygon = new PolygonOptions().points(baiduPoints).fillColor(fillColor).stroke(stroke);
            if (bundle != null) {
                ooPolygon.extraInfo(bundle);
            }
            Polygon polygon = (Polygon) (mBaiduMap.addOverlay(ooPolygon));
            CtripBaiduMapUtil.logMarkerAdd(PageCode);
            return polygon;
        }
        return null;
    }

    /**
     * 添加自定义View的Marker
     */
    public CtripMarker addSpecialMarkerByAnchor(CtripLatLng point, View customMarker, float ancherX, float ancherY, Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{point, customMarker, new Float(ancherX), new Float(ancherY), bundle}, this, changeQuickRedirect, false, 684, new Class[]{CtripLatLng.class, View.class, Float.TYPE, Float.TYPE, Bundle.class});
        if (proxyResult.isSupported) {
            return (CtripMarker) proxyResult.result;
        }
        // The view is rendered into a bitmap descriptor, so the marker shows an image of the view
        // as it is now rather than a live view. The anchor is the fraction of the icon's width and
        // height placed on the point: a 40 by 60 pixel icon with anchor 0.5, 1 puts icon pixel 20,
        // 60 on the coordinate.
        if (point != null && mBaiduMap != null) {
            LatLng baiduLatlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(point);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(customMarker);
            MarkerOptions markerOptions = new MarkerOptions().position(baiduLatlng).icon(descriptor).anchor(ancherX, ancherY);
            if (bundle != null) {
                markerOptions.extraInfo(bundle);
            }
            Marker marker = (Marker) (mBaiduMap.addOverlay(markerOptions));
            CtripBaiduMapUtil.logMarkerAdd(PageCode);
            return new CtripMarker(marker);
        }
        return null;
    }

    /**
     * 添加自定义Bitmap的Marker
     */
    public CtripMarker addSpecialMarkerByAnchor(CtripLatLng point, Bitmap customMarker, float ancherX, float ancherY, Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{point, customMarker, new Float(ancherX), new Float(ancherY), bundle}, this, changeQuickRedirect, false, 685, new Class[]{CtripLatLng.class, Bitmap.class, Float.TYPE, Float.TYPE, Bundle.class});
        if (proxyResult.isSupported) {
            return (CtripMarker) proxyResult.result;
        }
        // Same as the View variant, but the icon comes straight from the given bitmap.
        if (point != null && mBaiduMap != null) {
            LatLng baiduLatlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(point);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(customMarker);
            MarkerOptions markerOptions = new MarkerOptions().position(baiduLatlng).icon(descriptor).anchor(ancherX, ancherY);
            if (bundle != null) {
                markerOptions.extraInfo(bundle);
            }
            Marker marker = (Marker) (mBaiduMap.addOverlay(markerOptions));
            CtripBaiduMapUtil.logMarkerAdd(PageCode);
            return new CtripMarker(marker);
        }
        return null;
    }

    /**
     * 添加自定义Marker
     */
    public CtripMarker addSpecialMarker(CtripLatLng point, View customMarker, Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{point, customMarker, bundle}, this, changeQuickRedirect, false, 683, new Class[]{CtripLatLng.class, View.class, Bundle.class});
        if (proxyResult.isSupported) {
            return (CtripMarker) proxyResult.result;
        }
        // Anchors at the bottom centre of the view, so the midpoint of its lower edge marks the
        // point.
        return addSpecialMarkerByAnchor(point, customMarker, 0.5f, 1f, bundle);
    }

    /**
     * 添加默认Marker
     */
    public CtripMarker addDefaultLocateMarker(CtripLatLng point, Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{point, bundle}, this, changeQuickRedirect, false, 679, new Class[]{CtripLatLng.class, Bundle.class});
        if (proxyResult.isSupported) {
            return (CtripMarker) proxyResult.result;
        }
        // Centres the default locate icon on the point, unlike addNormalMarker, which anchors at
        // the icon's bottom centre.
        return addNormalMarkerByAnchor(point, DrawableIdRes.implus_map_default_locate, 0.5f, 0.5f, bundle);
    }

    /**
     * 添加酒店markerHotel
     */
    public CtripMarker addDefaultHotelLocateMarker(CtripLatLng point, Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{point, bundle}, this, changeQuickRedirect, false, 680, new Class[]{CtripLatLng.class, Bundle.class});
        if (proxyResult.isSupported) {
            return (CtripMarker) proxyResult.result;
        }
        // Uses the bottom-centre anchor of addNormalMarker with the POI icon.
        return addNormalMarker(point, DrawableIdRes.implus_map_poi_locate, bundle);
    }

    /**
     * 添加默认的Marker
     */
    public CtripMarker addNormalMarker(CtripLatLng point, int iconID, Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{point, new Integer(iconID), bundle}, this, changeQuickRedirect, false, 681, new Class[]{CtripLatLng.class, Integer.TYPE, Bundle.class});
        if (proxyResult.isSupported) {
            return (CtripMarker) proxyResult.result;
        }
        return addNormalMarkerByAnchor(point, iconID, 0.5f, 1f, bundle);
    }

    /**
     * 添加带Anchor的默认的Marker
     */
    public CtripMarker addNormalMarkerByAnchor(CtripLatLng point, int iconID, float ancherX, float ancherY, Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{point, new Integer(iconID), new Float(ancherX), new Float(ancherY), bundle}, this, changeQuickRedirect, false, 682, new Class[]{CtripLatLng.class, Integer.TYPE, Float.TYPE, Float.TYPE, Bundle.class});
        if (proxyResult.isSupported) {
            return (CtripMarker) proxyResult.result;
        }
        // Loads the icon from a drawable resource id and returns a CtripMarker wrapping the new
        // marker, or null without a point or map.
        if (point != null && mBaiduMap != null) {
            LatLng baiduLatlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(point);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconID);
            MarkerOptions markerOptions = new MarkerOptions().position(baiduLatlng).icon(bitmap).anchor(ancherX, ancherY);
            if (bundle != null) {
                markerOptions.extraInfo(bundle);
            }
            Marker marker = (Marker) (mBaiduMap.addOverlay(markerOptions));
            CtripBaiduMapUtil.logMarkerAdd(PageCode);
            return new CtripMarker(marker);
        }
        return null;
    }

    /**
     * 添加弧线覆盖物
     */
    public void addArcOverlay(CtripLatLng start, CtripLatLng mid, CtripLatLng end, int color, int width, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{start, mid, end, new Integer(color), new Integer(width), bundle}, this, changeQuickRedirect, false, 689, new Class[]{CtripLatLng.class, CtripLatLng.class, CtripLatLng.class, Integer.TYPE, Integer.TYPE, Bundle.class}).isSupported) {
            return;
        }

        // All three points and the map are required; the arc is drawn from start through mid to
        // end. Here logMarkerAdd runs before the overlay is added, while the other helpers log
        // after adding.
        if (start == null || mid == null || end == null || mBaiduMap == null) {
            return;
        }
        LatLng startPoint = CtripBaiduMapUtil.convertCtripLatLngToBaidu(start);
        LatLng midPoint = CtripBaiduMapUtil.convertCtripLatLngToBaidu(mid);
        LatLng endPoint = CtripBaiduMapUtil.convertCtripLatLngToBaidu(end);
        ArcOptions arcOptions = new ArcOptions().points(startPoint, midPoint, endPoint).color(color);
        arcOptions.width(width);
        if (bundle != null) {
            arcOptions.extraInfo(bundle);
        }

        CtripBaiduMapUtil.logMarkerAdd(PageCode);
        Arc arc = (Arc) mBaiduMap.addOverlay(arcOptions);
    }

    /**
     * 添加小圆点覆盖物
     */
    public void addDotOverlay(CtripLatLng point, int color, int radius, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{point, new Integer(color), new Integer(radius), bundle}, this, changeQuickRedirect, false, 690, new Class[]{CtripLatLng.class, Integer.TYPE, Integer.TYPE, Bundle.class}).isSupported) {
            return;
        }

        if (point == null || mBaiduMap == null) {
            return;
        }

        // Draws a dot of the given colour and radius centred on the converted point.
        LatLng baiduPoint = CtripBaiduMapUtil.convertCtripLatLngToBaidu(point);
        DotOptions mDotOpt = new DotOptions().color(color).center(baiduPoint).radius(radius);
        if (bundle != null) {
            mDotOpt.extraInfo(bundle);
        }
        Dot dot = (Dot) mBaiduMap.addOverlay(mDotOpt);
        CtripBaiduMapUtil.logMarkerAdd(PageCode);
    }

    /**
     * 在地图中心点显示半径圆 原点类型 外圆
     */
    public void addCenterCircle(int radius, int fillColor, int strokeColor, int strokeWidth) {
        if (PatchProxy.proxy(new Object[]{new Integer(radius), new Integer(fillColor), new Integer(strokeColor), new Integer(strokeWidth)}, this, changeQuickRedirect, false, 700, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}).isSupported) {
            return;
        }
        if (mBaiduMap == null) {
            return;
        }
        // The centre is the map's current target, not a caller-supplied point, so the circle marks
        // wherever the camera points at call time and stays there when the map later moves.
        if (mCenterCircle != null) {
            mCenterCircle.remove();
        }
        LatLng cenPnt = mBaiduMap.getMapStatus().target;
        CircleOptions mOverlayOptions = new CircleOptions().center(cenPnt).radius(radius).fillColor(fillColor).stroke(new Stroke(strokeWidth, strokeColor));
        mCenterCircle = (Circle) mBaiduMap.addOverlay(mOverlayOptions);
        CtripBaiduMapUtil.logMarkerAdd(PageCode);
    }

    public void addCenterCircle(int radius) {
        if (PatchProxy.proxy(new Object[]{new Integer(radius)}, this, changeQuickRedirect, false, 699, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        // Uses fixed fill and stroke colour ints and a stroke width of 2.
        addCenterCircle(radius, 342340095, -16742145, 2);
    }

    /**
     * 以指定点为中心按半径缩放地图，并显示半径圆
     */
    public void setCenterAndAddCircle(CtripLatLng point, int radius) {
        if (PatchProxy.proxy(new Object[]{point, new Integer(radius)}, this, changeQuickRedirect, false, 707, new Class[]{CtripLatLng.class, Integer.TYPE}).isSupported) {
            return;
        }
        if (mBaiduMap == null || point == null) {
            return;
        }
        // Builds a box of the given radius around the point, animates the camera to it, then draws
        // the circle. The offsets come from CtripBaiduMapUtil using the unconverted point, and
        // each edge is clamped to the valid range: latitude 89.9 with an offset of 0.2 gives a top
        // edge of 90.0, not 90.1.
        LatLng cenPnt = CtripBaiduMapUtil.convertCtripLatLngToBaidu(point);
        double latOffset = CtripBaiduMapUtil.calcLatitudeAtLongituide(point.longitude, radius);
        double lngOffset = CtripBaiduMapUtil.calcLongitudeAtLatitude(point.latitude, radius);
        LatLng leftBottom = new LatLng(Math.max(point.latitude - latOffset, -90.0), Math.max(point.longitude - lngOffset, -180.0));
        LatLng rightTop = new LatLng(Math.min(point.latitude + latOffset, 90.0), Math.min(point.longitude + lngOffset, 180.0));
        LatLngBounds bounds = new LatLngBounds.Builder().include(rightTop).include(leftBottom).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        // An existing mCenterCircle is removed before adding, so the field always tracks the only
        // centre circle on the map.
        if (mCenterCircle != null) {
            mCenterCircle.remove();
        }
        // Fixed colour ints and a stroke width of 5; unlike addCenterCircle, this circle is
        // centred on the given point and is not logged.
        CircleOptions circleOptions = new CircleOptions().center(cenPnt).radius(radius).fillColor(1298641407).stroke(new Stroke(5, -8871981));
        mCenterCircle = (Circle) mBaiduMap.addOverlay(circleOptions);
    }

    /**
     * 在地图中心点显示Marker
     */
    public void addCenterMarker(CtripLatLng point, String mes) {
        if (PatchProxy.proxy(new Object[]{point, mes}, this, changeQuickRedirect, false, 698, new Class[]{CtripLatLng.class, String.class}).isSupported) {
            return;
        }
        if (mBaiduMap == null || point == null) {
            return;
        }
        // Removing the old marker first keeps at most one centre marker placed through this method
        // on the map.
        if (mCenterMarker != null) {
            mCenterMarker.remove();
        }
        LatLng cenPnt = CtripBaiduMapUtil.convertCtripLatLngToBaidu(point);
        // Centred on the point with the round icon; the title is set only for a non-empty message.
        MarkerOptions markerOptions = new MarkerOptions().position(cenPnt).icon(BitmapDescriptorFactory.fromResource(DrawableIdRes.implus_map_icon_round)).anchor(0.5f, 0.5f);
        if (!TextUtils.isEmpty(mes)) {
            markerOptions.title(mes);
        }
        mCenterMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
        CtripBaiduMapUtil.logMarkerAdd(PageCode);
    }

    public void addCenterMarker(CtripLatLng point) {
        if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 697, new Class[]{CtripLatLng.class}).isSupported) {
            return;
        }
        // A null message skips the title through the empty check.
        addCenterMarker(point, null);
    }

    /**
     * 显示我的定位点
     */
    public void addMyLocMarker(CtripLatLng point, String mes) {
        if (PatchProxy.proxy(new Object[]{point, mes}, this, changeQuickRedirect, false, 709, new Class[]{CtripLatLng.class, String.class}).isSupported) {
            return;
        }
        if (mBaiduMap == null || point == null) {
            return;
        }
        // Same pattern as addCenterMarker but tracked in its own field, so the centre marker and
        // the location marker are shown and replaced independently.
        if (mMyLocMarker != null) {
            mMyLocMarker.remove();
        }
        LatLng cenPnt = CtripBaiduMapUtil.convertCtripLatLngToBaidu(point);
        MarkerOptions markerOptions = new MarkerOptions().position(cenPnt).icon(BitmapDescriptorFactory.fromResource(DrawableIdRes.implus_map_icon_round)).anchor(0.5f, 0.5f);
        if (!TextUtils.isEmpty(mes)) {
            markerOptions.title(mes);
        }
        mMyLocMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
        CtripBaiduMapUtil.logMarkerAdd(PageCode);
    }

    public void addMyLocMarker(CtripLatLng point) {
        if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 708, new Class[]{CtripLatLng.class}).isSupported) {
            return;
        }
        addMyLocMarker(point, null);
    }

    /**
     * 清空地图上所有的覆盖物和infoWindow
     */
    public void clearAllOverlaysAndInfoWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 726, new Class[0]).isSupported) {
            return;
        }
        // Removes every overlay on the map, including route overlays and the centre and location
        // shapes; only mInfoWindow is reset here.
        if (mBaiduMap != null) {
            mBaiduMap.clear();
            mInfoWindow = null;
        }
    }

    /**
     * 自适应多点的显示
     */
    public void autoZoomToSpan(CtripLatLng... point) {
        if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 711, new Class[]{CtripLatLng[].class}).isSupported) {
            return;
        }
        // Scans the points for the smallest and largest latitude and longitude, starting from
        // extremes so the first point sets all four. Points (31.2, 121.5) and (31.3, 121.4) give a
        // south-west corner of (31.2, 121.4) and a north-east corner of (31.3, 121.5). The raw
        // corners go to autoZoomToSpan(bounds), which converts them and animates the camera.
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        for (int i = 0; i < point.length; ++i) {
            double latitude = point[i].latitude;
            double longitude = point[i].longitude;
            if (latitude > maxLat) {
                maxLat = latitude;
            }
            if (latitude < minLat) {
                minLat = latitude;
            }
            if (longitude > maxLng) {
                maxLng = longitude;
            }
            if (longitude < minLng) {
                minLng = longitude;
            }
        }
        if (mBaiduMap != null) {
            LatLng leftBottom = new LatLng(minLat, minLng);
            LatLng rightTop = new LatLng(maxLat, maxLng);
            LatLngBounds bounds = new LatLngBounds.Builder().include(rightTop).include(leftBottom).build();
            autoZoomToSpan(bounds);
        }
    }

    public void autoZoomToSpan(CtripLatLng p1, CtripLatLng p2) {
        if (PatchProxy.proxy(new Object[]{p1, p2}, this, changeQuickRedirect, false, 710, new Class[]{CtripLatLng.class, CtripLatLng.class}).isSupported) {
            return;
        }
        // Wraps the two points in an array for the varargs version.
        autoZoomToSpan(new CtripLatLng[]{p1, p2});
    }

    /**
     * 自适应多点的显示，animation为true时坐标不再转换
     */
    public void autoZoomToSpan(boolean animation, CtripLatLng... point) {
        if (PatchProxy.proxy(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0), point}, this, changeQuickRedirect, false, 712, new Class[]{Boolean.TYPE, CtripLatLng[].class}).isSupported) {
            return;
        }
        // Same scan as the varargs version; the flag is passed on and decides whether the corners
        // are converted.
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        for (int i = 0; i < point.length; ++i) {
            double latitude = point[i].latitude;
            double longitude = point[i].longitude;
            if (latitude > maxLat) {
                maxLat = latitude;
            }
            if (latitude < minLat) {
                minLat = latitude;
            }
            if (longitude > maxLng) {
                maxLng = longitude;
            }
            if (longitude < minLng) {
                minLng = longitude;
            }
        }

        if (mBaiduMap != null) {
            LatLng leftBottom = new LatLng(minLat, minLng);
            LatLng rightTop = new LatLng(maxLat, maxLng);
            LatLngBounds bounds = new LatLngBounds.Builder().include(rightTop).include(leftBottom).build();
            autoZoomToSpan(bounds, animation);
        }
    }

    public void autoZoomToSpan(LatLngBounds bounds) {
        if (PatchProxy.proxy(new Object[]{bounds}, this, changeQuickRedirect, false, 713, new Class[]{LatLngBounds.class}).isSupported) {
            return;
        }
        // Delegates with false, so the corners are converted.
        autoZoomToSpan(bounds, false);
    }

    /**
     * 自适应范围的显示，animation为true时坐标不再转换
     */
    public void autoZoomToSpan(LatLngBounds bounds, boolean animation) {
        LatLng leftBottom;
        LatLng rightTop;
        if (PatchProxy.proxy(new Object[]{bounds, new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 714, new Class[]{LatLngBounds.class, Boolean.TYPE}).isSupported) {
            return;
        }
        // The flag decides only coordinate handling: false converts both corners with
        // convertCtripLatLngToBaidu, true uses them as given. In both cases the camera change is
        // animated, and nothing happens without a map.
        if (mBaiduMap != null) {
            CtripLatLng ctripNorthEast = new CtripLatLng(bounds.northeast.latitude, bounds.northeast.longitude);
            CtripLatLng ctripSouthWest = new CtripLatLng(bounds.southwest.latitude, bounds.southwest.longitude);
            if (!animation) {
                leftBottom = CtripBaiduMapUtil.convertCtripLatLngToBaidu(ctripSouthWest);
                rightTop = CtripBaiduMapUtil.convertCtripLatLngToBaidu(ctripNorthEast);
            } else {
                leftBottom = new LatLng(ctripSouthWest.latitude, ctripSouthWest.longitude);
                rightTop = new LatLng(ctripNorthEast.latitude, ctripNorthEast.longitude);
            }

            LatLngBounds bounds1 = new LatLngBounds.Builder().include(rightTop).include(leftBottom).build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds1);
            if (mapStatusUpdate != null) {
                mBaiduMap.animateMapStatus(mapStatusUpdate);
            }
        }
    }

    /**
     * 是否有InfoWindow
     */
    public boolean isInfoWindowShown() {
        return mInfoWindow != null;
    }

    /**
     * 添加infoWindow
     */
    public void addInfoWindow(View view, CtripLatLng point, int offset, InfoWindow.OnInfoWindowClickListener infoWindowClickListener) {
        if (PatchProxy.proxy(new Object[]{view, point, new Integer(offset), infoWindowClickListener}, this, changeQuickRedirect, false, 677, new Class[]{View.class, CtripLatLng.class, Integer.TYPE, InfoWindow.OnInfoWindowClickListener.class}).isSupported) {
            return;
        }

        if (point == null || mBaiduMap == null) {
            return;
        }

        // Without a click listener the live view is shown at the point, shifted by offset; with
        // one, the view is first turned into a bitmap descriptor, because the SDK constructor that
        // takes a listener accepts a descriptor rather than a view. The new window is stored
        // before it is shown.
        LatLng latLng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(point);
        if (infoWindowClickListener == null) {
            mInfoWindow = new InfoWindow(view, latLng, offset);
        } else {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
            mInfoWindow = new InfoWindow(bitmap, latLng, offset, infoWindowClickListener);
        }
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 隐藏infoWindow
     */
    public void hideInfoWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 678, new Class[0]).isSupported) {
            return;
        }
        // Without a map nothing is hidden and mInfoWindow keeps its value.
        if (mBaiduMap != null) {
            mBaiduMap.hideInfoWindow();
            mInfoWindow = null;
        }
    }

    /**
     * 获取地图当前中心点
     */
    public CtripLatLng getMapCenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 691, new Class[0]);
        if (proxyResult.isSupported) {
            return (CtripLatLng) proxyResult.result;
        }
        // Returns the camera target converted through convertBaiduToAmap, or null when there is no
        // map or status.
        if (mBaiduMap != null && mBaiduMap.getMapStatus() != null) {
            CtripLatLng amapPoint = CtripBaiduMapUtil.convertBaiduToAmap(mBaiduMap.getMapStatus().target);
            return amapPoint;
        }
        return null;
    }

    /**
     * 获取地图当前中心点，precise为true时表示返回未偏移过的坐标
     */
    public CtripLatLng getMapCenter(boolean precise) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(precise ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 692, new Class[]{Boolean.TYPE});
        if (proxyResult.isSupported) {
            return (CtripLatLng) proxyResult.result;
        }
        CtripLatLng center = null;
        if (mBaiduMap != null && mBaiduMap.getMapStatus() != null) {
            LatLng target = mBaiduMap.getMapStatus().target;
            // precise skips convertBaiduToAmap and wraps the raw target, passing true as the
            // constructor's third argument.
            if (precise) {
                center = new CtripLatLng(target.latitude, target.longitude, true);
            } else {
                center = CtripBaiduMapUtil.convertBaiduToAmap(target);
            }
        }

        return center;
    }

    /**
     * 设置地图中心点
     */
    public void setMapCenter(CtripLatLng point) {
        if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 693, new Class[]{CtripLatLng.class}).isSupported) {
            return;
        }
        // Keeps the current zoom by reading it from the map status and animates the move; a null
        // status skips the call.
        if (mBaiduMap != null && point != null && mBaiduMap.getMapStatus() != null) {
            LatLng baiduLatlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(point);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(baiduLatlng, mBaiduMap.getMapStatus().zoom));
        }
    }

    /**
     * 设置地图中心点
     */
    public void setMapCenter(CtripLatLng point, boolean anim) {
        if (PatchProxy.proxy(new Object[]{point, new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 694, new Class[]{CtripLatLng.class, Boolean.TYPE}).isSupported) {
            return;
        }
        if (mBaiduMap != null && point != null) {
            LatLng baiduLatlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(point);
            // Only the centre changes, keeping the zoom; anim picks an animated or an immediate
            // move.
            if (anim) {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(baiduLatlng));
            } else {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(baiduLatlng));
            }
        }
    }

    /**
     * 设置地图中心点
     */
    public void setMapCenter(CtripLatLng point, float zoom) {
        if (PatchProxy.proxy(new Object[]{point, new Float(zoom)}, this, changeQuickRedirect, false, 695, new Class[]{CtripLatLng.class, Float.TYPE}).isSupported) {
            return;
        }
        if (mBaiduMap != null && point != null) {
            LatLng baiduLatlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(point);

            // Moves and zooms together in one animation; setNoAnimMapCenter below does the same
            // without animation.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(baiduLatlng, zoom);
            if (mapStatusUpdate != null) {
                mBaiduMap.animateMapStatus(mapStatusUpdate);
            }
        }
    }

    /**
     * 设置地图中心点
     */
    public void setNoAnimMapCenter(CtripLatLng point, float zoom) {
        if (PatchProxy.proxy(new Object[]{point, new Float(zoom)}, this, changeQuickRedirect, false, 696, new Class[]{CtripLatLng.class, Float.TYPE}).isSupported) {
            return;
        }

        if (mBaiduMap != null && point != null) {
            LatLng baiduLatlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(point);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(baiduLatlng, zoom);
            if (mapStatusUpdate != null) {
                mBaiduMap.setMapStatus(mapStatusUpdate);
            }
        }
    }

    /**
     * 获取地图当前缩放倍率
     */
    public float getMapZoomLevel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 717, new Class[0]);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        // 0 is returned without a map; refreshZoomBtn then compares 0 with 0 for both limits, so
        // both buttons end up disabled.
        if (mBaiduMap != null) {
            return mBaiduMap.getMapStatus().zoom;
        } else {
            return 0f;
        }
    }

    /**
     * 获取地图可用的最大缩放级别
     */
    public float getMapMaxZoomLevel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 718, new Class[0]);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        if (mBaiduMap != null) {
            return mBaiduMap.getMaxZoomLevel();
        } else {
            return 0f;
        }
    }

    /**
     * 获取地图可用的最小缩放级别
     */
    public float getMapMinZoomLevel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 719, new Class[0]);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        if (mBaiduMap != null) {
            return mBaiduMap.getMinZoomLevel();
        } else {
            return 0f;
        }
    }

    /**
     * 设置地图缩放级别
     */
    public void setMapZoom(float level) {
        if (PatchProxy.proxy(new Object[]{new Float(level)}, this, changeQuickRedirect, false, 720, new Class[]{Float.TYPE}).isSupported) {
            return;
        }
        // Applies the level at once, without animation.
        setMapZoom(level, false);
    }

    /**
     * 设置地图缩放级别
     */
    public void setMapZoom(float level, boolean anim) {
        if (PatchProxy.proxy(new Object[]{new Float(level), new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 721, new Class[]{Float.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        if (mBaiduMap != null) {
            if (anim) {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(level));
            } else {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(level));
            }
        }
    }

    /**
     * 获取可视区域内的标注数
     */
    public int countMarkerOnMap(List<CtripLatLng> latLngList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{latLngList}, this, changeQuickRedirect, false, 722, new Class[]{List.class});
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Projects the view's right-top and left-bottom positions to map coordinates, builds
        // bounds from them, and counts list points that fall inside after conversion. A null or
        // empty list, or no map, gives 0; if projection or conversion throws, the count reached so
        // far is returned. Three points with two on screen give 2.
        int count = 0;
        if (mBaiduMap != null) {
            if (latLngList != null && latLngList.size() != 0) {
                try {
                    Projection projection = mBaiduMap.getProjection();
                    LatLng rightTop = projection.fromScreenLocation(new Point(mMapView.getRight(), mMapView.getTop()));
                    LatLng leftBottom = projection.fromScreenLocation(new Point(mMapView.getLeft(), mMapView.getBottom()));
                    LatLngBounds bounds = new LatLngBounds.Builder().include(rightTop).include(leftBottom).build();
                    for (CtripLatLng latlng : latLngList) {
                        if (bounds.contains(CtripBaiduMapUtil.convertCtripLatLngToBaidu(latlng))) {
                            count += 1;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return count;
    }

    /**
     * 获取当前可视范围
     */
    public LatLngBounds getCurrentBounds() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 723, new Class[0]);
        if (proxyResult.isSupported) {
            return (LatLngBounds) proxyResult.result;
        }
        // Both stored corners pass through convertBaiduToAmap and are rebuilt into a new bounds
        // object, so callers get converted coordinates rather than the SDK's; null until the map
        // has loaded.
        if (mCurrentBounds != null) {
            CtripLatLng southWest = CtripBaiduMapUtil.convertBaiduToAmap(mCurrentBounds.southwest);
            CtripLatLng northEast = CtripBaiduMapUtil.convertBaiduToAmap(mCurrentBounds.northeast);
            return new LatLngBounds.Builder().include(new LatLng(southWest.latitude, southWest.longitude))
                    .include(new LatLng(northEast.latitude, northEast.longitude)).build();
        }
        return null;
    }

    /**
     * 获取包含所有点的范围
     */
    public LatLngBounds getLatLngBounds(List<CtripLatLng> latLngList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{latLngList}, this, changeQuickRedirect, false, 724, new Class[]{List.class});
        if (proxyResult.isSupported) {
            return (LatLngBounds) proxyResult.result;
        }
        // Points are taken as given, without conversion, and null entries are skipped.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (latLngList != null && latLngList.size() > 0) {
            for (int i = 0; i < latLngList.size(); i++) {
                CtripLatLng point = latLngList.get(i);
                if (point != null) {
                    builder.include(new LatLng(point.latitude, point.longitude));
                }
            }
        }
        return builder.build();
    }


    /**
     * 添加驾车路线规划
     */
    public void addDrivingRoute(CtripLatLng startPoint, CtripLatLng endPoint, DrivingRoutePlanOption.DrivingPolicy drivingPolicy, DrivingRoutePlanOption.DrivingTrafficPolicy trafficPolicy) {

        if (PatchProxy.proxy(new Object[]{startPoint, endPoint, drivingPolicy, trafficPolicy}, this, changeQuickRedirect, false, 702, new Class[]{CtripLatLng.class, CtripLatLng.class, DrivingRoutePlanOption.DrivingPolicy.class, DrivingRoutePlanOption.DrivingTrafficPolicy.class}).isSupported) {
            return;
        }
        // Converts both ends, points the search at the full-route listener and starts a driving
        // search with the given route and traffic policies; the result arrives later through
        // onGetDrivingRouteResult. Needs mDrivingSearch from setUpMapView.
        PlanNode startNode = PlanNode.withLocation(CtripBaiduMapUtil.convertCtripLatLngToBaidu(startPoint));
        PlanNode endNode = PlanNode.withLocation(CtripBaiduMapUtil.convertCtripLatLngToBaidu(endPoint));
        mDrivingSearch.setOnGetRoutePlanResultListener(mGetRoutePlanListener);
        mDrivingSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode).policy(drivingPolicy).trafficPolicy(trafficPolicy));
    }

    /**
     * 路线规划（驾车）
     */
    public void addDrivingRoute(CtripLatLng startPoint, CtripLatLng endPoint) {
        if (PatchProxy.proxy(new Object[]{startPoint, endPoint}, this, changeQuickRedirect, false, 701, new Class[]{CtripLatLng.class, CtripLatLng.class}).isSupported) {
            return;
        }
        // Same as the overload above, leaving the route and traffic policies at the SDK defaults.
        PlanNode startNode = PlanNode.withLocation(CtripBaiduMapUtil.convertCtripLatLngToBaidu(startPoint));
        PlanNode endNode = PlanNode.withLocation(CtripBaiduMapUtil.convertCtripLatLngToBaidu(endPoint));
        mDrivingSearch.setOnGetRoutePlanResultListener(mGetRoutePlanListener);
        mDrivingSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
    }

    /**
     * 路线规划（步行）
     */
    public void addWalkingRoute(CtripLatLng startPoint, CtripLatLng endPoint) {
        if (PatchProxy.proxy(new Object[]{startPoint, endPoint}, this, changeQuickRedirect, false, 704, new Class[]{CtripLatLng.class, CtripLatLng.class}).isSupported) {
            return;
        }
        // Walking search through the same object; the result is drawn and reported through
        // onGetWalkingRouteResult.
        PlanNode startNode = PlanNode.withLocation(CtripBaiduMapUtil.convertCtripLatLngToBaidu(startPoint));
        PlanNode endNode = PlanNode.withLocation(CtripBaiduMapUtil.convertCtripLatLngToBaidu(endPoint));
        mDrivingSearch.setOnGetRoutePlanResultListener(mGetRoutePlanListener);
        mDrivingSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
    }

    /**
     * 路线规划（驾车），只计算距离和时间，不绘制
     */
    public void calculateDrivingDT(CtripLatLng startPoint, CtripLatLng endPoint) {
        if (PatchProxy.proxy(new Object[]{startPoint, endPoint}, this, changeQuickRedirect, false, 703, new Class[]{CtripLatLng.class, CtripLatLng.class}).isSupported) {
            return;
        }
        // Switches the search to the distance-only listener, so the result reaches
        // onGetDrivingDTResult and nothing is drawn; a later addDrivingRoute or addWalkingRoute
        // call switches it back.
        PlanNode startNode = PlanNode.withLocation(CtripBaiduMapUtil.convertCtripLatLngToBaidu(startPoint));
        PlanNode endNode = PlanNode.withLocation(CtripBaiduMapUtil.convertCtripLatLngToBaidu(endPoint));
        mDrivingSearch.setOnGetRoutePlanResultListener(mDTCalculateListener);
        mDrivingSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(endNode));
    }

    /**
     * 路线规划（步行），只计算距离和时间，不绘制
     */
    public void calculateWalkingDT(CtripLatLng startPoint, CtripLatLng endPoint) {
        if (PatchProxy.proxy(new Object[]{startPoint, endPoint}, this, changeQuickRedirect, false, 705, new Class[]{CtripLatLng.class, CtripLatLng.class}).isSupported) {
            return;
        }
        // Walking counterpart, with the result reaching onGetWalkingDTResult.
        PlanNode startNode = PlanNode.withLocation(CtripBaiduMapUtil.convertCtripLatLngToBaidu(startPoint));
        PlanNode endNode = PlanNode.withLocation(CtripBaiduMapUtil.convertCtripLatLngToBaidu(endPoint));
        mDrivingSearch.setOnGetRoutePlanResultListener(mDTCalculateListener);
        mDrivingSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode).to(endNode));
    }

    /**
     * 清除路线规划
     */
    public void clearRouteOverlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 706, new Class[0]).isSupported) {
            return;
        }
        // Removes drawn routes but keeps both overlay objects for reuse by the next result.
        if (mDrivingOverlay != null) {
            mDrivingOverlay.removeFromMap();
        }
        if (mWalkingOverlay != null) {
            mWalkingOverlay.removeFromMap();
        }
    }

    /**
     * 按半径设置地图中心和自适应缩放等级
     */
    public void autoZoomByRadium(CtripLatLng center, float radiumInKm) {
        if (PatchProxy.proxy(new Object[]{center, new Float(radiumInKm)}, this, changeQuickRedirect, false, 716, new Class[]{CtripLatLng.class, Float.TYPE}).isSupported) {
            return;
        }
        // Turns a radius in km into fixed degree offsets, 0.0064 of latitude and 0.00784 of
        // longitude per km, so 2 km gives plus or minus 0.0128 and 0.01568 around the converted
        // centre, then animates to that box. A radius of zero or less, or a missing map or centre,
        // does nothing.
        if (mBaiduMap != null && center != null && radiumInKm > 0) {
            LatLng baiduLatlng = CtripBaiduMapUtil.convertCtripLatLngToBaidu(center);
            double latError = radiumInKm * 0.0064;
            double lngError = radiumInKm * 0.00784;

            LatLng leftBottom = new LatLng(baiduLatlng.latitude - latError, baiduLatlng.longitude - lngError);
            LatLng rightTop = new LatLng(baiduLatlng.latitude + latError, baiduLatlng.longitude + lngError);
            LatLngBounds.Builder builder = new LatLngBounds.Builder().include(leftBottom).include(rightTop);
            try {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
            } catch (Exception ex) {
                getWindow().getDecorView().setEnabled(false);
                getWindow().getDecorView().setOnTouchListener(null);
            }
        }
    }

    /**
     * 根据半径自适应缩放等级
     */
    public void autoZoomByRadium(float radiumInKm) {
        if (PatchProxy.proxy(new Object[]{new Float(radiumInKm)}, this, changeQuickRedirect, false, 715, new Class[]{Float.TYPE}).isSupported) {
            return;
        }
        if (mBaiduMap != null && radiumInKm > 0) {
            // Same box as the other overload, but around the map's current target, already in map
            // coordinates and so not converted; an exception here is not caught.
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            LatLng center = mapStatus.target;
            if (center == null) {
                return;
            }

            double latError = radiumInKm * 0.0064;
            double lngError = radiumInKm * 0.00784;

            LatLng leftBottom = new LatLng(center.latitude - latError, center.longitude - lngError);
            LatLng rightTop = new LatLng(center.latitude + latError, center.longitude + lngError);
            LatLngBounds.Builder builder = new LatLngBounds.Builder().include(leftBottom).include(rightTop);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /**
     * 获取地图屏幕宽度对应的半径
     */
    public float getMapScreenRadius() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 725, new Class[0]);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        if (mBaiduMap != null) {
            // The centre is converted through convertBaiduToAmap before measuring, and the sampled
            // edge point below is converted the same way, so both ends of the distance use the
            // same coordinates. Returns 0 without a map.
            CtripLatLng center = CtripBaiduMapUtil.convertBaiduToAmap(mBaiduMap.getMapStatus().target);
            float result = 0;
            try {
                // The sampled point is on the left edge of the screen, level with the map centre. The
                // result is the distance from the map centre to that point, and it stays 0 if the
                // projection throws.
                CtripLatLng leftPoint = CtripBaiduMapUtil.convertBaiduToAmap(mBaiduMap.getProjection().fromScreenLocation(new Point(0, mBaiduMap.getProjection().toScreenLocation(mBaiduMap.getMapStatus().target).y)));
                result = (float) CtripBaiduMapUtil.getDistance(center, leftPoint);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }
        return 0f;
    }

    /**
     * 隐藏百度LOGO
     */
    public void hideMapLogo(boolean isRaw) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRaw ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 741, new Class[]{Boolean.TYPE}).isSupported) {
            return;
        }
        // Hides the map view's second child only when it is an ImageView; INVISIBLE keeps its
        // space in the layout. Needs mMapView to be set.
        View child = mMapView.getChildAt(1);
        if (child instanceof ImageView) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 743, new Class[0]).isSupported) {
            return;
        }
        // Releases the route search before the activity is torn down; it is null when setUpMapView
        // found no map view.
        if (mDrivingSearch != null) {
            mDrivingSearch.destroy();
        }
        super.onDestroy();
    }

}
