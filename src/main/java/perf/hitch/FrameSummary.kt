package perf.hitch

/**
 * Frame figures of one page view (counts; hitch rates, -1 when not measured; times in ms), built
 * by PageHitchMonitor when the page ends.
 */
data class FrameSummary(
    val blockFrameCount: Long,
    val jankFrameCount: Long,
    val totalFrameCount: Long,
    val scrollFrameCount: Long,
    val frozenFrameCount: Long,
    val longOverrunFrameCount: Long,
    val drawHitchRate: Long,
    val scrollHitchRate: Long,
    val drawTimeMs: Long,
    val scrollTimeMs: Long,
    val scrollOverrunMs: Long,
    val scrollBlockMs: Long,
    val scrollFrozenMs: Long,
    val maxContinuousDropCount: Long,
    val drop3Count: Long
)
