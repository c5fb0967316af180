package monitor;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/** Starts the Fresco image pipeline once, with the application context. */
public class ImageLoaderHelper {
    public static void init(Context context) {
        if (context != null && !Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }
}
