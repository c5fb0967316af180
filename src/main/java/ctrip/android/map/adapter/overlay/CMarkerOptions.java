/*
 * Holds everything needed to show one marker, filled by chained setters, most of which return
 * this. The identify and zIndex setters write the fields of COverlayOptions. A
 * CMarkerDescriptorProducer reads the icon view or bitmap. CAdapterMapBitmapGenerateManager then
 * stores the engine-specific result back through setCMarkerDescriptor on its worker thread. Taps
 * are reported with the object built by toMarkerInfo.
 */
package ctrip.android.map.adapter.overlay;

import android.graphics.Bitmap;
import android.view.View;

import ctrip.android.map.adapter.model.CAdapterMapCoordinate;
import ctrip.android.map.adapter.model.CAdapterMapMarkerInfo;
import ctrip.android.map.adapter.model.CMarkerDirection;
import ctrip.android.map.adapter.overlay.markicon.CMarkerDescriptor;

/**
 * A marker: place, icon (a bitmap, or the CRN view it is drawn from), anchor direction, rotation,
 * animation, whether it covers a map POI, and click listeners. The engine's own icon form is
 * kept as its CMarkerDescriptor once generated.
 */
public class CMarkerOptions extends COverlayOptions {
    public interface OnMarkerClickListener {
        void onMarkerClick(CAdapterMapMarkerInfo markerInfo);
    }

    public interface OnMarkerLongClickListener {
        void onMarkerLongClick(CAdapterMapMarkerInfo markerInfo);
    }

    private CAdapterMapCoordinate coordinate;
    private Bitmap markerIcon;
    private View markerIconView;
    /**
     * Starts at BOTTOM, and setDirection turns null into BOTTOM, so this field is never null.
     * BOTTOM's anchor (0.5, 1) puts the icon's bottom centre on the coordinate.
     */
    private CMarkerDirection direction = CMarkerDirection.BOTTOM;
    private float angle;
    private int animation;
    private boolean poiCollided;
    /**
     * Null until the generate manager has run a producer for these options; a producer that throws
     * leaves a descriptor with isSuccess false and no value.
     */
    private CMarkerDescriptor cMarkerDescriptor;
    private OnMarkerClickListener clickListener;
    private OnMarkerLongClickListener longClickListener;

    public CMarkerOptions setIdentify(String identify) {
        this.identify = identify;
        return this;
    }

    public CMarkerOptions setzIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public CMarkerOptions setPoiCollided(boolean poiCollided) {
        this.poiCollided = poiCollided;
        return this;
    }

    public boolean isPoiCollided() {
        return poiCollided;
    }

    public CMarkerOptions setMarkerIcon(Bitmap markerIcon) {
        this.markerIcon = markerIcon;
        return this;
    }

    public Bitmap getMarkerIcon() {
        return markerIcon;
    }

    /** The CRN view the icon is drawn from (CMarkerDescriptorProducer.createBitmapForCRN). */
    public CMarkerOptions setMarkerIconView(View view) {
        this.markerIconView = view;
        return this;
    }

    public View getMarkerIconView() {
        return markerIconView;
    }

    public CMarkerOptions setCoordinate(CAdapterMapCoordinate coordinate) {
        this.coordinate = coordinate;
        return this;
    }

    public CAdapterMapCoordinate getCoordinate() {
        return coordinate;
    }

    public CMarkerOptions setDirection(CMarkerDirection direction) {
        this.direction = direction == null ? CMarkerDirection.BOTTOM : direction;
        return this;
    }

    public CMarkerDirection getDirection() {
        return direction;
    }

    /**
     * Unlike most setters here, this one and setAnimation return nothing, so they cannot be
     * chained.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getAngle() {
        return angle;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public int getAnimation() {
        return animation;
    }

    public CMarkerDescriptor getCMarkerDescriptor() {
        return cMarkerDescriptor;
    }

    public void setCMarkerDescriptor(CMarkerDescriptor descriptor) {
        this.cMarkerDescriptor = descriptor;
    }

    public CMarkerOptions setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public CMarkerOptions setOnMarkerLongClickListener(OnMarkerLongClickListener listener) {
        this.longClickListener = listener;
        return this;
    }

    /**
     * Returns the listener as stored, possibly null, so callers must check it before calling it.
     */
    public OnMarkerClickListener internalClickListener() {
        return clickListener;
    }

    public OnMarkerLongClickListener internalLongClickListener() {
        return longClickListener;
    }

    /** The marker info reported to listeners. */
    public CAdapterMapMarkerInfo toMarkerInfo() {
        // Builds a fresh info object on each call, holding identify and the same coordinate
        // reference, not a copy; no other option is reported.
        CAdapterMapMarkerInfo info = new CAdapterMapMarkerInfo();
        info.identify = identify;
        info.coordinate = coordinate;
        return info;
    }

    @Override
    public void onDestroy() {
        // Drops the icon view and the engine descriptor so they can be collected; the bitmap,
        // coordinate and listeners stay set.
        markerIconView = null;
        cMarkerDescriptor = null;
    }
}
