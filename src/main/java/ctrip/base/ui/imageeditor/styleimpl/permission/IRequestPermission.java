package ctrip.base.ui.imageeditor.styleimpl.permission;

import android.app.Activity;

/** Permission requests of the image editor. */
public interface IRequestPermission {
    void doRequestPermissions(Activity activity, RequestPermissionsParam param, OnRequestPermissionsCallback callback);

    /** What opening the editor on local images needs. */
    RequestPermissionsParam getOpenImagesEditorRequestPermissionsParam();
}
