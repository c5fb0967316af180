package com.ctrip.implus.kit.events;


/** The agent left the queue by hand. */
public class DropOutManualEvent {
}
