package uniffi.tts_core

/**
 * Operations of a stream scheduler; each event returns the next [SchedulerDecision].
 */
interface StreamSchedulerInterface {
    /**
     * Reports a pushed chunk of `frames` frames together with `synthMs`.
     */
    fun `onChunkPushed`(`frames`: ULong, `synthMs`: ULong): SchedulerDecision
    /**
     * Reports that the stream has ended.
     */
    fun `onEndOfStream`(): SchedulerDecision
    /**
     * Reports `frames` frames of pushed silence.
     */
    fun `onSilencePushed`(`frames`: ULong): SchedulerDecision
    /**
     * Currently queued time in ms.
     */
    fun `queuedMs`(): ULong
    
    /**
     * The empty companion lets extension members be declared on StreamSchedulerInterface itself.
     */
    companion object
}
