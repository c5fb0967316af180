/*
 * A plain value holder: each Builder setter writes straight into one model instance and returns
 * the builder for chaining, and build hands back that same instance. Fields left unset keep their
 * defaults: default controls, online cache, aspect-fit, start at 0 ms, looping and sound on.
 */
package ctrip.base.ui.videoplayer.player;

/**
 * What a CTVideoPlayer plays and how: built once through {@link Builder} and handed to
 * CTVideoPlayer.setPlayerParams.
 */
public class CTVideoPlayerModel {

    public enum PlayerControlStyleEnum {
        CONTROL_STYLE_DEFAULT,
        CONTROL_STYLE_BARE
    }

    public enum CacheTypeEnum {
        ONLINE_CACHE,
        ONLINE_NO_CACHE
    }

    public enum ScalingModeInEmbedEnum {
        ASPECT_FIT,
        ASPECT_FILL
    }

    private String bizType;
    private String videoUrl;
    private String coverImageUrl;
    private PlayerControlStyleEnum playerControlStyle = PlayerControlStyleEnum.CONTROL_STYLE_DEFAULT;
    private CacheTypeEnum cacheType = CacheTypeEnum.ONLINE_CACHE;
    /**
     * Receives state and progress callbacks from CTVideoPlayer; without it the player still runs
     * but reports nothing.
     */
    private CTVideoPlayerEvent ctVideoPlayerEvent;
    private ScalingModeInEmbedEnum scalingModeInEmbed = ScalingModeInEmbedEnum.ASPECT_FIT;
    /**
     * CTVideoPlayer takes this as its first pending seek and applies it only when above 0.
     */
    private long seekTime;
    /**
     * The default false means the video loops; CTVideoPlayer passes the inverse to
     * MediaPlayer.setLooping.
     */
    private boolean isNotLooping;
    /**
     * CTVideoPlayer.setPlayerParams reads this as the starting mute state.
     */
    private boolean isMute;
    private boolean noUnifiedMute;

    public String getBizType() { return bizType; }

    public String getVideoUrl() { return videoUrl; }

    public String getCoverImageUrl() { return coverImageUrl; }

    public PlayerControlStyleEnum getPlayerControlStyle() { return playerControlStyle; }

    public CacheTypeEnum getCacheType() { return cacheType; }

    public CTVideoPlayerEvent getCtVideoPlayerEvent() { return ctVideoPlayerEvent; }

    public ScalingModeInEmbedEnum getScalingModeInEmbed() { return scalingModeInEmbed; }

    /** Start position in milliseconds. */
    public long getSeekTime() { return seekTime; }

    public boolean isNotLooping() { return isNotLooping; }

    public boolean isMute() { return isMute; }

    public boolean isNoUnifiedMute() { return noUnifiedMute; }

    public static class Builder {
        /**
         * One model per builder: build returns this instance rather than a copy, so setter calls
         * after build still change the model it returned.
         */
        private final CTVideoPlayerModel model = new CTVideoPlayerModel();

        public Builder setBizType(String bizType) { model.bizType = bizType; return this; }

        public Builder setVideoUrl(String videoUrl) { model.videoUrl = videoUrl; return this; }

        public Builder setCoverImageUrl(String coverImageUrl) { model.coverImageUrl = coverImageUrl; return this; }

        /**
         * A null style is stored as given and replaces the default.
         */
        public Builder setPlayerControlStyle(PlayerControlStyleEnum style) { model.playerControlStyle = style; return this; }

        public Builder setCacheType(CacheTypeEnum cacheType) { model.cacheType = cacheType; return this; }

        public Builder setCtVideoPlayerEvent(CTVideoPlayerEvent event) { model.ctVideoPlayerEvent = event; return this; }

        public Builder setScalingModeInEmbedEnum(ScalingModeInEmbedEnum mode) { model.scalingModeInEmbed = mode; return this; }

        public Builder setSeekTime(long seekTimeMs) { model.seekTime = seekTimeMs; return this; }

        public Builder setIsNotLooping(boolean isNotLooping) { model.isNotLooping = isNotLooping; return this; }

        public Builder setIsMute(boolean isMute) { model.isMute = isMute; return this; }

        public Builder setNoUnifiedMute(boolean noUnifiedMute) { model.noUnifiedMute = noUnifiedMute; return this; }

        public CTVideoPlayerModel build() { return model; }
    }
}
