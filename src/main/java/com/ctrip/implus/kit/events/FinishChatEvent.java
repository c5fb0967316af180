package com.ctrip.implus.kit.events;


/** The chat was finished. */
public class FinishChatEvent {
}
