/*
 * Single no-argument callback; PermissionHelper calls it once grant results have been processed.
 */
package driver.app.common;

public interface ResultCallback {
    void onResult();
}
