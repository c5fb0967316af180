/*
 * Signals whether preparation succeeded, via wellPrepared, or failed, via failedPrepares.
 */
package chat.listener;

public interface PrepareListener {

    void wellPrepared();

    void failedPrepares();
}
