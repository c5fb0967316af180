/*
 * Click handler that keeps one position from construction and opens the activity's image preview
 * for that position on each click.
 */
package com.preference.driver.ui.activity;

import android.view.View;

final class CameraImgItemClickListener implements View.OnClickListener {
    final int position;
    final BaseCameraImgActivity activity;

    CameraImgItemClickListener(BaseCameraImgActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        activity.toImagePreview(position);
    }
}
