/*
 * Holds the new remark name in a private field that readers reach only through getRemarkName.
 */
package com.ctrip.implus.kit.events;


/** A member's remark name changed. */
public class RemarkNameChangeEvent {
    private final String remarkName;

    public RemarkNameChangeEvent(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getRemarkName() {
        return remarkName;
    }
}
