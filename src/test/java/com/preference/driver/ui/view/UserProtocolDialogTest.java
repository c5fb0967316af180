package com.preference.driver.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;
import com.preference.driver.R;
import com.preference.driver.data.response.AgrementResult;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** DUI-07: the agreements are listed; agree unlocks only after the countdown and then closes the dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserProtocolDialogTest {

    @Test
    public void agreeIsLockedUntilTheCountdownEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserProtocolDialog dialog = new UserProtocolDialog(activity);
        final boolean[] agreed = {false};
        dialog.setOnItemClickListener(new UserProtocolDialog.OnProtocolClickListener() {
            @Override public void OnSureClick() { agreed[0] = true; }
            @Override public void OnCancelClick() { }
        });
        List<AgrementResult.Agrement> list = new ArrayList<>();
        for (String name : new String[]{"服务协议", "隐私政策"}) {
            AgrementResult.Agrement agrement = new AgrementResult.Agrement();
            agrement.name = name;
            list.add(agrement);
        }
        dialog.setAgrementList(list);

        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("《服务协议》、《隐私政策》"));
        TextView agree = dialog.findViewById(R.id.tv_agree);
        assertEquals("同意(5s)", agree.getText().toString());
        assertFalse(agree.isClickable());

        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("同意", agree.getText().toString());
        assertTrue(agree.isClickable());
        agree.performClick();
        assertTrue(agreed[0]);
        assertFalse(dialog.isShowing());
    }
}
