package com.ctrip.implus.kit.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ctrip.implus.OneCallImServer;
import com.ctrip.implus.kit.view.widget.photopicker.view.PhotoPickerActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.LocalBackend;
import com.preference.driver.constants.AppConstants;

import com.preference.driver.R;

/** The agent's personal page, opened as the conversation list opens it, with the agent's profile from the IM server, and the settings pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    private ActivityController<PersonalActivity> controller;

    private final String hostBefore = AppConstants.HOST_CTRIP;

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy(); // no late answer reaches a page of the next test
        System.clearProperty("implus.soa.base");
        AppConstants.HOST_CTRIP = AppConstants.HOST_DG_CTRIP = hostBefore;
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

    /** IM-19: the page shows the agent's nickname and the rows its options open; a picked avatar is uploaded and its url saved in the profile. */
    @Test
    public void profileShowsTheAgentAndSavesThePickedAvatar() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            PersonalActivity page = openOn(im);
            TextView name = page.findViewById(R.id.tv_name);
            OneCallImServer.idleUntil(() -> "Driver Li".contentEquals(name.getText()));
            assertEquals("Driver Li", name.getText().toString());
            assertTrue(page.findViewById(R.id.rl_welcome_tip).isShown());
            assertTrue(page.findViewById(R.id.iv_nickname_setting_tip).isShown());

            page.findViewById(R.id.riv_avatar).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> shown = page.getSupportFragmentManager().getFragments();
            shown.get(shown.size() - 1).getView().findViewById(R.id.tv_menu_right).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
            File photo = new File(page.getCacheDir(), "me.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT_PATHS, new ArrayList<>(Collections.singletonList(photo.getPath()))));
            im.await("/16037/uploadTokenCreate");
            assertTrue(im.await("/18837/ImUploadImage").contains("\"token\":\"t9\""));
            String saved = im.await("/16037/updateAgentProfile");
            assertTrue(saved, saved.contains("\"avatar\":\"http://127.0.0.1/up/me.jpg\""));
        }
    }

    /** IM-20: the work language row lists the IM server's languages; the picked one is set on the server. */
    @Test
    public void pickedWorkLanguageIsSet() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            PersonalActivity page = openOn(im);
            page.findViewById(R.id.rl_open_work_locale_tip).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView languages = page.findViewById(R.id.rv_reply_group_list);
            OneCallImServer.idleUntil(() -> languages.getChildCount() > 0);
            languages.getChildAt(0).performClick();
            assertTrue(im.await("/16037/setAgentWorkLocale").contains("\"locale\":\"fr-FR\""));
        }
    }

    /** Opens the page against the IM server {@code im}, which answers the agent's profile, languages and uploads. */
    private PersonalActivity openOn(LocalBackend im) {
        System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
        String ok = OneCallImServer.OK;
        im.replies.put("/16037/getAgentInfo", "{" + ok + ",\"agentInfo\":{\"ctripUid\":\"d1\",\"nickName\":\"Driver Li\",\"configOptionInfo\":"
                + "\"{\\\"update_auto_reply\\\":true,\\\"update_agent_nickname\\\":true,\\\"send_silence_email_notice_entry\\\":true}\"}}");
        im.replies.put("/16037/getLocaleList", "{" + ok + ",\"localeList\":[{\"localeName\":\"Francais\",\"locale\":\"fr-FR\"}]}");
        im.replies.put("/16037/setAgentWorkLocale", "{" + ok + "}");
        im.replies.put("/16037/uploadTokenCreate", "{" + ok + ",\"token\":\"t9\"}");
        im.replies.put("/18837/ImUploadImage", "{" + ok + ",\"url\":\"http://127.0.0.1/up/me.jpg\"}");
        im.replies.put("/16037/updateAgentProfile", "{" + ok + "}");
        // the page's other start-up calls get the IM server's plain success, as a failed one is answered off the UI thread
        for (String call : new String[]{"getAgentWorkingSchedule", "getWordsAboves", "getCategories", "getConversationList"}) {
            im.replies.put("/16037/" + call, "{" + ok + "}");
        }
        return open();
    }
}
