/*
 * Per-request display settings read by ImageLoaderManager, built by a fluent Builder that writes
 * straight into a single options object.
 */
package android.common.lib.imageloader.core;

import android.common.lib.imageloader.fresco.ImageResizeOptions;
import android.common.lib.imageloader.fresco.RoundParams;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** How one image is shown: placeholders, rounding, size, scale type and caching. */
public class DisplayImageOptions {
    /**
     * Placeholder drawable resource ids. A value of 0 means none, so the view is left as it is for
     * that state.
     */
    public int loadingRes, emptyRes, failRes;
    public RoundParams roundParams;
    /**
     * Both caches default to on, and circle overrides roundParams when both are set.
     */
    public boolean circle, cacheInMemory = true, cacheOnDisk = true, tapToRetry;
    public ImageResizeOptions resize;
    public ImageView.ScaleType scaleType;
    /**
     * The preferred decode config; ARGB_8888 uses 4 bytes per pixel.
     */
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    public int fadeDuration;

    public static class Builder {
        private final DisplayImageOptions o = new DisplayImageOptions();

        public Builder showImageOnLoading(int res) { o.loadingRes = res; return this; }
        public Builder showImageForEmptyUri(int res) { o.emptyRes = res; return this; }
        public Builder showImageOnFail(int res) { o.failRes = res; return this; }
        public Builder setRoundParams(RoundParams p) { o.roundParams = p; return this; }
        public Builder setIsCircle(boolean c) { o.circle = c; return this; }
        public Builder cacheInMemory(boolean c) { o.cacheInMemory = c; return this; }
        public Builder cacheOnDisk(boolean c) { o.cacheOnDisk = c; return this; }
        public Builder setTapToRetryEnabled(boolean t) { o.tapToRetry = t; return this; }
        public Builder setImageResizeOptions(ImageResizeOptions r) { o.resize = r; return this; }
        public Builder setScaleType(ImageView.ScaleType s) { o.scaleType = s; return this; }
        public Builder setBitmapConfig(Bitmap.Config c) { o.bitmapConfig = c; return this; }
        public Builder setFadeDuration(int d) { o.fadeDuration = d; return this; }
        /**
         * Returns the builder's own instance, not a copy, so setters called after build change
         * options already handed out.
         */
        public DisplayImageOptions build() { return o; }
    }
}
