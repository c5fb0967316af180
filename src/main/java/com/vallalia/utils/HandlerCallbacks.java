package com.vallalia.utils;

import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.vallalia.net.NetworkListener;

/** The handler callbacks screens build their mHandler with (see NetworkMessageHandler). */
public final class HandlerCallbacks {

    private HandlerCallbacks() {
    }

    public static class CommonCallback extends NetworkMessageHandler {
        public CommonCallback(NetworkListener listener, Handler.Callback callback) {
            super(listener, callback);
        }
    }

    /** For activities and other long-lived listeners. */
    public static class ActivityCallback extends CommonCallback {
        public ActivityCallback(NetworkListener listener, Handler.Callback callback) {
            super(listener, callback);
        }
    }

    /** For fragments: replies that come after the fragment left its activity are dropped. */
    public static class FragmentCallback extends CommonCallback {
        public FragmentCallback(NetworkListener listener, Handler.Callback callback) {
            super(listener, callback);
        }

        @Override
        protected boolean isAlive() {
            return super.isAlive() && (!(listener instanceof Fragment) || ((Fragment) listener).isAdded());
        }
    }
}
