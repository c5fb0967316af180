/*
 * Feeds WXEntryActivity share responses with different error codes and checks what it toasts and
 * whether it closes. A success shows the success string and finishes; a user cancel finishes
 * without any toast.
 */
package com.vallalia.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.preference.driver.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Starts a fresh activity, hands it a SendMessageToWX response carrying only the given error
     * code, and returns it so callers can check the toast and finishing state.
     */
    private WXEntryActivity answer(int errCode) {
        WXEntryActivity activity = Robolectric.setupActivity(WXEntryActivity.class);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        activity.onResp(resp);
        return activity;
    }

    @Test
    public void shareResultIsToldAndTheScreenCloses() {
        WXEntryActivity shared = answer(BaseResp.ErrCode.ERR_OK);
        assertEquals(shared.getString(R.string.weixin_errcode_success), ShadowToast.getTextOfLatestToast());
        assertTrue(shared.isFinishing());

        // Clears the success toast from the first case, so the null check below sees only what the
        // cancel case showed.
        ShadowToast.reset();
        assertTrue(answer(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        // A cancelled share closes the screen silently.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
