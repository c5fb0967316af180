/*
 * Carries the choices CtripImageLoader reads while loading and showing an image. The fields are
 * package-private, so only code in the loader's package reads them, and callers set them through
 * the Builder.
 */
package ctrip.business.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** How an image is loaded and shown: placeholders, caching, size, corners, fade-in. */
public class DisplayImageOptions {
    /**
     * Drawable resource ids; 0 means no image is set for that state.
     */
    int loadingRes, failRes, emptyRes;
    /**
     * Both are off unless the builder turns them on.
     */
    boolean cacheInMemory, cacheOnDisk;
    Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    ImageResizeOptions resizeOptions;
    RoundParams roundParams;
    ImageView.ScaleType scaleType;
    /**
     * In milliseconds; 0 or less shows the image without a fade.
     */
    int fadeDuration;
    boolean webpEnable;
    boolean tapToRetry = true;

    /**
     * Each setter changes the one instance being built and returns the builder for chaining.
     */
    public static class Builder {
        private final DisplayImageOptions o = new DisplayImageOptions();

        public Builder showImageOnLoading(int res) { o.loadingRes = res; return this; }
        public Builder showImageOnFail(int res) { o.failRes = res; return this; }
        public Builder showImageForEmptyUri(int res) { o.emptyRes = res; return this; }
        public Builder cacheInMemory(boolean b) { o.cacheInMemory = b; return this; }
        public Builder cacheOnDisk(boolean b) { o.cacheOnDisk = b; return this; }
        public Builder setBitmapConfig(Bitmap.Config c) { o.bitmapConfig = c; return this; }
        public Builder setImageResizeOptions(ImageResizeOptions r) { o.resizeOptions = r; return this; }
        public Builder setRoundParams(RoundParams r) { o.roundParams = r; return this; }
        public Builder setScaleType(ImageView.ScaleType t) { o.scaleType = t; return this; }
        public Builder setFadeDuration(int ms) { o.fadeDuration = ms; return this; }
        /** Ask the image CDN for WebP (smaller) where it serves it. */
        public Builder setWebpEnable(boolean b) { o.webpEnable = b; return this; }
        /** A failed image can be tapped to load again. */
        public Builder setTapToRetryEnabled(boolean b) { o.tapToRetry = b; return this; }
        /**
         * Returns that same instance, not a copy.
         */
        public DisplayImageOptions build() { return o; }
    }
}
