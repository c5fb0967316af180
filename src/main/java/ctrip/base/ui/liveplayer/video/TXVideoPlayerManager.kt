/*
 * Binds a TXVodPlayer to the given view in init and turns its play events into status codes sent
 * to every registered listener. startPlay needs a URL from setPlayUrl or startPlay(url) first;
 * without one it does nothing. The optional trace manager follows the URL and is started on a
 * successful start and stopped on stop. release stops playback, drops all listeners and destroys
 * the trace manager.
 */
package ctrip.base.ui.liveplayer.video

import android.content.Context
import android.os.Bundle
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import ctrip.base.ui.liveplayer.LivePlayerController
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener.Companion.PLAYER_STATE_END
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener.Companion.PLAYER_STATE_ERROR
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener.Companion.PLAYER_STATE_LOADING
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener.Companion.PLAYER_STATE_NEED_STOP
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener.Companion.PLAYER_STATE_PLAYING
import ctrip.base.ui.liveplayer.VideoStreamRateTraceManager

/**
 * Plays an on-demand video (any URL type other than "live") with Tencent's VOD player, rendered
 * into the given TXCloudVideoView; its events reach the status listeners.
 */
class TXVideoPlayerManager(context: Context, videoView: TXCloudVideoView) : LivePlayerController {
    private val vodPlayer = TXVodPlayer(context)
    private var playUrl: String? = null
    private var traceManager: VideoStreamRateTraceManager? = null
    private val listeners = ArrayList<OnPlayerStatusChangeListener>()

    init {
        vodPlayer.setPlayerView(videoView)
        vodPlayer.setVodListener(object : ITXVodPlayListener {
            override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
                // Loading, begin and end map to their states; any other negative event code is
                // reported as an error, and other non-negative events are ignored.
                when (event) {
                    TXVodPlayer.EVT_PLAY_LOADING -> notifyStatus(PLAYER_STATE_LOADING)
                    TXVodPlayer.EVT_PLAY_BEGIN -> notifyStatus(PLAYER_STATE_PLAYING)
                    TXVodPlayer.EVT_PLAY_END -> notifyStatus(PLAYER_STATE_END)
                    else -> if (event < 0) notifyStatus(PLAYER_STATE_ERROR)
                }
            }

            override fun onNetStatus(player: TXVodPlayer?, status: Bundle?) {
            }
        })
    }

    private fun notifyStatus(status: Int) {
        // Iterates over a copy, so a listener that adds or removes listeners inside its callback
        // does not disturb the loop.
        for (listener in ArrayList(listeners)) {
            listener.onPlayerStatusChange(status)
        }
    }

    override fun addOnPlayerStatusChangeListener(listener: OnPlayerStatusChangeListener) {
        listeners.add(listener)
    }

    override fun removeOnPlayerStatusChangeListener(listener: OnPlayerStatusChangeListener) {
        listeners.remove(listener)
    }

    override fun startPlay() {
        // With no URL set the call returns silently and no status is sent.
        val url = playUrl ?: return
        // Only a return of 0 starts the trace; any other value is reported to listeners as an
        // error.
        if (vodPlayer.startVodPlay(url) == 0) {
            traceManager?.startTrace()
        } else {
            notifyStatus(PLAYER_STATE_ERROR)
        }
    }

    override fun startPlay(url: String?) {
        setPlayUrl(url)
        startPlay()
    }

    /**
     * The background flag is ignored; every pause and resume goes straight to the player.
     */
    override fun pausePlay(isEnterBackground: Boolean) {
        vodPlayer.pause()
    }

    override fun resumePlay(isEnterForeground: Boolean) {
        vodPlayer.resume()
    }

    override fun stopPlay() {
        vodPlayer.stopPlay(true)
        // Sent on every stop, including the one inside release, so listeners hear it before they
        // are cleared.
        notifyStatus(PLAYER_STATE_NEED_STOP)
        traceManager?.stopTrace()
    }

    override fun release() {
        // Order matters: stopPlay runs while the listeners are still registered and stops the
        // trace before the trace manager is destroyed.
        stopPlay()
        listeners.clear()
        traceManager?.onDestroy()
        traceManager = null
    }

    override fun isPlaying(): Boolean = vodPlayer.isPlaying

    override fun setPlayUrl(playUrl: String?) {
        this.playUrl = playUrl
        // Keeps the traced URL the same as the one that will be played.
        traceManager?.setPlayUrl(playUrl)
    }

    /** 1: fill the view; 2: fit in the centre; other values are ignored. */
    override fun setRenderMode(mode: Int) {
        when (mode) {
            1 -> vodPlayer.setRenderMode(TXVodPlayer.RENDER_MODE_FULL_FILL_SCREEN)
            2 -> vodPlayer.setRenderMode(TXVodPlayer.RENDER_MODE_ADJUST_RESOLUTION)
            else -> {}
        }
    }

    override fun setMute(mute: Boolean) {
        vodPlayer.setMute(mute)
    }

    override fun getCurrentPlaybackTime(): Float? = vodPlayer.currentPlaybackTime

    override fun setLoop(loop: Boolean) {
        vodPlayer.setLoop(loop)
    }

    override fun setTraceManager(traceManager: VideoStreamRateTraceManager?) {
        // The previous trace manager is destroyed before it is replaced, and the new one gets the
        // current URL so a URL set earlier is not lost.
        this.traceManager?.onDestroy()
        this.traceManager = traceManager
        this.traceManager?.setPlayUrl(playUrl)
    }
}
