/*
 * Base for plugins that listen to the hosting page's activity status. Each call from JavaScript
 * stores the response and registers the plugin with the page's base context. An activity result
 * then posts an UnregisterTask to remove it again.
 */
package com.preference.driver.hy.plugin;

import android.content.Intent;
import android.os.Handler;

import com.lantalio.hy.context.HyStatusListener;
import com.lantalio.hy.plugin.JSResponse;

public abstract class BaseStatusPlugin extends BasePlugin implements HyStatusListener {
    public void receiveJsMsg(JSResponse response, String param) {
        // Must come first, because UnregisterTask later reaches the base context through the
        // stored response.
        super.receiveJsMsg(response, param);
        response.getContextParam().hyView.getIBaseContext().registerActivityStatusListener(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        new Handler().post(new UnregisterTask(this));
    }

    @Override
    public void onBeforeShow() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onBeforeHide() {

    }

    @Override
    public void onHide() {

    }
}
