package perf.common

/** A performance module whose current figures read as one text (e.g. memory, open-url timings). */
interface StringModuleInfo {
    fun value(): String?
}
