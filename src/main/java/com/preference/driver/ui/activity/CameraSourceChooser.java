/*
 * Handles the choice made in an image-source picker: item 1 launches CameraActivity with the
 * activity's image type, item 2 opens a system image chooser, and any other item does nothing.
 * Each result comes back to the activity's onActivityResult under one of the two request codes
 * given at construction, which lets the activity tell camera images from gallery images.
 */
package com.preference.driver.ui.activity;

import android.content.Intent;

import com.preference.driver.ui.camera.CameraActivity;
import com.preference.driver.ui.view.QuickSlideListener;

final class CameraSourceChooser implements QuickSlideListener {
    final int cameraRequestCode;
    final int galleryRequestCode;
    final BaseCameraImgActivity activity;

    CameraSourceChooser(BaseCameraImgActivity activity, int cameraRequestCode, int galleryRequestCode) {
        this.activity = activity;
        this.cameraRequestCode = cameraRequestCode;
        this.galleryRequestCode = galleryRequestCode;
    }


    @Override
    public final void onItemSelected(int item) {
        switch (item) {
            case 1:// camera
                Intent cameraintent = new Intent(activity, CameraActivity.class);
                cameraintent.putExtra("WhichCamera", activity.getImageType());
                activity.startActivityForResult(cameraintent, cameraRequestCode);

                break;
            case 2:// album
                Intent photointent = new Intent();
                // Below API 19 the generic get-content action is used; from 19 on, ACTION_PICK
                // asks for an item from the image collection directly.
                if (android.os.Build.VERSION.SDK_INT < 19) {
                    photointent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    photointent.setAction(Intent.ACTION_PICK);
                }
                photointent.setType("image/*");
                Intent wrapperIntent = Intent.createChooser(photointent, "请选择本地图片");
                activity.startActivityForResult(wrapperIntent, galleryRequestCode);

                break;

            default:
                break;
        }
    }
}
