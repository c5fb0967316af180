package ctrip.android.markdown;

import android.content.Context;
import android.graphics.Typeface;

import com.fluid.afm.handler.ImageHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Sets up the markdown renderer once per process: the app context, the code-block typeface
 * (null: monospace), the image loader and the executor images load on (null: a small pool).
 */
public class AFMInitializer {
    static Context sContext;
    static Typeface sCodeTypeface = Typeface.MONOSPACE;
    static ImageHandler sImageHandler;
    static Executor sImageExecutor = Executors.newFixedThreadPool(2);

    public static void init(Context context, Typeface codeTypeface, ImageHandler imageHandler, Executor imageExecutor) {
        sContext = context;
        if (codeTypeface != null) sCodeTypeface = codeTypeface;
        sImageHandler = imageHandler;
        if (imageExecutor != null) sImageExecutor = imageExecutor;
    }

    public static ImageHandler getImageHandler() {
        return sImageHandler;
    }

    public static Executor getImageExecutor() {
        return sImageExecutor;
    }

    public static Typeface getCodeTypeface() {
        return sCodeTypeface;
    }
}
