/*
 * Supplies the HTTP request object that each VoIP session config build uses.
 */
package voip2

import com.ctrip.basebiz.phonesdk.wrap.http.IHttpRequest

interface VoipHttpProxy{

    fun getVoIPHttpRequest(): IHttpRequest
}
