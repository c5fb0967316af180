package shark.api

import org.json.JSONObject

/**
 * 结果回调接口
 *
 * 用于 UriContentHandler 处理结果的返回
 * 提供异步操作的成功或失败通知机制
 *
 */
interface ResultCallback {
    /**
     * 处理结果回调方法
     *
     * @param isSuccess 是否成功，true 表示成功，false 表示失败
     * @param result 处理结果的详细信息，包含具体的数据或错误信息
     */
    fun onResult(isSuccess: Boolean, result: JSONObject)
}
