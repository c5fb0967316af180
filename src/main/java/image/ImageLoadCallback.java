package image;

import android.graphics.Bitmap;

/**
 * Outcome of one image load for the VoIP screens. Loaders report through onSuccess or onFailure;
 * a caller overrides either those or onLoaded / onFailed, which they hand on to.
 */
public abstract class ImageLoadCallback {
    public void onSuccess(Bitmap bitmap) {
        onLoaded(bitmap);
    }

    public void onFailure(String reason) {
        onFailed(reason);
    }

    public void onLoaded(Bitmap bitmap) {
    }

    public void onFailed(String reason) {
    }
}
