package com.ctrip.implus.kit.utils;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import com.ctrip.implus.lib.model.*;
import com.ctrip.implus.lib.model.message.*;
import com.ctrip.implus.lib.sdkenum.*;
import com.ctrip.implus.lib.callback.*;
import com.ctrip.implus.lib.network.model.*;

public class ImageUtil {
    public static int[] decodeBound(File p0) {
        throw new UnsupportedOperationException("TODO"); // int bound[] = ImageUtil.decodeBound(new File(thum));
    }
    public static ImageUtil.ImageSize getThumbnailDisplaySize(int p0, int p1) {
        throw new UnsupportedOperationException("TODO"); // ImageUtil.ImageSize size = ImageUtil.getThumbnailDisplaySize(bound[0], bound[1]);
    }
    public static String createUploadImage(String p0) {
        throw new UnsupportedOperationException("TODO"); // String path = ImageUtil.createUploadImage(image);
    }
    public static String getImageMessageUrl(String p0, String p1, String p2) {
        throw new UnsupportedOperationException("TODO"); // imageItem.smallUrl = ImageUtil.getImageMessageUrl(imageMsgContent.getThumbPath(),
    }
}
