/*
 * Carries no payload and reaches JS as topLoad for the view tag it was created with, telling the
 * list that a bottom load was triggered.
 */
package com.lantalio.react.views.recyclerview.event;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class ListLoadEvent extends Event<ListLoadEvent> {

    public ListLoadEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "topLoad";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }

}
