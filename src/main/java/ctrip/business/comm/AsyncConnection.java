package ctrip.business.comm;

/**
 * Kinds and states of a SOTP gateway connection: a plain connection or one through the Akamai
 * acceleration host, alive or broken.
 */
public class AsyncConnection {
    /**
     * Constants are in order NORMAL, AKAMAIM; reordering changes their ordinal() values.
     */
    public enum ConnectionType {
        NORMAL,
        AKAMAIM
    }

    /**
     * Constants are in order ALIVE, BROKEN; reordering changes their ordinal() values.
     */
    public enum ConnectionStatus {
        ALIVE,
        BROKEN
    }
}
