package com.lantalio.hy.context;

import android.content.Intent;

/** The host of a hybrid page (a browser view or fragment): events to it, results and status listeners. */
public interface HyIBaseContext {
    void receive(String eventName, Object data);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void registerActivityStatusListener(HyStatusListener listener);

    void unregisterActivityStatusListener(HyStatusListener listener);
}
