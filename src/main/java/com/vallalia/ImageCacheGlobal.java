/*
 * Two enum constants, each holding its own ImageCache reference through the retain interface; that
 * reference stays null until setImageCache is called.
 */
package com.vallalia;

import com.vallalia.utils.cache.ImageCache;

public enum ImageCacheGlobal implements ImageCache.ImageCacheRetain {
        INSTANCE, PNG_INSTANCE;

    private ImageCache imageCache;

    @Override
    public ImageCache getImageCache() {
        return imageCache;
    }

    @Override
    public void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }
}
