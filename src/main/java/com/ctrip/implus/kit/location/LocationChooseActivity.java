/*
 * Lets the user pick a location on a Baidu map and send it as a chat location, returning it to the
 * caller as well. initObjects checks the network and takes a cached coordinate and city; if there
 * is no coordinate, it asks for the location permission and locates first. internalInit then sets
 * up the map and two POI lists. Once the map loads, the nearby POI list is filled. After that, map
 * drags and typing in the search box post delayed messages to mainHandler, which refresh one list
 * or the other. The send button builds a JSON location, broadcasts it within the app, stores it as
 * the activity result and finishes; getLocationParams parses that result on the caller's side. The
 * callbacks share currentCenter, needRefresh and sendPositionType, so the order in which they are
 * set matters.
 */
package com.ctrip.implus.kit.location;

import android.app.Activity;
import android.common.lib.logcat.L;
import android.common.lib.permission.PermissionResult;
import android.common.lib.permission.PermissionUtils;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.model.LatLng;
import com.ctrip.implus.kit.manager.LocationSearchManager;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.InputMethodUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.RecyclerViewDecoration;
import com.ctrip.implus.kit.view.widget.dialog.DialogCallBackContainer;
import com.ctrip.implus.kit.view.widget.dialog.DialogHandleEvent;
import com.ctrip.implus.kit.view.widget.dialog.DialogManager;
import com.ctrip.implus.kit.view.widget.dialog.DialogModel;
import com.ctrip.implus.kit.view.widget.dialog.DialogType;
import com.ctrip.implus.kit.view.widget.dialog.MultiContentDialog;
import com.ctrip.implus.kit.view.widget.loadinglayout.LoadingLayout;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.NetworkUtil;

import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.location.CTLocationUtil;

import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built on the map base activity, which supplies mMapView, mBaiduMap and mMapProperties. The class
 * is also the click, touch and text listener for its own search and menu views.
 */
public class LocationChooseActivity extends CtripBaiduMapBaseActivity implements View.OnClickListener, View.OnTouchListener, TextWatcher {

    /**
     * Requested in checkPermission. A denial list that contains this permission closes the page.
     */
    private static final String LOCATION_PERMISSION = "android.permission.ACCESS_FINE_LOCATION";

    /**
     * Key under which the chosen location's JSON travels in the result intent. processSendClick
     * writes the same literal key, and getLocationParams reads it back.
     */
    private static final String EXTRA_LOCATION_RESULT = "location_result";

    //输入后刷新搜索列表
    private final int DELAY_REFRESH_SEARCH_LIST = 0;
    //滑动地图后刷新poi列表
    private final int DELAY_REFRESH_POI_LIST = 1;

    //默认延迟时间
    private final int DEFAULT_DELAY = 100;

    //默认最小刷新距离
    private final int MIN_REFRESH_DISTENCE = 5;

    //当前地图中心
    private CtripLatLng currentCenter;
    /**
     * Name of the first city entity from the cached or freshly located city; it stays null if
     * neither yields one. It is passed to keyword searches, so a late onLocationCtripCity update
     * still affects later searches.
     */
    private String currentCity;

    //标题栏
    private View titleView;
    //返回
    private View back;
    //发送
    private View send;
    //搜索框，点击搜索
    private View searchLayout;
    //cancel，点击退出
    private View cancel;
    //输入栏
    private EditText searchInput;
    //搜索提示，点击显示输入框，隐藏它
    private View searchTip;
    //poi 没结果
    private TextView poiResult;
    //搜索列表 没结果
    private TextView searchResult;

    //poi列表
    private RecyclerView poiList;
    //poi列表适配器
    private POIListAdapter poiListAdapter;
    //搜索列表
    private RecyclerView searchList;
    //搜索列表适配器
    private POIListAdapter searchListAdapter;

    private String poiRequestTag;
    private String searchRequestTag;

    //百度fetch，获取下一页用
    public static int BAIDU_PAGE_NO = 0;
    //Google fetch
    public static String GOOGLE_TOKEN = "";
    //当前地图类型
    private MapType currentMap = MapType.Baidu;


    /**
     * Its visibility doubles as the busy flag: isLoading reads it, and send clicks are ignored
     * while it is visible.
     */
    private LoadingLayout loadingLayout;

    /**
     * This static and the page and token statics are shared by every instance. setServiceTag is
     * the only shown code that writes them.
     */
    public static boolean HAS_NEXT_PAGE = true;

    /**
     * Reset to an empty string each time internalInit runs setServiceTag.
     */
    public static String KEY_WORD = "";

    //地图是否加载完成
    private boolean mapLoaded = false;
    /**
     * Records how the sent position was reached. POI list clicks and map drags overwrite it; it
     * starts as the default-position value.
     */
    private String sendPositionType = PositionType.DEFAULTPOSITOIN;


