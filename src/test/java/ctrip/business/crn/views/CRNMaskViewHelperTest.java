package ctrip.business.crn.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicInteger;

import ctrip.android.reactnative.modules.NativeLoadingModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CRNMaskViewHelperTest {
    @Test
    public void maskShowsTheTextCancelGoesBackToJsAndHideRemovesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NativeLoadingModule.ProgressParams params = new NativeLoadingModule.ProgressParams();
        params.text = "Loading orders";
        params.cancelable = true;
        AtomicInteger backs = new AtomicInteger();

        CRNMaskViewHelper.showMaskView(activity, params, backs::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment mask = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("progress_crn");
        ViewGroup box = (ViewGroup) mask.getDialog().findViewById(android.R.id.content);
        box = (ViewGroup) box.getChildAt(0);
        assertEquals("Loading orders", ((TextView) box.getChildAt(1)).getText().toString());
        assertTrue(box.getChildAt(2).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backs.get());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress_crn"));

        CRNMaskViewHelper.showMaskView(activity, params, null);
        shadowOf(Looper.getMainLooper()).idle();
        CRNMaskViewHelper.hideMaskView(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progress_crn"));
    }
}
