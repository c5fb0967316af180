/*
 * Helpers for the video editor UI: drawing a View into a Bitmap, formatting durations given in
 * milliseconds as clock text or Chinese minute and second text, and running a Runnable on the main
 * thread. formatTimeToSecond hands durations of a minute or more to formatTime, and transNum pads
 * clock fields to two digits.
 */
package ctrip.base.ui.videoeditorv2.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import ctrip.foundation.util.threadUtils.ThreadUtils;

public class MultipleVideoEditorUtil {

    /**
     * Draws the view at its current width and height. A zero-sized view makes createBitmap throw,
     * which is caught and gives null. The view's rotation is then applied so the image matches its
     * on-screen angle, which enlarges the bitmap to the rotated bounds. The unrotated bitmap is
     * recycled only when a distinct rotated one came back.
     */
    public static Bitmap createBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);

            // rotation
            float rotation = v.getRotation();
            if (rotation != 0.0) {
                Matrix matrix = new Matrix();
                matrix.preRotate(rotation);
                Bitmap rotatedbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotatedbitmap != null && bitmap != rotatedbitmap) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    bitmap = rotatedbitmap;
                }
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * The input is in milliseconds and is rounded to the nearest second. For example, 3,725,400 ms
     * becomes 3725 s and gives "01:02:05", while 59,600 ms rounds to 60 s and gives "01:00". A
     * non-positive value or one at or above Integer.MAX_VALUE gives "00:00".
     */
    public static String formatTime(long second) {
        if (second > 0 && second < Integer.MAX_VALUE) {
            long seconds, minutes, hours;
            second = Math.round(second / 1000f);
            seconds = second % 60;
            minutes = (second / 60) % 60;
            hours = second / 3600;
            if (hours > 0) {
                return transNum(hours) + ":" + transNum(minutes) + ":" + transNum(seconds);
            } else {
                return transNum(minutes) + ":" + transNum(seconds);
            }
        } else {
            return "00:00";
        }
    }

    public static String formatTimeToMS(long second) {
        if (second > 0 && second < Integer.MAX_VALUE) {
            String result = "";
            second = Math.round(second / 1000f);
            long seconds, minutes;
            seconds = second % 60;
            // Hours are folded into minutes, so 3725 s gives "62分钟5秒". Input under 500 ms rounds
            // to 0 and returns an empty string.
            minutes = (second / 60) % 60 + (second / 3600) * 60;
            if (minutes > 0) {
                result += minutes + "分钟";
            }
            if (seconds > 0) {
                result += seconds + "秒";
            }
            return result;
        } else {
            // Out-of-range input gets clock text here, not the minute and second form.
            return "00:00";
        }
    }

    public static String formatTimeToSecond(long s) {
        if (s > 0 && s < Integer.MAX_VALUE) {
            //大于1分钟 按 formatTime 格式返回
            if ((s / (60 * 1000)) > 0) {
                return formatTime(s);
            }
            // The value is rounded to whole seconds before formatting, so the decimal digit is
            // always 0: 1,440 ms gives "1.0s".
            float second = (float) Math.round((float) s / 1000f);

            return String.format("%.1f", second) + "s";
        } else {
            return "0s";
        }
    }

    private static String transNum(long time) {
        if (time < 10) {
            return "0" + time;
        }
        return time + "";
    }

    /**
     * When already on the main thread, the runnable finishes before this returns; otherwise it is
     * posted and runs later.
     */
    public static void runOnMainThread(final Runnable myRunnable) {
        if(ThreadUtils.isMainThread()){
            myRunnable.run();
        }else{
            ThreadUtils
                    .runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myRunnable.run();
                        }
                    });
        }
    }

}