    /*************************** 初始化区 *******************************/
    @Override
    public void initView() {

    }

    /**
     * Order matters here. The layout is set before any view lookup, and loadingLayout is found
     * before anything can call refreshLoadingDialog. When offline, the method returns before
     * internalInit, so the list and search views stay null. Otherwise the center comes from the
     * cached coordinate, falling back to CoordinateUtil.currentLocation. With no center at all,
     * initialization waits for permission and a location fix.
     */
    @Override
    public void initObjects() {

        PageCode = LocationPageCode.LOCATION_CHOOSE_PAGE;
        setContentView(LayoutRes.implus_activity_location_choose);

        back = findViewById(IdRes.iv_back);
        back.setOnClickListener(this);

        // While the search input is showing, back only closes the search UI. Otherwise the
        // callback disables itself and re-dispatches, so the default back handling runs. Without
        // setEnabled(false), the dispatcher would call this same callback again.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {

                if (searchInput != null && searchInput.getVisibility() == View.VISIBLE) {
                    processCancelClick();
                } else {
                    setEnabled(false);
                    LocationChooseActivity.this.getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });

        TextView tvTitle = findViewById(IdRes.tv_title);
        tvTitle.setText(I18nManager.getInstance().getString(this, StringRes2.key_implus_location));

        // The right-text menu layout is inflated into the top menu container first, so
        // tv_menu_right exists when it is looked up below.
        LinearLayout llMenuTop = (LinearLayout) FindViewUtils.findView(this, IdRes.ll_menu_content);
        llMenuTop.setVisibility(View.VISIBLE);
        LayoutInflater.from(ContextHolder.getContext()).inflate(LayoutRes.implus_menu_right_text, llMenuTop);

        send = findViewById(IdRes.tv_menu_right);
        TextView tvSend = (TextView) send;
        tvSend.setText(I18nManager.getInstance().getString(this, StringRes2.key_implus_send));
        send.setOnClickListener(this);

        loadingLayout = (LoadingLayout) FindViewUtils.findView(this, IdRes.ll_location_loading);

        // The dialog's button finishes the page. The return leaves the map and lists
        // uninitialized, which is why the back callback and processCancelClick check views for
        // null.
        if (!NetworkUtil.isNetAvailable(this)) {
            showSingleDialog(I18nManager.getInstance().getString(LocationChooseActivity.this, StringRes2.key_implus_net_bad_try), new DialogHandleEvent() {
                @Override
                public void callBack() {
                    finish();
                }

            }, null);
            return;
        }

        // The cached coordinate is preferred and normalized through getFormatCtripLatlng.
        // CoordinateUtil.currentLocation is used only when no coordinate is cached.
        CTCoordinate2D ctCoordinate2D = CTLocationUtil.getCachedCoordinate();
        if (ctCoordinate2D != null) {
            currentCenter = LocationSuccessReceiver.getFormatCtripLatlng(ctCoordinate2D.latitude, ctCoordinate2D.longitude);
        } else {
            currentCenter = CoordinateUtil.currentLocation;
        }
        CTCtripCity ctCtripCity = CTLocationUtil.getCachedCtripCity();
        // The city is taken only when the list exists, is non-empty and its first element is
        // non-null; otherwise currentCity keeps its previous value.
        if (ctCtripCity != null && ctCtripCity.CityEntities != null && ctCtripCity.CityEntities.size() > 0 && ctCtripCity.CityEntities.get(0) != null) {
            currentCity = ctCtripCity.CityEntities.get(0).CityName;
        }

