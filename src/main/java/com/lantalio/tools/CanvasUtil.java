/*
 * Wraps Canvas clipRect and clipPath so that a Region.Op which checkInvalidClipOp rejects is
 * dropped and the op-less overload is called instead, which intersects with the current clip. The
 * RectF, Rect and Path forms do nothing when canvas is null.
 */
package com.lantalio.tools;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

public class CanvasUtil {

    public static void clipRect(Canvas canvas, RectF rect, Region.Op op) {
        if(canvas == null) return;
        if(checkInvalidClipOp(op)){
            canvas.clipRect(rect);
            return;
        }
        canvas.clipRect(rect, op);
    }

    public static void clipRect(Canvas canvas, Rect rect, Region.Op op){
        if(canvas == null) return;
        if(checkInvalidClipOp(op)){
            canvas.clipRect(rect);
            return;
        }
        canvas.clipRect(rect, op);
    }

    public static void clipRect(Canvas canvas, float left, float top, float right, float bottom, Region.Op op){
        if(checkInvalidClipOp(op)){
            canvas.clipRect(left,top,right,bottom);
            return;
        }
        canvas.clipRect(left,top,right,bottom, op);
    }

    public static void clipPath(Canvas canvas, Path path, Region.Op op){
        if(canvas == null) return;
        if(checkInvalidClipOp(op)){
            canvas.clipPath(path);
            return;
        }
        canvas.clipPath(path, op);
    }

    // From API 28 on, only INTERSECT and DIFFERENCE are accepted as clip ops
    public static boolean checkInvalidClipOp(final Region.Op op) {
        // For example, on API 28 or later REPLACE, UNION, XOR, REVERSE_DIFFERENCE or a null op
        // give true and the wrappers drop the op; below 28 this is always false, so every op
        // reaches Canvas unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && (op != Region.Op.INTERSECT && op != Region.Op.DIFFERENCE);
    }

}
