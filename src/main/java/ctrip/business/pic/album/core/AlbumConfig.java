package ctrip.business.pic.album.core;

/** What the album offers: media kind, how many, camera entry, crop, and the business channel for tracking. */
public class AlbumConfig {
    public enum ViewMode { IMG, VIDEO, IMG_VIDEO }

    ViewMode viewMode = ViewMode.IMG;
    int maxCount = 1;
    boolean hideTakePhoto;
    boolean systemCamera;
    boolean closePermissionMicrophone;
    AlbumCutConfig cutConfig;
    String buChannel = "";
    String bizType = "";

    public AlbumConfig showViewMode(ViewMode mode) { viewMode = mode; return this; }

    public AlbumConfig setMaxCount(int count) { maxCount = Math.max(1, count); return this; }

    public AlbumConfig hideTakePhoto(boolean hide) { hideTakePhoto = hide; return this; }

    /** Use the phone's camera app instead of an in-app camera. */
    public AlbumConfig setSystemCamera(boolean system) { systemCamera = system; return this; }

    /** Photos only, so the microphone permission is not asked. */
    public AlbumConfig setClosePermissionMicrophone(boolean close) { closePermissionMicrophone = close; return this; }

    public AlbumConfig setCutConfig(AlbumCutConfig config) { cutConfig = config; return this; }

    public AlbumConfig setBUChannel(String channel) { buChannel = channel; return this; }

    public AlbumConfig setBizType(String type) { bizType = type; return this; }

    public ViewMode getViewMode() { return viewMode; }

    public int getMaxCount() { return maxCount; }

    public AlbumCutConfig getCutConfig() { return cutConfig; }

    public String getBizType() { return bizType; }
}
