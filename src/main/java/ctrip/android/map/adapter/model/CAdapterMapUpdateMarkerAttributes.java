/*
 * A mutable holder filled through setters. A fresh instance changes nothing, since angle and
 * coordinate start as null and animation starts at -1.
 */
package ctrip.android.map.adapter.model;

/** Changes to a shown marker; null (angle, coordinate) or -1 (animation) leaves that attribute. */
public class CAdapterMapUpdateMarkerAttributes {
    private Float angle;
    private CAdapterMapCoordinate coordinate;
    /**
     * Any value other than -1 counts as set, 0 included.
     */
    private int animation = -1;

    public Float getAngle() {
        return angle;
    }

    public void setAngle(Float angle) {
        this.angle = angle;
    }

    public CAdapterMapCoordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(CAdapterMapCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public int getAnimation() {
        return animation;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }
}
