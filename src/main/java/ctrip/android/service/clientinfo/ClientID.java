/*
 * Caches the id in a static field after the first preference read. Saving updates the cache and
 * the preferences together.
 */
package ctrip.android.service.clientinfo;

import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

/** The client id the server gave this install; twenty zeros until one is saved. */
public class ClientID {
    public static final String DEFAULT_CLIENTID = "00000000000000000000";
    private static final String SP_NAME = "ctrip_client_id";
    private static String clientID;

    public static synchronized String getClientID() {
        if (clientID == null) {
            Context context = FoundationContextHolder.getContext();
            // Without a context the default is returned but not cached, so a later call still
            // reads the saved id.
            if (context == null) {
                return DEFAULT_CLIENTID;
            }
            clientID = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("clientID", DEFAULT_CLIENTID);
        }
        return clientID;
    }

    public static synchronized void saveClientID(String id) {
        // Null or empty ids are ignored, so the previous id stays.
        if (id == null || id.length() == 0) {
            return;
        }
        // Memory is updated even when there is no context to persist to.
        clientID = id;
        Context context = FoundationContextHolder.getContext();
        if (context != null) {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("clientID", id).apply();
        }
    }
}
