/*
 * Checks that ShareImagePreparer.prepareShareImages fetches each image URL through the share
 * config's disk-cache source and hands back paths of local copies under the share root. A stub
 * source serves one PNG written to the cache directory and fails every other URL. The callback's
 * list is polled on the main looper and must hold one non-empty .png path carrying the
 * shareFileTemp_share_image_ prefix.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.business.share.CTShare;
import ctrip.business.share.util.CTShareConfig;
import ctrip.business.share.util.CTUtil;
import ctrip.foundation.FoundationContextHolder;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareImagePreparerTest {

    @Test
    public void sharedImageIsFetchedAndCopiedToAShareTempFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FoundationContextHolder.setContext(app);
        final File cached = new File(app.getCacheDir(), "cached.png");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // A 4x4 ARGB PNG at quality 100 is enough to give a non-empty source file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CTShareConfig.getInstance().setShareConfigSource(new CTShareConfig.IShareConfigSource() {
            public boolean isIMUser() { return false; }
            public JSONArray getIMList(int max) { return null; }
            public void displayImage(String url, ImageView v, DisplayImageOptions o, DrawableLoadListener l) { }
            public void fetchToDiskCache(String url, CTShareConfig.ImageDownloadListener l) {
                // Only this exact URL succeeds; any other URL calls onFail with the URL as the
                // message.
                if ("https://img.example.org/a.png".equals(url)) l.onSuccess(cached); else l.onFail(new Exception(url));
            }
        });
        // The single slot stays null until the callback runs, which ends the loop below.
        final List<?>[] result = new List<?>[1];
        ShareImagePreparer.prepareShareImages(Collections.singletonList("https://img.example.org/a.png"),
                CTShare.CTShareType.CTShareTypeWeixinFriend, paths -> result[0] = paths);
        // Up to 100 rounds of 50 ms, about 5 s, draining the main looper each round because the
        // result may be posted there.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, result[0].size());
        String path = (String) result[0].get(0);
        // The returned path must be a copy under the share root with the temp prefix, not the
        // cached file itself.
        assertTrue(path, path.startsWith(CTUtil.getShareRootPath(app) + "shareFileTemp_share_image_"));
        assertTrue(path, path.endsWith(".png") && new File(path).length() > 0);
    }
}
