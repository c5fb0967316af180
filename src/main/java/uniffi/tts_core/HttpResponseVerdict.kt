/*
 * Plain data record that pairs an HttpResponseVerdictKind with resume, size, range, append and
 * validator flags and a list of RepairAction values.
 */
package uniffi.tts_core

data class HttpResponseVerdict (
    var `kind`: HttpResponseVerdictKind, 
    var `resumed`: kotlin.Boolean, 
    var `totalBytes`: kotlin.ULong, 
    var `supportsRange`: kotlin.Boolean, 
    var `shouldWriteAppend`: kotlin.Boolean, 
    var `preservePriorValidatorsIfMissing`: kotlin.Boolean, 
    var `repairActions`: List<RepairAction>, 
) {
    
    companion object
}
