/*
 * Shows the adapter map through the Google Maps JS API inside a web view.
 * setOnAdapterMapAvailableListener builds the web view, the marker and overlay managers and the
 * load monitor, then loads the page; until it runs those fields are null, so the marker, line and
 * centre calls depend on it. setPreviousMapInfo must come before it to affect the start view.
 * Markers and lines go to the page's JS functions as JSON, and the page calls back through the
 * registered bridge object.
 */
package ctrip.android.map.adapter.google;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.map.adapter.ICAdapterMap;
import ctrip.android.map.adapter.ICAdapterMapInternal;
import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;
import ctrip.android.map.adapter.google.model.CAdapterGoogleMapPolylineOptions;
import ctrip.android.map.adapter.google.overlay.CAdapterGoogleMarkersManager;
import ctrip.android.map.adapter.google.overlay.CAdapterGoogleOverlaysManager;
import ctrip.android.map.adapter.listener.OnAdapterMapAvailableListener;
import ctrip.android.map.adapter.model.CAdapterMapCoordinate;
import ctrip.android.map.adapter.model.CAdapterMapInitProps;
import ctrip.android.map.adapter.model.CAdapterMapPreviousMapInfo;
import ctrip.android.map.adapter.model.CAdapterMapUpdateMarkerAttributes;
import ctrip.android.map.adapter.model.CAdapterMapUpdateOverlayAttributes;
import ctrip.android.map.adapter.model.CAdapterMapUpdatePolylineAttributes;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.type.CAdapterMapType;

/**
 * The Google engine of the adapter map (made by name in CAdapterMapInstanceCreator): the Google
 * Maps JS API in a web view. The page's functions take the markers and lines; the page reports
 * load, failure and marker taps through the "CAdapterGoogleMap" JS object. Once loaded, the
 * compliance border lines are drawn.
 */
public class CAdapterGoogleMapView extends FrameLayout implements ICAdapterMap, ICAdapterMapInternal {
    /**
     * Template filled by String.format, where %% yields a literal percent in the CSS. initMap is
     * the script's load callback, and the first tilesloaded event sets a flag that
     * checkGoogleMapEnable reports to the bridge. addMarkers and addPolylines first remove any
     * entry with the same identify, so re-adding replaces it. A POI-collided marker is not
     * clickable. An empty map id becomes undefined through ||. A failed script load calls
     * onMapLoadFail.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width,initial-scale=1,user-scalable=no'>"
            + "<style>html,body,#map{margin:0;height:100%%;}</style></head><body><div id='map'></div><script>"
            + "var map,markers={},lines={},B=window.CAdapterGoogleMap;"
            + "function initMap(){map=new google.maps.Map(document.getElementById('map'),{center:{lat:%s,lng:%s},zoom:%s,disableDefaultUI:%s,mapId:'%s'||undefined});"
            + "google.maps.event.addListenerOnce(map,'tilesloaded',function(){window.__loaded=true;});}"
            + "function checkGoogleMapEnable(){if(window.__loaded)B.onMapLoaded();}"
            + "function addMarkers(l){l.forEach(function(o){removeMarkersWithIds([o.identify]);"
            + "var icon=o.icon?{url:o.icon,anchor:new google.maps.Point(o.iconWidth*o.anchorX,o.iconHeight*o.anchorY)}:undefined;"
            + "var m=new google.maps.Marker({map:map,position:o.position,icon:icon,zIndex:o.zIndex,clickable:!o.poiCollided});"
            + "m.addListener('click',function(){B.onMarkerClick(o.identify);});markers[o.identify]=m;});}"
            + "function removeMarkersWithIds(ids){ids.forEach(function(id){if(markers[id]){markers[id].setMap(null);delete markers[id];}});}"
            + "function updateMarkerAttributes(a){var m=markers[a.identify];if(!m)return;if(a.coordinate)m.setPosition(a.coordinate);"
            + "if(a.animation!=null)m.setAnimation(a.animation==1?google.maps.Animation.BOUNCE:null);}"
            + "function addPolylines(l){l.forEach(function(o){removePolyline(o.identify);lines[o.identify]=new google.maps.Polyline({map:map,path:o.points,strokeColor:o.strokeColor,strokeWeight:o.strokeWeight,zIndex:o.zIndex});});}"
            + "function setPolylineVisible(id,v){if(lines[id])lines[id].setVisible(v);}"
            + "function removePolyline(id){if(lines[id]){lines[id].setMap(null);delete lines[id];}}"
            + "function setCenter(lat,lng,z){map.setCenter({lat:lat,lng:lng});map.setZoom(z);}"
            + "</script><script src='%s/maps/api/js?key=%s&v=%s&callback=initMap' onerror=\"B.onMapLoadFail('script load error')\" async></script></body></html>";

    private final CAdapterMapInitProps mInitProps;
    private CAdapterMapPreviousMapInfo mPreviousMapInfo;
    private CAdapterGoogleMapWebView mWebView;
    private CAdapterGoogleMarkersManager mMarkersManager;
    private CAdapterGoogleOverlaysManager mOverlaysManager;
    private CAdapterGoogleMapLoadStatusMonitor mMonitor;
    /**
     * Options of each line added through addPolyline, keyed by identify, so
     * updateOverlayAttributes can redraw a line with its old colour and width; removeOverlay drops
     * the entry.
     */
    private final Map<String, CAdapterGoogleMapPolylineOptions> mLines = new HashMap<>();

