package ctrip.base.ui.videofloating

import android.app.Activity
import ctrip.base.ui.videofloating.model.VideoStateModel

/**
 * Holds one floating view and moves it between activities; the lifecycle handler reads the
 * activity it is bound to and calls the attach/detach and foreground/background steps.
 */
interface IVideoFloatViewDelegate {
    val bindActivity: Activity?

    fun getVideoState(): VideoStateModel?

    fun show()

    fun attachActivity(activity: Activity)

    fun detachActivity()

    fun dismiss()

    fun onDismiss(closeBy: String?)

    fun changeMute(isMute: Boolean)

    fun pause()

    fun play()

    fun seekto(time: Double)

    fun switchToForeground()

    fun switchToBackgroundPause()
}
