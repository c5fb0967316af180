package image;

import android.graphics.Bitmap;

/**
 * Outcome of one image load for the VoIP screens. Loaders report through onSuccess or onFailure;
 * a caller overrides either those or onLoaded / onFailed (then onLoadSuccess / onLoadFailed, then
 * onError for a failure), each handing on to the next.
 */
public abstract class ImageLoadCallback {
    public void onSuccess(Bitmap bitmap) {
        onLoaded(bitmap);
    }

    public void onFailure(String reason) {
        onFailed(reason);
    }

    public void onLoaded(Bitmap bitmap) {
        onLoadSuccess(bitmap);
    }

    public void onFailed(String reason) {
        onLoadFailed(reason);
    }

    public void onLoadSuccess(Bitmap bitmap) {
    }

    public void onLoadFailed(String reason) {
        onError(reason);
    }

    public void onError(String reason) {
    }
}
