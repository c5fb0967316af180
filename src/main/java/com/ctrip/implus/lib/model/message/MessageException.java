package com.ctrip.implus.lib.model.message;

/** A message could not be built from the given input (e.g. a missing file). */
public class MessageException extends Exception {
    public MessageException(String message) {
        super(message);
    }
}
