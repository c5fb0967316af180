/*
 * One-method callback interface with a single no-argument void method, noNeedOpenWifi.
 */
package app.permission;

public interface WifiCallback {
    void noNeedOpenWifi();
}
