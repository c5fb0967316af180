package uniffi.tts_core

/**
 * Scheduling decision for starting playback.
 */
sealed class SchedulerDecision {
    /**
     * Start playback now; both durations are unsigned milliseconds, so never negative.
     */
    data class StartPlay(val queuedMs: ULong, val needMs: ULong) : SchedulerDecision() {
        companion object
    }
    
    /**
     * Still buffering.
     */
    object Buffer : SchedulerDecision()
    
    /**
     * Playback has already started.
     */
    object AlreadyStarted : SchedulerDecision()
    /**
     * Empty companion lets extensions attach to SchedulerDecision.
     */
    companion object
}
