package ctrip.business.videoupload.bean;

/** Target resolution of a compressed upload video; level is the video editor's compress level for it. */
public enum VideoResolution {
    RESOLUTION_480P(1), RESOLUTION_540P(2), RESOLUTION_720P(3), RESOLUTION_1080P(4);

    public final int level;

    VideoResolution(int level) {
        this.level = level;
    }
}
