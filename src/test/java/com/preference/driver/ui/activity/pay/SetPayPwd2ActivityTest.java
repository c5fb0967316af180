/*
 * Drives the second step of setting a withdrawal password. A bare Activity calls
 * SetPayPwd2Activity.show with an ID number, and the intent that call starts builds the screen.
 * The test types into the first and then the second field, and checks the status icon, whether the
 * second field is enabled and the toast shown after next step is tapped. Before each tap the main
 * looper idles one second, and after it a plain idle lets the toast be shown.
 */
package com.preference.driver.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.preference.driver.R;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** DUI-38: a new withdrawal password must be six non-trivial digits, typed twice alike, before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class SetPayPwd2ActivityTest {

    /**
     * Reads which drawable resource the ImageView was given, through Robolectric's shadow, so the
     * right and wrong icons can be told apart by resource id.
     */
    private static int icon(ImageView view) {
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void trivialOrMismatchedPasswordsAreRefused() {
        Activity step1 = Robolectric.buildActivity(Activity.class).setup().get();
        SetPayPwd2Activity.show(step1, "110101199001011234");
        SetPayPwd2Activity screen = Robolectric.buildActivity(SetPayPwd2Activity.class,
                Shadows.shadowOf(step1).getNextStartedActivity()).create().get();
        EditText pwd1 = screen.findViewById(R.id.pwd1);
        EditText pwd2 = screen.findViewById(R.id.pwd2);
        ImageView pwd1Status = screen.findViewById(R.id.pwd1_status);
        // Before a valid first password exists, the confirmation field starts disabled.
        assertFalse(pwd2.isEnabled());

        // 123456 has six digits, but they are consecutive. The status icon turns to wrong and the
        // second field stays locked.
        pwd1.setText("123456");
        assertEquals(View.VISIBLE, pwd1Status.getVisibility());
        assertEquals(R.drawable.reg_check_wrong, icon(pwd1Status));
        assertFalse(pwd2.isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        screen.findViewById(R.id.next_step).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("✗ 请设置6位数字密码，不能为相同或连续的数字", ShadowToast.getTextOfLatestToast());

        // 135790 is neither repeated nor consecutive, so it gets the right icon and unlocks the
        // second field.
        pwd1.setText("135790");
        assertEquals(R.drawable.reg_check_right, icon(pwd1Status));
        assertTrue(pwd2.isEnabled());
        // 135791 differs from the first entry only in its last digit, which is enough to be
        // flagged as a mismatch.
        pwd2.setText("135791");
        assertEquals(R.drawable.reg_check_wrong, icon((ImageView) screen.findViewById(R.id.pwd2_status)));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        screen.findViewById(R.id.next_step).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("✗ 两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
