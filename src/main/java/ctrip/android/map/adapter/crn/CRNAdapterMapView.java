/*
 * Bridges a CRN page to a CAdapterMapView. Commands that arrive before initMap are queued in
 * mEarlyCalls and handed over when the map is created; CAdapterMapView then runs them once an
 * engine is available. JS can therefore send commands at any time. Host resume and pause are
 * forwarded, and host destroy unregisters the listener and destroys the map. Marker views in a
 * container are turned into markers by CRNMarkerRenderPlanA.
 */
package ctrip.android.map.adapter.crn;

import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.map.adapter.CAdapterMapView;
import ctrip.android.map.adapter.ICAdapterMap;
import ctrip.android.map.adapter.crn.markerplan.CRNMarkerRenderPlanA;
import ctrip.android.map.adapter.model.CAdapterMapCoordinate;
import ctrip.android.map.adapter.model.CAdapterMapInitProps;
import ctrip.android.map.adapter.model.CAdapterMapUpdateMarkerAttributes;
import ctrip.android.map.adapter.model.CAdapterMapUpdateOverlayAttributes;
import ctrip.android.map.adapter.overlay.CAdapterMapMarker;
import ctrip.android.map.adapter.overlay.CMarkerOptions;

/**
 * The map of a CRN page: an adapter map made from the page's initProps, following the page's
 * lifecycle. Marker views are laid out in mRNMarkerTempContainer, under the map, and drawn into
 * marker icons. Sends "onMapReady" {mapType} once an engine is up.
 */
public class CRNAdapterMapView extends FrameLayout implements LifecycleEventListener {
    /** Where marker views are laid out to be drawn; the map covers it. */
    public final FrameLayout mRNMarkerTempContainer;
    private final ThemedReactContext mReactContext;
    /**
     * Null until the first initMap; commands are sent through withMap, never to this directly.
     */
    private CAdapterMapView mMapView;
    /**
     * Map calls received before initMap, kept in arrival order.
     */
    private final List<CAdapterMapView.MapCall> mEarlyCalls = new ArrayList<>();
    /**
     * Defaults to true until setGenerateBitmapOnMainThread changes it.
     */
    private boolean mGenerateBitmapOnMainThread = true;

    public CRNAdapterMapView(ThemedReactContext context) {
        super(context);
        mReactContext = context;
        mRNMarkerTempContainer = new FrameLayout(context);
        // The temp container is added first; the map added later in initMap is drawn above it,
        // hiding the marker views being laid out.
        addView(mRNMarkerTempContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registers for host lifecycle events; onDestroy removes the registration.
        context.addLifecycleEventListener(this);
    }

    /** Makes the map on the first props; later props do not change the engine. */
    void initMap(CAdapterMapInitProps initProps) {
        // Guards against later props making a second map.
        if (mMapView != null) return;
        mMapView = new CAdapterMapView(getContext(), initProps);
        mMapView.setOnMapReadyListener(map -> {
            WritableMap event = Arguments.createMap();
            event.putInt("mapType", map.getAdapterMapType().getValue());
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onMapReady", event);
        });
        addView(mMapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Early calls are passed on in arrival order, then cleared so none runs twice.
        for (CAdapterMapView.MapCall call : mEarlyCalls) mMapView.withMap(call);
        mEarlyCalls.clear();
    }

    private void withMap(CAdapterMapView.MapCall call) {
        // After initMap every call goes straight to the adapter map, which drops it once
        // destroyed.
        if (mMapView != null) mMapView.withMap(call);
        else mEarlyCalls.add(call);
    }

    public boolean isGenerateBitmapOnMainThread() {
        return mGenerateBitmapOnMainThread;
    }

    void setGenerateBitmapOnMainThread(boolean onMainThread) {
        mGenerateBitmapOnMainThread = onMainThread;
    }

    /** Starts turning the container's marker views into markers. */
    void loadMarkers(CRNAdapterMapMarkersContainerView container) {
        container.mapView = this;
        // The back-reference lets the container manager remove markers from this map when marker
        // views go. A new render plan then turns the container's marker views into markers.
        new CRNMarkerRenderPlanA(this, container).loadMarkers();
    }

    public void addMarkers(List<CAdapterMapMarker> markers) {
        final List<CMarkerOptions> options = new ArrayList<>();
        for (CAdapterMapMarker marker : markers) options.add(marker.getMarkerOptions());
        // The options are extracted now, and an empty list sends no call at all.
        if (!options.isEmpty()) withMap(map -> map.addMarkers(options));
    }

    public void internalUpdateMarkerIconForCRN(final CMarkerOptions options) {
        // Used to redraw the icon of a marker already on the map.
        withMap(map -> map.updateMarkerIcon(options));
    }

    public void removeMarkers(final List<String> identifies) {
        withMap(map -> map.removeMarkers(identifies));
    }

    public void updateMarkerAttributes(final String identify, final CAdapterMapUpdateMarkerAttributes attributes) {
        withMap(map -> map.updateMarkerAttributes(identify, attributes));
    }

    public void updateOverlayAttributes(final String identify, final CAdapterMapUpdateOverlayAttributes attributes) {
        withMap(map -> map.updateOverlayAttributes(identify, attributes));
    }

    public void addPolyline(final String identify, final List<CAdapterMapCoordinate> points, final int color, final int width) {
        withMap(map -> map.addPolyline(identify, points, color, width));
    }

    public void removeOverlay(final String identify) {
        withMap(map -> map.removeOverlay(identify));
    }

    public void setCenter(final CAdapterMapCoordinate center, final float zoomLevel) {
        withMap(map -> map.setCenter(center, zoomLevel));
    }

    @Override
    public void onHostResume() {
        // Before initMap there is no map, so host resume and pause are ignored.
        if (mMapView != null) mMapView.onResume();
    }

    @Override
    public void onHostPause() {
        if (mMapView != null) mMapView.onPause();
    }

    @Override
    public void onHostDestroy() {
        onDestroy();
    }

    /**
     * Also reached from host destroy. CAdapterMapView ignores a repeated destroy and drops calls
     * made after it.
     */
    void onDestroy() {
        mReactContext.removeLifecycleEventListener(this);
        mEarlyCalls.clear();
        if (mMapView != null) mMapView.onDestroy();
    }
}
