/*
 * Marks a start and an end point on a Google map, joins them with a straight blue line, and
 * centers the camera on them. loadCoordinates fills a fixed longitude/latitude list and two place
 * names. initOverflowView inflates the custom info window, and initMap requests the map
 * asynchronously. onMapReady then registers the listeners and adds the markers and line. When
 * location permission is granted, it also enables the my-location layer and moves the camera after
 * the first layout. The info window adapter records the shown marker in selectedMarker, which the
 * go button and info window click handlers read.
 */
package com.preference.driver.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.preference.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 谷歌地图的界面
 */
public class GoogleMapActivity extends BaseActivity implements
        View.OnClickListener, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationButtonClickListener,
        OnMapReadyCallback {
    private GoogleMap map;

    /**
     * A flat list in longitude, latitude order: two values give a start point, and four give a
     * start and an end point.
     */
    private List<Double> coordinates;// 起始二维坐标点

    /**
     * The first entry titles the start marker and the second titles the end marker.
     */
    private List<String> placeNames;// 地点名字
    private LatLng startPoint;
    private LatLng endPoint;

    public static final String URL_KEY = "URL";

    private String selectedUrl;

    private View startButton;

    private View endButton;

    private TextView distanceText;

    private TextView durationText;

    private View infoWindowView;
    private TextView titleView;
    private TextView goButton;
    /**
     * Set in getInfoWindow, so it holds the marker whose window was shown last.
     */
    private Marker selectedMarker;
    private View overlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googlemap);
        loadCoordinates();
        initOverflowView();
        initMap();
    }

    private void loadCoordinates() {
        coordinates = new ArrayList<Double>();
        coordinates.add(116.305733);
        coordinates.add(39.977517);
        coordinates.add(116.316387);
        coordinates.add(39.977681);
        if (coordinates != null) {
            if (coordinates.size() == 2) {
                // LatLng takes latitude first, so each odd index is read before the even one
                // before it.
                startPoint = new LatLng(coordinates.get(1), coordinates.get(0));
            }
            // Any size other than 2 or 4 leaves both points null, and no markers, line or camera
            // move follow.
            if (coordinates.size() == 4) {

                startPoint = new LatLng(coordinates.get(1), coordinates.get(0));
                endPoint = new LatLng(coordinates.get(3), coordinates.get(2));
            }
        }

        placeNames = new ArrayList<String>();
        placeNames.add("维亚大厦");
        placeNames.add("中关村大厦");
    }

    private void initOverflowView() {
        // Inflated once and reused for every marker; only its title text changes per marker.
        infoWindowView = LayoutInflater.from(mContext).inflate(R.layout.layout_map_overflow, null);
        titleView = (TextView) infoWindowView.findViewById(R.id.tv_psong);
        goButton = (TextView) infoWindowView.findViewById(R.id.tv_map_go);
        goButton.setOnClickListener(GoogleMapActivity.this);
    }

    private void initMap() {
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later with the map, and until then map is null.
        supportMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMyLocationButtonClickListener(this);
        map.setOnMarkerClickListener(this);
        map.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
        map.setOnInfoWindowClickListener(this);
        // Markers and the route need the map, so they are added here rather than in onCreate.
        addMarkers();
        drawRoute();

        // Either fine or coarse permission is enough. Without both, the my-location layer stays
        // off and the camera is not moved here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);

            Fragment mySupportMapFragment =
                    getSupportFragmentManager().findFragmentById(R.id.map);
            final View mapView = mySupportMapFragment.getView();
            // Waits for the map view's layout before moving the camera. The listener removes
            // itself on its first call so the move happens once, using the older method name below
            // Jelly Bean.
            if (mapView.getViewTreeObserver().isAlive()) {
                mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    // We check which build version we are using.
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        // showAustralia ignores its view argument, so null is passed.
                        showAustralia(null);
                    }
                });
            }
        }
    }

    private void resetMarkers() {

    }

    private void resetPolyline() {

    }

    @Override
    public void onInfoWindowClick(Marker arg0) {
        // Passes the position of the marker whose window was last shown, as strings.
        navigation(
                String.valueOf(selectedMarker.getPosition().latitude),
                String.valueOf(selectedMarker.getPosition().longitude));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    // 添加起始点的标记
    private void addMarkers() {
        // Titles stay empty unless the names list has one or two entries.
        String startPlaceNames = "";
        String endPlaceNames = "";
        if (placeNames != null && placeNames.size() == 2) {
            startPlaceNames = placeNames.get(0);
            endPlaceNames = placeNames.get(1);
        }
        if (placeNames != null && placeNames.size() == 1) {
            startPlaceNames = placeNames.get(0);
        }
        if (startPoint != null) {
            map.addMarker(new MarkerOptions()
                    .position(startPoint)
                    .title(startPlaceNames)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                            .decodeResource(getResources(),
                                    R.drawable.map_end))));

        }
        if (endPoint != null) {
            map.addMarker(new MarkerOptions().position(endPoint).title(endPlaceNames).icon(
                    BitmapDescriptorFactory.fromBitmap(BitmapFactory
                            .decodeResource(getResources(),
                                    R.drawable.map_start))));

        }

    }

    public void navigation(String lat, String lon) {

    }

    public void StartDaoHang(View view) {

    }

    public void EndDaoHang(View view) {

    }

    /**
     * Added only when both points exist, as one straight segment 8 pixels wide rather than a road
     * route.
     */
    private void drawRoute() {
        if (startPoint != null
                && endPoint != null) {

            map.addPolyline(new PolylineOptions().add(startPoint).add(endPoint)
                    .color(Color.BLUE).width(8));

        }
    }

    public void showShareCarAustralia(View v) {

    }

    /**
     * Centers at zoom 13 on the start point when it exists, and otherwise on the end point. It
     * does nothing if there is no map or no point.
     */
    public void showAustralia(View v) {
        if (map == null) {
            return;
        }
        if (startPoint != null
                && endPoint != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 13));

        }
        if (startPoint == null
                && endPoint != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(endPoint, 13));


        }
        if (startPoint != null
                && endPoint == null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 13));

        }
    }

    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        /**
         * Returning a full view here replaces the whole default window, so the map does not
         * consult getInfoContents.
         */
        @Override
        public View getInfoWindow(Marker marker) {

            selectedMarker = marker;
            String place = marker.getTitle();
            // The shared view shows the tapped marker's title, which is empty when no name was
            // loaded for it.
            titleView.setText(place);
            return infoWindowView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // The go button sends the selected marker's latitude and longitude, as strings, to
        // navigation.
        switch (v.getId()) {
            case R.id.tv_map_go:
                navigation(
                        String.valueOf(selectedMarker.getPosition().latitude),
                        String.valueOf(selectedMarker.getPosition().longitude));
                break;
            case R.id.ll_back:
                this.finish();
                break;
        }

    }

    /**
     * Checks if Google Maps is installed.
     */
    private boolean isGoogleMapsInstalled() {
        try {
            // Looks up the package by name; NameNotFoundException means it is not installed.
            getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default behavior: the camera centers on the marker and
        // its info window opens.
        return false;

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private String buildDirectionsUrl(LatLng origin, LatLng dest) {
        // Builds a Directions API query with driving mode and JSON output, for example
        // origin=lat,lng&destination=lat,lng&sensor=false&mode=driving.
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        String sensor = "sensor=false";

        String mode = "mode=driving"; // Mode
        String params = str_origin + "&" + str_dest + "&" + sensor + "&" + mode;
        String output = "json";
        String url = "https://maps.googleapis.com/maps/api/directions/" + output
                + "?" + params;
        return url;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map do its default recentering on the user's location.
        return false;
    }

}
