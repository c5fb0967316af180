package ctrip.android.map.adapter.overlay;

/** A marker a page asked for (a CRN marker view turned into options), before the map shows it. */
public class CAdapterMapMarker {
    private final CMarkerOptions markerOptions;

    public CAdapterMapMarker(CMarkerOptions markerOptions) {
        this.markerOptions = markerOptions;
    }

    public CMarkerOptions getMarkerOptions() {
        return markerOptions;
    }
}
