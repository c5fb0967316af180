/*
 * Shows a set of map points passed in by intent as markers on a map, lets the user select one
 * marker at a time, and opens a navigation dialog toward the selected point. startFrom packs the
 * items into the intent. initObjects keeps only items with a valid location, storing them in
 * mapItemList and mCtripItemList in the same order. onMapLoaded then adds one marker per kept item
 * to markerList in that order, so a single index, openedMarkerIndex, points into all three lists.
 * That index enables or disables the route button and picks the destination for navigation, and
 * marker clicks toggle it.
 */
package ctrip.business.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ctrip.implus.kit.location.CtripLatLng;
import com.ctrip.implus.kit.location.CtripMarker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.basebusiness.utils.ResoucesUtils;
import ctrip.android.location.CTCoordinate2D;
import ctrip.android.location.CTCtripCity;
import ctrip.android.location.CTGeoAddress;
import ctrip.android.location.CTLocation;
import ctrip.android.location.CTLocationListener;
import ctrip.android.location.CTLocationManager;
import ctrip.android.location.CTLocationUtil;
import ctrip.android.map.navigation.CTMapNavigationManager;
import ctrip.android.map.navigation.model.CTMapNavigationLatLng;
import ctrip.android.map.navigation.model.CTMapNavigationModel;
import ctrip.business.util.CheckDoubleClick;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.StringUtil;

import app.ui.res.CropLayoutIds;
import res.CropStringIds;
import app.ui.res.CropViewIds;

import java.util.ArrayList;
import java.util.Iterator;

public class CtripBaiduMapActivity extends CtripBaiduMapBaseActivity implements View.OnClickListener {

    /**
     * Every method below first hands its arguments to PatchProxy.proxy together with this field;
     * when the returned result reports isSupported, the method returns that result, or simply
     * returns, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String PARAM_ITEMS_LIST = "PARAM_ITEMS_LIST";
    /**
     * Result code set before finishing when the intent carries no item with a valid location.
     */
    public static final int RESULT_NO_DATA = 2;
    /**
     * Tag shared by the locating progress dialog, its removal in the location listener, and the
     * cancel check in onSingleBtnClick.
     */
    private static final String LOCATION_INFO_DIALOG = "location_info_dialog";
    /**
     * Kept items in intent order; index i here, in mCtripItemList and in markerList all refer to
     * the same point.
     */
    private ArrayList<SimpleMapItemInfo> mapItemList = new ArrayList();
    /**
     * Overwritten for each kept item in initObjects, so afterwards it holds the last kept item's
     * coordinate; each item receives its own instance.
     */
    CtripLatLng mlatlng;
    private ArrayList<MarkerOptions> markerOptionList = new ArrayList();
    private ArrayList<CtripMarker> markerList = new ArrayList();
    /**
     * -1 means no marker is selected, which disables the route button and makes
     * showNavigationPopMenu do nothing.
     */
    private int openedMarkerIndex = -1;
    private View routeButton;
    private ArrayList<CtripMapItem> mCtripItemList = new ArrayList();
    /**
     * Handle returned by startLocating, passed back to cancelLocating when the dialog button
     * tagged LOCATION_INFO_DIALOG is clicked.
     */
    private Object locatingTask;
    /**
     * Only coordinate success and failure act; both first remove the locating dialog so it never
     * stays on screen after a result.
     */
    private CTLocationListener locationListener = new CTLocationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onLocationCtripCity(CTCtripCity cTCtripCity) {
        }

        public void onCoordinateSuccess(CTCoordinate2D cTCoordinate2D) {
            if (PatchProxy.proxy(new Object[]{cTCoordinate2D}, this, changeQuickRedirect, false, 11793, new Class[]{CTCoordinate2D.class}).isSupported) {
                return;
            }
            CtripFragmentExchangeController.removeFragment(CtripBaiduMapActivity.this.getSupportFragmentManager(), CtripBaiduMapActivity.LOCATION_INFO_DIALOG);
            // The coordinate received here is not used; its arrival only triggers the navigation
            // dialog for the currently selected marker.
            CtripBaiduMapActivity.openNavigationPopMenu(CtripBaiduMapActivity.this);
        }

        public void onGeoAddressSuccess(CTGeoAddress cTGeoAddress) {
        }

