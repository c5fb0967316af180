package ctrip.business.comm;

/**
 * Reads the answer of one task off its connection. Told when the task's timeout fired, so a late
 * answer is dropped.
 */
public class ResponseHandler {
    private volatile boolean hasTimeoutTask;

    public void setHasTimeoutTask(boolean hasTimeoutTask) {
        this.hasTimeoutTask = hasTimeoutTask;
    }

    public boolean hasTimeoutTask() {
        return hasTimeoutTask;
    }
}
