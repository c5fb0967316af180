package ctrip.android.map.adapter.model;

/** Which point of the marker icon sits on the coordinate; anchor x/y as fractions of the icon. */
public enum CMarkerDirection {
    TOP(0.5f, 0f), BOTTOM(0.5f, 1f), LEFT(0f, 0.5f), RIGHT(1f, 0.5f), CENTER(0.5f, 0.5f);

    public final float anchorX;
    public final float anchorY;

    CMarkerDirection(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }
}
