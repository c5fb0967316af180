/*
 * Lays out a RoundedImageView at 400x400 in stretch mode with a resource image, then calls onDraw
 * with a Canvas subclass. The subclass records the destination rect of each drawBitmap(Bitmap,
 * Rect, RectF, Paint) call instead of drawing. The first recorded rect must be the picture at its
 * own size, centred in the view.
 */
package com.preference.driver.ui.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import com.preference.driver.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaskImageViewTest {

    /** In stretch mode a picture set from a resource is drawn centered at its own size. */
    @Test
    public void stretchedResourceDrawnCenteredAtItsOwnSize() {
        RoundedImageView avatar = new RoundedImageView(RuntimeEnvironment.getApplication());
        avatar.setStretch(true);
        avatar.setImageResource(R.drawable.aa_ic_launcher);
        // layout() gives the view its 400x400 bounds without a parent, and onDraw uses them to
        // place the picture.
        avatar.layout(0, 0, 400, 400);
        Bitmap picture = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        List<RectF> drawn = new ArrayList<>();
        avatar.onDraw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                drawn.add(new RectF(dst));
            }
        });
        // Integer division centres the picture; for a 192-pixel-wide image, (400 - 192) / 2 = 104,
        // so it spans 104 to 296.
        int left = (400 - picture.getWidth()) / 2;
        int top = (400 - picture.getHeight()) / 2;
        assertEquals(new RectF(left, top, left + picture.getWidth(), top + picture.getHeight()), drawn.get(0));
    }
}
