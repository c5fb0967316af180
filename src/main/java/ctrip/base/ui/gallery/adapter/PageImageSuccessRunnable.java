/*
 * Runs on the UI thread once super-resolution succeeds. It logs a successful attempt with an empty
 * message, the large and small URLs, the input bitmap and the start time. It then asks the adapter
 * to show the enhanced bitmap from the holder in the page's views.
 */
package ctrip.base.ui.gallery.adapter;

import app.image.BitmapHolder;

public class PageImageSuccessRunnable implements Runnable {
    final PageImageResultListener resultListener;
    final BitmapHolder result;

    PageImageSuccessRunnable(PageImageResultListener resultListener,
                             BitmapHolder result){
        this.resultListener = resultListener;
        this.result = result;
    }

    @Override
    public void run() {
        resultListener.loadListener.adapter
                .logSuperResolutionResult(true,
                        resultListener.loadListener.imageItem.largeUrl,
                        "",
                        true,
                        resultListener.loadListener.imageItem.smallUrl,
                        resultListener.bitmap,
                        resultListener.loadListener.startLoadTime);
        // Logging comes first, so the attempt is recorded before the image is shown. Unlike the
        // failure runnable, this one calls no loadLargeImage itself.
        resultListener.loadListener.adapter
                .showSuperResolutionImage(result.getBitmap(),
                        resultListener.loadListener.mRootView,
                        resultListener.loadListener.imageView,
                        resultListener.loadListener.secondImage,
                        resultListener.loadListener.progressBar,
                        resultListener.loadListener.loadErrorView,
                        resultListener.loadListener.imageItem);
    }
}
