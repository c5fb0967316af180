/*
 * Exception that records which stage of a component request failed, with an optional cause and
 * optional extra data.
 */
package ctrip.base.ui.base.network.exception

class ComponentHttpException
constructor(
    val excetionType: ExceptionType,
    cause: Throwable? = null,
    /**
     * 追加信息，可以是空
     */
    val ext: Any? = null
) : Exception(cause) {
    // Prints the type, four spaces, then the cause.
    override fun toString(): String = excetionType.toString() + "    " + (cause?.toString() ?: "")

    /**
     * * NULL_DATA -> 解析结果为空
     * * FRAMEWORK_EXCEPTION -> 网络框架异常
     * * SERVICE_DATA_EXCEPTION -> 服务返回数据异常
     */
    enum class ExceptionType {
        NULL_DATA, FRAMEWORK_EXCEPTION, SERVICE_DATA_EXCEPTION
    }
}
