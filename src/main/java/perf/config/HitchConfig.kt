package perf.config

/**
 * Thresholds of the page hitch monitor in ms: a block frame, a frame counting toward a run of
 * dropped frames, a frozen frame and a slow click; and whether the fluency report is sent.
 */
class HitchConfig(
    private val blockMillis: Long = 150L,
    private val drop3Millis: Long = 48L,
    private val frozenMillis: Long = 500L,
    private val clickBlockMillis: Long = 150L,
    private val fluencyEnabled: Boolean = true
) {
    fun blockMillis(): Long = blockMillis

    fun drop3Millis(): Long = drop3Millis

    fun frozenMillis(): Long = frozenMillis

    fun clickBlockMillis(): Long = clickBlockMillis

    fun isFluencyEnabled(): Boolean = fluencyEnabled
}
