/*
 * Wraps one backend call as a suspending function. Subclasses supply the path, the request body
 * map, the parsing of the JSON reply and the trace sink, and this class drives the HTTP client and
 * maps each outcome onto the coroutine. sendRequestInner builds and sends the request, then in the
 * callback checks the ResponseStatus Ack, parses the reply, and resumes through callbackSuccess or
 * callbackFailed with a typed ComponentHttpException. sendRequest turns those failures into null,
 * while sendRequestNonNull lets them reach the caller. Failures caused by reply data are reported
 * through traceWarn, with a truncated copy of the reply attached.
 */
package ctrip.base.ui.base.network

import com.alibaba.fastjson.JSONObject
import ctrip.android.httpv2.CTHTTPCallback
import ctrip.android.httpv2.CTHTTPClient
import ctrip.android.httpv2.CTHTTPError
import ctrip.android.httpv2.CTHTTPRequest
import ctrip.android.httpv2.CTHTTPResponse
import ctrip.base.ui.base.network.exception.ComponentHttpException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 请求服务基础封装
 */
abstract class BaseComponentServiceManager<Request, Response> {
    //region abstract
    /**
     * 构建请求参数
     */
    abstract fun buildRequest(requestParams: Request): Map<String, Any>

    /**
     * 请求地址
     */
    abstract fun getPath(): String

    /**
     * 处理请求返回数据
     */
    abstract fun parseResponse(requestParams: Request, response: JSONObject): Response?

    /**
     * 链路追踪信息，异常时记录
     */
    abstract fun traceWarn(throwable: Throwable, step: String, tag: String? = null, ext: Map<String, Any>? = null)

    //endregion
    //region optimize
    protected open fun traceErrorWhenParseNull(): Boolean = true

    /**
     * Hook that runs after the defaults below are set and before sending, so a subclass can adjust
     * or override them.
     */
    protected open fun initCTHTTPRequest(cthttpRequest: CTHTTPRequest<JSONObject?>) {}

    //endregion
    open suspend fun sendRequest(requestParams: Request): Response? {
        // Every failure is turned into a null result; a cancellation is rethrown. Callers cannot
        // tell a failed request from a null parse.
        return try {
            sendRequestInner(requestParams)
        } catch (e: CancellationException) {
            throw e
        } catch (ignore: Throwable) {
            null
        }
    }

    /**
     * Unlike sendRequest, every failure is thrown to the caller. It returns normally only with a
     * non-null result, because a null parse resumes with NULL_DATA.
     */
    suspend fun sendRequestNonNull(
        requestParams: Request
    ): Response? = sendRequestInner(requestParams)

