/*
 * Runs on the UI thread after super-resolution reports failure. Unless the message is "0", it
 * first logs the failed attempt through the adapter. It then loads the large image, using the
 * views and item captured by the load listener that started the request.
 */
package ctrip.base.ui.gallery.adapter;

public class PageImageFailedRunnable implements Runnable {
    final PageImageResultListener resultListener;
    final String msg;

    PageImageFailedRunnable(PageImageResultListener resultListener,
                            String msg){
        this.resultListener = resultListener;
        this.msg = msg;
    }

    @Override
    public void run() {
        // A message of "0" skips only the log. The large-image load below still runs in every
        // case.
        if(!"0".equals(msg)){
            resultListener.loadListener.adapter
                    .logSuperResolutionResult(false,
                            resultListener.loadListener.imageItem.largeUrl,
                            msg,
                            true,
                            resultListener.loadListener.imageItem.smallUrl,
                            resultListener.bitmap,
                            resultListener.loadListener.startLoadTime);
        }
        // The last argument is false, the same value the small-image success path passes, not the
        // true used when the small image itself failed to load.
        resultListener.loadListener.adapter
                .loadLargeImage(
                        resultListener.loadListener.mRootView,
                        resultListener.loadListener.imageView,
                        resultListener.loadListener.secondImage,
                        resultListener.loadListener.progressBar,
                        resultListener.loadListener.loadErrorView,
                        resultListener.loadListener.imageItem,
                        resultListener.loadListener.startLoadTime,
                        resultListener.loadListener.position,
                        resultListener.loadListener.customBgView,
                        false);
    }
}
