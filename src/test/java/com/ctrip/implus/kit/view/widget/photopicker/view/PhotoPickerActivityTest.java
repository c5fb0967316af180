/*
 * Exercises the chat's album path end to end against a LocalBackend. One test puts a three-byte
 * photo into MediaStore, opens the picker from the more panel, browses the photo, then picks and
 * sends it. It checks that the bytes are uploaded and that a send-message request for g7 carries
 * the uploaded image's URL. The other test checks that the image browser keeps its index and total
 * across recreation. The two find helpers search the view tree by text or by class, and restore
 * resets shared client and host state after each test.
 */
package com.ctrip.implus.kit.view.widget.photopicker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.implus.OneCallImServer;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.view.activity.ChatActivity;
import com.ctrip.implus.kit.view.gallery.ImageBrowserActivity;
import com.ctrip.implus.kit.view.gallery.ImageGalleryLauncher;
import com.ctrip.implus.kit.view.gallery.ImageItem;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.preference.driver.constants.AppConstants;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import app.LocalBackend;
import app.im.sdk.IMPlusClient;
import res.IdRes;
import res.StringRes2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** IM-06: the chat's more-panel album lists the device's photos; a tapped photo opens in the image browser (which keeps its images when rotated), a picked one is uploaded and sent. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {
    /**
     * Captured before any test body runs so restore can set both host constants back to it.
     */
    private final String hostBefore = AppConstants.HOST_CTRIP;

    /**
     * The client is destroyed only if it was inited, the SOA base property is cleared, and both
     * hosts get the saved value back.
     */
    @After
    public void restore() {
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
        AppConstants.HOST_CTRIP = AppConstants.HOST_DG_CTRIP = hostBefore;
    }

    @Test
    public void albumPhotoIsBrowsedThenUploadedAndSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The picker's photo query is expected to need storage access, so the permission is
        // granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "gate.jpg");
        row.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        // Inserts a MediaStore row for gate.jpg under DCIM/Camera; the store assigns its file
        // path.
        Uri photo = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        File file;
        // The DATA column gives the path assigned to the row, which is where the photo bytes must
        // be written.
        try (Cursor c = app.getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            file = new File(c.getString(0));
        }
        file.getParentFile().mkdirs();
        // Three bytes are enough: the upload check below looks for their Base64 form, "AQID".
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        try (LocalBackend im = new LocalBackend()) {
            String ok = OneCallImServer.OK;
            // Upload token, then image upload returning the URL, then sendMessage; the chat is
            // expected to call them in that order to send a picture.
            im.replies.put("/16037/uploadTokenCreate", "{" + ok + ",\"token\":\"t9\"}");
            im.replies.put("/18837/ImUploadImage", "{" + ok + ",\"url\":\"http://127.0.0.1/img/gate.jpg\"}");
            im.replies.put("/16037/sendMessage", "{" + ok + ",\"messageId\":\"m1\"}");
            Conversation group = new Conversation();
            group.setPartnerId("g7");
            group.setType(ConversationType.GROUP);
            group.setTitle("Airport run");
            ChatActivity chat = OneCallImServer.openChat(im, group);

            chat.findViewById(IdRes.iv_more).performClick();
            ((View) find(chat.getWindow().getDecorView(), I18nManager.getInstance().getText(null, StringRes2.key_implus_album)).getParent()).performClick();
            // The chat starts the picker for a result, and that intent is reused below to deliver
            // the picker's result.
            ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
            PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
            GridView grid = picker.findViewById(IdRes.gv_photos_ar);
            // Photos load asynchronously, so the test waits until the grid has a cell.
            OneCallImServer.idleUntil(() -> grid.getChildCount() > 0);
            find(grid.getChildAt(0), ImageView.class).performClick();
            Intent browse = shadowOf(app).getNextStartedActivity(); // the chat's translate guide may come first
            while (browse != null && !ImageBrowserActivity.class.getName().equals(browse.getComponent().getClassName())) browse = shadowOf(app).getNextStartedActivity();
            assertNotNull(browse);
            // The browser is configured through a static config whose first item is the photo's
            // file path.
            assertEquals(file.getPath(), ImageBrowserActivity.config.getItems().get(0).largeUrl);
            ImageBrowserActivity browser = Robolectric.buildActivity(ImageBrowserActivity.class, browse).setup().get();
            assertTrue(browser.findViewById(IdRes.page_image).isShown());

            // Ticking the cell's checkbox selects the photo, which is separate from tapping the
            // image to browse it.
            find(grid.getChildAt(0), CheckBox.class).performClick();
            picker.findViewById(IdRes.selected_send_btn).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            // Hands the picker's result back to the chat under the original request, as the system
            // would.
            shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

            // The upload body holds the file bytes in Base64: 01 02 03 encodes as "AQID".
            assertTrue(im.await("/18837/ImUploadImage").contains(Base64.getEncoder().encodeToString(new byte[]{1, 2, 3})));
            // a text another chat test left unsent may be sent first
            java.util.function.BooleanSupplier picture = () -> im.requests.stream().anyMatch(r -> r.startsWith("/16037/sendMessage ")
                    && r.contains("\"partnerId\":\"g7\"") && r.contains("img/gate.jpg"));
            // The send follows the upload asynchronously, so the test waits, and the assertion
            // lists every request if it never arrives.
            OneCallImServer.idleUntil(picture);
            assertTrue(im.requests.toString(), picture.getAsBoolean());
        }
    }

    @Test
    public void browserKeepsItsImagesWhenRotated() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ImageItem first = new ImageItem();
        first.largeUrl = "http://127.0.0.1/img/a.jpg";
        ImageItem second = new ImageItem();
        second.largeUrl = "http://127.0.0.1/img/b.jpg";
        // Two images are handed to the launcher with a null start argument, and the launcher
        // starts the browser from the chat activity.
        ImageGalleryLauncher.with(chat).setImages(Arrays.asList(first, second)).start(null);
        ActivityController<ImageBrowserActivity> browser = Robolectric.buildActivity(ImageBrowserActivity.class, shadowOf(chat).getNextStartedActivity()).setup();

        // Recreation stands in for a rotation and rebuilds the browser activity.
        browser.recreate();

        // "1/2" means the first of two images is still shown after recreation.
        assertEquals("1/2", ((TextView) browser.get().findViewById(IdRes.numberIndicator)).getText().toString());
        // Finishing, then tearing down, keeps the browser from outliving the test.
        browser.get().finish();
        browser.pause().stop().destroy();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text, returning null
     * when there is none.
     */
    private static View find(View v, CharSequence text) {
        if (v instanceof TextView && text.toString().contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Depth-first search for the first view that is an instance of the type, the root included, or
     * null.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
