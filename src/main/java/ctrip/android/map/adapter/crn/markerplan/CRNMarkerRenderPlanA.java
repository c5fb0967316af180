/*
 * Loads the marker views held by a CRN container into the native map once they are rendered.
 * loadMarkers collects the container's marker children, wires listeners on each one, and attaches
 * the container to the map's temporary container so the views can lay out. Each view then reports
 * when its image has loaded and when its render size is known. When every marker sharing that
 * view's online-image flag is ready, the group is posted to the UI thread, where markers are built
 * and either added in one batch or sent for icon generation. A self-remove listener detaches the
 * container once its last marker leaves.
 */
package ctrip.android.map.adapter.crn.markerplan;

import android.graphics.Bitmap;

import ctrip.android.map.adapter.crn.CRNAdapterMapMarkerView;
import ctrip.android.map.adapter.crn.CRNAdapterMapMarkersContainerView;
import ctrip.android.map.adapter.crn.CRNAdapterMapView;
import ctrip.android.map.adapter.overlay.CAdapterMapMarker;
import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.android.map.adapter.overlay.markicon.CAdapterMapBitmapGenerateManager;
import ctrip.android.map.adapter.overlay.markicon.CMarkerDescriptorProducer;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class CRNMarkerRenderPlanA {

    private final CRNAdapterMapView mMapView;
    private final CRNAdapterMapMarkersContainerView mMarkersContainerView;

    public CRNMarkerRenderPlanA(CRNAdapterMapView mapView, CRNAdapterMapMarkersContainerView markersContainerView) {
        mMapView = mapView;
        mMarkersContainerView = markersContainerView;
    }

    /**
     * 最后统计时间方案
     */
    private long start = 0L;

    /**
     * Markers fall into two groups by isContainsOnlineImage, and only the group matching the view
     * that just became ready is checked. Returning on the first unready member means the add is
     * triggered by the last member of a group to finish. For example, with three local-image
     * markers, the first two completions return early and the third posts all three.
     */
    private void checkAllImageMarkerReadyWithContainsOnlineImageType(List<CRNAdapterMapMarkerView> mapMarkerViews, boolean isContainsOnlineImage) {

        final List<CRNAdapterMapMarkerView> readyMarkerViews = new ArrayList<>();
        for (CRNAdapterMapMarkerView adapterMapMarkerView : mapMarkerViews) {
            if (adapterMapMarkerView.isContainsOnlineImage == isContainsOnlineImage) {
                if (!adapterMapMarkerView.isReady) {
                    return;
                }
                readyMarkerViews.add(adapterMapMarkerView);
            }
        }
        LogUtil.d("Marker_time_doAddMarkers_start:" + (System.currentTimeMillis() - start));
        // The ready list is built on the calling thread and handed to the UI thread, where
        // doAddMarkers creates the map markers.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 前端本地大头针都准备好，根据是否包含在线标注ICON，通知原生开始绘制
                doAddMarkers(readyMarkerViews);
            }
        });
    }

    /**
     * Builds a native marker from each view. Views flagged by isUpdateIcon skip the batch and get
     * their icon through updateMarkIcon. All other views go into one addMarkers call, which
     * receives an empty list when every view is flagged. Null or empty input does nothing.
     */
    private void doAddMarkers(List<CRNAdapterMapMarkerView> readyMarkerViews) {
        if (readyMarkerViews == null || readyMarkerViews.size() == 0) {
            return;
        }

        List<CAdapterMapMarker> tmpMarkerList = new ArrayList<>();
        for (final CRNAdapterMapMarkerView markerView : readyMarkerViews) {
            final CAdapterMapMarker cMarker = markerView.createCMarker();

            if (markerView.isUpdateIcon()) {
                updateMarkIcon(cMarker);
            } else {
                tmpMarkerList.add(cMarker);
            }
        }
        mMapView.addMarkers(tmpMarkerList);
    }

    /**
     * Both the removal listener and the nested load listeners capture the list from loadMarkers,
     * so readiness is judged against the views present when loading began.
     */
    private void setMarkerViewListeners(final CRNAdapterMapMarkerView markerView, final List<CRNAdapterMapMarkerView> mapMarkerViews) {
        markerView.setOnSelfRemoveListener(new CRNAdapterMapMarkerView.OnSelfRemoveListener() {
            @Override
            public void onRemove() {
                /**
                 * 从父View移除自己后会走此方法，此处用于判断容器View是否空了，空了则释放容器View
                 */
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mMarkersContainerView.removeView(markerView);
                            // The container is removed from mRNMarkerTempContainer only when its
                            // child count reaches zero, so it stays attached while any marker
                            // still needs layout. Exceptions here are printed and swallowed.
                            if (mMarkersContainerView.getChildCount() == 0) {
                                mMapView.mRNMarkerTempContainer.removeView(mMarkersContainerView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        markerView.setImageLoadCompleteListener(new CRNAdapterMapMarkerView.ImageLoadCompleteListener() {
            @Override
            public void onImageLoadComplete(boolean isSuccess) {
                // The render-size listener is registered only after the image step completes, so a
                // marker counts as ready only when both steps are done. isSuccess is not checked,
                // so a failed image load still leads to readiness.
                markerView.setOnRenderSizeCompleteListener(new CRNAdapterMapMarkerView.OnRenderSizeCompleteListener() {
                    @Override
                    public void onRenderSizeComplete() {
                        markerView.isReady = true;
                        checkAllImageMarkerReadyWithContainsOnlineImageType(mapMarkerViews, markerView.isContainsOnlineImage);
                    }
                });
            }
        });
    }

    /**
     * Bitmap creation runs as a task on CAdapterMapBitmapGenerateManager. The resulting icon is
     * set on the options, and internalUpdateMarkerIconForCRN is posted to the UI thread. A null
     * bitmap ends the task with no map update.
     */
    private void updateMarkIcon(final CAdapterMapMarker cMarker) {
        CAdapterMapBitmapGenerateManager.getInstance().addSingeTask(new Runnable() {
            @Override
            public void run() {
                final CMarkerOptions cMarkerOptions = cMarker.getMarkerOptions();
                final Bitmap bitmap = CMarkerDescriptorProducer.createBitmapForCRN(cMarkerOptions);
                if (bitmap != null) {
                    cMarkerOptions.setMarkerIcon(bitmap);
                    ThreadUtils.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            mMapView.internalUpdateMarkerIconForCRN(cMarkerOptions);
                        }
                    });
                }
            }
        });
    }

    public void loadMarkers() {

        // 是否要求大头针生成的Bitmap必须在主线程
        final boolean isGenerateBitmapOnMainThread = mMapView.isGenerateBitmapOnMainThread();

        start = System.currentTimeMillis();
        LogUtil.d("Marker_time_0  start");
        // 获取需要添加的大头针View，判断是否都已准备，通知到原生去一帧画
        // 结果集
        List<CRNAdapterMapMarkerView> mapMarkerViews = new ArrayList<>();
        // Non-marker children are skipped; only CRNAdapterMapMarkerView instances are loaded.
        for (int i = 0; i < mMarkersContainerView.getChildCount(); i++) {
            if (mMarkersContainerView.getChildAt(i) instanceof CRNAdapterMapMarkerView) {
                final CRNAdapterMapMarkerView markerView = (CRNAdapterMapMarkerView) mMarkersContainerView.getChildAt(i);
                markerView.isGenerateBitmapOnMainThread = isGenerateBitmapOnMainThread;

                mapMarkerViews.add(markerView);
            }
        }
        LogUtil.d("Marker_time_1:" + (System.currentTimeMillis() - start));
        // With no marker views, no listeners are set and the container is not attached.
        if (mapMarkerViews.size() == 0) {
            return;
        }

        for (CRNAdapterMapMarkerView markerView : mapMarkerViews) {
            // 设置监听器
            setMarkerViewListeners(markerView, mapMarkerViews);
        }

        // The container is attached only when it has no parent, so repeated loads do not add it
        // twice.
        if (mMarkersContainerView.getParent() == null) {
            mMapView.mRNMarkerTempContainer.addView(mMarkersContainerView);
        }
        LogUtil.d("Marker_time_addView:" + (System.currentTimeMillis() - start));
    }
}
