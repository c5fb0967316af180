package uniffi.tts_core

/**
 * An extra file to download alongside the main model.
 */
data class ExtraFile (
    var name: kotlin.String, 
    var url: kotlin.String, 
) {
    /**
     * Empty, but lets companion extensions be called on ExtraFile without an instance.
     */
    companion object
}