        public void onLocationFail(CTLocation.CTLocationFailType cTLocationFailType) {
            if (PatchProxy.proxy(new Object[]{cTLocationFailType}, this, changeQuickRedirect, false, 11794, new Class[]{CTLocation.CTLocationFailType.class}).isSupported) {
                return;
            }
            CtripFragmentExchangeController.removeFragment(CtripBaiduMapActivity.this.getSupportFragmentManager(), CtripBaiduMapActivity.LOCATION_INFO_DIALOG);
            CommonUtil.showToast(CtripBaiduMapActivity.this.getString(CropStringIds.hotel_map_get_position_failed));
        }
    };

    /**
     * Chained choices map the coordinate type to a system name: BAIDU gives "BD09", GPS gives
     * "WGS84", COMMON gives "GCJ02". For GPS, baiduName is null, gpsName becomes "WGS84", and the
     * COMMON test fails, so "WGS84" passes through. Any other type yields a null name.
     */
    private static CTMapNavigationLatLng createNavigationLatLng(CtripLatLng.CTLatLngType cTLatLngType, double latitude, double longitude) {
        Object[] objArr = {cTLatLngType, new Double(latitude), new Double(longitude)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] clsArr = {CtripLatLng.CTLatLngType.class, Double.TYPE, Double.TYPE};
        PatchProxyResult proxyResult = PatchProxy.proxy(objArr, (Object) null, redirect, true, 11788, clsArr);
        if (proxyResult.isSupported) {
            return (CTMapNavigationLatLng) proxyResult.result;
        }
        // Map the coordinate type to the navigation coordinate system name
        String baiduName = cTLatLngType == CtripLatLng.CTLatLngType.BAIDU ? "BD09" : null;
        String gpsName = cTLatLngType == CtripLatLng.CTLatLngType.GPS ? "WGS84" : baiduName;
        String coordinateName = cTLatLngType == CtripLatLng.CTLatLngType.COMMON ? "GCJ02" : gpsName;
        return new CTMapNavigationLatLng(coordinateName, latitude, longitude);
    }

    /**
     * The parameter is not read. The selection is cleared, and the posted runnable reads
     * openedMarkerIndex when it runs, so the route button is disabled unless a showMarker call
     * changed the index first.
     */
    private void hideMarker(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 11783, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        this.openedMarkerIndex = -1;
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11792, new Class[0]).isSupported) {
                    return;
                }
                if (CtripBaiduMapActivity.this.openedMarkerIndex == -1) {
                    CtripBaiduMapActivity.this.routeButton.setEnabled(false);
                } else {
                    CtripBaiduMapActivity.this.routeButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Static bridge that lets the anonymous location listener reach the private
     * showNavigationPopMenu.
     */
    static void openNavigationPopMenu(CtripBaiduMapActivity ctripBaiduMapActivity) {
        ctripBaiduMapActivity.showNavigationPopMenu();
    }

    /**
     * Without fine-location permission, it requests it with request code 222 and stops. With
     * permission and location enabled, it shows the tagged progress dialog and starts locating;
     * the listener later closes the dialog. Otherwise it only shows a failure toast.
     */
    @Deprecated
    private void sendGPSService() {
        if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
            requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 222);
        } else if (CTLocationUtil.isLocationFeatureEnabled(getApplicationContext())) {
            showProcessDialog("", getString(CropStringIds.location_loading), LOCATION_INFO_DIALOG, false, true, false);
            this.locatingTask = CTLocationManager.getInstance(FoundationContextHolder.getContext()).startLocating(this.locationListener);
        } else {
            CommonUtil.showToast(getString(CropStringIds.hotel_map_get_position_failed));
        }
    }

    /**
     * Builds an ACTION_DOWN (0) KEYCODE_BACK (4) event, so the on-screen back button takes the
     * same path as the hardware back key in onKeyDown.
     */
    private void sendKeyBackEvent() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11789, new Class[0]).isSupported) {
            onKeyDown(4, new KeyEvent(0, 4));
        }
    }

    /**
     * Inflates the marker's content view with no parent; onMapLoaded passes it to
     * addSpecialMarker.
     */
    private View setupNormalMarkerListView(String title, String subTitle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{title, subTitle}, this, changeQuickRedirect, false, 11781, new Class[]{String.class, String.class});
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View inflate = LayoutInflater.from(getApplicationContext()).inflate(CropLayoutIds.common_map_overlay_item, null);
        TextView textView = (TextView) inflate.findViewById(CropViewIds.map_overlay_title);
        TextView subTitleView = (TextView) inflate.findViewById(CropViewIds.map_overlay_subtitle);
        // An empty or null title or subtitle takes no space in the marker view.
        if (!StringUtil.emptyOrNull(title)) {
            textView.setText(title);
            ResoucesUtils.setVisibility(textView, View.VISIBLE);
        } else {
            ResoucesUtils.setVisibility(textView, View.GONE);
        }
        if (!StringUtil.emptyOrNull(subTitle)) {
            subTitleView.setText(subTitle);
            ResoucesUtils.setVisibility(subTitleView, View.VISIBLE);
        } else {
            ResoucesUtils.setVisibility(subTitleView, View.GONE);
        }
        return inflate;
    }

    /**
     * Only a non-negative index moves a marker to the top. Passing -1, which onMarkerClick does
     * for an unmatched marker, just clears the selection and disables the route button. Example:
     * showMarker(2) raises markerList.get(2), stores 2, and the runnable enables the button.
     */
    private void showMarker(int markerIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(markerIndex)}, this, changeQuickRedirect, false, 11782, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        if (markerIndex >= 0) {
            this.markerList.get(markerIndex).setToTop();
        }
        this.openedMarkerIndex = markerIndex;
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11791, new Class[0]).isSupported) {
                    return;
                }
                if (CtripBaiduMapActivity.this.openedMarkerIndex == -1) {
                    CtripBaiduMapActivity.this.routeButton.setEnabled(false);
                } else {
                    CtripBaiduMapActivity.this.routeButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Reads the selected item from mapItemList by openedMarkerIndex. Here "wgs84" maps to GPS,
     * "bd09ll" maps to BAIDU, and any other value maps to COMMON.
     */
    private void showNavigationPopMenu() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11787, new Class[0]).isSupported) {
            int openedIndex = this.openedMarkerIndex;
            if (openedIndex != -1) {
                SimpleMapItemInfo simpleMapItemInfo = this.mapItemList.get(openedIndex);
                CtripLatLng.CTLatLngType latLngType = CtripLatLng.CTLatLngType.COMMON;
                if (TextUtils.equals("wgs84", simpleMapItemInfo.coorType)) {
                    latLngType = CtripLatLng.CTLatLngType.GPS;
                } else if (TextUtils.equals("bd09ll", simpleMapItemInfo.coorType)) {
                    latLngType = CtripLatLng.CTLatLngType.BAIDU;
                }
                // The start point is fixed at 0,0 with a constant label, and the destination is
                // the item's coordinate and title. Both points use the same coordinate type.
                CTMapNavigationManager.popMapNavigationDialog(this, new CTMapNavigationModel(createNavigationLatLng(latLngType, 0.0d, 0.0d), createNavigationLatLng(latLngType, simpleMapItemInfo.latitude, simpleMapItemInfo.longitude), "\u5f53\u524d\u4f4d\u7f6e", simpleMapItemInfo.title, "", true), null);
            }
        }
    }

    /**
     * The array travels as a Parcelable array extra under PARAM_ITEMS_LIST, which initObjects
     * reads back.
     */
    public static void startFrom(Activity activity, SimpleMapItemInfo[] simpleMapItemInfoArr) {
        if (!PatchProxy.proxy(new Object[]{activity, simpleMapItemInfoArr}, (Object) null, changeQuickRedirect, true, 11776, new Class[]{Activity.class, SimpleMapItemInfo[].class}).isSupported) {
            Intent intent = new Intent(activity, CtripBaiduMapActivity.class);
            intent.putExtra(PARAM_ITEMS_LIST, simpleMapItemInfoArr);
            activity.startActivity(intent);
        }
    }

    /**
     * Example: three items, where the second fails isValidLocation, leave two entries in each
     * list, at indices 0 and 1.
     */
    public void initObjects() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11778, new Class[0]).isSupported) {
            Intent intent = getIntent();
            // A missing extra, an empty array and an array with no valid item all end the screen
            // the same way, with RESULT_NO_DATA.
            if (intent == null || !intent.hasExtra(PARAM_ITEMS_LIST)) {
                setResult(RESULT_NO_DATA);
                finish();
                return;
            }
            Parcelable[] parcelables = intent.getParcelableArrayExtra(PARAM_ITEMS_LIST);
            if (parcelables.length > 0) {
                for (Parcelable parcelable : parcelables) {
                    if (parcelable instanceof SimpleMapItemInfo) {
                        SimpleMapItemInfo simpleMapItemInfo = (SimpleMapItemInfo) parcelable;
                        if (CTLocationUtil.isValidLocation(simpleMapItemInfo.latitude, simpleMapItemInfo.longitude)) {
                            CtripLatLng.CTLatLngType latLngType = CtripLatLng.CTLatLngType.COMMON;
                            if (TextUtils.equals("wgs84", simpleMapItemInfo.coorType)) {
                                latLngType = CtripLatLng.CTLatLngType.GPS;
                            } else if (TextUtils.equals("bd09ll", simpleMapItemInfo.coorType) || TextUtils.equals("bd09", simpleMapItemInfo.coorType)) {
                                latLngType = CtripLatLng.CTLatLngType.BAIDU;
                            }
                            this.mlatlng = new CtripLatLng(simpleMapItemInfo.latitude, simpleMapItemInfo.longitude, latLngType);
                            this.mapItemList.add(simpleMapItemInfo);
                            // The map-SDK LatLng carries raw numbers, and the CtripLatLng set next
                            // also carries the coordinate type, which getCtripLatLng prefers.
                            CtripMapItem ctripMapItem = new CtripMapItem(new LatLng(simpleMapItemInfo.latitude, simpleMapItemInfo.longitude), simpleMapItemInfo.title, simpleMapItemInfo.subTitle);
                            ctripMapItem.setCtripLatLng(this.mlatlng);
                            this.mCtripItemList.add(ctripMapItem);
                        }
                    }
                }
                // Items may all have been present yet invalid; that case also ends the screen with
                // RESULT_NO_DATA.
                if (this.mCtripItemList.size() <= 0) {
                    setResult(RESULT_NO_DATA);
                    finish();
                    return;
                }
                return;
            }
            setResult(RESULT_NO_DATA);
            finish();
        }
    }

    /**
     * The marker runnables call routeButton.setEnabled, so this setup must already have run when
     * showMarker or hideMarker is reached.
     */
    public void initView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11784, new Class[0]).isSupported) {
            setContentView(CropLayoutIds.common_baidu_map_layout);
            this.mMapView = ((MapFragment) getFragmentManager().findFragmentById(CropViewIds.baidu_map_supportmapfragment)).getMapView();
            this.mBaiduMap = this.mMapView.getMap();
            findViewById(CropViewIds.btn_map_back).setOnClickListener(this);
            this.routeButton = findViewById(CropViewIds.btn_map_route);
            this.routeButton.setOnClickListener(this);
        }
    }

    /**
     * CheckDoubleClick.isFastDoubleClick filters out rapid repeat clicks before the back and route
     * buttons are dispatched.
     */
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11785, new Class[]{View.class}).isSupported && !CheckDoubleClick.isFastDoubleClick()) {
            int id = view.getId();
            if (id == CropViewIds.btn_map_back) {
                sendKeyBackEvent();
            } else if (id == CropViewIds.btn_map_route) {
                showNavigationPopMenu();
            }
        }
    }

    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 11777, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(bundle);
    }

    /**
     * The back key (4) is always consumed. The support-fragment back stack is popped if it has
     * entries, otherwise the screen is finished; an exception from popBackStackImmediate is
     * swallowed. Other keys go to the base class.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        Object[] objArr = {new Integer(i), keyEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] clsArr = {Integer.TYPE, KeyEvent.class};
        PatchProxyResult proxyResult = PatchProxy.proxy(objArr, this, redirect, false, 11790, clsArr);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (4 == i) {
            getWindow().getDecorView().clearAnimation();
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finishCurrentActivity();
            } else {
                try {
                    getSupportFragmentManager().popBackStackImmediate();
                } catch (Exception e) {
                    // ignored
                }
            }
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Markers are added in mCtripItemList order, so markerList indices match the item lists. The
     * view then centers on the first item and selects it, which relies on initObjects having
     * finished the screen when no item survived.
     */
    public void onMapLoaded() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11779, new Class[0]).isSupported && this.mBaiduMap != null && this.mCtripItemList != null) {
            Iterator<CtripMapItem> it = this.mCtripItemList.iterator();
            while (true) {
                if (it.hasNext()) {
                    CtripMapItem next = it.next();
                    this.markerList.add(addSpecialMarker(next.getCtripLatLng(), setupNormalMarkerListView(CtripMapItem.readTitle(next), CtripMapItem.readSubTitle(next)), null));
                } else {
                    setMapCenter(this.mCtripItemList.get(0).getCtripLatLng());
                    showMarker(0);
                    return;
                }
            }
        }
    }

    /**
     * A linear search finds the clicked marker's index, or -1 if no entry matches. Clicking the
     * selected marker deselects it, and clicking any other marker selects it. Example: with marker
     * 1 selected, clicking 1 gives hideMarker and the index becomes -1, while clicking 2 gives
     * showMarker(2). An unmatched click with nothing selected hits hideMarker(-1).
     */
    public void onMarkerClick(CtripMarker ctripMarker) {
        if (!PatchProxy.proxy(new Object[]{ctripMarker}, this, changeQuickRedirect, false, 11780, new Class[]{CtripMarker.class}).isSupported) {
            super.onMarkerClick(ctripMarker);
            if (ctripMarker != null) {
                int i = 0;
                while (true) {
                    if (i >= this.markerList.size()) {
                        i = -1;
                        break;
                    }
                    CtripMarker candidate = this.markerList.get(i);
                    if (candidate != null && ctripMarker.innerMarkerEquals(candidate)) {
                        break;
                    }
                    i++;
                }
                if (i == this.openedMarkerIndex) {
                    hideMarker(i);
                } else {
                    showMarker(i);
                }
            }
        }
    }

    /**
     * Cancels the running location request when the locating dialog's button is pressed, then lets
     * the base class handle the click.
     */
    public void onSingleBtnClick(String tag) {
        if (!PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 11786, new Class[]{String.class}).isSupported) {
            if (LOCATION_INFO_DIALOG.equals(tag)) {
                CTLocationManager.getInstance(getApplication()).cancelLocating(this.locatingTask);
            }
            super.onSingleBtnClick(tag);
        }
    }

    /**
     * One map point: the raw map-SDK LatLng, an optional typed CtripLatLng, and a title and
     * subtitle that are null when empty.
     */
    public class CtripMapItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        private LatLng aLatlng;
        private CtripLatLng latLng;
        private String subTitle;
        private String title;

        /**
         * Empty titles stay null, so setupNormalMarkerListView hides the matching text view.
         */
        public CtripMapItem(LatLng latLng, String title, String subTitle) {
            if (!StringUtil.emptyOrNull(title)) {
                this.title = title;
            }
            this.aLatlng = latLng;
            if (!StringUtil.emptyOrNull(subTitle)) {
                this.subTitle = subTitle;
            }
        }

        public CtripMapItem() {
        }

        /**
         * Static accessors that onMapLoaded uses to read the texts for the marker view.
         */
        static String readSubTitle(CtripMapItem ctripMapItem) {
            return ctripMapItem.subTitle;
        }

        static String readTitle(CtripMapItem ctripMapItem) {
            return ctripMapItem.title;
        }

        public LatLng getLatLng() {
            return this.aLatlng;
        }

        public String getSubTitle() {
            return this.subTitle;
        }

        public String getTitle() {
            return this.title;
        }

        public void setCtripLatLng(CtripLatLng ctripLatLng) {
            this.latLng = ctripLatLng;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the typed coordinate set by initObjects. If none was set, it builds a new
         * CtripLatLng from aLatlng on every call, which requires aLatlng to be non-null.
         */
        public CtripLatLng getCtripLatLng() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11795, new Class[0]);
            if (proxyResult.isSupported) {
                return (CtripLatLng) proxyResult.result;
            } else if (this.latLng == null) {
                return new CtripLatLng(this.aLatlng.latitude, this.aLatlng.longitude);
            } else {
                return this.latLng;
            }
        }
    }
}
