package ctrip.business.pic.album.model;

/** A picked video file. */
public class VideoInfo {
    public String videoPath;
    public long duration;
}
