/*
 * Holds at most one floating video player and forwards each control call to its current delegate.
 * show replaces any existing player, dismiss tears it down and clears the reference, and the other
 * calls do nothing while no player is shown. Listeners reach only the current delegate, so they
 * must be set after show and set again after every later show.
 */
package ctrip.base.ui.videofloating

import android.app.Activity
import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingConfig
import ctrip.base.ui.videofloating.model.VideoStateModel

class CTVideoPlayerFloating : ICTVideoPlayerFloating {

    private var videoFloatViewDelegate: CTVideoPlayerFloatingDelegate? = null

    override val videoState: VideoStateModel?
        get() = videoFloatViewDelegate?.getVideoState()

    override fun show(activity: Activity, config: CTVideoPlayerFloatingConfig) {
        // The previous player is released first, so an older floating view is removed before the
        // new one is added.
        dismiss()
        val videoFloatingDelegate = CTVideoPlayerFloatingDelegate(activity, config)
        videoFloatViewDelegate = videoFloatingDelegate
        videoFloatingDelegate.show()
    }

    override fun dismiss() {
        videoFloatViewDelegate?.dismiss()
        videoFloatViewDelegate = null
    }

    override fun onDismiss(closeBy: String?) {
        videoFloatViewDelegate?.onDismiss(closeBy)
    }

    override fun changeMute(isMute: Boolean) {
        videoFloatViewDelegate?.changeMute(isMute)
    }

    override fun pause() {
        videoFloatViewDelegate?.pause()
    }

    override fun play() {
        videoFloatViewDelegate?.play()
    }

    override fun seekto(time: Double) {
        videoFloatViewDelegate?.seekto(time)
    }

    fun setOnCloseClickListener(listener: (() -> Unit)?) {
        videoFloatViewDelegate?.setOnCloseClickListener(listener)
    }

    fun setOnFloatingViewClickListener(listener: (() -> Unit)?) {
        videoFloatViewDelegate?.setOnFloatingViewClickListener(listener)
    }
}
