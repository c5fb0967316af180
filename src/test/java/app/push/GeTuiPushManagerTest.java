/*
 * Checks that GeTuiPushManager.uploadClientId sends the given client id to the local backend's
 * /uploadGetuiCid path, where the recorded body must hold it as the cid field.
 */
package app.push;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.LocalBackend;

/** APP-08: the GeTui client id is uploaded to the driver backend. */
@RunWith(RobolectricTestRunner.class)
public class GeTuiPushManagerTest {

    @Test
    public void clientIdIsUploaded() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            GeTuiPushManager.getInstance().uploadClientId("cid-7f3a");
            assertTrue(backend.await("/uploadGetuiCid").contains("\"cid\":\"cid-7f3a\""));
        }
    }
}
