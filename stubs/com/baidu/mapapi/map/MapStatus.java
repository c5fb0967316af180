// Stand-in for the Baidu map camera: centre, zoom level, rotation and overlook.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;
    /** The area shown, once the map has a size. */
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, float rotate, float overlook) {
        this(target, zoom, rotate, overlook, null);
    }

    MapStatus(LatLng target, float zoom, float rotate, float overlook, LatLngBounds bound) {
        this.bound = bound;
        this.target = target;
        this.zoom = zoom;
        this.rotate = rotate;
        this.overlook = overlook;
    }

    public static final class Builder {
        private LatLng target;
        private Float zoom, rotate, overlook;

        public Builder() {
        }

        public Builder(MapStatus s) {
            target = s.target;
            zoom = s.zoom;
            rotate = s.rotate;
            overlook = s.overlook;
        }

        public Builder target(LatLng t) { target = t; return this; }
        public Builder zoom(float z) { zoom = z; return this; }
        public Builder rotate(float r) { rotate = r; return this; }
        public Builder overlook(float o) { overlook = o; return this; }

        public MapStatus build() { return new MapStatus(target, zoom == null ? 12 : zoom, rotate == null ? 0 : rotate, overlook == null ? 0 : overlook); }

        /** Values not set in this builder are taken from `base`. */
        MapStatus over(MapStatus base) {
            return new MapStatus(target != null ? target : base.target, zoom != null ? zoom : base.zoom,
                    rotate != null ? rotate : base.rotate, overlook != null ? overlook : base.overlook);
        }
    }
}
