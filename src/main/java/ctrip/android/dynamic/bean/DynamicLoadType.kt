/*
 * Three load modes; the existing comments mark preloading and synchronous blocking loading.
 */
package ctrip.android.dynamic.bean

enum class DynamicLoadType {
    /**
     * 预加载
     */
    TYPE_PRE_LOAD,

    TYPE_FRONT_LOAD,

    /**
     * 同步阻塞加载
     */
    TYPE_BLOCKING_LOAD
}