    /**
     * 可能抛出异常
     */
    protected suspend fun sendRequestInner(requestParams: Request): Response? =
        suspendCancellableCoroutine { continuation: CancellableContinuation<Response?> ->
            try {
                val path = getPath()
                // Building the request runs inside the outer try, so an exception from getPath or
                // buildRequest is traced and resumed as FRAMEWORK_EXCEPTION rather than escaping
                // the coroutine builder.
                val cthttpRequest = CTHTTPRequest.buildHTTPRequest(
                    path,
                    buildRequest(requestParams),
                    JSONObject::class.java
                )
                // Callbacks are not posted to the main thread, and the continuation's dispatcher
                // decides where the suspended caller continues.
                cthttpRequest.isCallbackToMainThread = false
                initCTHTTPRequest(cthttpRequest)
                // Set by onResponse, so a later onError for the same request is ignored and the
                // continuation is not resumed twice.
                var isErrorEnd = false
                CTHTTPClient.getInstance().sendRequest(cthttpRequest, object : CTHTTPCallback<JSONObject> {
                    override fun onResponse(response: CTHTTPResponse<JSONObject>) {
                        // Traces the failure, attaching the reply text under "response" when the
                        // bean is a JSONObject and errorTraceResponse returns non-null, and then
                        // resumes the continuation with e.
                        fun callbackDataException(
                            manager: BaseComponentServiceManager<Request, Response>,
                            response: CTHTTPResponse<JSONObject>,
                            path: String,
                            continuation: CancellableContinuation<Response?>,
                            e: ComponentHttpException
                        ) {
                            (response.responseBean as? JSONObject)?.run {
                                manager.errorTraceResponse(this)
                            }?.let { responseJson ->
                                val ext: HashMap<String, Any> = HashMap()
                                try {
                                    ext["response"] = responseJson
                                } catch (ignore: Throwable) {
                                    ignore.toString().let {
                                        ext["response"] = it
                                    }
                                }
                                manager.traceWarn(e, "parseHttpNetworkData", path, ext)
                            } ?: run {
                                manager.traceWarn(e, "parseHttpNetworkData", path, null)
                            }
                            manager.callbackFailed(continuation, e)
                        }

                        isErrorEnd = true
                        try {
                            // A bean that is null or not a JSONObject throws here and ends in the
                            // Throwable branch as SERVICE_DATA_EXCEPTION with that cause.
                            val repJson = response.responseBean as JSONObject
                            if (!isSuccessAck(repJson)) {
                                callbackDataException(
                                    this@BaseComponentServiceManager,
                                    response,
                                    path,
                                    continuation,
                                    ComponentHttpException(ComponentHttpException.ExceptionType.SERVICE_DATA_EXCEPTION)
                                )
                                return
                            }
                            val parseResponse = parseResponse(requestParams, repJson)
                            if (parseResponse != null) {
                                callbackSuccess(continuation, parseResponse)
                            } else {
                                // traceErrorWhenParseNull only decides whether the failure is
                                // traced. The caller gets NULL_DATA either way.
                                if (traceErrorWhenParseNull()) {
                                    callbackDataException(
                                        this@BaseComponentServiceManager,
                                        response,
                                        path,
                                        continuation,
                                        ComponentHttpException(ComponentHttpException.ExceptionType.NULL_DATA)
                                    )
                                } else {
                                    callbackFailed(
                                        continuation,
                                        ComponentHttpException(ComponentHttpException.ExceptionType.NULL_DATA)
                                    )
                                }
                            }
                        } catch (e: ComponentHttpException) {
                            // A ComponentHttpException thrown by parseResponse keeps its own type
                            // and follows the same tracing switch as a null parse.
                            if (traceErrorWhenParseNull()) {
                                callbackDataException(
                                    this@BaseComponentServiceManager,
                                    response,
                                    path,
                                    continuation,
                                    e
                                )
                            } else {
                                callbackFailed(continuation, e)
                            }
                        } catch (tr: Throwable) {
                            callbackDataException(
                                this@BaseComponentServiceManager,
                                response,
                                path,
                                continuation,
                                ComponentHttpException(ComponentHttpException.ExceptionType.SERVICE_DATA_EXCEPTION, tr)
                            )
                        }
                    }

                    override fun onError(error: CTHTTPError<*>?) {
                        // The flag is not synchronized, so it only guards onError against running
                        // after onResponse has already started.
                        if (isErrorEnd) return
                        isErrorEnd = true
                        val exception = ComponentHttpException(
                            ComponentHttpException.ExceptionType.FRAMEWORK_EXCEPTION,
                            error?.exception
                        )
                        callbackFailed(continuation, exception)
                    }
                })
            } catch (e: Throwable) {
                // The request never reached the client, so there is no reply to attach, only the
                // path as tag.
                traceWarn(e, "sendRequestInner", getPath())
                callbackFailed(
                    continuation,
                    ComponentHttpException(ComponentHttpException.ExceptionType.FRAMEWORK_EXCEPTION, e)
                )
            }
        }

    /**
     * 获取错误，追踪的返回数据
     */
    protected open fun errorTraceResponse(response: JSONObject): String? {
        // Caps the traced text at 4000 characters. For example, a 5000-character reply keeps its
        // first 4000, and a 300-character reply is returned whole.
        response.toString().let { json ->
            return if (json.length > 1000 * 4) {
                json.substring(0, 1000 * 4)
            } else
                json
        }
    }

    /**
     * 响应Ack是否成功
     */
    protected open fun isSuccessAck(responseData: JSONObject): Boolean =
        "Success".equals(responseData.getJSONObject("ResponseStatus")?.getString("Ack") ?: "", true)

    protected open fun callbackSuccess(
        continuation: CancellableContinuation<Response?>,
        result: Response
    ) {
        // A cancelled or already resumed continuation is no longer active, so the result is
        // dropped instead of delivered.
        if (continuation.isActive) {
            try {
                // Resuming an already resumed continuation throws IllegalStateException, which is
                // traced rather than propagated into the HTTP callback thread.
                continuation.resume(result)
            } catch (e: IllegalStateException) {
                traceWarn(e, "resumeWithSafely")
            }
        }
    }

    protected open fun callbackFailed(
        continuation: CancellableContinuation<Response?>,
        excetion: ComponentHttpException
    ) {
        // The same guard as callbackSuccess, but a resume conflict here is silently discarded.
        if (continuation.isActive) {
            try {
                continuation.resumeWithException(excetion)
            } catch (ignore: IllegalStateException) {
            }
        }
    }

    companion object {
        /**
         * A single shared instance, so any comparison against it is by identity.
         */
        val EMPTY_REQUEST = Any()
    }
}
