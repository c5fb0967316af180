package com.preference.driver.service.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.preference.driver.data.JPushInfo;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushEventDispatcherTest {
    private final List<Object> events = new ArrayList<>();

    public void onEvent(Event event) {
        events.add(event);
    }

    /** A "passenger cancelled" push (type 3) takes the task off the in-progress list and posts it as aborted, reason 5. */
    @Test
    public void cancelPushPostsAbortEvents() {
        EventBus.getInstance().register(this, Event.TaskIngStatusChangedEvent.class);
        EventBus.getInstance().register(this, Event.TaskAbortStatusChangedEvent.class);
        try {
            JPushInfo push = new JPushInfo();
            push.pushType = 3;
            PushEventDispatcher.dispatch(push);
        } finally {
            EventBus.getInstance().unregister(this);
        }
        assertEquals(2, events.size());
        assertFalse(((Event.TaskIngStatusChangedEvent) events.get(0)).isAdd());
        assertTrue(events.get(1) instanceof Event.TaskAbortStatusChangedEvent);
        assertEquals(5, ((Event.TaskAbortStatusChangedEvent) events.get(1)).getAbortTask().abortReason);
    }
}
