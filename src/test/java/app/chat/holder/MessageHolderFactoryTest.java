package app.chat.holder;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.implus.OneCallImServer;
import com.preference.driver.constants.AppConstants;

import app.LocalBackend;
import app.im.sdk.IMPlusClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageHolderFactoryTest {

    /** IM-03: every built-in message type of the chat gets its own row, and each row's layout holds the views its holder casts. */
    @Test
    public void everyBuiltInTypeBuildsItsRow() throws Exception {
        try (LocalBackend im = new LocalBackend()) {
            System.setProperty("implus.soa.base", AppConstants.HOST_CTRIP + "/");
            Activity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            OneCallImServer.signIn(chat.getApplication()); // rows are shown once the IM kit is signed in
            for (int type = 1; type <= 45; type++) {
                assertFalse("type " + type, MessageHolderFactory.createHolder(chat, type) instanceof UnsupportedMessageHolder);
                MessageHolderFactory.createAltHolder(chat, type); // the read-only rows of a found history (IM-18)
            }
        } finally {
            IMPlusClient.getInstance().destroy();
            System.clearProperty("implus.soa.base");
        }
    }
}
