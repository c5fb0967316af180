package com.ctrip.implus.kit.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.IdRes;

/** IM-07: a file the agent sent is opened from its preview with another app, through the app's file provider. */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewActivityTest {
    @Test
    public void ownFileOpensWithAnotherApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots of the first context it saw; each test has its own data dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File file = new File(app.getFilesDir(), "trip.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(1); }
        Uri uri = FileProvider.getUriForFile(app, "com.preference.driver.fileprovider", file);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "*/*");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.viewer";
        viewer.activityInfo.name = "org.viewer.Open";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, viewer);

        Intent intent = new Intent(app, FilePreviewActivity.class)
                .putExtra(FilePreviewActivity.EXTRA_FILE_NAME, "trip.pdf")
                .putExtra(FilePreviewActivity.EXTRA_IS_SELF, true)
                .putExtra(FilePreviewActivity.EXTRA_FILE_PATH, file.getPath());
        FilePreviewActivity page = Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
        page.findViewById(IdRes.file_open).performClick();

        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent opened = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, opened.getData());
    }
}
