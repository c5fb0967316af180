package system;

import android.Manifest;
import android.os.Build;

/** Permissions needed before an image is saved to the gallery. */
public final class AsrStateListener {
    private AsrStateListener() {
    }

    public static String[] getSavePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
