/*
 * Plain holder for a navigation app's display name, package name and installed flag.
 */
package com.preference.driver.data;

public class NaviApp {
    public boolean isInstalled;
    public String appName;
    public String packageName;
}
