/*
 * Carries a support verdict and a message that is shown to the user as a toast.
 */
package voip2

// 支持直接用lambda表达式实现该回调
fun interface ResultCallback {
    fun onResult(isSupported: Boolean, message:String);
}
