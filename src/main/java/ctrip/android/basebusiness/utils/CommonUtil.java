package ctrip.android.basebusiness.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import ctrip.foundation.FoundationContextHolder;

/** Small UI helpers shared by the base components. */
public class CommonUtil {
    /** Shows a short toast from any thread. */
    public static void showToast(final String text) {
        final Context context = FoundationContextHolder.getContext();
        if (context == null || text == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
