/*
 * Decodes a file path with ImageDecoder, which needs API 28, and shows the result. Animated
 * results such as GIFs are started, still images are shown as decoded, and any decoding failure,
 * such as a missing file, leaves the view empty.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

/** ImageView that plays a local GIF file (animated on API 28+). */
public class IMGifImageView extends ImageView {
    public IMGifImageView(Context context) {
        super(context);
    }

    public IMGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showImage(String path) {
        try {
            Drawable d = ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(path)));
            setImageDrawable(d);
            if (d instanceof AnimatedImageDrawable) ((AnimatedImageDrawable) d).start();
        } catch (Exception e) {
            setImageDrawable(null);
        }
    }
}
