package ctrip.business.pic.album.core;

/** Album settings of a single photo taken with the camera. */
public class AlbumFilterConfig extends AlbumConfig {
}
