/*
 * Writes a three-byte picture into the cache dir and asks ChatMessageManager to save it to the
 * album. The shadow content resolver records the inserts and updates and collects writes to the
 * inserted image row. The test expects a .jpg display name, all three bytes in the gallery stream,
 * and a later update that sets IS_PENDING to 0.
 */
package com.ctrip.implus.kit.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.provider.MediaStore;

import com.ctrip.implus.lib.utils.ContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** IM-06: a chat picture saved from its long-press menu is written into the gallery and published there. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageManagerTest {
    @Test
    public void savedPictureLandsInTheGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // saveImageToAlbum takes no context, so the static holder must hold the application first.
        ContextHolder.setContext(app);
        File picture = new File(app.getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) { out.write(new byte[]{1, 2, 3}); }
        ContentResolver resolver = app.getContentResolver();
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Row id 1 on the primary external images URI is where the shadow resolver places the
        // first insert, so bytes written to the inserted row land in gallery.
        shadowOf(resolver).registerOutputStream(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY).buildUpon().appendPath("1").build(), gallery);

        ChatMessageManager.getInstance().saveImageToAlbum(picture.getPath());

        // Only the first insert is inspected.
        ShadowContentResolver.InsertStatement insert = shadowOf(resolver).getInsertStatements().get(0);
        assertTrue(insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpg"));
        // Three bytes written means the whole file was copied.
        assertEquals(3, gallery.size());
        // The first update must clear IS_PENDING, which publishes the image to other apps.
        assertEquals(0, (int) shadowOf(resolver).getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.Images.Media.IS_PENDING));
    }
}
