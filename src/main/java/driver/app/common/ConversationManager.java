package driver.app.common;

/**
 * Listener for the result of a runtime permission request, set on a page that is not a CRN page
 * through {@link CallNotificationManager}. Does nothing unless a subclass overrides it.
 */
public abstract class ConversationManager {
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
