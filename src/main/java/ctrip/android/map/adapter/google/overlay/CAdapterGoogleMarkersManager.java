/*
 * Keeps the native record of the markers on the Google web view map and sends marker changes to
 * its JS as JSON calls. addMarkers first has icons prepared by CAdapterMapBitmapGenerateManager;
 * when that finishes, the markers are recorded and sent to JS. removeMarkers places ids in a
 * deleting set, so a removal that arrives while icons are still being prepared keeps those markers
 * from being added. Click, long-click and update calls find the recorded marker by id under
 * mMarkerListLock. After onDestroy, add, remove and update calls are ignored.
 */
package ctrip.android.map.adapter.google.overlay;

import com.alibaba.fastjson.JSON;

import ctrip.android.map.adapter.google.CAdapterGoogleMapWebView;
import ctrip.android.map.adapter.google.model.CAdapterGoogleCoordinate;
import ctrip.android.map.adapter.google.model.CAdapterGoogleMapMarkerOptions;
import ctrip.android.map.adapter.google.model.CAdapterGoogleUpdateMarkerAttributes;
import ctrip.android.map.adapter.model.CAdapterMapCoordinate;
import ctrip.android.map.adapter.model.CAdapterMapMarkerInfo;
import ctrip.android.map.adapter.model.CAdapterMapUpdateMarkerAttributes;
import ctrip.android.map.adapter.overlay.CMarker;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.overlay.COverlay;
import ctrip.android.map.adapter.overlay.COverlayOptions;
import ctrip.android.map.adapter.overlay.markicon.CAdapterMapBitmapGenerateManager;
import ctrip.android.map.adapter.overlay.markicon.CMarkerDescriptor;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CAdapterGoogleMarkersManager {

    private final CAdapterGoogleMapWebView mGoogleMapWebView;
    /**
     * Native record of markers sent to JS, guarded by mMarkerListLock.
     */
    private final List<CMarker> mCMarkerList = new ArrayList<>();
    private final Object        mMarkerListLock = new Object();
    /**
     * Ids removed since they were last passed to addMarkers. It is a synchronized set, since
     * checks happen both inside and outside the list lock.
     */
    private final Set<String>   mDeletingIdList = Collections.synchronizedSet(new HashSet<String>());
    private volatile boolean mIsDestroyed = false;

    public CAdapterGoogleMarkersManager(CAdapterGoogleMapWebView webView) {
        this.mGoogleMapWebView = webView;
    }

    /**
     * Serializes all options into one JSON array and makes a single addMarkers JS call, logging
     * the time taken by each step.
     */
    private void addMarkersTopMap(List<CAdapterGoogleMapMarkerOptions> googleMapMarkerOptionsList) {
        if (googleMapMarkerOptionsList == null || googleMapMarkerOptionsList.size() == 0) {
            return;
        }
        long time1 = System.currentTimeMillis();
        String json = JSON.toJSONString(googleMapMarkerOptionsList);
        LogUtil.d("Marker_time_toJSONString:" + (System.currentTimeMillis() - time1));
        mGoogleMapWebView.executeJS("addMarkers(" + json + ")");
        LogUtil.d("Marker_time_executeJS:" + (System.currentTimeMillis() - time1));
    }

    private void addToDeletingList(String identify) {
        if (identify != null) {
            mDeletingIdList.add(identify);
        }
    }

    /**
     * Runs once icon generation finishes. It skips ids removed in the meantime and options whose
     * descriptor is not Google marker options. Each marker is recorded and sent to JS together, so
     * the list and the map stay in step.
     */
    private void createCMarkersByCMarkerOptions(List<CMarkerOptions> inputCMarkerOptionsList) {

        if (mIsDestroyed) {
            return;
        }

        List<CAdapterGoogleMapMarkerOptions> googleMapMarkerOptionsList = new ArrayList<>();
        synchronized (mMarkerListLock) {
            for (CMarkerOptions markerOptions : inputCMarkerOptionsList) {
                // filter out the marker that has been marked as removed
                if (isDeletingId(markerOptions.getIdentify())) {
                    continue;
                }
                CMarkerDescriptor cMarkerDescriptor = markerOptions.getCMarkerDescriptor();
                if (cMarkerDescriptor != null && cMarkerDescriptor.getMarkerDescriptor() instanceof CAdapterGoogleMapMarkerOptions) {
                    googleMapMarkerOptionsList.add((CAdapterGoogleMapMarkerOptions)
                            cMarkerDescriptor.getMarkerDescriptor());

                    CMarker cMarker = new CMarker();
                    cMarker.setOverlayOptions(markerOptions);
                    mCMarkerList.add(cMarker);
                }
            }
        }

        this.addMarkersTopMap(googleMapMarkerOptionsList);
    }

    /**
     * Returns the first marker whose current identify equals the given id; a null id or list gives
     * null.
     */
    private CMarker findCMarkerById(List<CMarker> mCMarkerList, String identify) {

        if (mCMarkerList != null) {
            for (CMarker marker : mCMarkerList) {
                if (identify != null && marker != null) {
                    String markerIdentify = marker.currentIdentify();
                    if (identify.equals(markerIdentify)) {
                        return marker;
                    }
                }
            }
        }
        return null;
    }

    private boolean isDeletingId(String identify) {
        if (identify == null) {
            return false;
        }
        return mDeletingIdList.contains(identify);
    }

    private void removeFromDeletingList(String identify) {
        if (identify != null) {
            mDeletingIdList.remove(identify);
        }
    }

    /**
     * Takes the ids off the deleting set first, so re-adding a removed marker works. The markers
     * are actually created only in the generation callback, where ids removed before it fires are
     * filtered out again.
     */
    public void addMarkers(List<CMarkerOptions> cMarkerOptionsList) {

        if (mIsDestroyed) {
            return;
        }

        if (cMarkerOptionsList == null || cMarkerOptionsList.size() == 0) {
            return;
        }

        // remove id from removing list
        for (CMarkerOptions options : cMarkerOptionsList) {
            if (options != null) {
                removeFromDeletingList(options.getIdentify());
            }
        }

        final long time = System.currentTimeMillis();
        // One-element array, so the anonymous listener can change the flag.
        final boolean hasAdd[] = {false};
        LogUtil.d("Marker_time_bitmap_start");

        CAdapterMapBitmapGenerateManager.getInstance().addTasks(cMarkerOptionsList, new CAdapterGoogleMarkerDescriptorProducer(),
                new CAdapterMapBitmapGenerateManager.OnBitmapsGeneratedListener() {
                    @Override
                    public void onResult() {
                        // Ensures the markers are created only once even if onResult is called
                        // more than once.
                        if (!hasAdd[0]) {
                            hasAdd[0] = true;
                            LogUtil.d("Marker_time_bitmap_end:" + (System.currentTimeMillis() - time));
                            createCMarkersByCMarkerOptions(cMarkerOptionsList);
                        }
                    }
                });
    }

    /**
     * Destroys the options of every recorded marker and clears both collections. Repeated calls
     * return at once, and the flag also makes pending generation callbacks do nothing.
     */
    public void onDestroy() {
        if (mIsDestroyed) {
            return;
        }

        mIsDestroyed = true;

        for (CMarker marker : mCMarkerList) {
            COverlayOptions markerOptions = marker.getOverlayOptions();
            if (markerOptions instanceof CMarkerOptions) {
                CMarkerOptions options = (CMarkerOptions) markerOptions;
                if (options != null) {
                    options.onDestroy();
                }
            }
        }

        if (mCMarkerList != null) {
            mCMarkerList.clear();
        }

        if (mDeletingIdList != null) {
            mDeletingIdList.clear();
        }
    }

    /**
     * Looks up the marker under the lock, then calls its listener outside the lock. It passes a
     * new, empty CAdapterMapMarkerInfo rather than data from the marker.
     */
    public void onGoogleMarkerClick(String identify) {

        CMarker cMarker;
        synchronized (mMarkerListLock) {
            cMarker = findCMarkerById(mCMarkerList, identify);
        }

        if (cMarker != null) {
            // Only CMarkerOptions are stored in the list, so this cast holds.
            CMarkerOptions markerOptions = (CMarkerOptions) cMarker.getOverlayOptions();
            if (markerOptions.internalClickListener() != null) {
                markerOptions.internalClickListener().onMarkerClick(new CAdapterMapMarkerInfo());
            }
        }
    }

    /**
     * Same lookup and listener call as the click handler, for long clicks.
     */
    public void onGoogleMarkerLongClick(String identify) {

        CMarker cMarker;
        synchronized (mMarkerListLock) {
            cMarker = findCMarkerById(mCMarkerList, identify);
        }

        if (cMarker != null) {
            CMarkerOptions markerOptions = (CMarkerOptions) cMarker.getOverlayOptions();
            if (markerOptions.internalLongClickListener() != null) {
                markerOptions.internalLongClickListener().onMarkerLongClick(new CAdapterMapMarkerInfo());
            }
        }
    }

    /**
     * A null list is ignored, and null ids are left out of the JS call. Ids stay in the deleting
     * list until they are passed to addMarkers again.
     */
    public void removeMarkers(List<String> removeIdList) {

        if (mIsDestroyed) {
            return;
        }

        if (removeIdList == null) {
            return;
        }

        // Collects the non-null ids for one batched removal call in JS.
        List<String> hiddenList = new ArrayList<>();

        synchronized (mMarkerListLock) {
            for (String id : removeIdList) {
                if (id != null) {
                    // add id to removing list first, not execute the remove js  for this marker first if the marker need add to map,
                    // filter out the marker in removing list in function 'createCMarkersByCMarkerOptions'
                    hiddenList.add(id);
                    addToDeletingList(id);
                }
                // A null id finds nothing here, so it only skips the JS list and the deleting set.
                CMarker cMarker = findCMarkerById(mCMarkerList, id);
                if (cMarker != null) {
                    // Drops the native record and destroys its options inside the same lock used
                    // by the add path.
                    mCMarkerList.remove(cMarker);
                    if (cMarker.getOverlayOptions() instanceof CMarkerOptions) {
                        ((CMarkerOptions) cMarker.getOverlayOptions()).onDestroy();
                    }
                }
            }
        }

        // Sends one JS call, for example removeMarkersWithIds(["a","b"]), and none when every id
        // was null.
        if (hiddenList.size() > 0) {
            mGoogleMapWebView.executeJS("removeMarkersWithIds(" +
                    JSON.toJSONString(hiddenList) + ")");
        }

    }

    /**
     * Updates only attributes that are set: a non-null angle, a non-null coordinate, or an
     * animation other than -1. Each one is written to the stored options and to the JS payload.
     * Unknown ids, a null attributes object and an empty change all return without any JS call.
     */
    public void updateMarkerAttributes(String identify, CAdapterMapUpdateMarkerAttributes attributes) {

        if (mIsDestroyed) {
            return;
        }

        if (attributes == null) {
            return;
        }

        CMarker cMarker;

        synchronized (mMarkerListLock) {
            cMarker = findCMarkerById(mCMarkerList, identify);
        }

        if (cMarker == null) {
            return;
        }
        COverlayOptions cMarkerOptions = cMarker.getOverlayOptions();
        if (!(cMarkerOptions instanceof CMarkerOptions)) {
            return;
        }
        CAdapterGoogleUpdateMarkerAttributes googleAttr = new CAdapterGoogleUpdateMarkerAttributes();
        googleAttr.setIdentify(identify);

        boolean needUpdateWebView = false;

        Float angle = attributes.getAngle();
        CAdapterMapCoordinate coordinate = attributes.getCoordinate();
        int animation = attributes.getAnimation();

        if (angle != null) {
            // update original CMarkerOptions
            ((CMarkerOptions) cMarkerOptions).setAngle(angle);
            // mark that the web view needs to be updated
            needUpdateWebView = true;
            googleAttr.setAngle(angle);
        }

        if (coordinate != null) {
            // update original CMarkerOptions
            ((CMarkerOptions) cMarkerOptions).setCoordinate(coordinate);
            // mark that the web view needs to be updated
            needUpdateWebView = true;
            // Converts the coordinate for the JS payload; the stored options keep the original
            // adapter coordinate.
            googleAttr.setCoordinate(CAdapterGoogleCoordinate.convertGoogleCoordinate(coordinate));
        }

        if (animation != -1) {
            // update original CMarkerOptions
            ((CMarkerOptions) cMarkerOptions).setAnimation(animation);
            // mark that the web view needs to be updated
            needUpdateWebView = true;
            googleAttr.setAnimation(animation);
        }
        if (needUpdateWebView) {
            mGoogleMapWebView.executeJS("updateMarkerAttributes(" + JSON.toJSONString(googleAttr) + ")");
        }
    }
}
