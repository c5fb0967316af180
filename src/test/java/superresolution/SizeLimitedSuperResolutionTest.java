/*
 * Feeds a 900 by 500 bitmap into SizeLimitedSuperResolution and checks that it is turned away
 * before any upscaling runs. Its long edge, 900, is over 800, so the result holds no bitmap and
 * has a rotation value of 200.
 */
package superresolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import app.image.BitmapHolder;
import app.util.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SizeLimitedSuperResolutionTest {

    @Test
    public void anImageWithItsLongEdgeOver800IsRefusedBeforeTheEngine() {
        Frame frame = new Frame();
        frame.setBitmap(Bitmap.createBitmap(900, 500, Bitmap.Config.ARGB_8888));

        BitmapHolder result = new SizeLimitedSuperResolution(RuntimeEnvironment.getApplication())
                .doSuperResolution(frame, null);

        assertNull(result.getBitmap());
        assertEquals(200, result.getRotation());
    }
}
