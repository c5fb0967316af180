/*
 * Click handler that keeps two integer values from construction and passes both, unchanged, to the
 * activity's showImageSourceDialog on each click, so several views can share one activity while
 * each carries its own pair.
 */
package com.preference.driver.ui.activity;

import android.view.View;

final class CameraImgClickListener implements View.OnClickListener {
    final int secondValue;
    final int firstValue;
    final BaseCameraImgActivity activity;

    CameraImgClickListener(BaseCameraImgActivity activity, int firstValue, int secondValue) {
        this.activity = activity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void onClick(View v) {
        activity.showImageSourceDialog(firstValue, secondValue);
    }
}
