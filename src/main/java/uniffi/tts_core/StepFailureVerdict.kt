package uniffi.tts_core

/**
 * Verdict for a step failure: its kind together with the ordered
 * repair actions to run.
 */
data class StepFailureVerdict(
    var `kind`: StepFailureVerdictKind, 
    var `repairActions`: List<RepairAction>
) {
    /**
     * Empty companion gives extension functions a home on this type.
     */
    companion object
}
