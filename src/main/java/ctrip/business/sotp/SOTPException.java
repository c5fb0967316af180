package ctrip.business.sotp;

import ctrip.business.comm.TaskFailEnum;

/**
 * A SOTP request task that failed, with the stage it failed at.
 */
public class SOTPException extends Exception {
    private final TaskFailEnum failType;

    public SOTPException(String message, Throwable cause, TaskFailEnum failType) {
        super(message, cause);
        this.failType = failType;
    }

    public TaskFailEnum getFailType() {
        return failType;
    }
}
