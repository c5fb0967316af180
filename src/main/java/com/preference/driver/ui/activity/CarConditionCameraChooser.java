/*
 * Picker handler with only a camera path: item 1 starts CarConditionCameraActivity with the
 * activity's image type as the WhichCamera extra and gets its result under the single request code
 * given at construction; every other item is ignored.
 */
package com.preference.driver.ui.activity;

import android.content.Intent;

import com.preference.driver.ui.view.QuickSlideListener;

/**
 * 从相机获取图片
 */
final class CarConditionCameraChooser implements QuickSlideListener {
    final int requestCode;
    final BaseCameraImgActivity activity;

    CarConditionCameraChooser(BaseCameraImgActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onItemSelected(int item) {
        switch (item) {
            case 1:// camera
                Intent cameraintent = new Intent(activity, CarConditionCameraActivity.class);
                cameraintent.putExtra("WhichCamera", activity.getImageType());
                activity.startActivityForResult(cameraintent, requestCode);

                break;
            default:
                break;
        }
    }
}
