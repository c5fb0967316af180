/*
 * Callback for an image result: a BitmapHolder on success, else an error code.
 */
package ctrip.base.ui.gallery.hiai;

import app.image.BitmapHolder;

public interface ImageResultListener {
    void success(BitmapHolder holder);

    void failed(String errorCode);
}
