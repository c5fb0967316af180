/*
 * Marks the next frame as a scroll frame when the last scroll change was 0 to 499 ms ago.
 */
package perf.hitch

class ScrollSettleTask(private val monitor: PageHitchMonitor) : Runnable {
    override fun run() {
        val lastScrollInterval = System.currentTimeMillis() - monitor.lastScrollEventTime
        if (lastScrollInterval in 0..499) {
            monitor.jankTracking = true
        }
    }
}