    public CAdapterGoogleMapView(Context context, CAdapterMapInitProps initProps) {
        super(context);
        mInitProps = initProps;
    }

    @Override
    public void setPreviousMapInfo(CAdapterMapPreviousMapInfo previousMapInfo) {
        mPreviousMapInfo = previousMapInfo;
    }

    @Override
    public void setOnAdapterMapAvailableListener(final OnAdapterMapAvailableListener listener) {
        // The start centre is the failed engine's centre if one was handed over, else the init
        // centre, else (0, 0).
        final CAdapterMapCoordinate center = mPreviousMapInfo != null && mPreviousMapInfo.center != null ? mPreviousMapInfo.center
                : mInitProps != null && mInitProps.getCenter() != null ? mInitProps.getCenter() : new CAdapterMapCoordinate(0, 0);
        // Zoom follows a similar order, but any previous info wins even when it has no centre, and
        // missing init props give 15.
        final float zoom = mPreviousMapInfo != null ? mPreviousMapInfo.zoomLevel : mInitProps == null ? 15 : mInitProps.getZoomLevel();
        mWebView = new CAdapterGoogleMapWebView(getContext(), mInitProps == null ? null : mInitProps.getBiztype());
        mMarkersManager = new CAdapterGoogleMarkersManager(mWebView);
        mOverlaysManager = new CAdapterGoogleOverlaysManager(mWebView);
        final CAdapterGoogleMapComplianceManager compliance = new CAdapterGoogleMapComplianceManager(mOverlaysManager, mMarkersManager);
        // On success the compliance border lines are turned on before the listener hears of it. On
        // failure the listener gets this start centre and zoom, so the next engine can open at the
        // same view.
        mWebView.setOnLoadStatusListener((isSuccess, errorMsg) -> {
            if (isSuccess) compliance.setBorderLinesVisible(true);
            listener.onMapAvailableResult(isSuccess, isSuccess ? null : new CAdapterMapPreviousMapInfo(center, zoom));
        });
        // The page's JS calls these methods on a thread other than the main one, so each one posts
        // its work to this view's queue. Their names must match the B.* calls in PAGE.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onMapLoaded() {
                post(() -> mMonitor.onGoogleMapLoadSuccess());
            }

            @JavascriptInterface
            public void onMapLoadFail(String msg) {
                post(() -> mMonitor.onGoogleMapLoadFail(msg));
            }

