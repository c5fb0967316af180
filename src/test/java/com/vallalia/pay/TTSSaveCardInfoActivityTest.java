/*
 * Robolectric tests of the activity shown after a card is bound. It is started with a
 * BindCardResult under the "BindCardResult" key; one test checks the success message and links it
 * shows, the other feeds it a reply through its handler and checks which activity it starts next.
 * Replies reach the activity as a TaskStatus.SUCCESS message carrying a NetworkParam, in the form
 * the request layer delivers them, and the main looper is drained so the message is handled before
 * the checks.
 */
package com.vallalia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.model.response.pay.BindCardResult;
import com.vallalia.model.response.pay.TTSAccountGetItemResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.ServiceMap;
import com.vallalia.net.TaskStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TTSSaveCardInfoActivityTest {

    @Test
    public void savedCardShowsTheMessageAndTheLinkToTheCardList() {
        BindCardResult result = new BindCardResult();
        // A status code of 0 is treated as success.
        result.bstatus.code = 0;
        result.data = new BindCardResult.BindCardData();
        result.data.successMsg = "Card ending 1234 saved";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTSSaveCardInfoActivity.class);
        intent.putExtra("BindCardResult", result);

        TTSSaveCardInfoActivity activity = Robolectric.buildActivity(TTSSaveCardInfoActivity.class, intent).setup().get();

        TextView info = (TextView) activity.findViewById(R.id.tv_save_info);
        assertEquals("Card ending 1234 saved", info.getText().toString());
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_bank_list).getVisibility());
        // The card-list link and the back-home link are expected to be exclusive here: one
        // VISIBLE, one GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_back_home).getVisibility());
    }

    @Test
    public void defaultAccountReplyOpensTheBalanceAccountForm() {
        BindCardResult saved = new BindCardResult();
        saved.data = new BindCardResult.BindCardData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTSSaveCardInfoActivity.class);
        intent.putExtra("BindCardResult", saved);
        TTSSaveCardInfoActivity activity = Robolectric.buildActivity(TTSSaveCardInfoActivity.class, intent).setup().get();
        TTSAccountGetItemResult account = new TTSAccountGetItemResult();
        account.bstatus.code = 0;
        account.data = new TTSAccountGetItemResult.CreateItemData();
        // The request param is null; only the service key and the result are set, and the key
        // tells the activity which reply this is.
        NetworkParam param = new NetworkParam(null, ServiceMap.TTS_ACCOUNT_GET_ITEM);
        param.result = account;

        activity.getHandler().obtainMessage(TaskStatus.SUCCESS, param).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TTSPaymentBalancePswCreateActivity.class.getName(), next.getComponent().getClassName());
        // assertSame holds because the extras stay in the same Bundle within one process and are
        // never parceled, so the next activity receives the very reply object.
        assertSame(account, next.getSerializableExtra("TTSAccountGetItemResult"));
    }
}
