package com.lantalio.react.modules.cameraroll.entity;

/** A gallery album: id, name, photo count and the URI of its newest photo. */
public class QPhotoGroup {
    public String groupId;
    public String name;
    public int count;
    public String coverUri;
}
