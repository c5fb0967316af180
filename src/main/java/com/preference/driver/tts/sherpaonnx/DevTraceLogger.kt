package com.preference.driver.tts.sherpaonnx

/**
 * 开发期诊断日志接口。
 */
fun interface DevTraceLogger {
    /**
     * 输出诊断事件。
     * - [eventName] 事件名称
     * - [payload] 事件上下文
     */
    fun logDevTrace(eventName: String, payload: Map<String, Any?>)
}
