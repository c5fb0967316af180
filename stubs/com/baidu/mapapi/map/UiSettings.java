// Stand-in for the Baidu map gesture settings: keeps the values it is given.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean rotate = true, overlooking = true, compass = true, zoom = true, scroll = true;

    /**
     * Stores flags only; Baidu's SDK switches the gesture on or off.
     */
    public void setRotateGesturesEnabled(boolean b) { rotate = b; }
    public void setOverlookingGesturesEnabled(boolean b) { overlooking = b; }
    public void setCompassEnabled(boolean b) { compass = b; }
    public void setZoomGesturesEnabled(boolean b) { zoom = b; }
    public void setScrollGesturesEnabled(boolean b) { scroll = b; }
    public boolean isRotateGesturesEnabled() { return rotate; }
    public boolean isZoomGesturesEnabled() { return zoom; }
    public boolean isScrollGesturesEnabled() { return scroll; }
}
