/*
 * Builds a shared key-value payload for a named component and sends it through UBTLogUtil. Info
 * goes out as a dev trace, while warn and error go out as a metric of value 1 tagged with a level.
 * Subclasses supply only the two trace names, and every log call funnels into getCommonData, which
 * fills step, componentName, errorTag and, when a throwable is given, errorInfo. The config
 * variants cap the content they attach, and the error path may rethrow the throwable after
 * logging.
 */
package ctrip.base.ui.base.log

import ctrip.foundation.util.UBTLogUtil

/**
 * componentName is written into every payload that getCommonData builds.
 */
abstract class BaseComponentLogUtils(val componentName: String) {


    /**
     * 异常堆栈信息，取前20行，可以酌情修改
     * @param throwable
     * @return
     */
    private fun getThrowableStackTrace(throwable: Throwable): String = throwable.stackTrace.take(20)
        .fold(StringBuilder()) { sb, trace -> sb.run { append(trace.toString() + "\n") } }
        .toString()

    /**
     * 通用部分数据
     *
     * @param throwable
     * @param step
     * @param errorTag 允许自定义错误taq，如果不传用异常名称
     * @return
     */
    fun getCommonData(
        throwable: Throwable?,
        step: String,
        errorTag: String? = null,
        ext: MutableMap<String, Any>? = null,
    ): MutableMap<String, Any> = ext?.run {
        // When ext is passed, that same map is filled and returned, so the caller's map gains
        // these keys (and later level), overwriting any entries with the same names.
        this["step"] = step
        this["componentName"] = componentName
        if (throwable == null) {
            this["errorTag"] = errorTag ?: "empty"
        } else {
            // Without an explicit tag, the fully qualified class name is used, e.g.
            // java.lang.IllegalStateException.
            this["errorTag"] = errorTag ?: throwable::class.java.name
            // errorInfo is the throwable's toString immediately followed by up to 20 stack frames,
            // each ending in a newline.
            this["errorInfo"] = "$throwable${getThrowableStackTrace(throwable)}"
        }
        this
    } ?: hashMapOf<String, Any>().apply {
        this["step"] = step
        this["componentName"] = componentName
        if (throwable == null) {
            this["errorTag"] = errorTag ?: "empty"
        } else {
            this["errorTag"] = errorTag ?: throwable::class.java.name
            this["errorInfo"] = "$throwable${getThrowableStackTrace(throwable)}"
        }
    }


    /**
     * 异常指标traceName
     */
    abstract fun getExceptionTraceName(): String

    /**
     * 信息日志traceName
     */
    abstract fun getInfoTraceName(): String

    /**
     * logInfo
     *
     * @param throwable
     * @param step
     */
    fun logInfo(
        throwable: Throwable?,
        step: String,
        errorTag: String? = null,
        ext: MutableMap<String, Any>? = null,
    ) {
        logDevTrace(getInfoTraceName(), getCommonData(throwable, step, errorTag, ext))
    }

    fun logInfo(step: String, ext: MutableMap<String, Any>? = null) {
        // With a null second argument this resolves to the step/errorTag overload below, so no
        // explicit errorTag is set.
        logInfo(step, null, ext)
    }

    fun logInfo(step: String, errorTag: String? = null, ext: MutableMap<String, Any>? = null) {
        logInfo(null, step, errorTag, ext)
    }

    /**
     * logWarn
     *
     * @param throwable
     * @param step
     */
    fun logWarn(
        throwable: Throwable?,
        step: String,
        errorTag: String? = null,
        ext: MutableMap<String, Any>? = null,
    ) {
        // Warnings are counted as a metric of 1 under the exception trace name rather than sent as
        // a dev trace; level is set after getCommonData, so it always appears.
        logMetric(getExceptionTraceName(),
            1,
            getCommonData(throwable, step, errorTag, ext).apply { this["level"] = "warn" })
    }

    fun logWarn(throwable: Throwable?, step: String, ext: MutableMap<String, Any>? = null) {
        logWarn(throwable, step, null, ext)
    }

