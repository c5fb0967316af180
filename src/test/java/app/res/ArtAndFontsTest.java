/*
 * Checks bundled art under Robolectric. Each plain PNG in the drawable and mipmap source folders
 * is resolved by file name to a resource id, drawn into a bitmap of its intrinsic size and must be
 * fully opaque at its centre pixel. Each of three icon fonts must also load from assets.
 */
package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArtAndFontsTest {

    /** Every placeholder image of the app's own resources loads with a size and an opaque colour. */
    @Test
    public void placeholderArtShows() {
        Context context = RuntimeEnvironment.getApplication();
        int checked = 0;
        for (String folder : new String[] {"drawable", "mipmap"}) {
            // The source folders are read relative to the working directory, so the test must run
            // from the module folder.
            for (File f : new File("src/main/res/" + folder).listFiles()) {
                // Only plain .png files are checked; a file such as a.9.png ends with both
                // suffixes and is skipped.
                if (!f.getName().endsWith(".png") || f.getName().endsWith(".9.png")) continue;
                // Dropping the four characters of ".png" turns logo.png into the resource name
                // logo.
                String name = f.getName().substring(0, f.getName().length() - 4);
                int id = context.getResources().getIdentifier(name, folder, context.getPackageName());
                Drawable d = context.getDrawable(id);
                assertTrue(name, d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0);
                // ARGB_8888 keeps alpha, so a transparent centre reads as 0 instead of opaque.
                Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, b.getWidth(), b.getHeight());
                d.draw(new Canvas(b));
                // Only the centre pixel is sampled, so a 40x20 image is tested at (20, 10).
                assertEquals(name, 255, Color.alpha(b.getPixel(b.getWidth() / 2, b.getHeight() / 2)));
                checked++;
            }
        }
        // The floor makes the test fail when the folders yield fewer files, instead of passing on
        // zero.
        assertTrue(checked >= 158);
    }

    /** The icon fonts that the title bars, the hybrid pages and the IM kit load are shipped. */
    @Test
    public void iconFontsLoad() {
        Context context = RuntimeEnvironment.getApplication();
        for (String font : new String[] {"fonts/iconfont.ttf", "fonts/atom_browser-app.ttf", "fonts/implus_iconfont.ttf"}) {
            assertNotNull(font, Typeface.createFromAsset(context.getAssets(), font));
        }
    }
}
