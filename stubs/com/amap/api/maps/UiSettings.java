// Stand-in for the AMap map UI settings: keeps the values it is given.
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButton, zoomControls = true;
    private int logoPosition;

    public void setMyLocationButtonEnabled(boolean b) { myLocationButton = b; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setZoomControlsEnabled(boolean b) { zoomControls = b; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setLogoPosition(int p) { logoPosition = p; }
    public int getLogoPosition() { return logoPosition; }
}
