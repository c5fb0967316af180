package com.ctrip.implus.kit.events;


/** The agent's work schedule was saved. */
public class WorkScheduleUpdateEvent {
}
