/*
 * Keeps a set of overlays on a Baidu map for a subclass that supplies their options through
 * getOverlayOptions. addToMap first clears whatever this manager added before, then adds the
 * options and records each returned Overlay in mOverlayList. removeFromMap and the zoomToSpan
 * methods work only from that list, so overlays added to the map by other code are neither removed
 * nor framed. The class is abstract and does not implement the marker and polyline click
 * callbacks, so a subclass must supply them.
 */
package com.ctrip.implus.kit.location;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class CtripBaiduOverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    /**
     * Options used for the current set of overlays; it is refilled on each addToMap and cleared on
     * removal.
     */
    private List<OverlayOptions> mOverlayOptionList = null;
    /**
     * Overlays this manager placed on the map, in the order they were added; used for removal and
     * for computing bounds.
     */
    List<Overlay> mOverlayList = null;
    BaiduMap mBaiduMap;
    /**
     * Stored for subclasses; this class never calls it.
     */
    protected BaiduMap.OnPolylineClickListener mPolineClick;
    protected boolean isFromCRN;

    public CtripBaiduOverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
        mOverlayOptionList = new ArrayList<OverlayOptions>();
        if (mOverlayList == null) {
            mOverlayList = new ArrayList<Overlay>();
        }

    }

    /**
     * 添加地图元素至地图，调用前需要实现getOverlayOptions方法
     */
    public final void addToMap() {

        if (mBaiduMap == null) {
            return;
        }

        // Runs first so that calling addToMap again replaces the previous overlays instead of
        // adding duplicates.
        removeFromMap();

        // A null result from the subclass simply leaves the map empty.
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            mOverlayOptionList.addAll(options);
        }

        for (OverlayOptions op : mOverlayOptionList) {
            mOverlayList.add(mBaiduMap.addOverlay(op));
        }
    }

    /**
     * 获取所有Overlay的绘制参数
     *
     * @return 所有Overlay的绘制参数
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 将所有Overlay 从 地图上消除
     */
    public final void removeFromMap() {
        if (mBaiduMap == null) {
            return;
        }

        // Both lists are cleared even when a removal throws partway through the loop.
        try {
            for (Overlay marker : mOverlayList) {
                marker.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mOverlayOptionList.clear();
        mOverlayList.clear();

    }

    public void setFromCRN(boolean isCRN) {
        isFromCRN = isCRN;
    }

    public void setPolineClick(BaiduMap.OnPolylineClickListener polineClick) {
        mPolineClick = polineClick;
    }

    /**
     * 对marker进行缩放，以将所有Marker都显示在地图窗口内
     */
    public void zoomToSpan() {

        if (mBaiduMap == null) {
            return;
        }

        try {
            // Only Marker overlays feed the bounds; polylines and other overlays are ignored.
            if (mOverlayList.size() > 0) {
                boolean isOnlyOnePoint = true;
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Overlay overlay : mOverlayList) {
                    // 如果要缩放的点有多个，采用缩放至全部点都显示的方法
                    // 所有的点的经纬度都要写到这里
                    if (overlay instanceof Marker) {
                        isOnlyOnePoint = false;
                        builder.include(((Marker) overlay).getPosition());


                    }
                }

                // The flag stays true when no Marker was found, and then the view is left
                // unchanged.
                if (!isOnlyOnePoint) {
                    LatLngBounds bounds = builder.build();
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
                    mBaiduMap.setMapStatus(u);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns null by default, which makes zoomToSpanForCRN do nothing unless a subclass overrides
     * it.
     */
    public List<LatLng> getOverlayStepsLatLng(){
        return null;
    }

    /**
     * Fits the view to the points from getOverlayStepsLatLng instead of to the markers in
     * mOverlayList.
     */
    public void zoomToSpanForCRN() {

        if (mBaiduMap == null) {
            return;
        }
        List<LatLng> latLngList = getOverlayStepsLatLng();

        if(latLngList != null ) {
            try {
                if(latLngList.size() > 0){
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for(LatLng latLng :latLngList){
                        builder.include(latLng);
                    }
                    LatLngBounds bounds = builder.build();
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds);
                    mBaiduMap.setMapStatus(u);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * 对marker进行缩放，以将所有Marker都显示在地图窗口内
     */
    public void zoomToSpan(int delaytime) {

        if (mBaiduMap == null) {
            return;
        }

        // Zero or a negative value falls back to the immediate, non-animated zoom.
        if (delaytime <= 0) {
            zoomToSpan();
            return;
        }

        if (mOverlayList.size() > 0) {

            boolean hasMarker = false;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay overlay : mOverlayList) {
                if (overlay instanceof Marker) {
                    hasMarker = true;
                    builder.include(((Marker) overlay).getPosition());
                }
            }

            if (hasMarker) {
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                // delaytime is passed as the animation duration. Unlike zoomToSpan(), this path
                // has no try/catch.
                mBaiduMap.animateMapStatus(u, delaytime);
            }
        }


    }

}
