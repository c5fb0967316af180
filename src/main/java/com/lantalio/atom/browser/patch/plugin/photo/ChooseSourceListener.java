/*
 * Click handler for the source-choice dialog that routes the user's pick to the plugin: item 0
 * opens the camera, item 1 opens the album limited to count images, and any other index does
 * nothing. The dialog is dismissed in every case.
 */
package com.lantalio.atom.browser.patch.plugin.photo;

import android.app.Activity;
import android.content.DialogInterface;

class ChooseSourceListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final PhotoPlugin plugin;
    final int count;

    ChooseSourceListener(PhotoPlugin plugin, Activity activity, int count) {
        super();
        this.plugin = plugin;
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                plugin.openCamera(activity);
                break;
            case 1:
                plugin.photoAlbum(activity, count);
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
