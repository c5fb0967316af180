/*
 * Checks that parseGeTuiMessageSafely turns an intent's extras into a PushMessage whose extras
 * hold the url extra under the key uri and msgId under msgId.
 */
package push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageParserTest {

    @Test
    public void geTuiIntentBecomesAPushMessageWithItsUrlAndExtras() {
        Intent intent = new Intent().putExtra("url", "ctrip://wireless/order?id=7").putExtra("msgId", "m1");

        PushMessage message = PushMessageParser.parseGeTuiMessageSafely(intent);

        assertEquals("ctrip://wireless/order?id=7", message.getExtras().get("uri"));
        assertEquals("m1", message.getExtras().get("msgId"));
    }
}
