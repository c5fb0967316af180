/*
 * Tests HelpInfoActivity in two modes. With question items and a title in the intent, it lists
 * them at once. With the user-guide type, it posts to the backend at COMMON_URL and lists the
 * answers from the reply; a ServerSocket on a free local port answers that one HTTP request with a
 * body built by frame. QunarRecommendActivityTest reuses frame and answerOnce, so both stay static
 * and package-visible.
 */
package com.vallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.tools.TaxiLib;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.model.response.misc.HelpInfoItem;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpInfoActivityTest {

    @Test
    public void passedQuestionsAreListedWithTheirAnswers() {
        HelpInfoItem item = new HelpInfoItem();
        item.Q = "How do I withdraw?";
        item.A = "Open the wallet page.";
        ArrayList<HelpInfoItem> items = new ArrayList<HelpInfoItem>();
        items.add(item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpInfoActivity.class);
        // The ArrayList goes in through the Serializable extra overload under the key helpItems.
        intent.putExtra("helpItems", items);
        intent.putExtra("title", "Wallet help");

        HelpInfoActivity activity = Robolectric.buildActivity(HelpInfoActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView and a throwaway FrameLayout parent make the adapter inflate a fresh
        // row, so its texts can be read without the ListView having laid out any children.
        View row = list.getAdapter().getView(0, null, new FrameLayout(activity));
        assertEquals("How do I withdraw?", ((TextView) row.findViewById(R.id.txQ)).getText().toString());
        assertEquals("Open the wallet page.", ((TextView) row.findViewById(R.id.txA)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_retry).isShown());
    }

    /** The backend's reply frame: head byte 0 at 8, plain body type, then the text as TaxiLib encrypts it. */
    static byte[] frame(String json) throws Exception {
        byte[] text = TaxiLib.eLocal(json).getBytes("utf-8");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[9]);
        out.writeByte(0);
        // The outer length counts what follows it: one type byte, the four-byte inner length and
        // the text. A 100-byte text therefore gives 105 here and a 119-byte frame in all;
        // DataOutputStream writes both ints big-endian.
        out.writeInt(5 + text.length);
        out.writeByte(0);
        out.writeInt(text.length);
        out.write(text);
        return bytes.toByteArray();
    }

    /** Answers the next request on server with reply, keeping what was sent in request. */
    static void answerOnce(final ServerSocket server, final byte[] reply, final StringBuilder request) {
        new Thread() {
            public void run() {
                // One connection is accepted, and only the first read of up to 8192 bytes is kept,
                // which is enough for the request-line check. Any failure is swallowed and ends
                // the thread; this includes a read of -1, which makes the String constructor
                // throw.
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    byte[] buf = new byte[8192];
                    int n = in.read(buf);
                    request.append(new String(buf, 0, n, "utf-8"));
                    OutputStream out = s.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + reply.length + "\r\nConnection: close\r\n\r\n").getBytes("utf-8"));
                    out.write(reply);
                    out.flush();
                } catch (Exception e) {
                }
            }
        }.start();
    }

    @Test
    public void userGuideIsFetchedFromTheBackend() throws Exception {
        final ServerSocket server = new ServerSocket(0);
        final byte[] reply = frame("{\"bstatus\":{\"code\":0},\"data\":{\"list\":[{\"Q\":\"Where is my order?\",\"A\":\"In the list.\"}]}}");
        final StringBuilder request = new StringBuilder();
        answerOnce(server, reply, request);
        QunarAppConstants.COMMON_URL = "http://127.0.0.1:" + server.getLocalPort() + "/c";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpInfoActivity.class);
        intent.putExtra("type", HelpInfoActivity.TYPE_USER_GUIDE);

        HelpInfoActivity activity = Robolectric.buildActivity(HelpInfoActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Up to 200 rounds of 50 ms, about ten seconds, each draining the main looper so that
        // callbacks posted there with the reply can set the list's adapter.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.close();

        // The request line must be a POST to the /c path of COMMON_URL, carrying a qrt query
        // parameter.
        assertEquals(true, request.toString().startsWith("POST /c?qrt="));
        View row = list.getAdapter().getView(0, null, new FrameLayout(activity));
        assertEquals("Where is my order?", ((TextView) row.findViewById(R.id.txQ)).getText().toString());
    }
}
