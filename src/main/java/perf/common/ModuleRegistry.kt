package perf.common

import java.util.concurrent.ConcurrentHashMap

/** The performance modules by type ("memoryv2", "openUrl", "quickClick", ...). */
object ModuleRegistry {
    private val modules = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun register(type: String, module: Any) {
        modules[type] = module
    }

    @JvmStatic
    fun getModule(type: String): Any? = modules[type]
}
