package com.lantalio.react.modules.cameraroll.entity;

/** A photo: its URI, size, and whether it is stored in the gallery. */
public class QPhotoData {
    public final String uri;
    public final int height;
    public final int width;
    public final boolean isStored;

    public QPhotoData(String uri, int height, int width, boolean isStored) {
        this.uri = uri;
        this.height = height;
        this.width = width;
        this.isStored = isStored;
    }
}
