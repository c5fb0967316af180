/*
 * Request codes that match camera and album results in the photo listener.
 */
package com.lantalio.atom.browser.patch.plugin.photo;

public class QPhotoConstent {

    public static final int REQUEST_CODE_OPEN_CAMERA = 1001;
    public static final int REQUEST_CODE_OPEN_PHOTO_ALBUM = 1002;

}