            @JavascriptInterface
            public void onMarkerClick(String identify) {
                post(() -> mMarkersManager.onGoogleMarkerClick(identify));
            }
        }, "CAdapterGoogleMap");
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Locale.US keeps a dot as the decimal separator, so the numbers are valid JS. The
        // arguments fill the template's placeholders in order: latitude, longitude, zoom, UI flag,
        // map id, host, key and JS version.
        String page = String.format(java.util.Locale.US, PAGE, center.latitude, center.longitude, zoom, CAdapterGoogleMapAccess.disableDefaultUI(),
                CAdapterGoogleMapAccess.getDefaultGoogleMapId(), CAdapterGoogleMapAccess.getGoogleMapHost(),
                CAdapterGoogleMapAccess.getDefaultGoogleMapKey(), CAdapterGoogleMapAccess.getGoogleJsVersion());
        // Using the map host as the base URL gives the inline page that origin.
        mWebView.loadDataWithBaseURL(CAdapterGoogleMapAccess.getGoogleMapHost(), page, "text/html", "utf-8", null);
        // The bridge callbacks read mMonitor inside posted tasks, so they use it when each task
        // runs, not when the JS calls in.
        mMonitor = new CAdapterGoogleMapLoadStatusMonitor(mWebView);
    }

    @Override
    public CAdapterMapType getAdapterMapType() {
        return CAdapterMapType.GOOGLE;
    }

    @Override
    public void addMarkers(List<CMarkerOptions> markerOptionsList) {
        mMarkersManager.addMarkers(markerOptionsList);
    }

    @Override
    public void removeMarkers(List<String> identifies) {
        mMarkersManager.removeMarkers(identifies);
    }

    @Override
    public void updateMarkerAttributes(String identify, CAdapterMapUpdateMarkerAttributes attributes) {
        mMarkersManager.updateMarkerAttributes(identify, attributes);
    }

    /** The page's marker is replaced by one with the new icon. */
    @Override
    public void updateMarkerIcon(CMarkerOptions markerOptions) {
        // Removing and then adding sends the whole marker again under the same identify, with its
        // icon encoded anew.
        mMarkersManager.removeMarkers(Collections.singletonList(markerOptions.getIdentify()));
        mMarkersManager.addMarkers(Collections.singletonList(markerOptions));
    }

    @Override
    public void addPolyline(String identify, List<CAdapterMapCoordinate> points, int color, int width) {
        // A null point list draws nothing and leaves any existing line and its stored options as
        // they were.
        if (points == null) return;
        CAdapterGoogleMapPolylineOptions options = new CAdapterGoogleMapPolylineOptions();
        options.identify = identify;
        options.points = new ArrayList<>();
        for (CAdapterMapCoordinate point : points) options.points.add(CAdapterGoogleCoordinate.convertGoogleCoordinate(point));
        // Only the low 24 bits are kept, so 0xFF3366CC becomes "#3366CC" and the alpha byte is
        // dropped.
        options.strokeColor = String.format(java.util.Locale.US, "#%06X", color & 0xFFFFFF);
        options.strokeWeight = width;
        options.zIndex = 1;
        // Saving under the same identify overwrites the earlier options, and the page's
        // addPolylines removes the old line before drawing the new one.
        mLines.put(identify, options);
        mOverlaysManager.addPolyLinesTopMap(Collections.singletonList(options));
    }

    @Override
    public void updateOverlayAttributes(String identify, CAdapterMapUpdateOverlayAttributes attributes) {
        CAdapterGoogleMapPolylineOptions line = mLines.get(identify);
        if (line != null && attributes instanceof CAdapterMapUpdatePolylineAttributes) {
            List<CAdapterMapCoordinate> points = ((CAdapterMapUpdatePolylineAttributes) attributes).getPoints();
            // The colour is read back from the saved "#RRGGBB" string, so "#3366CC" gives
            // 0x3366CC, and the line is redrawn under the same identify. Only lines added through
            // addPolyline with polyline attributes are handled; anything else is ignored, and null
            // new points change nothing.
            int color = Integer.parseInt(line.strokeColor.substring(1), 16);
            addPolyline(identify, points, color, line.strokeWeight);
        }
    }

    @Override
    public void removeOverlay(String identify) {
        mLines.remove(identify);
        mOverlaysManager.removePolyLineById(identify);
    }

    @Override
    public void setCenter(CAdapterMapCoordinate center, float zoomLevel) {
        // A null centre is ignored. The page sets the centre, then the zoom. Double.toString
        // always writes a dot, so the joined numbers stay valid JS. executeJS is used, not
        // executeJSAction, so the call is sent even before the page has finished loading.
        if (center != null) mWebView.executeJS("setCenter(" + center.latitude + "," + center.longitude + "," + zoomLevel + ")");
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // The web view exists only after setOnAdapterMapAvailableListener, hence the null checks
        // here and in the other lifecycle methods.
        if (mWebView != null) mWebView.onResume();
    }

    @Override
    public void onPause() {
        if (mWebView != null) mWebView.onPause();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Each part is destroyed only if it was built, and the web view goes last.
        if (mMonitor != null) mMonitor.onDestroy();
        if (mMarkersManager != null) mMarkersManager.onDestroy();
        if (mWebView != null) mWebView.destroy();
    }
}
