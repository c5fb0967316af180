package ctrip.business.videoupload.plugin;

import ctrip.android.view.h5v2.plugin.H5Plugin;

/**
 * The hybrid page side of video split upload (the CRN side is NativeVideoSplitUploadModule). The
 * app only builds it for the hybrid plugin list; it adds no page calls of its own.
 */
public class H5VideoUploadPluginV2 extends H5Plugin {
    public String TAG = "VideoSplitUpload_a";
}
