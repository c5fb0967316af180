/*
 * Exercises FilePreviewActivity three ways: opening a local file through a chooser, downloading a
 * received file reached from SearchDetailActivity, and sending a file picked from ChatActivity's
 * more panel. Tests register handler apps with Robolectric's package manager and serve canned IM
 * replies from a LocalBackend keyed by request path. They take each started intent from a shadow
 * and build the activity with Robolectric, because Robolectric does not launch activities itself.
 * Waits use OneCallImServer.idleUntil on a condition, and restore() undoes the sign-in, the
 * service-base property and the host constants after every test.
 */
package com.ctrip.implus.kit.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.OneCallImServer;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.view.widget.morepanel.actions.CTComponentPermissionsUtil;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.sdkenum.ConversationDirection;
import com.ctrip.implus.lib.sdkenum.ConversationType;
import com.preference.driver.constants.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.LocalBackend;
import app.im.sdk.IMPlusClient;
import res.IdRes;
import res.StringRes2;

/** IM-07: a picked file is uploaded and sent with its url; a file the agent sent is opened from its preview with another app, through the app's file provider; a received file is downloaded from its preview. */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewActivityTest {
    /**
     * The host constant's value when the test instance is created; restore() writes it back into
     * both host constants.
     */
    private final String hostBefore = AppConstants.HOST_CTRIP;

    /**
     * Runs after every test: it destroys an initialised IM client, drops the service-base property
     * and puts back both host constants, so the next test signs in from the same starting point.
     */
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
        // sCache is a private static field, so reflection has to open it before get(null) can
        // reach the shared map; once it is cleared, getUriForFile rebuilds its roots from this
        // test's application.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File file = new File(app.getFilesDir(), "trip.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(1); }
        // getUriForFile throws IllegalArgumentException when the file lies outside the roots
        // configured for this authority, so the file is written under getFilesDir first.
        Uri uri = FileProvider.getUriForFile(app, "com.preference.driver.fileprovider", file);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "*/*");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.viewer";
        viewer.activityInfo.name = "org.viewer.Open";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, viewer);
        try (LocalBackend im = new LocalBackend()) {
            // Set before sign-in and cleared again by restore().
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            OneCallImServer.signIn(app);
            Intent intent = new Intent(app, FilePreviewActivity.class)
                    .putExtra(FilePreviewActivity.EXTRA_FILE_NAME, "trip.pdf")
                    .putExtra(FilePreviewActivity.EXTRA_IS_SELF, true)
                    .putExtra(FilePreviewActivity.EXTRA_FILE_PATH, file.getPath());
            // setup() runs create, start, postCreate, resume and visible, so the open button
            // exists and takes a click at once.
            FilePreviewActivity page = Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
            page.findViewById(IdRes.file_open).performClick();

            // The page wraps its view intent in a chooser; the inner intent under EXTRA_INTENT
            // must carry the provider uri computed above, not the raw file path.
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
        // Grants the permission for reading connectivity and makes the active network a connected
        // Wi-Fi one, the state in which this test expects one tap to start the download.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        try (LocalBackend im = new LocalBackend()) {
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            // The history message below points its file url at this same path on the app host, so
            // the download receives this plain body.
            im.replies.put("/files/f7/route.pdf", "route plan");
            // One received file message for partner c9 with msgType 5; the quotes inside content
            // are escaped twice because content is a JSON string nested in the JSON reply.
            im.replies.put("/16037/getHistoryMessages", "{\"ResponseStatus\":{\"Ack\":\"Success\"},\"haveRest\":false,\"messageList\":[{\"messageId\":\"m7\","
                    + "\"partnerId\":\"c9\",\"msgType\":5,\"content\":\"{\\\"name\\\":\\\"route.pdf\\\",\\\"size\\\":10,\\\"url\\\":\\\""
                    + AppConstants.HOST_CTRIP + "/files/f7/route.pdf\\\"}\",\"messageDirection\":\"RECEIVE\",\"receivedTime\":2}]}");
            OneCallImServer.signIn(app);
            Conversation conversation = new Conversation();
            conversation.setPartnerId("c9");
            conversation.setDirection(ConversationDirection.B2C);
            // launch only records the start on the application shadow, so the test takes that
            // intent and builds SearchDetailActivity itself.
            SearchDetailActivity.launch(app, conversation, 1, null);
            SearchDetailActivity history = Robolectric.buildActivity(SearchDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            RecyclerView rows = history.findViewById(IdRes.rv_chat);
            // The history arrives asynchronously, so the test idles until the file row is bound
            // before tapping it.
            OneCallImServer.idleUntil(() -> rows.findViewById(IdRes.file_layout) != null);
            rows.findViewById(IdRes.file_layout).performClick();
            // The preview is started from the history activity, so its intent comes from that
            // activity's shadow, not the application's.
            FilePreviewActivity page = Robolectric.buildActivity(FilePreviewActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
            TextView button = page.findViewById(IdRes.file_open);
            // The first tap downloads; the test treats the button's label changing to the
            // open-with-another-app string as the end of the download, and only then reads the
            // file.
            button.performClick();
            String open = app.getString(StringRes2.key_implus_file_open_other_app);
            OneCallImServer.idleUntil(() -> open.contentEquals(button.getText()));
            assertEquals(open, button.getText().toString());
            // The expected file name is route_route.pdf, not the bare name; the whole file is read
            // and compared with the body LocalBackend served.
            File saved = new File(app.getExternalFilesDir(null), "implus/download/route_route.pdf");
            assertEquals("route plan", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        }
    }

    /** A file picked from the chat's more panel is uploaded before it is sent; the message carries its url. */
    @Test
    public void pickedFileIsUploadedThenSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permissions CTComponentPermissionsUtil lists for file access, so no
        // permission request stands between the tap and the picker.
        shadowOf(app).grantPermissions(CTComponentPermissionsUtil.getOpenWriteFilePermissions());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ResolveInfo documents = new ResolveInfo();
        documents.activityInfo = new ActivityInfo();
        documents.activityInfo.packageName = "org.documents";
        documents.activityInfo.name = "org.documents.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), documents);
        File file = new File(app.getFilesDir(), "fares.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[]{4, 5}); }
        try (LocalBackend im = new LocalBackend()) {
            String ok = OneCallImServer.OK;
            // Canned answers in the order the steps run: an upload token, the upload on a
            // different service path whose reply names the file url, then the send returning
            // message id m2.
            im.replies.put("/16037/uploadTokenCreate", "{" + ok + ",\"token\":\"t9\"}");
            im.replies.put("/18837/ImUploadImage", "{" + ok + ",\"url\":\"http://127.0.0.1/up/f1.pdf\"}");
            im.replies.put("/16037/sendMessage", "{" + ok + ",\"messageId\":\"m2\"}");
            Conversation group = new Conversation();
            group.setPartnerId("g8");
            group.setType(ConversationType.GROUP);
            ChatActivity chat = OneCallImServer.openChat(im, group);

            // Opens the more panel, finds the item by its localized label and clicks the label's
            // parent, the view that holds that label.
            chat.findViewById(IdRes.iv_more).performClick();
            ((View) find(chat.getWindow().getDecorView(), I18nManager.getInstance().getText(null, StringRes2.key_implus_file)).getParent()).performClick();
            // Robolectric records the picker request without showing anything; receiveResult hands
            // a file uri for fares.pdf back to the chat as if the user had picked it.
            ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
            shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            // The chat asks for confirmation in a dialog, and its OK button is clicked before the
            // upload is awaited.
            ShadowDialog.getLatestDialog().findViewById(IdRes.dialog_ok).performClick();

            // The upload body must contain the Base64 of the file's two bytes, which shows the
            // bytes read from the picked uri reached the upload.
            assertTrue(im.await("/18837/ImUploadImage").contains(Base64.getEncoder().encodeToString(new byte[]{4, 5})));
            // Requests are logged as the path, a space, then the body; the filter keeps only a
            // send for g8.
            BooleanSupplier sent = () -> im.requests.stream().anyMatch(r -> r.startsWith("/16037/sendMessage ") && r.contains("\"partnerId\":\"g8\""));
            OneCallImServer.idleUntil(sent);
            String send = im.requests.stream().filter(r -> r.startsWith("/16037/sendMessage ") && r.contains("\"partnerId\":\"g8\"")).findFirst().orElse("");
            // The message content is a JSON string inside the request JSON, so its quotes show as
            // backslash-quote; the check wants the uploaded url and the picked file's name.
            assertTrue(send, send.contains("\\\"url\\\":\\\"http://127.0.0.1/up/f1.pdf\\\"") && send.contains("\\\"name\\\":\\\"fares.pdf\\\""));
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text, or null
     * when none matches.
     */
    private static View find(View v, CharSequence text) {
        if (v instanceof TextView && text.toString().contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
