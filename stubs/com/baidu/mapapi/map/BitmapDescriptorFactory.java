// Stand-in for the Baidu map icon factory.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapDescriptorFactory {
    /**
     * Keeps only the id with a null bitmap; the Baidu SDK decodes the resource into a bitmap.
     */
    public static BitmapDescriptor fromResource(int resId) { return new BitmapDescriptor(null, resId); }
    public static BitmapDescriptor fromBitmap(Bitmap b) { return b == null ? null : new BitmapDescriptor(b, 0); }

    /** Draws the view, measured at its wanted size, into a bitmap. */
    public static BitmapDescriptor fromView(View v) {
        if (v == null) return null;
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getMeasuredWidth()), Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return new BitmapDescriptor(b, 0);
    }
}
