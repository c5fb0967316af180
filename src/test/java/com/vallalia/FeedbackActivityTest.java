/*
 * Checks that FeedbackActivity's characters-left label counts down from 200 as text is put in the
 * content field.
 */
package com.vallalia;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.preference.driver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void typingCountsDownTheCharactersLeft() {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        TextView left = (TextView) activity.findViewById(R.id.tv_left);
        assertEquals("还可以输入200字", left.getText().toString());

        ((EditText) activity.findViewById(R.id.etContent)).setText("Late car");

        // "Late car" is 8 characters counting the space, so 200 − 8 = 192; the label is expected
        // to update within setText itself, since no looper is idled.
        assertEquals("还可以输入192字", left.getText().toString());
    }
}
