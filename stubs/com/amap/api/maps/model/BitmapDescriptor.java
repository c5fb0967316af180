// Stand-in for the AMap marker icon: remembers the drawable resource it was made from.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) { this.resourceId = resourceId; }

    public int getResourceId() { return resourceId; }
}
