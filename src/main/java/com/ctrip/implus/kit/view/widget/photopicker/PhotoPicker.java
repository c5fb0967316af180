/*
 * Wraps the start of PhotoPickerActivity in a builder that takes an activity or a fragment, a
 * photo limit and fixed grid settings, and reads the picked paths back from the result intent. The
 * fragment is preferred when both are given, so the result returns to it.
 */
package com.ctrip.implus.kit.view.widget.photopicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ctrip.implus.kit.view.widget.photopicker.view.PhotoPickerActivity;

import java.util.ArrayList;
import java.util.List;

/** Starts the photo picker for a result and reads the picked paths from it. */
public class PhotoPicker {
    public static Builder builder() {
        return new Builder();
    }

    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT_PATHS);
        // Never returns null: a null intent or a missing extra gives an empty list.
        return paths != null ? paths : new ArrayList<>();
    }

    public static class Builder {
        private Activity activity;
        private Fragment fragment;
        private int photoCount = 9;

        public Builder form(Activity a) {
            activity = a;
            return this;
        }

        public Builder form(Fragment f) {
            fragment = f;
            return this;
        }

        public Builder setPhotoCount(int count) {
            photoCount = count;
            return this;
        }

        public void start(int requestCode) {
            Activity host = fragment != null ? fragment.getActivity() : activity;
            // A fragment not attached to an activity, or no source at all, starts nothing.
            if (host == null) return;
            Intent intent = new Intent(host, PhotoPickerActivity.class);
            intent.putExtra(PhotoPickerActivity.LIMIT, photoCount);
            intent.putExtra(PhotoPickerActivity.COLUMN_NUM, 4);
            // The picker opens with four columns and no camera tile.
            intent.putExtra(PhotoPickerActivity.SHOW_CAMERA, false);
            if (fragment != null) fragment.startActivityForResult(intent, requestCode);
            else activity.startActivityForResult(intent, requestCode);
        }
    }
}
