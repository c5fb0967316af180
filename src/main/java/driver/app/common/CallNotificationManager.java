package driver.app.common;

/**
 * A page that is not a CRN page and takes the permission-result listener of
 * {@link PermissionHelper#requestPermissions}; it hands its results to the listener set last.
 */
public class CallNotificationManager {
    private ConversationManager listener;

    public void setListener(ConversationManager listener) {
        this.listener = listener;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (listener != null) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
