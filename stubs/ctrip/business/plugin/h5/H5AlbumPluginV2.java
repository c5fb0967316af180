// Stands in for the H5 album plugin of the Ctrip hybrid SDK (photo album for web pages). The
// app only builds it for the hybrid plugin list; it adds no page calls of its own.
package ctrip.business.plugin.h5;

import ctrip.android.view.h5v2.plugin.H5Plugin;

public class H5AlbumPluginV2 extends H5Plugin {
    public String TAG = "Album_a";
}
