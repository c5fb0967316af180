package shark.api

import android.net.Uri
import org.json.JSONObject

/**
 * URI 内容处理器接口
 *
 * 处理特定类型的 URI 请求
 *
 */
interface UriContentHandler {
    /**
     * 处理 URI 请求
     *
     * @param content 请求内容
     * @param uri 请求的 URI
     * @param callBack 结果回调，用于返回处理结果
     * @param ext 扩展参数
     */
    fun handle(content: JSONObject, uri: Uri, callBack: ResultCallback, ext: Map<String?, String?>)
}