    fun logWarn(step: String, errorTag: String? = null, ext: MutableMap<String, Any>? = null) {
        logWarn(null, step, errorTag, ext)
    }

    /**
     * logError
     *
     * @param throwable
     * @param step
     */
    @Throws(Throwable::class)
    fun logError(
        throwable: Throwable?,
        step: String,
        errorTag: String? = null,
        ext: MutableMap<String, Any>? = null,
    ) {
        logMetric(getExceptionTraceName(),
            1,
            getCommonData(throwable, step, errorTag, ext).apply { this["level"] = "error" })
        // In an MCD release package the error is only recorded; in any other build a non-null
        // throwable is rethrown after the metric is sent, so callers must expect it to propagate.
        if (ctrip.android.basebusiness.env.Package.isMCDReleasePackage()) {
            return
        }
        throwable?.run { throw this }
    }

    @Throws(Throwable::class)
    fun logError(throwable: Throwable?, step: String, ext: MutableMap<String, Any>? = null) {
        logError(throwable, step, null, ext)
    }

    @Throws(Throwable::class)
    fun logError(step: String, errorTag: String? = null, ext: MutableMap<String, Any>? = null) {
        logError(null, step, errorTag, ext)
    }

    /**
     * 配置异常日志统一接口
     *
     * @param throwable 可为null
     * @param step      哪一步出了问题，保证全局唯一
     * @param configContent    可为空
     */
    @Throws(Throwable::class)
    fun logConfigError(
        throwable: Throwable?,
        step: String,
        configContent: String? = null,
        configKey: String? = null
    ) {
        val conf = hashMapOf<String, Any>()
        // Content longer than 4000 characters is cut to its first 4000, e.g. 5000 characters keep
        // 4000; null content adds no configContent key.
        configContent?.run {
            if (length > 4000) {
                conf["configContent"] = substring(0, 4000)
                return@run
            }
            conf["configContent"] = this
        }
        // configKey becomes errorTag, so without a key the getCommonData fallback applies; as with
        // logError, a non-null throwable may be rethrown here.
        logError(throwable, step, configKey, conf)
    }

    fun logConfigWarn(
        throwable: Throwable?,
        step: String,
        configContent: String? = null,
        configKey: String? = null
    ) {
        val conf = hashMapOf<String, Any>()
        configContent?.run {
            if (length > 4000) {
                conf["configContent"] = substring(0, 4000)
                return@run
            }
            conf["configContent"] = this
        }
        // Same truncation as logConfigError, but routed to logWarn, which never rethrows.
        logWarn(throwable, step, configKey, conf)
    }


    /**
     *  UBT记录traceName
     *
     * @param traceName
     * @param userInfo 额外数据，可选
     * @param option
     */
    @JvmOverloads
    fun logTrace(traceName: String, userInfo: Map<String, Any>? = null, option: Map<String, String>? = null) {
        // @JvmOverloads gives Java callers versions without the defaulted maps; the arguments
        // reach UBTLogUtil unchanged, as in the three wrappers below.
        UBTLogUtil.logTraceWithOption(traceName, userInfo, option)
    }

    /**
     * 记录数值自带数据的traceName
     *
     * @param traceName
     * @param number
     * @param userInfo 额外数据，可选
     */
    @JvmOverloads
    fun logMetric(traceName: String, number: Number, userInfo: Map<String, Any>? = null) {
        UBTLogUtil.logMetric(traceName, number, userInfo)
    }

    /**
     * 记录DevTrace日志
     *
     * @param traceName
     */
    @JvmOverloads
    fun logDevTrace(traceName: String, userInfo: Map<String, Any>? = null) {
        UBTLogUtil.logDevTrace(traceName, userInfo)
    }

    /**
     * 记录UBT action
     * @param traceName
     * @param userInfo 额外数据，可选
     */
    @JvmOverloads
    fun logAction(traceName: String, userInfo: Map<String, Any>? = null) {
        UBTLogUtil.logAction(traceName, userInfo)
    }

}
