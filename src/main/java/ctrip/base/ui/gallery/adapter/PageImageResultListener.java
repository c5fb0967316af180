/*
 * Carries the super-resolution result back to the gallery page. Both failed and success wrap this
 * listener, which keeps the originating load listener and the input bitmap, in a runnable posted
 * with ThreadUtils.runOnUiThread, so the runnables can work on the page's views.
 */
package ctrip.base.ui.gallery.adapter;

import android.graphics.Bitmap;

import ctrip.base.ui.gallery.hiai.ImageResultListener;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import app.image.BitmapHolder;

public class PageImageResultListener implements ImageResultListener {
    final PageImageLoadListener loadListener;
    final Bitmap bitmap;

    PageImageResultListener(PageImageLoadListener loadListener,
                            Bitmap bitmap){
        this.loadListener = loadListener;
        this.bitmap = bitmap;
    }

    @Override
    public void failed(String msg) {
        ThreadUtils.runOnUiThread(new PageImageFailedRunnable(this, msg));
    }

    @Override
    public void success(BitmapHolder result) {
        ThreadUtils.runOnUiThread(new PageImageSuccessRunnable(this, result));
    }
}
