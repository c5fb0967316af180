// Stand-in for the Baidu map fragment: its view is a MapView.
package com.baidu.mapapi.map;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        mapView = new MapView(getActivity());
        return mapView;
    }

    public MapView getMapView() { return mapView; }
    public BaiduMap getBaiduMap() { return mapView == null ? null : mapView.getMap(); }

    @Override
    public void onDestroyView() {
        if (mapView != null) mapView.onDestroy();
        super.onDestroyView();
    }
}
