package com.lantalio.hy.context;

import android.content.Intent;

/** Hears the new intents the hybrid browser activities receive. */
public interface HyGlobalActivityListener {
    void onNewIntent(Intent intent);
}
