// Stand-in for the fluid AFM image loader the app supplies to the markdown renderer.
package com.fluid.afm.handler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import com.fluid.afm.func.Callback;

public interface ImageHandler {
    Drawable loadImageSync(Context context, String url, int width, int height);

    Drawable loadImageFromMemory(Context context, String url, int width, int height);

    void loadImage(Context context, String url, int width, int height, Callback<Drawable> callback);
}
