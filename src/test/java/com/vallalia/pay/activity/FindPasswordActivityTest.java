/*
 * Robolectric tests of the pay-password recovery screen. The activity is started with a prepare
 * URL and a FindPasswordPrepareParam; a local ServerSocket takes its HTTP requests but never
 * answers, and in the first test record collects each request line on a background thread so the
 * test can check which path was called. Replies are posted to the screen's handler by reply
 * instead: the prepare result decides which rows the form shows and which URL the reset goes to,
 * and the final result closes the screen. The prepare reply must arrive before the form is read or
 * filled.
 */
package com.vallalia.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.pay.PayNeedItem;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.TaskStatus;
import com.vallalia.pay.constants.PayServiceMap;
import com.vallalia.pay.data.param.FindPasswordPrepareParam;
import com.vallalia.pay.data.response.BasePayResult;
import com.vallalia.pay.data.response.FindPasswordPrepareResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    /** Keeps the request line of each request the pay server gets; the replies are handed to the screen below. */
    private static List<String> record(ServerSocket server, List<Socket> open) {
        // A copy-on-write list because the accept thread adds to it while the test thread reads
        // it.
        List<String> heads = new CopyOnWriteArrayList<>();
        // The loop runs until accept throws, which closing the server causes; the exception is
        // swallowed and simply ends the thread.
        new Thread(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    // Accepted sockets are kept open so the screen's request stays pending instead
                    // of failing; the test closes them in its finally block.
                    open.add(s);
                    // Only the first line is read, for example "POST /prepare HTTP/1.1", which is
                    // enough to tell requests apart.
                    heads.add(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
                }
            } catch (Exception e) {
            }
        }).start();
        return heads;
    }

    private static String head(List<String> heads, int i) throws Exception {
        // Waits up to 200 times 50 ms, about 10 seconds, for request i to arrive; if it never
        // does, get throws IndexOutOfBoundsException.
        for (int n = 0; n < 200 && heads.size() <= i; n++) Thread.sleep(50);
        return heads.get(i);
    }

    /** The pay backend's reply as the request layer delivers it to the screen. */
    private static void reply(FindPasswordActivity page, PayServiceMap key, BaseResult result) {
        // The request param is left null; the key tells the screen which reply this is.
        NetworkParam param = new NetworkParam(null, key);
        param.result = result;
        page.getHandler().obtainMessage(TaskStatus.SUCCESS, param).sendToTarget();
        // Draining the looper here means the reply is fully handled before the caller checks the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PayNeedItem asked() {
        PayNeedItem item = new PayNeedItem();
        // valid is a string here, unlike the boolean on the account form items.
        item.valid = "true";
        return item;
    }

    /** QUN-08: the prepare reply decides the fields; the filled form is sent to the server's reset url. */
    @Test
    public void preparedFieldsAreAskedAndTheNewPasswordIsSubmitted() throws Exception {
        List<Socket> open = new CopyOnWriteArrayList<>();
        try (ServerSocket server = new ServerSocket(0)) {
            List<String> heads = record(server, open);
            String base = "http://127.0.0.1:" + server.getLocalPort();
            FindPasswordPrepareParam param = new FindPasswordPrepareParam();
            param.userId = "u1";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class)
                    .putExtra("FIND_PASSWORD_URL", base + "/prepare").putExtra("FindPasswordPrepareParam", param);
            FindPasswordActivity page = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
            // The prepare request is sent during setup, so it is the first request line recorded.
            assertEquals("POST /prepare HTTP/1.1", head(heads, 0));

            FindPasswordPrepareResult prepare = new FindPasswordPrepareResult();
            prepare.flag = true;
            prepare.status = "0";
            prepare.data = new FindPasswordPrepareResult.FindPasswordPrepareData();
            prepare.data.displayMobile = "138****0000";
            prepare.data.urls = new FindPasswordPrepareResult.Urls();
            // The reset URL points back at the same local server, so the submit shows up as the
            // second request line.
            prepare.data.urls.retrieveTradePassword = base + "/reset";
            // Only telCode and password are wanted, so the login-password and ID-number rows are
            // expected GONE.
            prepare.data.inputNeedFileds = new FindPasswordPrepareResult.InputNeedFileds();
            prepare.data.inputNeedFileds.telCode = asked();
            prepare.data.inputNeedFileds.password = asked();
            reply(page, PayServiceMap.FIND_PAY_PASSWORD_PREPAER, prepare);

            assertEquals("138****0000", ((TextView) page.findViewById(R.id.tv_account)).getText().toString());
            assertEquals(View.VISIBLE, page.findViewById(R.id.ll_verify_code).getVisibility());
            assertEquals(View.VISIBLE, page.findViewById(R.id.ll_new_pwd).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.ll_login_pwd).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.ll_id_number).getVisibility());
            View sure = page.findViewById(R.id.tv_sure);
            ((EditText) page.findViewById(R.id.et_verify_code)).setText("123456");
            // With only the code filled the confirm button stays disabled; it enables once the new
            // password is filled too, so it waits for every shown field.
            assertFalse(sure.isEnabled());
            ((EditText) page.findViewById(R.id.et_new_pwd)).setText("246810");
            assertTrue(sure.isEnabled());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            sure.performClick();
            // The click sends the form to the reset URL taken from the prepare reply.
            assertEquals("POST /reset HTTP/1.1", head(heads, 1));

            BasePayResult done = new BasePayResult();
            done.flag = true;
            done.status = "0";
            reply(page, PayServiceMap.FIND_PAY_PASSWORD, done);
            // A success reply finishes the screen with RESULT_OK for its caller.
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        } finally {
            // The accepted sockets are closed here; the server socket itself is closed by the try
            // block.
            for (Socket s : open) s.close();
        }
    }

    /** On a phone screen 确定 can be scrolled to, and hiding the login-password row hides its field. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sureIsReachableAndTheHiddenLoginPasswordRowTakesItsField() throws Exception {
        // No thread accepts here, so the prepare request waits in the backlog and only the posted
        // reply drives the screen.
        try (ServerSocket server = new ServerSocket(0)) {
            FindPasswordPrepareParam param = new FindPasswordPrepareParam();
            param.userId = "u1";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class)
                    .putExtra("FIND_PASSWORD_URL", "http://127.0.0.1:" + server.getLocalPort() + "/prepare")
                    .putExtra("FindPasswordPrepareParam", param);
            ActivityController<FindPasswordActivity> controller = Robolectric.buildActivity(FindPasswordActivity.class, intent).setup();
            FindPasswordActivity page = controller.get();

            FindPasswordPrepareResult prepare = new FindPasswordPrepareResult();
            prepare.flag = true;
            prepare.status = "0";
            prepare.data = new FindPasswordPrepareResult.FindPasswordPrepareData();
            prepare.data.displayMobile = "138****0000";
            prepare.data.inputNeedFileds = new FindPasswordPrepareResult.InputNeedFileds();
            prepare.data.inputNeedFileds.telCode = asked();
            // The identity code is wanted and the login password is not, so only the
            // login-password row should hide its field.
            prepare.data.inputNeedFileds.identityCode = asked();
            prepare.data.inputNeedFileds.password = asked();
            reply(page, PayServiceMap.FIND_PAY_PASSWORD_PREPAER, prepare);

            assertFalse(page.findViewById(R.id.et_login_pwd).isShown());
            assertTrue(page.findViewById(R.id.et_new_pwd).isShown());
            View sure = page.findViewById(R.id.tv_sure);
            ((ScrollView) page.findViewById(R.id.sv_find_pay_password)).scrollTo(0, sure.getBottom());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(sure.getHeight() > 0);
            // getGlobalVisibleRect is true only if some part of the button is on screen after the
            // scroll.
            assertTrue(sure.getGlobalVisibleRect(new Rect()));
            controller.destroy();
        }
    }
}
