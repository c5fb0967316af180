/*
 * Checks how ImagePickerModule turns a pick or an upload request into an activity started for a
 * result, and how a cancelled result settles the promise. A resumed Activity is registered with
 * the ReactApplicationContext, so the module starts its intents from it, and Robolectric's
 * ShadowActivity records them. The test then feeds RESULT_CANCELED back through
 * context.onActivityResult with the recorded request code, which routes it to the module.
 */
package revision.driver.rnPlugins.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.preference.driver.ui.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerModuleTest {

    /** DCORE-35: QRN pickImage opens the gallery and a cancelled pick rejects; uploadImage("camera") opens the camera. */
    @Test
    public void pickOpensGalleryAndCameraSourceOpensCamera() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        context.onHostResume(activity);
        ImagePickerModule module = new ImagePickerModule(context);
        Object[] rejected = new Object[1];

        module.pickImage(new PromiseImpl(null, args -> rejected[0] = args[0]));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The gallery intent travels inside the EXTRA_INTENT extra of the launched intent, so it
        // is unwrapped before its action and type are checked.
        Intent gallery = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // Reusing pick.requestCode sends this result to the pending pick; the data intent is null,
        // as nothing was chosen.
        context.onActivityResult(activity, pick.requestCode, Activity.RESULT_CANCELED, null);
        // The reject argument is read as a map whose code field names the error.
        assertEquals("E_PICKER_CANCELLED", ((ReadableMap) rejected[0]).getString("code"));

        // A second request on the same module; its promise has no callbacks, since only the
        // launched component is checked.
        module.uploadImage("camera", new PromiseImpl(null, null));
        assertEquals(CameraActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** DCORE-35: a camera shot cancelled before the upload rejects the upload's promise. */
    @Test
    public void cancelledCameraShotRejectsUpload() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        context.onHostResume(activity);
        Object[] rejected = new Object[1];

        new ImagePickerModule(context).uploadImage("camera", new PromiseImpl(null, args -> rejected[0] = args[0]));
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        context.onActivityResult(activity, shot.requestCode, Activity.RESULT_CANCELED, null);
        // The upload promise is rejected with the same code a cancelled gallery pick gives.
        assertEquals("E_PICKER_CANCELLED", ((ReadableMap) rejected[0]).getString("code"));
    }
}
