/*
 * Fragment with no content that holds a host activity and a permission callback set from outside
 * through its setters. onActivityResult passes straight to the superclass and adds nothing of its
 * own.
 */
package ctrip.voip.callkit.plugin;

import ctrip.android.basebusiness.permission.CTPermissionHelper;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

/**
 * 权限申请辅助空fragment,用于权限申请,不展示任何内容.
 */
public class PermissionInnerFragment extends Fragment {
    private Activity activity;
    private CTPermissionHelper.PermissionCallback permissionCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPermissionCallback(CTPermissionHelper.PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

}
