package com.preference.driver.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.preference.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import driver.app.common.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

    /** DUI-60: the permission dialog's one button reads "去设置" and opens the location settings. */
    @Test
    public void permissionDialogOpensSettings() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionHelper.showPermissionDialog(screen, "请开启定位权限", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请开启定位权限", ((TextView) dialog.findViewById(R.id.alert_dialog_title)).getText().toString());
        Button settings = dialog.findViewById(R.id.alert_dialog_1btn_primary);
        assertEquals("去设置", settings.getText().toString());
        settings.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    /** DUI-60: a request refused for face verification shows the server's notice with a button that closes it. */
    @Test
    public void faceVerifyNoticeShowsAndCloses() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogUtil.showFaceVerifyDialog(screen.getSupportFragmentManager(), "请先完成人脸验证");
        ShadowLooper.idleMainLooper();
        DialogFragment notice = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FaceVerifyNoticeDialog");
        assertEquals("请先完成人脸验证", ((TextView) notice.getView().findViewById(R.id.descTV)).getText().toString());
        TextView close = notice.getView().findViewById(R.id.btn);
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("FaceVerifyNoticeDialog"));
    }
}
