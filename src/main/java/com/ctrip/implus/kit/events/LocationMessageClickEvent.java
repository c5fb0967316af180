/*
 * Holds the tapped message, typed as LocationMessage rather than a general Message.
 */
package com.ctrip.implus.kit.events;

import com.ctrip.implus.lib.model.message.LocationMessage;

/** A location message was tapped. */
public class LocationMessageClickEvent {
    public final LocationMessage message;

    public LocationMessageClickEvent(LocationMessage message) {
        this.message = message;
    }
}
