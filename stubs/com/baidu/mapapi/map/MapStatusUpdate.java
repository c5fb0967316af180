// Stand-in for a Baidu map camera change; applied by BaiduMap against its current status and size.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change {
        MapStatus apply(MapStatus current, int width, int height);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
