package logging

import android.text.TextUtils
import app.fileio.GsonUtils
import com.ctrip.ibu.localization.Shark
import com.ctrip.ibu.localization.shark.component.SharkCacheComponent
import com.ctrip.ubt.mobile.UBTMobileAgent
import io.reactivex.schedulers.Schedulers
import tracing.ExceptionTracer

/**
 * 异常跟踪器实现类
 *
 * 提供系统异常的统一跟踪和记录功能，基于UBT移动端Agent实现
 * 支持异常的结构化记录、堆栈追踪和自定义数据上报
 *
 * 主要特性：
 * - 统一的异常追踪接口实现
 * - 结构化的异常信息记录
 * - UBT Agent 集成支持
 * - 堆栈跟踪信息提取
 * - 自定义数据支持
 *
 */
class ExceptionTracker : ExceptionTracer {

    /**
     * 异常追踪事件名称
     * 统一的事件标识符，用于在UBT系统中标识异常事件
     */
    private val traceName: String = "ibu.exception"

    /**
     * 异常标签键名
     * 用于在追踪数据中存储异常标签信息
     */
    private val tagKey = "exception.tag"

    /**
     * 异常消息键名
     * 用于在追踪数据中存储异常的toString()信息
     */
    private val messageKey = "exception.message"

    /**
     * 异常堆栈跟踪键名
     * 用于在追踪数据中存储异常的堆栈跟踪信息
     */
    private val stackKey = "exception.stacktrace"

    /**
     * 默认异常标签
     * 当未提供自定义标签时使用的默认标识符
     */
    private val defaultTag = "exception.default.tag"

    /**
     * 将堆栈跟踪信息转换为JSON数组字符串
     *
     * 将异常的堆栈跟踪数组转换为可序列化的字符串列表格式，
     * 便于后续的数据分析和存储
     *
     * @param stackTraceElements 异常的堆栈跟踪元素数组
     * @return JSON格式的堆栈跟踪信息字符串
     */
    private fun stackToList(stackTraceElements: Array<StackTraceElement>): String {
        // Each frame becomes its toString() form, for example "a.B.c(B.java:42)". The whole list
        // is then one JSON array string.
        val stackList = ArrayList<String>()

        // 遍历堆栈跟踪元素，转换为字符串格式
        stackTraceElements.forEach { element ->
            stackList.add(element.toString())
        }

        // 将堆栈信息列表序列化为JSON字符串
        return GsonUtils.toJson2(stackList)
    }

    companion object {
        /**
         * 发送普通追踪日志到UBT系统
         *
         * @param traceName 事件名称
         * @param data 追踪数据
         */
        private fun traceLater(traceName: String, data: MutableMap<String, Any?>?) {
            // Here traceName is the tag the caller passed in, not the class's fixed event name.
            UBTMobileAgent.getInstance().trace(traceName, data)
        }

        /**
         * 发送调试日志追踪数据到UBT系统
         *
         * @param traceName 追踪事件名称
         * @param data 要上报的调试数据
         */
        private fun debugTraceLater(traceName: String, data: MutableMap<String, Any?>?) {
            UBTMobileAgent.getInstance().debugTrace(traceName, data, null)
        }
    }

    /**
     * 发送普通追踪数据
     *
     * 在数据中附加缓存状态，并使用计算线程发送追踪日志
     *
     * @param tag 事件标签
     * @param data 要上报的追踪数据
     */
    override fun trace(tag: String, data: MutableMap<String, Any?>?) {
        // This writes into the caller's own map. A null map is sent as null, without the flag.
        data?.put("isCacheSetup", SharkCacheComponent.isCacheSetup())

        // The map is read later on a computation thread, so callers must not change it after this
        // call.
        Schedulers.computation().scheduleDirect { traceLater(tag, data) }
    }

