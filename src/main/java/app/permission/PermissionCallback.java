/*
 * One-method callback interface with a single no-argument void method, onPermissionGranted.
 */
package app.permission;

public interface PermissionCallback {
    void onPermissionGranted();
}
