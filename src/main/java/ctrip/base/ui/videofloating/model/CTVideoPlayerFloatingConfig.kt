package ctrip.base.ui.videofloating.model

/** What the floating mini player shows and how: video, cover, size ratio, margins, start position (s), sound and looping. */
class CTVideoPlayerFloatingConfig {
    var bizType: String? = null
    var videoUrl: String? = null
    var coverImageUrl: String? = null
    /** 0 turns the disk cache off. */
    var cacheType: Int? = null
    var seekTime: Number? = null
    var isNotLooping: Boolean? = null
    var isMute: Boolean? = null
    var noUnifiedMute: Boolean? = null
    /** Width over height; 9:16 when not positive. */
    var rate: Number? = null
    /** dp */
    var screenMarginLimit: Number? = null
    /** dp */
    var marginBottom: Number? = null
    /** Attach to the top activity instead of the caller's. */
    var useTopContext: Boolean = false
    var logExtra: Any? = null
}
