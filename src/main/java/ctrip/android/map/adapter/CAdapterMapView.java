package ctrip.android.map.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.map.adapter.model.CAdapterMapInitProps;

/**
 * The adapter map: picks and hosts a map engine (CAdapterMapInstanceCreator, with fallback) and
 * hands it the page's map calls. Calls made before an engine is available wait for it.
 */
public class CAdapterMapView extends FrameLayout {
    public interface MapCall {
        void run(ICAdapterMap map);
    }

    public interface OnMapReadyListener {
        void onMapReady(ICAdapterMap map);
    }

    private final CAdapterMapInstanceCreator mCreator;
    private final List<MapCall> mPendingCalls = new ArrayList<>();
    private ICAdapterMap mMap;
    private boolean mDestroyed;
    private OnMapReadyListener mReadyListener;

    public CAdapterMapView(Context context, CAdapterMapInitProps initProps) {
        super(context);
        mCreator = new CAdapterMapInstanceCreator(this, initProps);
        mCreator.initCreateMapView();
    }

    public void setOnMapReadyListener(OnMapReadyListener listener) {
        mReadyListener = listener;
    }

    boolean hasCallDestroy() {
        return mDestroyed;
    }

    void onMapInstanceAvailable(ICAdapterMap map) {
        mMap = map;
        for (MapCall call : mPendingCalls) call.run(map);
        mPendingCalls.clear();
        if (mReadyListener != null) mReadyListener.onMapReady(map);
    }

    /** Runs the call on the engine now, or once one is available. */
    public void withMap(MapCall call) {
        if (mDestroyed) return;
        if (mMap != null) call.run(mMap);
        else mPendingCalls.add(call);
    }

    public void onStart() {
        mCreator.onStart();
    }

    public void onResume() {
        mCreator.onResume();
    }

    public void onPause() {
        mCreator.onPause();
    }

    public void onStop() {
        mCreator.onStop();
    }

    public void onDestroy() {
        if (mDestroyed) return;
        mDestroyed = true;
        mPendingCalls.clear();
        mCreator.onDestroy();
    }
}
