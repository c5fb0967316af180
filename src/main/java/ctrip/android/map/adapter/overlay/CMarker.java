package ctrip.android.map.adapter.overlay;

/** A marker shown on the map; its options are CMarkerOptions. */
public class CMarker extends COverlay {
}
