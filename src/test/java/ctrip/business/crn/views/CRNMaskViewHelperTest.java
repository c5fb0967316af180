/*
 * Drives the Loading native module of a CRN page through a show, cancel, show, hide cycle and
 * checks the mask's dialog fragment, tagged "progress_crn", on the page's support fragment
 * manager. After each module call the main looper is idled, so posted UI work has run before the
 * fragment manager is queried. The first show passes a callback that counts its invocations, and a
 * click on the mask's cancel child must fire it once and remove the fragment. The second show
 * passes a null callback, and hideMaskView by itself must remove the fragment.
 */
package ctrip.business.crn.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.facebook.react.bridge.JavaOnlyMap;
import com.preference.driver.crn.CRNPages;

import java.util.concurrent.atomic.AtomicInteger;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.modules.NativeLoadingModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CRNMaskViewHelperTest {
    /** JS Loading.showMaskView in a CRN page shows the text; cancel goes back to JS; hideMaskView removes it. */
    @Test
    public void maskShowsTheTextCancelGoesBackToJsAndHideRemovesIt() {
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);
        NativeLoadingModule loading = CRNPages.module(page, "Loading");
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("text", "Loading orders");
        params.putBoolean("cancelable", true);
        AtomicInteger backs = new AtomicInteger();

        loading.showMaskView(params, args -> backs.incrementAndGet());
        // Runs the tasks queued on the main looper so the dialog fragment's commit is done before
        // the tag lookup below.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment mask = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("progress_crn");
        // Inside the dialog's content frame the test expects one box whose child 1 is the text and
        // child 2 the cancel target.
        ViewGroup box = (ViewGroup) ((ViewGroup) mask.getDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Loading orders", ((TextView) box.getChildAt(1)).getText().toString());
        // performClick returns true only when a click listener is set, so this also asserts that
        // the cancel child is clickable.
        assertTrue(box.getChildAt(2).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backs.get());
        assertNull(page.getSupportFragmentManager().findFragmentByTag("progress_crn"));

        // This time no JS callback is given, so the mask is removed through hideMaskView rather
        // than through a click.
        loading.showMaskView(params, null);
        shadowOf(Looper.getMainLooper()).idle();
        loading.hideMaskView("", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("progress_crn"));
    }
}
