/*
 * Discards every log line as a do-nothing LogListener.
 */
package app.tts;

final public class NullLogSink implements TtsEngine2.LogListener {
    @Override
    public void log(String tag, String msg) {
    }
}
