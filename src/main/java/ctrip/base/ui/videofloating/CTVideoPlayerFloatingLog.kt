/*
 * Builds trace payloads for the floating player and passes them to the video player log API, each
 * under its own fixed trace key. Methods with extra fields put them into a new map first and then
 * merge the caller's base map, so a base-map entry with the same key overwrites that field. The
 * other methods pass the base map on unchanged.
 */
package ctrip.base.ui.videofloating

import com.alibaba.fastjson.JSON
import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingConfig
import ctrip.base.ui.videoplayer.externalapi.VideoPlayerLogApiProvider
import ctrip.business.plugin.util.CTVideoPlayerFloatingPluginUtil

object CTVideoPlayerFloatingLog {

    fun logCall(config: CTVideoPlayerFloatingConfig, logBaseMap: Map<String, Any?>) {
        HashMap<String, Any?>().run {
            // Serialization errors are swallowed so the trace is still sent, possibly without
            // "params" or "paramsFromConfig".
            try {
                // The key is added only when lasShowJson is non-null.
                CTVideoPlayerFloatingPluginUtil.lasShowJson?.let { put("params", it) }
                put("paramsFromConfig", JSON.toJSONString(config))
            } catch (e: Exception) {}
            putAll(logBaseMap)
            VideoPlayerLogApiProvider.logTrace("o_platform_video_tripWindow_call", this)
        }
    }

    /**
     * Null durations are still put, so the keys are present with null values.
     */
    fun logLength(total_duration: Double?, play_duration: Double?, start_duration: Double?, logBaseMap: Map<String, Any?>) {
        HashMap<String, Any?>().run {
            put("total_duration", total_duration)
            put("play_duration", play_duration)
            put("start_duration", start_duration)
            putAll(logBaseMap)
            VideoPlayerLogApiProvider.logTrace("o_platform_video_tripWindow_length", this)
        }
    }

    fun logPlayClick(logBaseMap: Map<String, Any?>) {
        VideoPlayerLogApiProvider.logTrace("c_platform_video_tripWindow_play", logBaseMap)
    }

    fun logPauseClick(logBaseMap: Map<String, Any?>) {
        VideoPlayerLogApiProvider.logTrace("c_platform_video_tripWindow_pause", logBaseMap)
    }

    fun logClick(logBaseMap: Map<String, Any?>) {
        VideoPlayerLogApiProvider.logTrace("c_platform_video_tripWindow", logBaseMap)
    }

    fun logClose(closeBy: String?, logBaseMap: Map<String, Any?>) {
        HashMap<String, Any?>().run {
            put("closeBy", closeBy)
            putAll(logBaseMap)
            VideoPlayerLogApiProvider.logTrace("c_platform_video_tripWindow_close", this)
        }
    }

    fun logError(logBaseMap: Map<String, Any?>) {
        VideoPlayerLogApiProvider.logTrace("o_platform_video_tripWindow_error", logBaseMap)
    }

    /**
     * Both times are logged as given, and no duration is computed here.
     */
    fun logLoading(loadingStartTime: Long?, loadingEndTime: Long?, logBaseMap: Map<String, Any?>) {
        HashMap<String, Any?>().run {
            put("loadingStartTime", loadingStartTime)
            put("loadingEndTime", loadingEndTime)
            putAll(logBaseMap)
            VideoPlayerLogApiProvider.logTrace("o_platform_video_tripWindow_loading", this)
        }
    }
}
