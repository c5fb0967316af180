package ctrip.android.reactnative.events;

import android.net.Uri;

/** Posted when the contact picker started for request id returns (contactUri set on success). */
public class OnChooseContactEvent {
    public final String id;
    public final boolean success;
    public final Uri contactUri;

    public OnChooseContactEvent(String id, boolean success, Uri contactUri) {
        this.id = id;
        this.success = success;
        this.contactUri = contactUri;
    }
}
