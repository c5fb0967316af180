/*
 * Opens the system chooser for images through MediaResultFragment. It gathers the returned URIs,
 * either several from ClipData or one from getData. It copies up to maxCount of them into the
 * cache and then settles the result. If nothing usable came back, it reports a cancel. If a cut
 * config is set and exactly one image came back, that image is cropped first. Otherwise the list
 * is delivered as is. Cropping runs CropActivity through a second MediaResultFragment and writes
 * the cropped path and size into the same info object.
 */
package ctrip.business.pic.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import com.renvevex.cropview.CropActivity;

import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.core.AlbumCutConfig;
import ctrip.business.pic.album.core.AlbumSelectedCallback;
import ctrip.business.pic.album.model.ImagePickerImageInfo;

/** The album: picks images through the system picker, copies them into the app, and crops a single image when asked. */
public class AlbumCore {
    private final AlbumConfig config;

    private AlbumCore(AlbumConfig config) {
        // A null config falls back to the defaults: maxCount 1, no crop.
        this.config = config == null ? new AlbumConfig() : config;
    }

    public static AlbumCore create(AlbumConfig config) {
        return new AlbumCore(config);
    }

    public void start(final Activity activity, final AlbumSelectedCallback callback) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // Multi-select is only requested when more than one image is allowed. The cap at 509 still
        // limits whatever the picker returns.
        if (config.getMaxCount() > 1) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        MediaResultFragment.start(activity, Intent.createChooser(pick, null), (resultCode, data) -> {
            ArrayList<ImagePickerImageInfo> list = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                // When ClipData is present, getData is not consulted.
                if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
                else if (data.getData() != null) uris.add(data.getData());
                for (Uri u : uris) {
                    // For example, with maxCount 3 and 5 URIs picked, the first 3 successful
                    // copies are kept. A copy that fails is skipped at 511 and does not use a
                    // slot, so a later URI can take its place.
                    if (list.size() >= config.getMaxCount()) break;
                    String path = MediaResultFragment.copyToCache(activity, u);
                    if (path == null) continue;
                    ImagePickerImageInfo info = new ImagePickerImageInfo();
                    info.originImagePath = path;
                    info.imagePath = path;
                    list.add(info);
                }
            }
            // A cancelled picker, an empty result and a result where every copy failed all end in
            // imageSelectedCancel.
            if (list.isEmpty()) {
                callback.imageSelectedCancel();
            } else if (config.getCutConfig() != null && list.size() == 1) {
                crop(activity, list, config.getCutConfig(), callback);
            } else {
                callback.imageSelected(list);
            }
        });
    }

    private static void crop(Activity activity, final ArrayList<ImagePickerImageInfo> list, AlbumCutConfig cut, final AlbumSelectedCallback callback) {
        // The crop aspect comes from the scale type's fields. RATIO_16_9, for example, sends 16
        // and 9.
        Intent intent = new Intent(activity, CropActivity.class)
                .putExtra("crop_path", list.get(0).originImagePath)
                .putExtra("crop_aspect_x", cut.getScaleType().x)
                .putExtra("crop_aspect_y", cut.getScaleType().y);
        MediaResultFragment.start(activity, intent, (resultCode, data) -> {
            // Backing out of the crop cancels the whole selection, even though the copied image is
            // on disk.
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.imageSelectedCancel();
                return;
            }
            ImagePickerImageInfo info = list.get(0);
            // imagePath now points at the cropped file, while originImagePath keeps the cached
            // copy. Width and height are 0 when the crop screen leaves out those extras.
            info.imagePath = data.getStringExtra("crop_image_path");
            info.width = data.getIntExtra("crop_bitmap_width", 0);
            info.height = data.getIntExtra("crop_bitmap_height", 0);
            callback.imageSelected(list);
        });
    }
}
