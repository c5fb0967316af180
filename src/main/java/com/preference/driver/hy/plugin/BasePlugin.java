/*
 * Gives hybrid plugins a default that keeps the latest JSResponse in a field for subclasses and
 * follow-up tasks, plus empty create and destroy hooks.
 */
package com.preference.driver.hy.plugin;

import com.lantalio.hy.plugin.HyPlugin;
import com.lantalio.hy.plugin.JSResponse;

public abstract class BasePlugin implements HyPlugin
{
    protected JSResponse response;

    @Override
    public void receiveJsMsg(JSResponse response, String param)
    {
        this.response = response;
    }

    @Override
    public void onCreate()
    {

    }

    @Override
    public void onDestory()
    {

    }
}
