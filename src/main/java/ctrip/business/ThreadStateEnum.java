package ctrip.business;

/**
 * State of a request token: activite while its request runs, cancel once the caller cancelled it.
 */
public enum ThreadStateEnum {
    activite,
    cancel
}
