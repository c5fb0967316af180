package com.lantalio.react.deprecated;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lantalio.react.base.QRNRuntime;

/** Starts Fresco (RN's image pipeline) unless the host app starts it itself. */
public class FrescoInit {
    public static void init(Context context) {
        if (!QRNRuntime.getInstance().getQRNConfigure().shouldInterceptFrescoInitOperation() && !Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
    }
}
