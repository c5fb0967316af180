package ctrip.base.ui.liveplayer;

/** Settings of a CTLivePlayerView: what to play, how it is shown, and the cover before the first frame. */
public class CTLivePlayerConfig {
    /** "live" for a live stream; any other value plays an on-demand video. */
    public String playUrlType = "live";
    public String playUrl;
    /** Cover image URL shown above the video; empty for none. */
    public String coverUrl;
    /** 1: fill the view (crop); 2: fit in the centre. */
    public int renderMode = 1;
    public boolean isMute;
    /** Player of a CRN page: a live stream renders into a TextureView instead of a TXCloudVideoView. */
    public boolean isCRNPlayer;
}
