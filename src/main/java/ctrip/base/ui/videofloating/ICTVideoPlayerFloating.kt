package ctrip.base.ui.videofloating

import android.app.Activity
import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingConfig
import ctrip.base.ui.videofloating.model.VideoStateModel

/**
 * What a floating mini video player offers its manager: show it over an activity, drop it, and
 * drive its playback.
 */
interface ICTVideoPlayerFloating {
    val videoState: VideoStateModel?

    fun show(activity: Activity, config: CTVideoPlayerFloatingConfig)

    fun dismiss()

    fun onDismiss(closeBy: String?)

    fun changeMute(isMute: Boolean)

    fun pause()

    fun play()

    fun seekto(time: Double)
}
