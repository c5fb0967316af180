package com.ctrip.implus.kit.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.OneCallImServer;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.preference.driver.constants.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.LocalBackend;
import app.im.sdk.IMPlusClient;
import res.IdRes;
import res.StringRes2;

/** IM-07: a file the agent sent is opened from its preview with another app, through the app's file provider; a received file is downloaded from its preview. */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewActivityTest {
    private final String hostBefore = AppConstants.HOST_CTRIP;

    @After
    public void restore() {
        if (IMPlusClient.getInstance().isInited()) IMPlusClient.getInstance().destroy();
        System.clearProperty("implus.soa.base");
        AppConstants.HOST_CTRIP = AppConstants.HOST_DG_CTRIP = hostBefore;
    }

    @Test
    public void ownFileOpensWithAnotherApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots of the first context it saw; each test has its own data dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File file = new File(app.getFilesDir(), "trip.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(1); }
        Uri uri = FileProvider.getUriForFile(app, "com.preference.driver.fileprovider", file);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "*/*");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.viewer";
        viewer.activityInfo.name = "org.viewer.Open";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, viewer);
        try (LocalBackend im = new LocalBackend()) {
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            OneCallImServer.signIn(app);
            Intent intent = new Intent(app, FilePreviewActivity.class)
                    .putExtra(FilePreviewActivity.EXTRA_FILE_NAME, "trip.pdf")
                    .putExtra(FilePreviewActivity.EXTRA_IS_SELF, true)
                    .putExtra(FilePreviewActivity.EXTRA_FILE_PATH, file.getPath());
            FilePreviewActivity page = Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
            page.findViewById(IdRes.file_open).performClick();

            Intent chooser = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent opened = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(uri, opened.getData());
        }
    }

    /** A file tapped in a conversation's history is downloaded on Wi-Fi without asking, and can then be opened. */
    @Test
    public void receivedFileDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        try (LocalBackend im = new LocalBackend()) {
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            im.replies.put("/files/f7/route.pdf", "route plan");
            im.replies.put("/16037/getHistoryMessages", "{\"ResponseStatus\":{\"Ack\":\"Success\"},\"haveRest\":false,\"messageList\":[{\"messageId\":\"m7\","
                    + "\"partnerId\":\"c9\",\"msgType\":5,\"content\":\"{\\\"name\\\":\\\"route.pdf\\\",\\\"size\\\":10,\\\"url\\\":\\\""
                    + AppConstants.HOST_CTRIP + "/files/f7/route.pdf\\\"}\",\"messageDirection\":\"RECEIVE\",\"receivedTime\":2}]}");
            OneCallImServer.signIn(app);
            Conversation conversation = new Conversation();
            conversation.setPartnerId("c9");
            conversation.setDirection(ConversationDirection.B2C);
            SearchDetailActivity.launch(app, conversation, 1, null);
            SearchDetailActivity history = Robolectric.buildActivity(SearchDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            RecyclerView rows = history.findViewById(IdRes.rv_chat);
            OneCallImServer.idleUntil(() -> rows.findViewById(IdRes.file_layout) != null);
            rows.findViewById(IdRes.file_layout).performClick();
            FilePreviewActivity page = Robolectric.buildActivity(FilePreviewActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
            TextView button = page.findViewById(IdRes.file_open);
            button.performClick();
            String open = app.getString(StringRes2.key_implus_file_open_other_app);
            OneCallImServer.idleUntil(() -> open.contentEquals(button.getText()));
            assertEquals(open, button.getText().toString());
            File saved = new File(app.getExternalFilesDir(null), "implus/download/route_route.pdf");
            assertEquals("route plan", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        }
    }
}
