// Stand-in for a Weibo share image list part (content URIs).
package com.sina.weibo.sdk.api;

import android.net.Uri;
import java.io.Serializable;
import java.util.ArrayList;

public class MultiImageObject implements Serializable {
    public transient ArrayList<Uri> imageList;
}
