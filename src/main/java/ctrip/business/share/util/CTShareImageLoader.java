package ctrip.business.share.util;

import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.RoundParams;

/** Image options of the share panel icons. */
public class CTShareImageLoader {
    public static DisplayImageOptions getDefaultImageLoaderOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    /** IM avatars are round. */
    public static DisplayImageOptions getIMListImageLoaderOptions() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).setRoundParams(new RoundParams(1000f, 0f, 0)).build();
    }

    /** Until the default avatar loads, nothing is shown. */
    public static DisplayImageOptions getTransparentDefaultImageLoaderOptions() {
        return new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent).cacheInMemory(true).cacheOnDisk(true)
                .setRoundParams(new RoundParams(1000f, 0f, 0)).build();
    }
}
