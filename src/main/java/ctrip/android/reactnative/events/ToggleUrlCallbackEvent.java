package ctrip.android.reactnative.events;

import com.facebook.react.bridge.Callback;

/** Posted when a CRN page comes back from a URL it opened, carrying the JS callback to answer. */
public class ToggleUrlCallbackEvent {
    public final Callback openURLCallback;

    public ToggleUrlCallbackEvent(Callback openURLCallback) {
        this.openURLCallback = openURLCallback;
    }
}
