package ctrip.android.map.navigation.model;

/**
 * A route to navigate: start (null or 0,0 means the current position) and destination with their
 * names, the travel mode ("driving", "walking", "transit"; empty means driving) and whether the
 * map app should start guidance at once.
 */
public class CTMapNavigationModel {
    public final CTMapNavigationLatLng from;
    public final CTMapNavigationLatLng to;
    public final String fromName;
    public final String toName;
    public final String mode;
    public final boolean startNavigation;

    public CTMapNavigationModel(CTMapNavigationLatLng from, CTMapNavigationLatLng to, String fromName, String toName, String mode, boolean startNavigation) {
        this.from = from;
        this.to = to;
        this.fromName = fromName;
        this.toName = toName;
        this.mode = mode == null || mode.length() == 0 ? "driving" : mode;
        this.startNavigation = startNavigation;
    }
}
