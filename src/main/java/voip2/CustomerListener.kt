/*
 * Lets the app decide, per order id, whether a VoIP message is supported.
 */
package voip2

// 根据订单号请求是否支持
public interface CustomerListener {

    fun requestOid(customerOid: String, impl: ResultCallback)
}
