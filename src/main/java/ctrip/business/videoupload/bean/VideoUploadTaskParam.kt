/*
 * Holds the settings for one video upload task: size limit, auth endpoint, original name,
 * resolution, and the compression and auth-check flags. Instances come from Builder, which wraps
 * one object made with the private constructor and returns that same object from build. Builder
 * calls made after build therefore still change the built param.
 */
package ctrip.business.videoupload.bean

import ctrip.foundation.ProguardKeep

/**
 * 视频上传Task参数
 */
@ProguardKeep
class VideoUploadTaskParam private constructor() {
    /**
     * 1GB
     */
    var maxUploadSize = DEFAULT_MAX_UPLOAD_SIZE.toLong()

    /**
     * 认证接口
     */
    var auth: String? = null

    /**
     * 原始名称
     */
    var originalFilename: String? = null

    // 视频分辨率，默认1080P
    var videoResolution: VideoResolution = VideoResolution.RESOLUTION_1080P
        set(value) {
            field = value
        }

    /**
     * 使用认证接口检查视频
     */
    var withAuthCheck = false

    /**
     * 不做压缩处理
     */
    var withoutCompress = false

    /**
     * 已废弃，传入无效
     */
    @Deprecated("已废弃，传入无效")
    var syncStandardize = false

    class Builder {
        /**
         * Created once per Builder, and every with call changes it in place.
         */
        private val params = VideoUploadTaskParam()
        fun withAuth(auth: String?): Builder {
            params.auth = auth
            return this
        }

        /**
         * No range check is made, so the value replaces the 1GB default as given, in bytes.
         */
        fun withMaxUploadSize(maxUploadSize: Long): Builder {
            params.maxUploadSize = maxUploadSize
            return this
        }

        fun withOriginalFilename(originalFilename: String?): Builder {
            params.originalFilename = originalFilename
            return this
        }

        fun withSyncStandardize(sync: Boolean): Builder {
            params.syncStandardize = sync
            return this
        }

        fun withVideoResolution(resolution: VideoResolution?): Builder {
            // A null resolution falls back to 1080P, the same value as the field's default.
            params.videoResolution = resolution ?: VideoResolution.RESOLUTION_1080P
            return this
        }

        fun withAuthCheck(check: Boolean): Builder {
            params.withAuthCheck = check
            return this
        }

        fun withoutCompress(withoutCompress: Boolean): Builder {
            params.withoutCompress = withoutCompress
            return this
        }

        fun build(): VideoUploadTaskParam {
            return params
        }
    }

    /**
     * 1024L * 1024 * 1024 = 1,073,741,824, and the L keeps the product in Long so it does not
     * overflow Int.
     */
    companion object {
        /**
         * 1GB
         */
        const val DEFAULT_MAX_UPLOAD_SIZE = 1024L * 1024 * 1024
    }
}