        if (currentCenter == null) {
            checkPermission();
        } else {
            internalInit();
        }
    }

    /**
     * Only a result list that contains LOCATION_PERMISSION acts. A denial shows a toast and
     * finishes; a grant starts locating. Lists without the permission are ignored.
     */
    private void checkPermission() {
        PermissionUtils.obtainRequest(this).permission(LOCATION_PERMISSION)
                .onDenied(new PermissionResult<List<String>>() {
                    @Override
                    public void onResult(List<String> result) {
                        if (result != null && result.contains(LOCATION_PERMISSION)) {
                            //用户禁止了权限
                            ToastUtils.showShortToast(ContextHolder.getContext(), I18nManager.getInstance().getString(LocationChooseActivity.this, StringRes2.key_implus_permission_died));
                            finish();
                        }
                    }
                }).onGranted(new PermissionResult<List<String>>() {
                    @Override
                    public void onResult(List<String> result) {
                        if (result != null && result.contains(LOCATION_PERMISSION)) {
                            //初始化定位
                            startLocating();
                        }
                    }
                }).request();
    }


    /**
     * The loading view stays up until the first coordinate or failure callback. On success, the
     * located path runs internalInit and then setUpMapView itself, because initObjects skipped
     * internalInit when it had no center.
     */
    private void startLocating() {
        refreshLoadingDialog(true);

        CTLocationManager ctLocationManager = CTLocationManager.getInstance(ContextHolder.getContext());
        ctLocationManager.startLocating(new CTLocationListener() {
            @Override
            public void onCoordinateSuccess(CTCoordinate2D ctCoordinate2D) {
                refreshLoadingDialog(false);
                super.onCoordinateSuccess(ctCoordinate2D);
                currentCenter = LocationSuccessReceiver.getFormatCtripLatlng(ctCoordinate2D.latitude, ctCoordinate2D.longitude);
                try {
                    internalInit();
                    setUpMapView();
                } catch (Exception e) {
                }
            }

            @Override
            public void onLocationCtripCity(CTCtripCity ctCtripCity) {
                super.onLocationCtripCity(ctCtripCity);
                // Same first-entity check as initObjects; a city without entities leaves
                // currentCity unchanged.
                if (ctCtripCity != null && ctCtripCity.CityEntities != null && ctCtripCity.CityEntities.size() > 0 && ctCtripCity.CityEntities.get(0) != null) {
                    currentCity = ctCtripCity.CityEntities.get(0).CityName;
                }

            }

            @Override
            public void onLocationFail(CTLocation.CTLocationFailType failedType) {
                super.onLocationFail(failedType);
                refreshLoadingDialog(false);
                L.e("onLocationFail, failedType=" + failedType);
                // A dialog that finishes the page appears for a coordinate failure, for disabled
                // location, or for a timeout while no center is known. For example, a timeout
                // after a center was already set, or any other fail type, is only logged.
                if (failedType == CTLocation.CTLocationFailType.CTLocationFailTypeCoordinate ||
                        failedType == CTLocation.CTLocationFailType.CTLocationFailTypeNotEnabled ||
                        (failedType == CTLocation.CTLocationFailType.CTLocationFailTypeTimeout && currentCenter == null)) {
                    showSingleDialog(I18nManager.getInstance().getString(LocationChooseActivity.this, StringRes2.key_implus_need_location_to_set), new DialogHandleEvent() {
                        @Override
                        public void callBack() {
                            finish();
                        }

                    }, I18nManager.getInstance().getString(LocationChooseActivity.this, StringRes2.key_implus_location_cant_not));
                }
            }

        });
    }

    /**
     * currentMap starts as Baidu and is only ever set to Baidu here, so both branches go on to the
     * Baidu setup below. currentCenter must be non-null on entry, because its type is read before
     * the later null check.
     */
    private void internalInit() {

        Map<String, String> bizMap = new HashMap<>();
        if (currentCenter.mCTLatLngType == CtripLatLng.CTLatLngType.COMMON) {
            bizMap.put("location", "domestic");
            //国内使用百度地图
            currentMap = MapType.Baidu;
        } else {
            bizMap.put("location", "abroad");
        }

        if (currentMap == MapType.Baidu) {
            // The map opens at zoom 16 on currentCenter, with the scroll, zoom, rotate and
            // overlook gestures and map POIs on. The compass, scale and zoom buttons are off.
            mMapProperties = new CtripBaiduMapParamModel();
            mMapProperties.mNeedCompass = false;
            mMapProperties.mNeedMapPoi = true;
            mMapProperties.mNeedOverlookGestures = true;
            mMapProperties.mNeedRotateGestures = true;
            mMapProperties.mNeedScrollGestures = true;
            mMapProperties.mNeedZoomGestures = true;
            mMapProperties.mShowScale = false;
            mMapProperties.mShowZoomControls = false;
            mMapProperties.mZoom = 16;
            if (currentCenter != null) {
                mMapProperties.mTargetLatitude = currentCenter.latitude;
                mMapProperties.mTargetLongitude = currentCenter.longitude;
            }
        }


        // Resets the static paging state: keyword empty, page 0, token empty and next page
        // allowed. Values left by an earlier instance would otherwise carry over.
        setServiceTag("", 0, "", true);

        if (currentMap == MapType.Baidu) {
            // After inflate() the stub leaves the view tree, so a second lookup returns null; the
            // check keeps a repeated internalInit from failing here.
            ViewStub mapStubBaidu = (ViewStub) findViewById(IdRes.map_stub_baidu);
            if (mapStubBaidu != null) {
                mapStubBaidu.inflate();
            }
            // The map fragment exists only after the stub is inflated, and mMapView is taken from
            // it.
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(IdRes.map_baidu);
            mMapView = mapFragment.getMapView();
            findViewById(IdRes.map_baidu_address).setVisibility(View.VISIBLE);
        }


        poiListAdapter = new POIListAdapter(this);
        poiList = findViewById(IdRes.location_pois);
        poiList.setLayoutManager(new LinearLayoutManager(this));

        RecyclerViewDecoration poiListDecoration = new RecyclerViewDecoration();
        poiListDecoration.setSize(1);
        poiListDecoration.setColor(0xffdddddd);
        poiList.addItemDecoration(poiListDecoration);
        poiList.setAdapter(poiListAdapter);

        // Clicking a nearby POI selects it and moves the map to it.
        poiListAdapter.setPoiClickListener(new POIListAdapter.POIClickListener() {
            @Override
            public void onClick(POIInfo poi, boolean refresh) {
                if (poi == null) {
                    return;
                }

                poiListAdapter.updateSelection(poi);
                // The map move made by setMapCenter would otherwise reload the list and drop the
                // selection. onMapStatusChangeFinish consumes this flag once and sets it back to
                // true.
                needRefresh = false;
                if (currentMap == MapType.Baidu) {
                    CtripLatLng latLng = new CtripLatLng(poi.latitude, poi.longitude, poi.from);
                    setMapCenter(latLng);
                }
                // The refresh flag decides the label: true marks a search position, false a
                // position picked from the list.
                sendPositionType = refresh ? PositionType.SEARCHPOSITOIN : PositionType.SELECTPOYINTION;
            }
        });

        searchListAdapter = new POIListAdapter(this);
        searchList = findViewById(IdRes.location_search_result);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewDecoration searchListDecoration = new RecyclerViewDecoration();
        searchListDecoration.setSize(1);
        searchListDecoration.setColor(0xffdddddd);
        searchList.addItemDecoration(searchListDecoration);
        searchList.setAdapter(searchListAdapter);
        searchListAdapter.setPoiClickListener(new POIListAdapter.POIClickListener() {
            @Override
            public void onClick(POIInfo poi, boolean refresh) {
                if (poi == null) {
                    return;
                }
                // Passing the chosen point with its title makes refreshPoiList treat it as a
                // selection and reload nearby POIs around it. The search UI is then closed.
                refreshPoiList(new CtripLatLng(poi.latitude, poi.longitude, poi.from), poi.title, poi.subTitle);
                processCancelClick();
            }
        });

        titleView = findViewById(IdRes.location_title);

        cancel = findViewById(IdRes.location_search_cancel);
        searchLayout = findViewById(IdRes.location_search);

        searchTip = findViewById(IdRes.location_search_hint);
        searchInput = findViewById(IdRes.location_search_input);
        searchInput.setHint(I18nManager.getInstance().getString(LocationChooseActivity.this, StringRes2.key_implus_search_location));

        poiResult = findViewById(IdRes.poi_no_result);
        searchResult = findViewById(IdRes.search_no_result);

        // The search result list gets a touch listener rather than only clicks, so that an
        // empty-input touch can close the search (see onTouch).
        cancel.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchList.setOnTouchListener(this);
        searchInput.addTextChangedListener(this);
    }

    /**
     * Steps run in order: apply the properties, place the marker at currentCenter, center the map,
     * then load POIs around the real map center. mapLoaded is set last, so status-change events
     * fired during these steps are ignored.
     */
    @Override
    public void onMapLoaded() {

        L.d("nativeLocation", "onMapLoaded : map loaded, will refresh poi list");
        super.onMapLoaded();
        setAllProperties();
        addDefaultLocateMarker(currentCenter, null);
        setMapCenter(currentCenter, false);
        //把pois刷新掉
        refreshPoiList(null, "", "");

        mapLoaded = true;
    }

    /*************************** 刷新区 *******************************/
    //地图移动后是否需要刷新poi列表
    public boolean needRefresh = true;

    /**
     * Ends a map move. It is ignored before the map has loaded, and it consumes the needRefresh
     * flag once, after a list click has moved the map.
     */
    @Override
    public void onMapStatusChangeFinish() {

        if (!mapLoaded) {
            return;
        }

        super.onMapStatusChangeFinish();
        // Cancelling any pending refresh before rescheduling means that several quick moves
        // produce one reload, DEFAULT_DELAY milliseconds after the last move.
        mainHandler.removeMessages(DELAY_REFRESH_POI_LIST);

        if (!needRefresh) {
            L.d("nativeLocation", "onMapStatusChangeFinish : there's no need to refresh");
            needRefresh = true;
            return;
        }

        CtripLatLng latLng = CtripBaiduMapUtil.convertBaiduToAmap(mBaiduMap.getMapStatus().target);
        // A center within MIN_REFRESH_DISTENCE of the last refreshed center, as measured by
        // getDistance, changes nothing. Because each move is compared with the stored center
        // rather than the previous move, several small drags can add up until one crosses the
        // threshold.
        if (currentCenter != null && latLng != null && CtripBaiduMapUtil.getDistance(latLng, currentCenter) < MIN_REFRESH_DISTENCE) {
            return;
        }
        currentCenter = latLng;

        mainHandler.sendEmptyMessageDelayed(DELAY_REFRESH_POI_LIST, DEFAULT_DELAY);

        sendPositionType = PositionType.SLIDEPOSITOIN;

    }

    /**
     * A selection needs both a point and a non-empty title; otherwise all three arguments are
     * dropped and the current map center is used. For example, refreshPoiList(p, "", "") ignores
     * p. When no center is available, the list is left unchanged.
     */
    public void refreshPoiList(CtripLatLng latLng, String title, String subTitle) {

        boolean isSelect = false;
        if (latLng != null && !TextUtils.isEmpty(title)) {
            isSelect = true;
        }

        L.d("nativeLocation", "enter refreshPoiList");

        latLng = isSelect ? latLng : null;
        title = isSelect ? title : null;
        subTitle = isSelect ? subTitle : null;


        if (latLng == null) {
            latLng = getMapRealCenter();
        }
        if (latLng == null) {
            L.d("nativeLocation", "refreshPoiList: center is null so return");
            return;
        }

        // Clears the list, and the null status code makes setRefreshTip show the loading text
        // until results arrive.
        poiListAdapter.setData(null, -1, true, false);
        setRefreshTip(null, null, poiResult);

        // A separate copy is needed because isSelect is reassigned above and so cannot be captured
        // by the anonymous callback.
        boolean isSelectPOI = isSelect;
        LocationSearchManager.getInstance().searchPoi(latLng, "", "", title, subTitle, new ResultCallBack<List<POIInfo>>() {
            @Override
            public void onResult(StatusCode errorCode, List<POIInfo> result, String errorMessage) {
                // Results are posted through the list view so that the adapter and tip change on
                // the UI thread.
                poiList.post(new Runnable() {
                    @Override
                    public void run() {
                        poiListAdapter.setData(result, 0, true, isSelectPOI);
                        setRefreshTip(result, errorCode, poiResult);
                    }
                });
            }
        });

    }


    //以地图当前中心点作为查询位置
    private void refreshSearchList() {

        // Searches the typed keyword in currentCity around the map center. Nothing happens while
        // the map center is unknown.
        CtripLatLng latLng = getMapRealCenter();
        if (latLng == null) {
            return;
        }

        searchListAdapter.setData(null, -1, true, false);
        setRefreshTip(null, null, searchResult);


        LocationSearchManager.getInstance().searchPoi(latLng, searchInput.getText().toString(), currentCity, "", "", new ResultCallBack<List<POIInfo>>() {
            @Override
            public void onResult(StatusCode errorCode, List<POIInfo> result, String errorMessage) {
                // A reply that arrives after the input was emptied is dropped, so it cannot refill
                // a list that clearSearchList has already cleared.
                if (searchInput.getText().length() == 0) {
                    L.d("nativeLocation", "refreshSearchList result with input no text");
                    return;
                }

                searchList.post(new Runnable() {
                    @Override
                    public void run() {
                        searchListAdapter.setData(result, -1, true, false);
                        setRefreshTip(result, errorCode, searchResult);
                    }
                });
            }
        });
    }

    /**
     * Has three states. A null status code shows the loading text. A non-empty result hides the
     * tip. An empty or null result shows "none found" on SUCCESS; any other code shows "load
     * failed" when the network is up and "network unavailable" when it is not.
     */
    private void setRefreshTip(List<POIInfo> result, ResultCallBack.StatusCode errorCode, TextView tip) {

        //null是loading状态
        if (errorCode == null) {
            tip.setText(I18nManager.getInstance().getString(this, StringRes2.key_implus_loading));
            tip.setVisibility(View.VISIBLE);
            return;
        }

        //有结果
        if (result != null && result.size() != 0) {
            tip.setVisibility(View.GONE);
            return;
        }

        //无结果：区分加载失败与无网
        String msg = NetworkUtil.isNetAvailable(this) ? I18nManager.getInstance().getString(this, StringRes2.key_implus_load_failed) : I18nManager.getInstance().getString(this, StringRes2.key_implus_network_not_available);
        tip.setText(errorCode == ResultCallBack.StatusCode.SUCCESS ? I18nManager.getInstance().getString(this, StringRes2.key_implus_search_none) : msg);
        tip.setVisibility(View.VISIBLE);
    }

    /*************************** UI操作区 *******************************/

    private void clearSearchList() {
        // Restores the state used while the input is empty: no rows, no tip, and the background
        // color that afterTextChanged replaces once text is typed.
        searchListAdapter.clearData();
        searchResult.setVisibility(View.GONE);
        searchList.setBackgroundColor(0x50000000);
    }

    /**
     * Clearing the text fires afterTextChanged with empty input. That cancels any pending search
     * and clears the results. Every view is null-checked because they stay null until internalInit
     * has run.
     */
    private void processCancelClick() {
        if (searchInput != null) {
            searchInput.setText(null);
            searchInput.setVisibility(View.GONE);
            InputMethodUtils.hideSoftKeyboard(searchInput);
        }
        if (searchTip != null)
            searchTip.setVisibility(View.VISIBLE);
        if (cancel != null)
            cancel.setVisibility(View.GONE);
        if (searchLayout != null)
            searchLayout.setBackgroundColor(0xFFF6F6F6);
        if (searchList != null)
            searchList.setVisibility(View.GONE);
    }

    /**
     * Shows the input, focuses it and raises the keyboard. The results list becomes visible,
     * though it stays empty until text is typed.
     */
    private void processSearchClick() {

        if (searchInput != null) {
            searchInput.setVisibility(View.VISIBLE);
            searchInput.requestFocus();
            InputMethodUtils.showSoftKeyboard(searchInput);
        }

        if (searchTip != null)
            searchTip.setVisibility(View.GONE);
        if (searchLayout != null)
            searchLayout.setBackgroundColor(0xFFF6F6F6);
        if (searchList != null)
            searchList.setVisibility(View.VISIBLE);
    }

    /************************* 发送逻辑区 *******************************/

    //发送位置信息
    private void processSendClick(boolean showAlert) {

        // Always uses the current map center, not the selected POI's coordinates. With no center,
        // a toast is shown and nothing is sent. When showAlert is true and no POI is selected, a
        // confirm dialog appears; proceeding calls this method again with showAlert false, which
        // labels the location with the generic bracketed name.
        try {
            Map<String, String> bizMap = new HashMap<String, String>();

            JSONObject locationInfo = new JSONObject();

            JSONObject location = new JSONObject();

            CtripLatLng mapCenter = getMapRealCenter();
            if (mapCenter == null) {
                L.d("nativeLocation", "processSendClick mapCenter is null");
                ToastUtils.showShortToast(this, I18nManager.getInstance().getString(LocationChooseActivity.this, StringRes2.key_implus_invalid_location_info));

                return;
            }

            location.put("lng", mapCenter.longitude);
            location.put("lat", mapCenter.latitude);

            // The name and address of the selected POI are used only on the alert path.
            if (showAlert) {
                if (poiListAdapter == null || poiListAdapter.currentSelected == null) {
                    L.d("nativeLocation", "processSendClick currentSelected is null");

                    showDoubleDialog(I18nManager.getInstance().getString(LocationChooseActivity.this, StringRes2.key_implus_selected_no_location_continue), new MultiContentDialog.MultiDialogCallback() {
                        @Override
                        public void onCanceled() {

                        }

                        @Override
                        public void onProceed() {
                            processSendClick(false);
                        }
                    });

                    return;
                }
                location.put("poiname", poiListAdapter.currentSelected.title);
                location.put("address", poiListAdapter.currentSelected.subTitle);

            } else {

                // Both name and address become the bracketed localized "location" word.
                String locationName = "[" + I18nManager.getInstance().getString(LocationChooseActivity.this, StringRes2.key_implus_location) + "]";
                location.put("poiname", locationName);
                location.put("address", locationName);
            }


            // A GPS-typed center is labelled foreign, and every other type is labelled China.
            location.put("country", mapCenter.mCTLatLngType == CtripLatLng.CTLatLngType.GPS ?
                    I18nManager.getInstance().getString(LocationChooseActivity.this, StringRes2.key_implus_foreign) :
                    I18nManager.getInstance().getString(LocationChooseActivity.this, StringRes2.key_implus_china));

            // coordType is gcj02ll for a COMMON center and bd09ll otherwise. It only reaches the
            // locally built URL in the non-GPS branch.
            String coordType = "bd09ll";
            if (mapCenter.mCTLatLngType == CtripLatLng.CTLatLngType.COMMON) {

                coordType = "gcj02ll";
            }


            // GPS-typed centers come from getMapRealCenter for points outside the domestic check.
            // Their thumbnail is fetched from a service, so sending finishes asynchronously; the
            // loading view blocks further send clicks in the meantime.
            if (mapCenter.mCTLatLngType == CtripLatLng.CTLatLngType.GPS) {

                bizMap.put("location", "abroad");
                //国外 通过接口获取静态地图
                refreshLoadingDialog(true);

                LocationSearchManager.getInstance().getStaticMap(mapCenter.latitude, mapCenter.longitude, new ResultCallBack<String>() {
                    @Override
                    public void onResult(ResultCallBack.StatusCode errorCode, String result, String errorMessage) {
                        refreshLoadingDialog(false);
                        try {
                            // The returned string becomes thumburl whatever errorCode says.
                            location.put("thumburl", result);
                            locationInfo.put("location", location);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent();
                        intent.setAction("CHAT_ACTION_LOCATION_INFO");
                        // Setting the package restricts delivery of the broadcast to receivers in
                        // this app.
                        intent.setPackage(ContextHolder.getContext().getPackageName());
                        intent.putExtra("location_info", locationInfo.toString());
                        ContextHolder.getContext().sendBroadcast(intent);

                        Intent backIntent = new Intent();
                        // The broadcast carries the wrapper object with a "location" member, while
                        // the result carries only the inner location object, which
                        // getLocationParams parses.
                        backIntent.putExtra("location_result", location.toString());
                        setResult(Activity.RESULT_OK, backIntent);
                        finish();
                    }
                });


            } else {
                bizMap.put("location", "domestic");
                //国内 使用百度静态图

                String url = System.getProperty("implus.host.staticmap", "https://api.map.baidu.com") + "/staticimage/v2?ak=" + "YOUR_BAIDU_MAP_AK" +
                        "&width=400&height=240&coordtype=" + coordType +
                        "&center=" + mapCenter.longitude + "," + mapCenter.latitude +
                        "&markers=" + mapCenter.longitude + "," + mapCenter.latitude +
                        "&zoom=16&markerStyles=-1,http://images.example/platform/h5/service/map_address3.png";

                // The thumbnail URL is built locally: a 400x240 image at zoom 16, with the center
                // and the marker both at longitude,latitude of the map center. Its host can be
                // overridden with the implus.host.staticmap system property.
                location.put("thumburl", url);
                locationInfo.put("location", location);
                Intent intent = new Intent();
                intent.setAction("CHAT_ACTION_LOCATION_INFO");
                intent.setPackage(ContextHolder.getContext().getPackageName());
                intent.putExtra("location_info", locationInfo.toString());
                ContextHolder.getContext().sendBroadcast(intent);

                Intent backIntent = new Intent();
                backIntent.putExtra("location_result", location.toString());
                setResult(Activity.RESULT_OK, backIntent);
                finish();
            }

            bizMap.put("type", sendPositionType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*************************** 事件回调区 *******************************/

    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }
        int viewId = v.getId();

        // Routes through the back dispatcher, so the back button also closes an open search first.
        if (viewId == IdRes.iv_back) {
            onBackPressed();
        } else if (viewId == IdRes.tv_menu_right) {
            // Ignoring send while the loading view shows prevents a second send during locating or
            // a static-map fetch.
            if (!isLoading()) {
                processSendClick(true);
            }
        } else if (viewId == IdRes.location_search) {
            processSearchClick();
        } else if (viewId == IdRes.location_search_cancel) {
            processCancelClick();
        } else if (viewId == IdRes.location_search_result) {
            processCancelClick();
        }
    }


    /**
     * Touching the results area while the input is empty closes the search and consumes the touch.
     * With text present it returns false, so the list scrolls and handles clicks normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == IdRes.location_search_result) {
            if (searchInput == null || searchInput.getText() == null || searchInput.getText().length() <= 0) {
                processCancelClick();
                return true;
            }
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    /**
     * Debounces searching. Each edit cancels the pending search, and a non-empty text schedules a
     * new one after DEFAULT_DELAY milliseconds; for example, typing three letters quickly runs one
     * search after the last letter. Empty text clears the results immediately.
     */
    @Override
    public void afterTextChanged(Editable s) {

        mainHandler.removeMessages(DELAY_REFRESH_SEARCH_LIST);

        if (s != null && s.length() > 0) {
            searchList.setBackgroundColor(0xFFFFFFFF);
            mainHandler.sendEmptyMessageDelayed(DELAY_REFRESH_SEARCH_LIST, DEFAULT_DELAY);
        } else {
            clearSearchList();
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /************************************** 私有功能区  **********************************/
    public static void setServiceTag(String keyWord, int pageNo, String goggleToken, boolean hasNextPage) {
        // When hasNextPage is false, the page and token are reset whatever was passed. For
        // example, setServiceTag("x", 3, "t", false) leaves page 0 and an empty token, while the
        // keyword is still "x".
        KEY_WORD = keyWord;
        HAS_NEXT_PAGE = hasNextPage;
        if (hasNextPage) {
            BAIDU_PAGE_NO = pageNo;
            GOOGLE_TOKEN = goggleToken;
        } else {
            BAIDU_PAGE_NO = 0;
            GOOGLE_TOKEN = "";
        }
    }

    //获取用户当前真正关注的中心点
    private CtripLatLng getMapRealCenter() {
        // Returns null unless a Baidu map exists and its target converts. A point that
        // isDemosticLocation accepts and isTaiwanLocation rejects is returned as converted. Any
        // other point is returned as the raw map target tagged GPS, which later selects the
        // foreign send path.
        CtripLatLng mapCenter = null;
        LatLng latLng = null;
        if (currentMap == MapType.Baidu && mBaiduMap != null) {
            latLng = mBaiduMap.getMapStatus().target;
            mapCenter = CtripBaiduMapUtil.convertBaiduToAmap(latLng);
        }

        if (latLng == null || mapCenter == null) {
            return null;
        }

        CTCoordinate2D coordinate2D = new CTCoordinate2D(mapCenter.longitude, mapCenter.latitude);
        //判断是否国内
        if (CTLocationUtil.isDemosticLocation(coordinate2D) && !CTLocationUtil.isTaiwanLocation(coordinate2D)) {
            L.d("nativeLocation", "domestic ： " + mapCenter.longitude + "," + mapCenter.latitude);
            return mapCenter;
        } else {
            L.d("nativeLocation", "foreign ： " + latLng.longitude + "," + latLng.latitude);
            return new CtripLatLng(latLng.latitude, latLng.longitude, CtripLatLng.CTLatLngType.GPS);
        }
    }

    /**
     * Holds the page code that initObjects assigns to PageCode.
     */
    private static class LocationPageCode {
        // 独立选择地点页
        public static final String LOCATION_CHOOSE_PAGE = "IM_SelectLocation";
    }

    /**
     * Values for sendPositionType, each naming how the position was reached.
     */
    private static class PositionType {
        //地图默认位置
        public static final String DEFAULTPOSITOIN = "defaultposition";
        //搜索到的位置
        public static final String SEARCHPOSITOIN = "searchposition";
        //列表中选择的位置
        public static final String SELECTPOYINTION = "selectposition";
        //地图滑动后的位置
        public static final String SLIDEPOSITOIN = "slideposition";
    }

    /**
     * For the caller's result handling. A null intent gives null; otherwise the JSON under
     * EXTRA_LOCATION_RESULT goes to LocationParams.parseFormJsonStr.
     */
    public static LocationParams getLocationParams(Intent data) {
        if (data == null) {
            return null;
        }
        String info = data.getStringExtra(EXTRA_LOCATION_RESULT);

        return LocationParams.parseFormJsonStr(info);
    }

    /**
     * Needs loadingLayout to have been found in initObjects. Visibility is toggled together with
     * the animation because isLoading reads visibility.
     */
    public void refreshLoadingDialog(boolean needShow) {
        if (needShow) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.showLoading();
        } else {
            loadingLayout.hideLoading();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private boolean isLoading() {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Shows a two-button confirm dialog through MultiContentDialog; onProceed and onCanceled come
     * from the given callback.
     */
    private void showDoubleDialog(String message, MultiContentDialog.MultiDialogCallback callback) {
        MultiContentDialog.showNetConfirmDialog(this, message, callback);
    }

    /**
     * Builds a one-button dialog with the localized "know" text that can be closed by back. A
     * title is shown only when it is non-empty. The given event runs on the button click; every
     * caller here passes one that finishes the page.
     */
    private void showSingleDialog(String message, DialogHandleEvent dialogHandleEvent, String title) {

        DialogModel.DialogModelBuilder builder = new DialogModel.DialogModelBuilder(DialogType.SINGLE, "aaa");
        builder.setSingleText(I18nManager.getInstance().getString(this, StringRes2.key_implus_know));
        builder.setDialogContext(message);
        builder.setBackable(true).setSpaceable(true);

        if (!TextUtils.isEmpty(title)) {
            builder.setHasTitle(true);
            builder.setDialogTitle(title);
        } else {
            builder.setHasTitle(false);
        }

        DialogModel model = builder.creat();
        DialogCallBackContainer container = new DialogCallBackContainer();
        container.singleClickCallBack = dialogHandleEvent;

        DialogManager.showDialogFragment(getSupportFragmentManager(), model, container, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it uses the main looper and both refreshes run on the UI thread. It handles the two delayed
     * refresh messages that afterTextChanged and onMapStatusChangeFinish schedule and cancel.
     */
    private Handler mainHandler = new Handler() {
        public void handleMessage(Message message) {

            switch (message.what) {
                //刷新搜索列表
                case DELAY_REFRESH_SEARCH_LIST:
                    refreshSearchList();
                    break;
                //刷新列表
                case DELAY_REFRESH_POI_LIST:
                    refreshPoiList(null, "", "");
                    break;
            }
            super.handleMessage(message);
        }

        ;
    };


}