    /**
     * 发送异常追踪数据（带异常对象）
     *
     * 记录包含异常对象的追踪数据，自动提取异常的堆栈跟踪信息，
     * 并在当前线程直接上报
     *
     * @param tag 异常标签，用于分类和检索
     * @param e 异常对象
     * @param extraData 额外的追踪数据（可为null）
     */
    override fun traceException(tag: String, e: Throwable?, extraData: MutableMap<String, Any?>?) {
        // 提取异常的堆栈跟踪信息
        val stackStr = if (e != null) {
            // When e is null, the stack trace is the empty string, and the message below becomes
            // "null".
            val stackTrace = e.stackTrace
            stackToList(stackTrace)
        } else {
            ""
        }

        // 构建异常消息字符串
        val msgStr: String = e.toString()

        // 创建追踪数据映射
        val traceData = HashMap<String, Any?>()

        // 如果提供了额外数据，先添加到追踪数据中
        if (extraData != null && extraData.isNotEmpty()) {
            // Extra data goes in first, so the tag, message and stack keys overwrite any entries
            // with the same names.
            traceData.putAll(extraData)
        }

        // 添加标准的异常追踪信息
        traceData.apply {
            // 异常标签：优先使用提供的标签，否则使用默认标签
            put(tagKey, if (TextUtils.isEmpty(tag)) defaultTag else tag)
            // 异常消息：异常的字符串表示
            put(messageKey, msgStr)
            // 堆栈跟踪：JSON格式的堆栈信息
            put(stackKey, stackStr)
        }

        // 发送到UBT Agent
        UBTMobileAgent.getInstance().trace(traceName, traceData, 99.toShort())
    }

    /**
     * 处理异常（仅异常对象）
     *
     * 交给 logException 处理，根据配置抛出或记录异常
     *
     * @param tag 异常标签
     * @param e 异常对象
     */
    override fun handleException(tag: String, e: Throwable?) {
        // Unlike reportException, this may throw, depending on the Shark configuration.
        logException(tag, e, null)
    }

    /**
     * 发送异常追踪数据（简化版本）
     *
     * 这是 traceException 的简化版本，不包含额外的自定义数据
     *
     * @param tag 异常标签
     * @param e 异常对象
     */
    override fun reportException(tag: String, e: Throwable?) {
        // This never throws from configuration, because it traces directly and skips logException.
        traceException(tag, e, null)  // 调用完整版本，额外数据为null
    }

    /**
     * 发送调试追踪数据
     *
     * 在数据中附加缓存状态，并使用计算线程发送调试追踪日志
     *
     * @param tag 事件标签
     * @param data 要记录的调试数据
     */
    override fun debugTrace(tag: String, data: MutableMap<String, Any?>?) {
        data?.put("isCacheSetup", SharkCacheComponent.isCacheSetup())

        // 使用计算线程发送调试日志追踪
        Schedulers.computation().scheduleDirect { debugTraceLater(tag, data) }
    }

    /**
     * 记录异常信息
     *
     * 根据配置决定是抛出异常还是记录到系统
     *
     * 处理逻辑：
     * 1. 检查系统配置中的异常抛出设置
     * 2. 如果配置要求抛出异常，则重新抛出异常
     * 3. 如果不要求抛出，则记录异常到追踪系统
     *
     * @param tag 异常标签
     * @param e 异常对象
     * @param extraData 额外的异常数据（可为null）
     */
    fun logException(tag: String, e: Throwable?, extraData: MutableMap<String, Any?>?) {
        // 检查系统配置：是否需要抛出异常而不是记录
        if (Shark.getConfiguration().shouldThrowException()) {
            // 配置为抛出模式：重新抛出异常
            if (e is RuntimeException) {
                // RuntimeExceptions are rethrown as they are, so callers see the original type.
                throw e  // 直接抛出运行时异常
            } else {
                // Checked exceptions and Errors are wrapped. A null e gives a RuntimeException
                // with no cause.
                throw RuntimeException(e)  // 包装为运行时异常后抛出
            }
        }
        // 默认模式：记录异常到追踪系统
        traceException(tag, e, extraData)
    }
}
