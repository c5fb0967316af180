/*
 * Holds the aspect ratio of the crop frame, 1:1 by default. AlbumCore sends the x and y of the
 * chosen ratio to the crop screen as the aspect extras.
 */
package ctrip.business.pic.album.core;

/** Crop step after picking: the aspect of the crop frame. */
public class AlbumCutConfig {
    public enum SCALE_TYPE {
        RATIO_1_1(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3), RATIO_16_9(16, 9);

        public final int x, y;

        SCALE_TYPE(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    private SCALE_TYPE scaleType = SCALE_TYPE.RATIO_1_1;

    public AlbumCutConfig setScaleType(SCALE_TYPE type) {
        // A null type is ignored, so the previous ratio, or 1:1, stays in place.
        if (type != null) scaleType = type;
        return this;
    }

    public SCALE_TYPE getScaleType() { return scaleType; }
}
