package ctrip.android.map.adapter.model;

/** What a marker click reports: the marker's identify and place (empty when the engine knows neither). */
public class CAdapterMapMarkerInfo {
    public String identify;
    public CAdapterMapCoordinate coordinate;
}
