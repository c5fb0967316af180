/*
 * Adapts the Tencent Cloud short-video editor to the ICTVideoUploadEditor interface for
 * compressing videos. The constructor sets the SDK licence and creates the editor only when the
 * LiveStream SDK reports as loaded. If it does not, editor stays null and every override becomes a
 * no-op through safe calls. Callers set the path, cut range, bitrate and listener, call
 * generateVideo, and call release afterwards. Creation and release are each sent as a dev trace
 * that carries the editor's hash code, so the two events can be paired.
 */
package video

import com.tencent.ugc.TXUGCBase
import com.tencent.ugc.TXVideoEditConstants
import com.tencent.ugc.TXVideoEditer
import ctrip.foundation.FoundationContextHolder
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.videoupload.CTVideoGenerateListener
import ctrip.foundation.videoupload.ICTVideoUploadEditor

/**
 * VideoCompressor 类
 *
 * 基于腾讯云短视频编辑SDK的 ICTVideoUploadEditor 实现，用于视频压缩
 */
class VideoCompressor() : ICTVideoUploadEditor {
    /**
     * 腾讯云视频编辑器实例
     * 用于实际执行视频压缩和转码操作
     */
    private var editor: TXVideoEditer? = null

    init {
        // 检查 SDK 是否已加载，只有加载后才能初始化编辑器
        if (SdkLoadChecker.isSdkLoaded()) {
            // 初始化腾讯云短视频SDK的授权配置
            TXUGCBase.getInstance().setLicence(
                FoundationContextHolder.getApplication(),
                LicenseConfig.getLicenseUrl(),      // 获取授权URL
                LicenseConfig.getLicenseKey()       // 获取授权Key
            )
            editor = TXVideoEditer(FoundationContextHolder.getApplication())
            // The hash code comes from the instance just assigned, so it matches the id sent later
            // by release.
            trackInstance(true, editor.hashCode().toString(), "VideoCompress")
        }
    }

    private fun trackInstance(isCreate: Boolean, txInstanceId: String, operationFrom: String) {
        // Create and release share one trace name and differ only in operationName.
        val data = hashMapOf("operationName" to if (isCreate) "create" else "release", "txInstanceId" to txInstanceId, "operationFrom" to operationFrom)
        UBTLogUtil.logDevTrace("o_platform_video_edit_tx_instance_create", data)
    }

    /**
     * 取消当前正在进行的视频处理操作
     */
    override fun cancel() {
        editor?.cancel()
    }

    /**
     * 生成视频文件
     * @param resolutionType 分辨率类型，指定输出视频的分辨率
     * @param videoGeneratePath 视频生成路径，指定输出文件的保存位置
     */
    override fun generateVideo(resolutionType: Int, videoGeneratePath: String?) {
        editor?.generateVideo(resolutionType, videoGeneratePath)
    }

    /**
     * 释放视频编辑器资源
     * 并上报编辑器实例的释放事件
     */
    override fun release() {
        editor?.release()
        // Still reported when editor is null; the nullable hash code then becomes the string
        // "null".
        trackInstance(false, editor?.hashCode().toString(), "VideoCompress")
    }

    /**
     * 设置视频裁剪的时间范围
     *
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    override fun setCutFromTime(startTime: Long, endTime: Long) {
        editor?.setCutFromTime(startTime, endTime)
    }

    /**
     * 设置视频码率
     *
     * @param videoBitrate 码率
     */
    override fun setVideoBitrate(videoBitrate: Int) {
        editor?.setVideoBitrate(videoBitrate)
    }

    /**
     * 设置视频生成监听器
     * 监听视频处理的进度与完成等状态
     *
     * @param videoGenerateListener 视频生成监听器，接收处理状态回调
     */
    override fun setVideoGenerateListener(videoGenerateListener: CTVideoGenerateListener?) {
        // A null listener is still wrapped; the adapter then drops every callback.
        editor?.setVideoGenerateListener(GenerateListenerAdapter(videoGenerateListener))
    }

    /**
     * 设置输入视频文件路径
     * 指定需要处理的原始视频文件位置
     *
     * @param path 视频文件路径
     */
    override fun setVideoPath(path: String?) {
        editor?.setVideoPath(path)
    }

    /**
     * 视频生成监听器适配器类
     * 将 CTVideoGenerateListener 适配到腾讯云SDK的监听器接口
     */
    class GenerateListenerAdapter(
        private val listener: CTVideoGenerateListener?
    ) : TXVideoEditer.TXVideoGenerateListener {
        override fun onGenerateProgress(progress: Float) {
            listener?.onGenerateProgress(progress)
        }

        override fun onGenerateComplete(result: TXVideoEditConstants.TXGenerateResult) {
            // Flattens the SDK result object into its return code and description message for the
            // platform listener.
            listener?.onGenerateComplete(result.retCode, result.descMsg)
        }
    }

    companion object
}
