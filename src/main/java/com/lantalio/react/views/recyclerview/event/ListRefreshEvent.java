/*
 * Carries no payload and reaches JS as topRefresh for the view tag it was created with, telling
 * the list that a top pull-to-refresh was triggered.
 */
package com.lantalio.react.views.recyclerview.event;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class ListRefreshEvent extends Event<ListRefreshEvent> {

    public ListRefreshEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "topRefresh";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }

}
