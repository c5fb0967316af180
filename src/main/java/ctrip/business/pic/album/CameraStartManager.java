/*
 * Takes one photo with the system camera. It makes a timestamped file under cache/camera, starts
 * ACTION_IMAGE_CAPTURE through MediaResultFragment, and then reports a TakePhotoResultInfo holding
 * the file path, or null. The full-size photo is written straight to the file when FileUtil
 * returns a content URI. Otherwise the thumbnail bitmap from the result is saved into that file.
 */
package ctrip.business.pic.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ctrip.business.pic.album.core.AlbumFilterConfig;
import ctrip.business.pic.album.core.CameraFilterCallback;
import ctrip.business.pic.album.model.TakePhotoResultInfo;
import ctrip.foundation.util.FileUtil;

/** Takes one photo with the phone's camera app into the app's cache. */
public class CameraStartManager {
    public static void start(final Activity activity, AlbumFilterConfig config, final CameraFilterCallback callback) {
        File dir = new File(activity.getCacheDir(), "camera");
        dir.mkdirs();
        final File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Uri out = FileUtil.getFileUri(photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A content uri lets the camera write the full photo; without a file provider only a thumbnail comes back.
        if ("content".equals(out.getScheme())) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
            // The camera app writes through the URI, so it needs write permission granted on it.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        MediaResultFragment.start(activity, intent, (resultCode, data) -> {
            // Any result other than OK reports null.
            if (resultCode != Activity.RESULT_OK) {
                callback.onResult(null);
                return;
            }
            // This fallback runs only when the camera did not write the file itself. The thumbnail
            // from the "data" extra is compressed to JPEG at quality 95 into the photo file.
            if (!photo.exists() && data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                try (FileOutputStream os = new FileOutputStream(photo)) {
                    if (!((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 95, os)) {
                        throw new IOException("compress failed");
                    }
                } catch (Exception ignored) {
                    // Deleting the partly written file makes photo.exists() false, so the caller
                    // gets null rather than a broken image.
                    photo.delete();
                }
            }
            // The result depends only on whether the file exists, not on which path wrote it.
            callback.onResult(photo.exists() ? new TakePhotoResultInfo(photo.getAbsolutePath()) : null);
        });
    }
}
