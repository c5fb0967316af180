package com.ctrip.implus.kit.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ctrip.implus.OneCallImServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.preference.driver.R;

/** The agent's personal page, opened as the conversation list opens it, and the settings pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    private ActivityController<PersonalActivity> controller;

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy(); // no late answer reaches a page of the next test
    }

    private PersonalActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        OneCallImServer.signIn(app);
        PersonalActivity.start(app);
        controller = Robolectric.buildActivity(PersonalActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        PersonalActivity page = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return page;
    }

    /** IM-20: the email reminder row opens its page, whose input (a ViewStub) takes the address. */
    @Test
    public void emailReminderPageTakesAnAddress() throws Exception {
        try (OneCallImServer server = new OneCallImServer()) {
            PersonalActivity page = open();
            page.findViewById(R.id.rl_open_email_tip).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            EditText email = page.findViewById(R.id.et_email_input);
            assertNotNull(email);
            email.setText("a@b.cn");
            assertEquals(View.VISIBLE, page.findViewById(R.id.tv_menu_right).getVisibility());
            assertNotNull(page.findViewById(R.id.tv_send_verity_code));
        }
    }

    /** IM-11: the quick-reply row opens the group manager, with its tabs over a pager. */
    @Test
    public void quickReplyRowOpensTheGroups() throws Exception {
        try (OneCallImServer server = new OneCallImServer()) {
            PersonalActivity page = open();
            page.findViewById(R.id.rl_fast_reply_tip).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(page.findViewById(R.id.tabs) instanceof TabLayout);
            ViewPager2 pager = page.findViewById(R.id.view_pager);
            assertTrue(pager.isShown());
            assertTrue(((TextView) page.findViewById(R.id.tv_title)).getText().length() > 0);
        }
    }
}
