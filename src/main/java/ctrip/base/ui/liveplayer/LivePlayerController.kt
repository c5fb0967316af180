/*
 * Contract for a live-stream player that callers drive through start, pause, resume, stop and
 * release, with the URL set beforehand or passed to startPlay(url). Members with bodies are
 * optional: by default listener registration and the loop and trace setters do nothing, and
 * getCurrentPlaybackTime returns null.
 */
package ctrip.base.ui.liveplayer

interface LivePlayerController {
    /**
     * 开始播放。
     */
    fun startPlay()

    /**
     * 暂停直播播放。
     */
    fun pausePlay(isEnterBackground: Boolean)

    /**
     * 恢复直播播放。
     */
    fun resumePlay(isEnterForeground: Boolean)

    /**
     * 开始播放。
     */
    fun startPlay(url: String?)

    /**
     * 停止直播播放.
     */
    fun stopPlay()

    /**
     * 释放控制器资源，在控制器结束生命周期前调用.
     */
    fun release()

    /**
     * 获取是否正在播放
     */
    fun isPlaying(): Boolean

    /**
     * 设置控制器播放地址
     */
    fun setPlayUrl(playUrl: String?)

    /**
     * 设置控制器画面填充方式，1：填充；2：居中
     */
    fun setRenderMode(mode: Int)

    /**
     * 静音或恢复声音
     */
    fun setMute(mute: Boolean)

    /**
     * 设置播放器的状态监听
     */
    fun addOnPlayerStatusChangeListener(listener: OnPlayerStatusChangeListener) {

    }

    /**
     * 移除播放器的状态监听
     */
    fun removeOnPlayerStatusChangeListener(listener: OnPlayerStatusChangeListener) {

    }

    /**
     * 获取当前视频播放的进度
     */
    fun getCurrentPlaybackTime(): Float? {
        return null
    }

    /**
     * 设置是否循环播放
     */
    fun setLoop(loop: Boolean) {}

    /**
     * 设置上报管理器
     */
    fun setTraceManager(traceManager: VideoStreamRateTraceManager?) {}
}
