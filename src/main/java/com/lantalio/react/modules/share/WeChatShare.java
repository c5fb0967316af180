/*
 * Each share call runs on a new thread, so imageDownSuccess and fail are called off the caller's
 * thread. The map keys link, title, desc and imageUrl fill the message, and any missing key leaves
 * its field null. The IWXAPI passed in serves the install check, the version check and the send.
 */
package com.lantalio.react.modules.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares a web page (title, desc, link) to WeChat friends (scene 0) or the timeline (scene 1). An
 * "imageUrl" is downloaded first, reported through imageDownSuccess and used as the thumbnail.
 * WeChat's answer comes back later through Share.getWeChatErrCode; only a request WeChat refuses
 * fails here.
 */
public class WeChatShare {
    /** getWXAppSupportAPI from which the timeline can be shared to. */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Edge length in pixels of the square thumbnail; the image is scaled to 120 by 120 regardless
     * of its aspect ratio.
     */
    private static final int THUMB_SIZE = 120;

    public interface Callback extends Share.Callback {
        void imageDownSuccess(String imagePath);
    }

    private final Context context;
    private final IWXAPI api;

    /**
     * Package-private, so instances come only from code in this package.
     */
    WeChatShare(Context context, IWXAPI api) {
        this.context = context;
        this.api = api;
    }

    public boolean hasInstallWeixin() { return api.isWXAppInstalled(); }

    public boolean isSupportTimeLine() { return api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION; }

    public void share(final int scene, final Map<String, String> map, final Callback cb) {
        new Thread(new Runnable() {
            public void run() {
                WXWebpageObject page = new WXWebpageObject();
                page.webpageUrl = map.get("link");
                WXMediaMessage msg = new WXMediaMessage(page);
                msg.title = map.get("title");
                msg.description = map.get("desc");
                String imageUrl = map.get("imageUrl");
                if (!TextUtils.isEmpty(imageUrl)) {
                    try {
                        // The cache file name comes from the URL's hash, so sharing the same
                        // imageUrl again overwrites the same file.
                        File file = new File(context.getCacheDir(), "wechat_share_" + Math.abs(imageUrl.hashCode()) + ".jpg");
                        try (InputStream in = new URL(imageUrl).openStream(); FileOutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        }
                        // Reported as soon as the bytes are on disk and before decoding; an
                        // exception thrown by this callback also skips the thumbnail.
                        cb.imageDownSuccess(file.getAbsolutePath());
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // decodeFile gives null for data it cannot decode, and the message then
                        // simply has no thumbData.
                        if (bitmap != null) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 85, bytes);
                            msg.thumbData = bytes.toByteArray();
                        }
                    } catch (Exception ignored) {
                        // the page is shared without a thumbnail
                    }
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // Scene 1 maps to the timeline; 0 and any other value go to a friend chat.
                req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                // sendReq returning false is the only failure reported here; the error map carries
                // desc and Share.FAIL_SHARE as a string code.
                if (!api.sendReq(req)) {
                    Map<String, String> error = new HashMap<>();
                    error.put("desc", "微信分享失败");
                    error.put("code", String.valueOf(Share.FAIL_SHARE));
                    cb.fail(error);
                }
            }
        }).start();
    }
}
