/*
 * Drives MessageBoxTabActivity against a local ServerSocket that answers scripted backend replies
 * in order. serve runs one thread that accepts one connection per reply, writes the reply wrapped
 * by frame and records each request line. It records them in a list that the test thread reads
 * while the server thread appends. waitFor pumps the main looper until enough request lines are
 * recorded, then a little longer so the last reply is applied. Each test points COMMON_URL at the
 * server and restores the old value in finally; try-with-resources closes the socket, which ends a
 * server thread still waiting in accept.
 */
package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.preference.driver.R;
import com.preference.driver.tools.TaxiLib;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.model.response.push.PushMsgByIdResult.PushMessage;
import com.vallalia.view.TabCornerHost;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageBoxTabActivityTest {

    /** The backend's reply frame, as HelpInfoActivityTest builds it. */
    private static byte[] frame(String json) throws Exception {
        byte[] text = TaxiLib.eLocal(json).getBytes("utf-8");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[9]);
        out.writeByte(0);
        out.writeInt(5 + text.length);
        out.writeByte(0);
        out.writeInt(text.length);
        out.write(text);
        return bytes.toByteArray();
    }

    /** Answers one request per reply, in order; keeps each request line. */
    private static List<String> serve(final ServerSocket server, final String... replies) {
        final List<String> heads = new CopyOnWriteArrayList<>();
        new Thread(() -> {
            // A request that fails ends the thread and leaves later replies unsent; so does a read
            // returning -1, which makes the String constructor throw.
            for (String reply : replies) {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    byte[] buf = new byte[16384];
                    String head = new String(buf, 0, in.read(buf), "utf-8");
                    byte[] body = frame(reply);
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("utf-8"));
                    s.getOutputStream().write(body);
                    // The request line is recorded only after the reply is written, so a count of
                    // n means the nth reply is already sent, though not yet handled by the app.
                    heads.add(head.substring(0, head.indexOf("\r\n")));
                } catch (Exception e) {
                    return;
                }
            }
        }).start();
        return heads;
    }

    private static void waitFor(List<String> heads, int n) throws Exception {
        for (int i = 0; i < 200 && heads.size() < n; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the count is reached, ten more rounds of 50 ms (half a second) give the app time
        // to read and apply the reply just sent. If the count is never reached, the first loop
        // gives up after about ten seconds and the later assertions fail instead.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int unread(Adapter adapter) {
        int unread = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only PushMessage items with readtype 1 are counted, so any other items the adapter
            // holds add nothing. In the first reply m1 has readtype 1 and m2 has 2, which gives 1.
            unread += item instanceof PushMessage && ((PushMessage) item).readtype == 1 ? 1 : 0;
        }
        return unread;
    }

    /** QUN-14: the first load opens the tab the server picks; one-key read marks its messages read. */
    @Test
    public void serverPicksTheTabAndOneKeyReadClearsItsUnread() throws Exception {
        String oldUrl = QunarAppConstants.COMMON_URL;
        try (ServerSocket server = new ServerSocket(0)) {
            QunarAppConstants.COMMON_URL = "http://127.0.0.1:" + server.getLocalPort() + "/c";
            List<String> heads = serve(server,
                    "{\"bstatus\":{\"code\":0},\"data\":{\"currentListType\":1,\"hasmore\":false,\"read\":{\"choiceCount\":1},"
                            + "\"messages\":[{\"msgid\":\"m1\",\"title\":\"Fare up\",\"readtype\":1},{\"msgid\":\"m2\",\"title\":\"Tips\",\"readtype\":2}]}}",
                    "{\"bstatus\":{\"code\":0},\"data\":{\"read\":{\"choiceCount\":1}}}");
            MessageBoxTabActivity page = Robolectric.buildActivity(MessageBoxTabActivity.class).setup().get();
            waitFor(heads, 1);
            // This same adapter object is read again after one-key read, so the test expects the
            // read state to change in the items it already holds.
            Adapter adapter = ((PullToRefreshListView) page.findViewById(R.id.bounce_list)).getRefreshableView().getAdapter();
            View oneKeyRead = page.findViewById(R.id.one_key_read);

            assertTrue(heads.get(0), heads.get(0).startsWith("POST /c?qrt=p_hiosmsg"));
            assertEquals(1, ((TabCornerHost) page.findViewById(R.id.tab_host)).getCurrentIndex());
            assertEquals(1, unread(adapter));
            assertEquals(View.VISIBLE, oneKeyRead.getVisibility());

            oneKeyRead.performClick();
            waitFor(heads, 2);

            assertTrue(heads.get(1), heads.get(1).startsWith("POST /c?qrt=p_changeAllMsgReaded"));
            assertEquals(0, unread(adapter));
            // After the all-read reply, the button is expected to be INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, oneKeyRead.getVisibility());
        } finally {
            QunarAppConstants.COMMON_URL = oldUrl;
        }
    }

    /** A failed next page offers a retry; tapping it turns the row back into the loading row. */
    @Test
    public void retryTapShowsTheLoadingRowAgain() throws Exception {
        String oldUrl = QunarAppConstants.COMMON_URL;
        try (ServerSocket server = new ServerSocket(0)) {
            QunarAppConstants.COMMON_URL = "http://127.0.0.1:" + server.getLocalPort() + "/c";
            // The first reply says hasmore is true, so a next page is requested; the second
            // reply's bstatus code 1 is the failure that should produce the retry row. The list of
            // request lines is not needed here.
            serve(server,
                    "{\"bstatus\":{\"code\":0},\"data\":{\"currentListType\":1,\"hasmore\":true,\"read\":{\"choiceCount\":0},"
                            + "\"messages\":[{\"msgid\":\"m1\",\"title\":\"Fare up\",\"readtype\":2}]}}",
                    "{\"bstatus\":{\"code\":1,\"des\":\"busy\"}}");
            ActivityController<MessageBoxTabActivity> controller = Robolectric.buildActivity(MessageBoxTabActivity.class).setup();
            ListView list = ((PullToRefreshListView) controller.get().findViewById(R.id.bounce_list)).getRefreshableView();
            TextView retry = null;
            // Polls for up to about ten seconds for the retry row; if it never appears, retry
            // stays null and the click below fails the test.
            for (int i = 0; i < 200 && retry == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                retry = row(list, "加载失败，点击重试");
            }

            retry.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertNotNull(row(list, "正在加载..."));
            controller.pause().stop().destroy();
        } finally {
            QunarAppConstants.COMMON_URL = oldUrl;
        }
    }

    /**
     * Looks only at the list's attached children, so a row scrolled out of view is not found;
     * contentEquals compares against any CharSequence, such as styled text from getText.
     */
    private static TextView row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        return null;
    }
}
