/*
 * Exercises the withdrawal screen against LocalBackend, whose replies are keyed by path and whose
 * requests list keeps what was sent, in order. openWithBoundCard points the proxy URL at the
 * backend and serves one reply that carries both the balance and the bound cards. It then starts
 * the screen from a bare Activity and polls until the card field is filled and two requests are
 * recorded. Each test then types an amount and a password, idles past the double-tap guard and
 * taps next step. Because opening makes two requests, the withdrawal is read at index 2 of
 * requests.
 */
package com.preference.driver.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.config.ApiConfig;
import com.preference.driver.constants.AppConstants;
import com.preference.driver.data.response.pay.PayBoundCardListResult.PayBoundCardListData;
import com.preference.driver.git.event.Event;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class WithDrawActivityTest {

    /** DUI-37: the bound card fills in, the single-withdrawal limit is kept, a valid withdrawal goes to the success screen, and the supported banks are listed. */
    @Test
    public void withdrawToBoundCard() throws Exception {
        // try-with-resources closes the backend when the test ends, also when an assertion fails.
        try (LocalBackend backend = new LocalBackend()) {
            WithDrawActivity draw = openWithBoundCard(backend);
            // The sleep gives the reply time to arrive, and the idle runs whatever it posted to
            // the main looper before the card field is read.
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
            assertEquals("6222000012345678", ((EditText) draw.findViewById(R.id.card_id)).getText().toString());

            ((EditText) draw.findViewById(R.id.amount)).setText("300");
            ((EditText) draw.findViewById(R.id.pwd_edit)).setText("135790");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            draw.findViewById(R.id.next_step).performClick();
            ShadowLooper.idleMainLooper();
            // 300 is above the maxAmount of 200 in the reply, so the screen refuses with the
            // once-limit message. The later read at index 2 relies on this refusal adding no
            // request.
            assertTrue(ShadowToast.getTextOfLatestToast().contains(draw.getString(R.string.pay_draw_amount_max_amount_once)));

            ((EditText) draw.findViewById(R.id.amount)).setText("150");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            draw.findViewById(R.id.next_step).performClick();
            // Polls up to 100 times at 50 ms, about five seconds, for the intent of the success
            // screen.
            Intent success = null;
            for (int i = 0; i < 100 && success == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                success = shadowOf(draw).getNextStartedActivity();
            }
            // The body is URL-decoded before the JSON fragments are searched. Bank id b1 and the
            // last four digits 5678 of 6222000012345678 both come from the bound card in the
            // reply.
            String sent = URLDecoder.decode(backend.requests.get(2), "UTF-8");
            assertTrue(sent, sent.contains("\"bankId\":\"b1\"") && sent.contains("\"bankCardInfo\":\"5678\""));
            assertEquals(DrawalSuccessActivity.class.getName(), success.getComponent().getClassName());
            assertEquals("150", success.getStringExtra("amount"));

            // Replacing the /proxy reply makes the support-bank query, sent next, receive a
            // one-bank list.
            backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"data\":[\"招商银行\"]}}");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            draw.findViewById(R.id.support_banklist).performClick();
            SupportBanksActivity banks = Robolectric.buildActivity(SupportBanksActivity.class,
                    shadowOf(draw).getNextStartedActivity()).setup().get();
            ListView list = banks.findViewById(R.id.list);
            // The adapter starts empty, so the loop waits until the bank reply has filled it
            // before the first row is built.
            for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("招商银行", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text)).getText().toString());
        }
    }

    /** DUI-37: an amount of zero written with decimals is refused on the screen, and no withdrawal is sent. */
    @Test
    public void zeroWithDecimalsIsNotWithdrawn() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            WithDrawActivity draw = openWithBoundCard(backend);
            ((EditText) draw.findViewById(R.id.amount)).setText("0.00");
            ((EditText) draw.findViewById(R.id.pwd_edit)).setText("135790");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            draw.findViewById(R.id.next_step).performClick();
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            // 0.00 is numerically zero, so it gets the empty-or-zero message even though the text
            // is not empty.
            assertTrue(ShadowToast.getTextOfLatestToast().contains(draw.getString(R.string.pay_draw_amount_empty_zero)));
            // The count stays at the 2 requests made while opening, which shows that no withdrawal
            // was sent.
            assertEquals(2, backend.requests.size());
        }
    }

    /** DUI-37: when the card in the field is released, the next bound card takes its place and is paid by its bank id. */
    @Test
    public void releasedCardGivesWayToTheNextBoundCard() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            WithDrawActivity draw = openWithBoundCard(backend);
            // A second card with bank id b2 is appended directly to the screen's boundCards list
            // before the release event arrives.
            PayBoundCardListData next = new PayBoundCardListData();
            next.bankCard = "6222000087654321";
            next.bankId = "b2";
            draw.boundCards.add(next);
            // The event names the card number that is now in the field, so the screen puts the
            // next card from boundCards in its place.
            draw.onEvent(new Event.ReleaseBoundCardNotify("6222000012345678"));
            ((EditText) draw.findViewById(R.id.amount)).setText("150");
            ((EditText) draw.findViewById(R.id.pwd_edit)).setText("135790");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            draw.findViewById(R.id.next_step).performClick();
            // Waits for the third request, the withdrawal, instead of waiting for a success
            // screen.
            for (int i = 0; i < 100 && backend.requests.size() < 3; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            String sent = URLDecoder.decode(backend.requests.get(2), "UTF-8");
            assertTrue(sent, sent.contains("\"bankId\":\"b2\""));
        }
    }

    /** Opens the screen from home; one answer serves both the balance (500, at most 200 at once) and the bound-card query. */
    private static WithDrawActivity openWithBoundCard(LocalBackend backend) throws Exception {
        ApiConfig.PROXY_URL = AppConstants.HOST_CTRIP + "/proxy";
        // amount 500 and maxAmount 200 feed the balance and the limit, and the single entry in
        // data is the bound card. Both opening queries get this same body.
        backend.replies.put("/proxy", "{\"bstatus\":{\"code\":0},\"data\":{\"amount\":500,\"maxAmount\":200,"
                + "\"data\":[{\"bankCard\":\"6222000012345678\",\"bankId\":\"b1\"}]}}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WithDrawActivity.launch(home);
        WithDrawActivity draw = Robolectric.buildActivity(WithDrawActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        EditText card = draw.findViewById(R.id.card_id);
        // Waits at most about five seconds, until the card field is filled and both opening
        // requests are recorded. Callers can then count later requests from index 2.
        for (int i = 0; i < 100 && (card.length() == 0 || backend.requests.size() < 2); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return draw;
    }
}
