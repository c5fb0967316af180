package ctrip.android.map.adapter.crn;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import ctrip.android.map.adapter.model.CAdapterMapCoordinate;
import ctrip.android.map.adapter.model.CMarkerDirection;
import ctrip.android.map.adapter.overlay.CAdapterMapMarker;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.overlay.markicon.CMarkerDescriptorProducer;

/**
 * One marker of a CRN map: its JS content is drawn into the marker icon. It is ready once its
 * online images (if any, "imageLoaded" prop) are in and it has a size. A tap on the marker sends
 * "onMarkerPress" {identify, latitude, longitude} to this view.
 */
public class CRNAdapterMapMarkerView extends FrameLayout {
    public interface OnSelfRemoveListener {
        void onRemove();
    }

    public interface ImageLoadCompleteListener {
        void onImageLoadComplete(boolean isSuccess);
    }

    public interface OnRenderSizeCompleteListener {
        void onRenderSizeComplete();
    }

    public boolean isContainsOnlineImage;
    public boolean isReady;
    public boolean isGenerateBitmapOnMainThread;
    String identify;
    CAdapterMapCoordinate coordinate;
    int zIndex;
    CMarkerDirection direction = CMarkerDirection.BOTTOM;
    boolean updateIcon;
    private boolean imageLoaded;
    private boolean added;
    private OnSelfRemoveListener selfRemoveListener;
    private ImageLoadCompleteListener imageLoadCompleteListener;
    private OnRenderSizeCompleteListener renderSizeCompleteListener;

    public CRNAdapterMapMarkerView(Context context) {
        super(context);
    }

    public void setOnSelfRemoveListener(OnSelfRemoveListener listener) {
        selfRemoveListener = listener;
    }

    void notifySelfRemoved() {
        if (selfRemoveListener != null) selfRemoveListener.onRemove();
    }

    /** Called at once when no online image is awaited. */
    public void setImageLoadCompleteListener(ImageLoadCompleteListener listener) {
        imageLoadCompleteListener = listener;
        if (!isContainsOnlineImage || imageLoaded) listener.onImageLoadComplete(true);
    }

    void setImageLoaded(boolean loaded) {
        boolean first = loaded && !imageLoaded;
        imageLoaded = loaded;
        if (first && isContainsOnlineImage && imageLoadCompleteListener != null) imageLoadCompleteListener.onImageLoadComplete(true);
    }

    /** Called at once when the view already has a size, else at its first non-empty size. */
    public void setOnRenderSizeCompleteListener(OnRenderSizeCompleteListener listener) {
        renderSizeCompleteListener = listener;
        if (getWidth() > 0 && getHeight() > 0) listener.onRenderSizeComplete();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && (oldw <= 0 || oldh <= 0) && renderSizeCompleteListener != null) renderSizeCompleteListener.onRenderSizeComplete();
    }

    /** Whether this marker is already on the map and only its icon is to be redrawn. */
    public boolean isUpdateIcon() {
        return updateIcon && added;
    }

    public CAdapterMapMarker createCMarker() {
        CMarkerOptions options = new CMarkerOptions().setIdentify(identify).setzIndex(zIndex).setCoordinate(coordinate)
                .setDirection(direction).setMarkerIconView(this);
        options.setMarkerIcon(CMarkerDescriptorProducer.createBitmapForCRN(options));
        options.setOnMarkerClickListener(info -> {
            WritableMap event = Arguments.createMap();
            event.putString("identify", identify);
            if (coordinate != null) {
                event.putDouble("latitude", coordinate.latitude);
                event.putDouble("longitude", coordinate.longitude);
            }
            if (getContext() instanceof ReactContext) {
                ((ReactContext) getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onMarkerPress", event);
            }
        });
        added = true;
        return new CAdapterMapMarker(options);
    }
}
