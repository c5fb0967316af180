/*
 * Implements LivePlayerController over the Tencent V2TXLivePlayer. Commands go straight to the
 * player, and any nonzero return code becomes a PLAYER_STATE_ERROR notice on the UI thread. An
 * observer set at construction maps player callbacks to listener states and forwards statistics to
 * the optional trace manager. A successful start also schedules a restart 3 seconds later on a
 * main-looper Handler. The first onVideoPlaying cancels that restart, so until video plays,
 * playback is restarted every 3 seconds.
 */
package ctrip.base.ui.liveplayer.live

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import androidx.annotation.IntRange
import com.tencent.live2.V2TXLiveCode.V2TXLIVE_OK
import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.V2TXLivePlayer
import com.tencent.live2.V2TXLivePlayerObserver
import com.tencent.live2.impl.V2TXLivePlayerImpl
import com.tencent.rtmp.ui.TXCloudVideoView
import ctrip.base.ui.liveplayer.LivePlayerController
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener.Companion.PLAYER_STATE_END
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener.Companion.PLAYER_STATE_ERROR
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener.Companion.PLAYER_STATE_FIRST_FRAME
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener.Companion.PLAYER_STATE_LOADING
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener.Companion.PLAYER_STATE_NEED_STOP
import ctrip.base.ui.liveplayer.OnPlayerStatusChangeListener.Companion.PLAYER_STATE_PLAYING
import ctrip.base.ui.liveplayer.VideoStreamRateTraceManager
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.util.ArrayList
import java.util.Objects

class TXLivePlayerManager(context: Context, videoView: TXCloudVideoView? = null) : LivePlayerController {
    /**
     * 腾讯云播放器
     */
    private val livePlayer: V2TXLivePlayer

    /**
     * 播放地址
     */
    private var playUrl: String? = null
    /**
     * Replaced through setTraceManager; it is destroyed on release or when another one is set.
     */
    private var traceManager: VideoStreamRateTraceManager? = null

    fun enableVolumeEvaluation(intervalMs: Int) {
        errorCallback(livePlayer.enableVolumeEvaluation(intervalMs))
    }

    override fun addOnPlayerStatusChangeListener(listener: OnPlayerStatusChangeListener) {
        onPlayerStatusChangeListenerList.add(listener)
    }

    override fun getCurrentPlaybackTime(): Float? {
        return super.getCurrentPlaybackTime()
    }

    override fun isPlaying(): Boolean {
        // The player reports playing as the int 1; any other value counts as not playing.
        return livePlayer.isPlaying() == 1
    }

    /**
     * Cancels a pending retry but keeps retryPlayRunable set, so the next resumePlay restarts
     * after 3 seconds rather than at once. Listeners get no state here, unlike in stopPlay.
     */
    override fun pausePlay(isEnterBackground: Boolean) {
        retryPlayRunable?.let {
            handler.removeCallbacks(it)
        }
        errorCallback(livePlayer.stopPlay())
    }

    override fun release() {
        if (isPlaying()) {
            stopPlay()
        }
        retryPlayRunable?.let {
            handler.removeCallbacks(it)
        }
        retryPlayRunable = null
        traceManager?.onDestroy()
        traceManager = null
    }

    override fun removeOnPlayerStatusChangeListener(listener: OnPlayerStatusChangeListener) {
        onPlayerStatusChangeListenerList.remove(listener)
    }

    /**
     * retryPlayRunable is null before any successful start, after video has played and after
     * release, and in those cases play starts now. Otherwise the outstanding retry is rescheduled
     * for 3 seconds later.
     */
    override fun resumePlay(isEnterForeground: Boolean) {
        if (retryPlayRunable == null) {
            startPlay()
        } else {
            retryPlay()
        }
    }

    override fun setMute(mute: Boolean) {
        if (mute) {
            errorCallback(livePlayer.pauseAudio())
        } else {
            errorCallback(livePlayer.resumeAudio())
        }
    }

