/*
 * Shows toast messages and keeps Toast objects in static fields for reuse. showCustomImgToast puts
 * a freshly inflated image-and-text view into one shared centered toast. The short, long and
 * centered variants all funnel into showToast with a duration and a centering flag. showToast does
 * its work on the main thread, posting a Runnable with the same steps when called from another
 * thread. When the OS type is EMUI it makes a new toast each time; otherwise it reuses mToast.
 */
package com.ctrip.implus.kit.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ctrip.implus.lib.sdkenum.OSType;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.IdRes;
import res.LayoutRes;

import app.i18n.ChatSettings;

/**
 * toast বিজ্ঞপ্তি
 */
public class ToastUtils {
    /**
     * Passed to every PatchProxy.proxy call here. When a call reports isSupported, the method body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on first use with that call's context, then reused, with a new view, by every later
     * image toast.
     */
    private static Toast mToastWithImg = null;
    /**
     * Reused for plain toasts outside EMUI. showToast reads and writes it only on the UI thread.
     */
    private static Toast mToast;

    public static void showCustomImgToast(Context context, String msg, int imgResId) {
        if (PatchProxy.proxy(new Object[]{context, msg, new Integer(imgResId)}, null, changeQuickRedirect, true, 1771, new Class[]{Context.class, String.class, Integer.TYPE}).isSupported) {
            return;
        }
        // The view is inflated anew on each call with a null parent; only the toast object is
        // shared.
        View view = LayoutInflater.from(context).inflate(LayoutRes.implus_layout_customer_toast, null);
        ImageView img = view.findViewById(IdRes.toast_image);
        img.setImageResource(imgResId);

        TextView text = view.findViewById(IdRes.toast_text);
        text.setText(msg);

        if (mToastWithImg == null) {
            mToastWithImg = new Toast(context);
        }
        // Duration, center gravity and view are set again on every call because the toast object
        // is shared.
        mToastWithImg.setDuration(Toast.LENGTH_SHORT);
        mToastWithImg.setGravity(Gravity.CENTER, 0, 0);
        mToastWithImg.setView(view);
        mToastWithImg.show();
    }

    public static void showLongCenter(Context context, String msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, null, changeQuickRedirect, true, 1770, new Class[]{Context.class, String.class}).isSupported) {
            return;
        }
        showToast(context, msg, Toast.LENGTH_LONG, true);
    }

    public static void showLongToast(Context context, String msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, null, changeQuickRedirect, true, 1768, new Class[]{Context.class, String.class}).isSupported) {
            return;
        }
        showToast(context, msg, Toast.LENGTH_LONG, false);
    }

    public static void showShortToast(Context context, String msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, null, changeQuickRedirect, true, 1767, new Class[]{Context.class, String.class}).isSupported) {
            return;
        }
        showToast(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showShortToastCenter(Context context, String msg) {
        if (PatchProxy.proxy(new Object[]{context, msg}, null, changeQuickRedirect, true, 1769, new Class[]{Context.class, String.class}).isSupported) {
            return;
        }
        showToast(context, msg, Toast.LENGTH_SHORT, true);
    }

    /**
     * On EMUI a new toast is shown each time; elsewhere the shared toast is reused.
     */
    private static void showToast(final Context context, final String msg, final int duration, final boolean showAtCenterOfScreen) {
        if (PatchProxy.proxy(new Object[]{context, msg, new Integer(duration), new Byte(showAtCenterOfScreen ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1772, new Class[]{Context.class, String.class, Integer.TYPE, Boolean.TYPE}).isSupported) {
            return;
        }
        // Toasts are created and shown on the main thread. Calls from other threads post the same
        // steps to it below.
        if (ThreadUtils.isInMainThread()) {
            if (ChatSettings.getInstance().getOSType() == OSType.EMUI) {
                Toast emuiToast = Toast.makeText(context, msg, duration);
                if (showAtCenterOfScreen) {
                    emuiToast.setGravity(Gravity.CENTER, 0, 0);
                }
                emuiToast.show();
            } else {
                // Once mToast has been centered, the gravity sticks, so a non-centered request
                // makes a fresh toast. Otherwise only the text and duration change; for example, a
                // centered toast followed by another centered one reuses the same object.
                if (mToast == null || (!showAtCenterOfScreen && mToast.getGravity() == Gravity.CENTER)) {
                    mToast = Toast.makeText(context, msg, duration);
                } else {
                    mToast.setText(msg);
                    mToast.setDuration(duration);
                }
                if (showAtCenterOfScreen) {
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                }
                mToast.show();
            }
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The posted Runnable makes its own proxy check, passing the Runnable as the
                    // instance.
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1773, new Class[0]).isSupported) {
                        return;
                    }
                    if (ChatSettings.getInstance().getOSType() == OSType.EMUI) {
                        Toast emuiToast = Toast.makeText(context, msg, duration);
                        if (showAtCenterOfScreen) {
                            emuiToast.setGravity(Gravity.CENTER, 0, 0);
                        }
                        emuiToast.show();
                    } else {
                        if (mToast == null || (!showAtCenterOfScreen && mToast.getGravity() == Gravity.CENTER)) {
                            mToast = Toast.makeText(context, msg, duration);
                        } else {
                            mToast.setText(msg);
                            mToast.setDuration(duration);
                        }
                        if (showAtCenterOfScreen) {
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                        }
                        mToast.show();
                    }
                }
            });
        }
    }
}
