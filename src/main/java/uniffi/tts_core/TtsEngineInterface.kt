/*
 * Lists what TtsEngine implements: reading the sample rate, switching four processing stages on or
 * off, and three ways to synthesize text. synthesize and synthesizeText return a whole AudioData,
 * while synthesizeStreaming returns nothing and takes a TtsStreamCallback instead.
 */
package uniffi.tts_core

interface TtsEngineInterface {
    fun sampleRate(): kotlin.UInt
    fun setFadeInEnabled(`enabled`: kotlin.Boolean)
    fun setPolyphoneClassificationEnabled(`enabled`: kotlin.Boolean)
    fun setPostprocessEnabled(`enabled`: kotlin.Boolean)
    fun setPreprocessEnabled(`enabled`: kotlin.Boolean)
    fun synthesize(`text`: kotlin.String, `speakerId`: kotlin.Int, `speed`: kotlin.Float): AudioData
    fun synthesizeStreaming(`text`: kotlin.String, `lang`: kotlin.String, `speakerId`: kotlin.Int, `speed`: kotlin.Float, `clausePauseMs`: kotlin.UInt, `targetRms`: kotlin.Float, `minGain`: kotlin.Float, `maxGain`: kotlin.Float, `fadeInMs`: kotlin.UInt, `callback`: TtsStreamCallback)
    fun synthesizeText(`text`: kotlin.String, `lang`: kotlin.String, `speakerId`: kotlin.Int, `speed`: kotlin.Float, `sentencePauseMs`: kotlin.UInt, `targetRms`: kotlin.Float, `minGain`: kotlin.Float, `maxGain`: kotlin.Float): AudioData
    
    

        /**
         * Empty companion, present so extensions can be attached to it.
         */
        companion object
}
