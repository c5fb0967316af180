package com.ctrip.implus.kit.events;


/** A member's remark name changed. */
public class RemarkNameChangeEvent {
}
