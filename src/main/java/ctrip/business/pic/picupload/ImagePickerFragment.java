/*
 * Runs one pick for the hosting ImagePickerActivity. On first creation it opens the camera, the
 * album, or a menu offering both, depending on the activity's settings. It then turns what the
 * system screen returns into local file paths. With one path and editing on, the activity starts
 * the crop screen. Otherwise the path, or each of several paths scaled toward the activity's
 * maximum file size, goes to onImagePickerSelected and the activity finishes. When nothing usable
 * comes back, it calls backEvents.
 */
package ctrip.business.pic.picupload;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.renvevex.cropview.CropActivity;

import java.io.File;
import java.util.ArrayList;

import ctrip.business.pic.album.MediaResultFragment;
import ctrip.business.pic.support.GalleryHelper;
import ctrip.foundation.util.FileUtil;

/** Body of the picker screen: offers camera or album (menu), runs the system camera/picker, crops when editing is on. */
public class ImagePickerFragment extends Fragment {
    /** Picker type that goes straight to the camera. */
    static final int TYPE_CAMERA_ONLY = 2;
    /**
     * These codes tell camera and album results apart in onActivityResult.
     */
    private static final int REQ_CAMERA = 0x71, REQ_ALBUM = 0x72;
    /** The picker activity handles crop results under this code. */
    private static final int REQ_CROP = 288;
    /**
     * The capture intent returns no image data, so the photo's location must be kept here for
     * onActivityResult to find.
     */
    private File cameraFile;

    /**
     * The fragment only works inside ImagePickerActivity; any other host fails this cast, and a
     * detached fragment makes requireActivity throw.
     */
    private ImagePickerActivity host() { return (ImagePickerActivity) requireActivity(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the system screen was already launched, so returning here avoids opening a
        // second camera or album.
        if (savedInstanceState != null) return;
        ImagePickerActivity a = host();
        if (a.getPickerType() == TYPE_CAMERA_ONLY) {
            openCamera();
        } else if (a.isJumpAlbum() || !a.isShowCamera()) {
            openAlbum();
        } else {
            ImagePickerMenuWindow menu = new ImagePickerMenuWindow(a);
            // Index 0 is the camera and 1 the album; any other index is treated as leaving the
            // picker.
            menu.setOnMenuListener((v, index) -> {
                menu.dismissPopupWindow();
                if (index == 0) openCamera();
                else if (index == 1) openAlbum();
                else a.backEvents();
            });
            // Posting defers showing the menu until after onCreate has returned.
            a.getWindow().getDecorView().post(menu::showPopupWindow);
        }
    }

    private void openCamera() {
        // The timestamp keeps each capture in its own file.
        cameraFile = new File(host().getTempFolderPath(), "camera_" + System.currentTimeMillis() + ".jpg");
        Uri out = FileUtil.getFileUri(cameraFile);
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, out);
        // A content uri lets the camera app write the file only with this grant; a file uri needs
        // none.
        if ("content".equals(out.getScheme())) i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(i, REQ_CAMERA);
    }

    private void openAlbum() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        // Multi-select is only asked for when more than one image is allowed.
        if (host().getMaxSelectCount() > 1) i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(i, null), REQ_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ImagePickerActivity a = host();
        if (resultCode != Activity.RESULT_OK) {
            // The activity has already reported a cancel and finished.
            if (!a.isFinishing()) a.backEvents();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (requestCode == REQ_CAMERA) {
            // The camera can report success without writing the file, so only an existing file
            // counts.
            if (cameraFile != null && cameraFile.exists()) paths.add(cameraFile.getAbsolutePath());
        } else if (requestCode == REQ_ALBUM && data != null) {
            ClipData clip = data.getClipData();
            ArrayList<Uri> uris = new ArrayList<>();
            // Several picks arrive as ClipData and a single pick as getData; ClipData is preferred
            // when present.
            if (clip != null) for (int k = 0; k < clip.getItemCount(); k++) uris.add(clip.getItemAt(k).getUri());
            else if (data.getData() != null) uris.add(data.getData());
            for (Uri u : uris) {
                // Picks over the limit are dropped, and a failed copy takes no slot. With a
                // maximum of 3 and 5 picks where the second copy fails, picks 1, 3 and 4 are kept.
                if (paths.size() >= a.getMaxSelectCount()) break;
                String p = MediaResultFragment.copyToCache(a, u);
                if (p != null) paths.add(p);
            }
        }
        if (paths.isEmpty()) {
            a.backEvents();
        } else if (paths.size() == 1 && a.getCanEdit()) {
            // The activity receives the crop result (code 288) and finishes.
            a.startActivityForResult(new Intent(a, CropActivity.class).putExtra("crop_path", paths.get(0))
                    .putExtra("maxFileSize", a.getMaxImageFileSize()), REQ_CROP);
        } else if (paths.size() == 1) {
            a.onImagePickerSelected(paths.get(0));
            a.finish();
        } else {
            ArrayList<ImagePicker.ImageInfo> infos = new ArrayList<>();
            for (String p : paths) {
                ImagePicker.ImageInfo info = new ImagePicker.ImageInfo();
                info.originImagePath = p;
                try {
                    // If scaling throws, the unscaled copy is used instead of losing the image.
                    info.imagePath = ImagePickerUtil.compressImageByScaleSize(p, a.getTempFolderPath() + "/scaled_" + GalleryHelper.getFileName(p), a.getMaxImageFileSize(), false);
                } catch (Exception e) {
                    info.imagePath = p;
                }
                infos.add(info);
            }
            a.onImagePickerSelected(infos);
            a.finish();
        }
    }
}
