package com.ctrip.implus.kit.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.OneCallImServer;
import com.ctrip.implus.kit.view.activity.ChatActivity;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerViewAdapter;


import com.ctrip.implus.lib.model.Conversation;


import app.LocalBackend;
import app.im.sdk.IMPlusClient;
import com.preference.driver.constants.AppConstants;
import res.IdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** IM-02: the notification list shows the system notices from the IM server; a tap opens one as a read-only chat. */
@RunWith(RobolectricTestRunner.class)
public class NotifyConListFragmentTest {
    private final String hostBefore = AppConstants.HOST_CTRIP;

    @After
    public void reset() {
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
        AppConstants.HOST_CTRIP = AppConstants.HOST_DG_CTRIP = hostBefore;
    }

    @Test
    public void noticeOpensReadOnlyChat() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            im.replies.put("/16037/getConversationList", "{\"ResponseStatus\":{\"Ack\":\"Success\"},\"bizResponseStatus\":{\"resultCode\":\"Success\"},"
                    + "\"conversationList\":[{\"partnerId\":\"n1\",\"title\":\"Fare rule update\",\"type\":2}]}");
            Application app = RuntimeEnvironment.getApplication();
            OneCallImServer.signIn(app);
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NotifyConListFragment()).commitNow();

            RecyclerView list = host.findViewById(IdRes.rv_system_notify_list);
            CustomRecyclerViewAdapter<Conversation> adapter = (CustomRecyclerViewAdapter<Conversation>) list.getAdapter();
            OneCallImServer.idleUntil(() -> !adapter.getDataList().isEmpty());
            Conversation notice = adapter.getObject(0);
            assertEquals(im.requests.toString(), "Fare rule update", notice.getTitle());

            adapter.getOnRecyclerViewItemClickListener().onItemClick(list, 0, notice);
            Intent open = Shadows.shadowOf(app).getNextStartedActivity();
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
            Fragment shown = chat.getSupportFragmentManager().getFragments().get(0);
            assertTrue(String.valueOf(shown), shown instanceof NotifyChatFragment);
        }
    }
}
