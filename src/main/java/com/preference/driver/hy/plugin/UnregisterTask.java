/*
 * Removes a status plugin from the listeners of its page's base context, which it reaches through
 * the response the plugin stored, so that response must already be set.
 */
package com.preference.driver.hy.plugin;

final class UnregisterTask implements Runnable {
    final BaseStatusPlugin plugin;

    UnregisterTask(BaseStatusPlugin paramBaseActivityStatusPlugin) {
        this.plugin = paramBaseActivityStatusPlugin;
    }

    @Override
    public final void run() {
        this.plugin.response.getContextParam().hyView.getIBaseContext().unregisterActivityStatusListener(plugin);
    }
}
