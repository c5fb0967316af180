/*
 * Turns a default image source string into a Drawable. Sources starting with "data:" are decoded
 * only when the header before the first comma ends in ";base64", and the bytes become a bitmap
 * drawable. Any other source is looked up as a hybrid resource by URL and decoded from its stream.
 * Each path returns null when nothing can be decoded.
 */
package com.lantalio.react.base;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

import com.lantalio.hy.res.HybridManager;
import com.cyvabex.core.base.YReactImageHelper;

public class ReactImageHelper implements YReactImageHelper.Executor {

    public ReactImageHelper() {
    }

    /**
     * Splits at the first comma: the header is before it, the payload after. Example:
     * "data:image/png;base64,AAAA" has header "data:image/png;base64", so the payload is
     * Base64-decoded. A header without the marker gives null.
     */
    private static byte[] getData(String src) {
        int imagePrefixIndex = src.indexOf(',');
        String imageContent = src.substring(imagePrefixIndex + 1, src.length());
        String imagePrefix = src.substring(0, imagePrefixIndex);
        if (isBase64(imagePrefix)) {
            return Base64.decode(imageContent, Base64.DEFAULT);
        }
        return null;
    }

    /**
     * True only when the last ';'-separated segment equals "base64" exactly, so "data:text/plain"
     * and "data:a;base64;x" both give false.
     */
    private static boolean isBase64(String contentType) {
        if (!contentType.contains(";")) {
            return false;
        }
        String[] array = contentType.split(";");
        String type = array[array.length - 1];
        if (type.equals("base64")) {
            return true;
        }
        return false;
    }

    @Override
    public Drawable getDefaultSourceDrawable(Context context, String src) {
        if (src.startsWith("data:")) {
            return this.decodeBase64(context, src);
        } else {
            return this.decodeFromQP(src);
        }
    }

    /**
     * The stream is closed in every case once decoding returns, and errors from closing are
     * ignored.
     */
    private Drawable decodeFromQP(String src) {
        WebResourceResponse response = HybridManager.getInstance().getResByUrl(src);
        if (response != null && response.getData() != null) {
            InputStream data = response.getData();
            try {
                Drawable drawable = Drawable.createFromStream(data, null);
                return drawable;
            } finally {
                try {
                    data.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * The context's resources set the bitmap drawable's density.
     */
    private Drawable decodeBase64(Context context, String src) {
        Drawable drawable = null;
        byte[] imageBuffer = getData(src);
        if (imageBuffer != null) {
            drawable = new BitmapDrawable(
                    context.getResources(),
                    BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer.length));
        }
        return drawable;
    }
}
