/*
 * Screen that shows one received location on a Baidu map with a navigation button. initObjects
 * reads coordinates, address and country from the launching Intent. It picks the coordinate type
 * from the country: COMMON/GCJ02 when the country matches the localized key_implus_china string,
 * and GPS/WGS84 otherwise. It also sets the map options. initView inflates the Baidu map stub and
 * wires the navigate and back buttons. Once the map reports loaded, onMapLoaded centers it, drops
 * the default marker and adds an address info window.
 */
package com.ctrip.implus.kit.location;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.MapFragment;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.map.navigation.CTMapNavigationManager;
import ctrip.android.map.navigation.model.CTMapNavigationLatLng;
import ctrip.android.map.navigation.model.CTMapNavigationModel;

import res.ColorRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;

/**
 * 位置展示页面
 *
 */
public class LocationShowActivity extends CtripBaiduMapBaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent extra keys that the launching code must use to pass the location to this screen.
     */
    public static final String LONGITUDE = "Longitude";
    public static final String LATITUDE = "Latitude";
    public static final String ADDRESS = "Address";
    public static final String COUNTRY = "Country";
    private double latitude;
    private double longitude;
    private String address;
    private ImageView back;
    private MapType currentMap = MapType.Baidu;
    /**
     * The same point in two forms: currentCenter for the map widget and ctripCurrentCenter for the
     * navigation dialog. Both stay null when no Intent is present.
     */
    private CtripLatLng currentCenter;
    private CTMapNavigationLatLng ctripCurrentCenter;


    @Override
    public void initObjects() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 859, new Class[0]).isSupported) {
            return;
        }
        // PageCode is inherited from the base activity and names this screen.
        PageCode = "IM_ViewLocation";
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give 0.0 rather than failing, so an Intent without coordinates
            // centers the map at 0,0.
            longitude = intent.getDoubleExtra(LONGITUDE, 0.0);
            latitude = intent.getDoubleExtra(LATITUDE, 0.0);
            address = intent.getStringExtra(ADDRESS);
            String countryName = intent.getStringExtra(COUNTRY);
            // The localized string is the receiver of equals, so a null country just falls to the
            // else branch instead of throwing.
            if (I18nManager.getInstance().getString(LocationShowActivity.this, StringRes2.key_implus_china).equals(countryName)) {
                currentMap = MapType.Baidu;
                currentCenter = new CtripLatLng(latitude, longitude, CtripLatLng.CTLatLngType.COMMON);
                // Map and navigation models must agree on the datum: COMMON pairs with GCJ02 here,
                // and GPS pairs with WGS84 below.
                ctripCurrentCenter = new CTMapNavigationLatLng("GCJ02", latitude, longitude);
            } else {
                currentCenter = new CtripLatLng(latitude, longitude, CtripLatLng.CTLatLngType.GPS);
                ctripCurrentCenter = new CTMapNavigationLatLng("WGS84", latitude, longitude);
            }
        }

        // Fixed display: POIs shown, scrolling and zooming by gesture allowed, no compass,
        // rotation, tilt, scale bar or zoom buttons, zoom level 16.
        if (currentMap == MapType.Baidu) {
            mMapProperties = new CtripBaiduMapParamModel();
            mMapProperties.mNeedCompass = false;
            mMapProperties.mNeedMapPoi = true;
            mMapProperties.mNeedOverlookGestures = false;
            mMapProperties.mNeedRotateGestures = false;
            mMapProperties.mNeedScrollGestures = true;
            mMapProperties.mNeedZoomGestures = true;
            mMapProperties.mShowScale = false;
            mMapProperties.mShowZoomControls = false;
            mMapProperties.mZoom = 16;
        }
    }


    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 860, new Class[0]).isSupported) {
            return;
        }
        setContentView(LayoutRes.implus_activity_location_browser);
        // Relies on currentMap, which initObjects sets.
        if (currentMap == MapType.Baidu) {
            ViewStub stubMap = findViewById(IdRes.map_stub_baidu);
            if (stubMap != null) {
                // Inflating the stub puts the MapFragment into the layout, so the fragment lookup
                // on the next line only works after it.
                View baiduLayout = stubMap.inflate();
                mMapView = ((MapFragment) (getFragmentManager().findFragmentById(IdRes.map_baidu))).getMapView();
                // The navigate button is hidden by default in the inflated layout's code path and
                // is shown here only for the Baidu map.
                Button btn = baiduLayout.findViewById(IdRes.navi_jump);
                btn.setVisibility(View.VISIBLE);
                btn.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_navigate));
                btn.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 864, new Class[]{View.class}).isSupported) {
                            return;
                        }
                        // No start point is given (null), with ctripCurrentCenter as the
                        // destination and driving as the mode. The dialog then lets the user
                        // choose an external navigation app.
                        CTMapNavigationModel navigationModel = new CTMapNavigationModel(null, ctripCurrentCenter, "当前位置",
                                address, "driving", true);
                        CTMapNavigationManager.popMapNavigationDialog(LocationShowActivity.this, navigationModel, null);
                    }
                });
            }
        }
        back = findViewById(IdRes.iv_back);
        back.setOnClickListener(this);
        TextView title = findViewById(IdRes.tv_title);
        title.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_location));
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 858, new Class[]{View.class}).isSupported) {
            return;
        }
        // A null view is ignored; only the back arrow is handled here.
        if (view == null) {
            return;
        }

        int viewId = view.getId();
        if (viewId == IdRes.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 862, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // API 35 and above use the BarColorUtil helpers for both bars and dark bar text. Older
        // versions set only the navigation bar color through the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarColorUtil.setNavigationBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
            BarColorUtil.fitBarTextColor(getWindow(), true);
            BarColorUtil.setStatusBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(ColorRes2.implus_white, null));
        }
    }

    @Override
    public void onMapLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 861, new Class[0]).isSupported) {
            return;
        }
        super.onMapLoaded();
        // Applies mMapProperties from initObjects before the view is centered.
        setAllProperties();
        setMapCenter(currentCenter, false);
        addDefaultLocateMarker(currentCenter, null);
        // The info window is skipped for an empty address and for an address equal to the
        // bracketed localized location label, e.g. "[Location]" if that is the label.
        if (!TextUtils.isEmpty(address) && !address.equals("[" + I18nManager.getInstance().getString(null, StringRes2.key_implus_location) + "]")) {
            View infoBG = LayoutInflater.from(this).inflate(LayoutRes.implus_recycle_item_map_info, null);
            TextView text = infoBG.findViewById(IdRes.info_detail);
            text.setText(address);
            // The bubble is anchored at the same point as the default marker.
            addInfoWindow(infoBG, currentCenter, -35, null);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 863, new Class[0]).isSupported) {
            return;
        }
        super.onResume();
    }
}
