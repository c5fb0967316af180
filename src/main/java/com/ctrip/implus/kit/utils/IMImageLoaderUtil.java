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

public class IMImageLoaderUtil {
    public static void displayRoundImage(String p0, ImageView p1, int p2, int p3) {
        throw new UnsupportedOperationException("TODO"); // IMImageLoaderUtil.displayRoundImage(headImg, viewHolder.avatarView, headImgSrcRes, headImgSrcRes);
    }
    public static File getDiskCache(String p0) {
        throw new UnsupportedOperationException("TODO"); // final File file = IMImageLoaderUtil.getDiskCache(imageUrl);
    }
    public static void displayGifImage(String p0, IMGifImageView p1) {
        throw new UnsupportedOperationException("TODO"); // IMImageLoaderUtil.displayGifImage(emotionItemInfo.getGifUrl(), emojiImage);
    }
}
