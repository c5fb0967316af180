package ctrip.base.ui.videoplayer.externalapi;

import java.io.File;

import ctrip.foundation.FoundationContextHolder;

/** Where the video player keeps its disk cache. */
public class VideoPlayerStorageApiProvider {
    public static String getVideoCacheDirPath() {
        File d = new File(FoundationContextHolder.getContext().getCacheDir(), "video_cache");
        d.mkdirs();
        return d.getAbsolutePath();
    }
}
