/*
 * Keeps at most one floating video player and sends show, playback and dismiss calls to it. show
 * checks the remote switch, dismisses any current player, registers a page-view listener once,
 * then creates and shows a new player and connects its click callbacks to the event center. Every
 * dismissal goes through dismissInner, which passes the reason on and clears the reference, so
 * later control calls do nothing.
 */
package ctrip.base.ui.videofloating

import android.app.Activity
import com.ctrip.ubt.mobile.UBTBusinessManager
import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingConfig
import ctrip.base.ui.videofloating.model.VideoStateModel
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.LogUtil

/**
 * 悬浮层管理器（单层唯一）
 */
object CTVideoPlayerFloatingManager {
    private var videoPlayerFloating: CTVideoPlayerFloating? = null

    // 监听全局页面变化
    private var pvChangeListener: UBTBusinessManager.IUBTExtraKeyDataListener? = null

    private fun registerPVChangeListener() {
        // The listener is created and added only once, because later calls find the field set, and
        // nothing here removes it.
        pvChangeListener ?: let {
            pvChangeListener = object : UBTBusinessManager.IUBTExtraKeyDataListener {
                override fun onResult(pageCode: String?, params: Map<String, String>) {
                    // 通过通知，更新 pageCode
                    CTVideoPlayerFloatingEventCenter.sendOnPageCodeChangeEvent(pageCode)
                    // dismiss
                    if (CTVideoPlayerFloatingMCDConfig.needDismiss(pageCode)) {
                        // The config is read again on each page view, so entering a blacklisted
                        // page closes the player with the reason "blackList".
                        dismissInner("blackList")
                    }
                }
            }
            LogUtil.addUBTPageViewChangeListener(pvChangeListener)
        }
    }

    // 注册内部通知
    fun registerPageCodeChangeNotification() {
        registerPVChangeListener()
    }

    // 显示悬浮窗
    fun show(activity: Activity, config: CTVideoPlayerFloatingConfig) {
        // 远程配置关闭功能后不执行
        if (CTVideoPlayerFloatingMCDConfig.isClose()) return
        // dismiss 已有
        dismiss()
        // 监听全局页面变化
        registerPVChangeListener()

        videoPlayerFloating = CTVideoPlayerFloating()

        // 按配置使用栈顶 Activity
        val context = if (config.useTopContext) FoundationContextHolder.getTopActivity() else null

        videoPlayerFloating?.show(context ?: activity, config)

        videoPlayerFloating?.setOnCloseClickListener {
            dismissInner("button")
            CTVideoPlayerFloatingEventCenter.sendOnVideoPlayerFloatingCloseClickEvent() // 发送关闭点击事件
        }

        videoPlayerFloating?.setOnFloatingViewClickListener {
            CTVideoPlayerFloatingEventCenter.sendOnVideoPlayerFloatingClickEvent() // 发送悬浮窗点击事件
        }
    }

    fun dismiss() {
        dismissInner("buCall")
    }

    fun getVideoState(): VideoStateModel? {
        val videoState = videoPlayerFloating?.videoState
        // With no player, a new VideoStateModel is returned with isShow false; otherwise isShow is
        // set to true on the player's own state object.
        return (videoState ?: VideoStateModel()).apply {
            this.isShow = (videoState != null)
        }
    }

    fun changeMute(isMute: Boolean) {
        videoPlayerFloating?.changeMute(isMute)
    }

    fun play() {
        videoPlayerFloating?.play()
    }

    fun pause() {
        videoPlayerFloating?.pause()
    }

    fun seekto(time: Double) {
        videoPlayerFloating?.seekto(time)
    }

    internal fun dismissInner(closeBy: String) {
        videoPlayerFloating?.onDismiss(closeBy)
        videoPlayerFloating?.dismiss()
        videoPlayerFloating = null
    }
}
