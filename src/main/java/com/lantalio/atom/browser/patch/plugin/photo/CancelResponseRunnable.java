/*
 * Runnable that, when run, detaches the given status listener from the view's base context and
 * then fails the JS response with error 20501 and the same cancel message that the photo listener
 * uses when the user backs out.
 */
package com.lantalio.atom.browser.patch.plugin.photo;

import com.lantalio.hy.context.HyStatusListener;
import com.lantalio.hy.plugin.ContextParam;
import com.lantalio.hy.plugin.JSResponse;

class CancelResponseRunnable implements Runnable {

    private final JSResponse jsResponse;
    private final HyStatusListener listener;

    CancelResponseRunnable(JSResponse jsResponse, HyStatusListener listener) {
        super();
        this.jsResponse = jsResponse;
        this.listener = listener;
    }

    @Override
    public void run() {
        // unregister the activity status listener.
        ContextParam contextParam = jsResponse.getContextParam();
        contextParam.hyView.getIBaseContext().unregisterActivityStatusListener(listener);
        jsResponse.error(20501, "用户取消！", null);
    }
}