    override fun setPlayUrl(playUrl: String?) {
        // Only a different URL resets firstFrame. Setting the same URL again leaves it false, so
        // the next playing callback reports PLAYING, not FIRST_FRAME. Objects.equals treats two
        // nulls as equal.
        if (!Objects.equals(this.playUrl, playUrl)) {
            firstFrame = true
        }
        this.playUrl = playUrl
        traceManager?.setPlayUrl(playUrl)
    }

    /**
     * 设置播放音量大小。
     */
    fun setPlayoutVolume(@IntRange(from = 0, to = 100) volume: Int) {
        errorCallback(livePlayer.setPlayoutVolume(volume))
    }

    /**
     * 设置画面的旋转角度。
     */
    fun setRenderRotation(rotation: V2TXLiveDef.V2TXLiveRotation?) {
        errorCallback(livePlayer.setRenderRotation(rotation))
    }

    override fun setRenderMode(mode: Int) {
        // Maps the interface codes: 1 fills the view, 2 fits the picture inside it, and any other
        // mode is ignored without an error.
        when (mode) {
            1 -> errorCallback(livePlayer.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill))
            2 -> errorCallback(livePlayer.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit))
            else -> {}
        }
    }

    fun setRenderView(videoView: TextureView) {
        livePlayer.setRenderView(videoView)
    }

    fun setRenderView(videoView: TXCloudVideoView) {
        livePlayer.setRenderView(videoView)
    }

    /**
     * The old manager is destroyed first, and the new one gets the current URL at once because
     * setPlayUrl may have run earlier.
     */
    override fun setTraceManager(traceManager: VideoStreamRateTraceManager?) {
        this.traceManager?.onDestroy()
        this.traceManager = traceManager
        this.traceManager?.setPlayUrl(playUrl)
    }

    fun snapshot() {
        errorCallback(livePlayer.snapshot())
    }

    override fun startPlay() {
        // With no URL set, this does nothing and reports no error.
        playUrl?.let {
            val errorCode = livePlayer.startLivePlay(it)
            // Success arms the retry. If onVideoPlaying never comes, the runnable calls startPlay
            // again after 3 seconds, which arms the next retry.
            if (errorCode == V2TXLIVE_OK) {
                retryPlay()
                traceManager?.startTrace()
            }
            errorCallback(errorCode)
        }
    }

    override fun startPlay(url: String?) {
        setPlayUrl(url)
        startPlay()
    }

    override fun stopPlay() {
        // Listeners get PLAYER_STATE_NEED_STOP even if the player returned an error. Clearing all
        // handler messages drops a pending retry, but the retryPlayRunable reference stays set.
        errorCallback(livePlayer.stopPlay())
        for (onPlayerStatusChangeListener in onPlayerStatusChangeListenerList) {
            onPlayerStatusChangeListener.onPlayerStatusChange(PLAYER_STATE_NEED_STOP)
        }
        traceManager?.stopTrace()
        handler.removeCallbacksAndMessages(null)
    }

    private fun retryPlay() {
        // The runnable is created once and reused, so removeCallbacks with that same object can
        // cancel it.
        if (retryPlayRunable == null) {
            retryPlayRunable = Runnable { startPlay() }
        }
        retryPlayRunable?.let {
            handler.postDelayed(
                it,
                3000
            )
        }
    }

    /**
     * 错误码不为0时，在主线程通知错误
     */
    private fun errorCallback(errorCode: Int) {
        // V2TXLIVE_OK means success. Any other code goes to onError with its text from
        // getErrorMsg, always on the UI thread, whichever thread made the failing call.
        if (errorCode == V2TXLIVE_OK) {
            return
        }
        ThreadUtils.runOnUiThread { onError(errorCode, getErrorMsg(errorCode), null) }
    }

    private fun getErrorMsg(errorCode: Int): String {
        return when (errorCode) {
            -2 -> "调用 API 时，传入的参数不合法"
            -3 -> "API 调用被拒绝"
            -4 -> "当前 API 不支持调用"
            -5 -> "license 不合法，调用失败"
            -6 -> "请求超时"
            -7 -> "服务器进程失败"
            else -> "暂未归类的通用错误"
        }
    }

    /**
     * Both errorCallback and the observer end here. msg and extraInfo are not passed on, so
     * listeners see only PLAYER_STATE_ERROR.
     */
    private fun onError(errorCode: Int, msg: String?, extraInfo: Bundle?) {
        for (onPlayerStatusChangeListener in onPlayerStatusChangeListenerList) {
            onPlayerStatusChangeListener.onPlayerStatusChange(PLAYER_STATE_ERROR)
        }
    }

    /**
     * Properties declared below this block are initialized after it runs, so the block must not
     * touch them directly. The observer reads them only when its callbacks fire later.
     */
    init {
        livePlayer = V2TXLivePlayerImpl(context)
        videoView?.let {
            livePlayer.setRenderView(it) // 绑定画面承载控件配置播放画面
        }

        livePlayer.setObserver(object : V2TXLivePlayerObserver() {
            override fun onWarning(
                v2TXLivePlayer: V2TXLivePlayer,
                errorCode: Int,
                msg: String?,
                extraInfo: Bundle?
            ) {
            }

            override fun onError(
                v2TXLivePlayer: V2TXLivePlayer,
                errorCode: Int,
                msg: String?,
                extraInfo: Bundle?
            ) {
                // Unlike errorCallback, this runs on whatever thread the SDK calls the observer
                // on. For code -8, listeners also get PLAYER_STATE_END, and pending handler work,
                // including a retry, is cleared.
                this@TXLivePlayerManager.onError(errorCode, msg, extraInfo)
                for (onPlayerStatusChangeListener in onPlayerStatusChangeListenerList) {
                    if (errorCode == -8) {
                        onPlayerStatusChangeListener.onPlayerStatusChange(PLAYER_STATE_END)
                        handler.removeCallbacksAndMessages(null)
                    }
                }
            }

            override fun onVideoLoading(player: V2TXLivePlayer?, extraInfo: Bundle?) {
                super.onVideoLoading(player, extraInfo)
                for (onPlayerStatusChangeListener in onPlayerStatusChangeListenerList) {
                    onPlayerStatusChangeListener.onPlayerStatusChange(PLAYER_STATE_LOADING)
                }
            }

            override fun onVideoPlaying(
                player: V2TXLivePlayer?,
                firstPlay: Boolean,
                extraInfo: Bundle?
            ) {
                super.onVideoPlaying(player, firstPlay, extraInfo)
                for (onPlayerStatusChangeListener in onPlayerStatusChangeListenerList) {
                    if (firstFrame) {
                        onPlayerStatusChangeListener.onPlayerStatusChange(PLAYER_STATE_FIRST_FRAME)
                        firstFrame = false
                    } else {
                        onPlayerStatusChangeListener.onPlayerStatusChange(PLAYER_STATE_PLAYING)
                    }
                }
                // Video is playing, so the retry is cancelled and cleared, and a later resumePlay
                // starts at once.
                retryPlayRunable?.let {
                    handler.removeCallbacks(it)
                    retryPlayRunable = null
                }
            }

            override fun onStatisticsUpdate(
                player: V2TXLivePlayer?,
                statistics: V2TXLiveDef.V2TXLivePlayerStatistics?
            ) {
                if (statistics != null) {
                    traceManager?.onLiveStatisticsUpdate(statistics)
                }
            }
        })
    }

    /**
     * 重试播放的任务
     */
    private var retryPlayRunable: Runnable? = null

    /**
     * Duplicates are allowed: a listener added twice is notified twice, and one remove call drops
     * only one entry.
     */
    private val onPlayerStatusChangeListenerList: MutableList<OnPlayerStatusChangeListener> =
        ArrayList()
    /**
     * True until the first onVideoPlaying after construction or after a URL change.
     */
    private var firstFrame = true

    /**
     * Bound to the main looper, so retries call startPlay on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
}
