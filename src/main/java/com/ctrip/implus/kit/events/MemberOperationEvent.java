package com.ctrip.implus.kit.events;

/** Group members changed (invite, delete, transfer) or the conversation was finished. */
public class MemberOperationEvent {
    public enum Operation { INVITE, DELETE, TRANSFER, FINISH_CONV }

    private final Operation operation;

    public MemberOperationEvent(Operation operation) {
        this.operation = operation;
    }

    public Operation getOperation() {
        return operation;
    }
}
