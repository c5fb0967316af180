// Stand-in for the Getui keep-alive hooks: counts the services/activities that woke the SDK.
package com.igexin.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

public class GTServiceManager {
    private static final GTServiceManager INSTANCE = new GTServiceManager();
    private int wakeups;

    public static GTServiceManager getInstance() { return INSTANCE; }
    public void onServiceCreate(Service s, Intent i) { wakeups++; }
    public void onActivityCreate(Activity a) { wakeups++; if (a != null) a.finish(); }
}
