/*
 * Calls the Image plugin's selectAndCutAvatarImage from a CRN page with empty params, then builds
 * ImagePickerActivity from the intent the page started. After the main looper idles, the latest
 * popup window is taken as the camera and album menu. The camera button's label is checked, and a
 * click on the album button must make the picker activity start a chooser intent.
 */
package ctrip.business.pic.picupload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.res.CropViewIds;
import com.facebook.react.bridge.JavaOnlyMap;
import com.preference.driver.crn.CRNPages;
import ctrip.android.reactnative.CRNBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerMenuWindowTest {

    /** DCORE-14: JS Image.selectAndCutAvatarImage in a CRN page offers camera or album; the album choice opens the gallery. */
    @Test
    public void avatarPickerMenuOffersCameraAndAlbum() {
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);
        CRNPages.plugin(page, "Image", "selectAndCutAvatarImage", new JavaOnlyMap());
        Intent picker = shadowOf(page).getNextStartedActivity();
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, picker).setup().get();
        // Runs posted work so any popup shown through it exists before the latest popup window is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The label is compared with the exact string the menu is expected to show for the camera
        // choice.
        assertEquals("拍照", ((TextView) menu.getContentView().findViewById(CropViewIds.btn_pop_camera)).getText().toString());
        menu.getContentView().findViewById(CropViewIds.btn_pop_album).performClick();

        // The album click is confirmed by the action of the next intent the picker activity
        // started.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
