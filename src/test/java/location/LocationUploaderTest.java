/*
 * Checks, against a LocalBackend, that LocationUploader keeps a point whose upload failed and
 * sends it in the cache upload when the order finishes. Each test signs a driver in and marks an
 * order as started. It then makes /updateLocation fail or answer without a status, and feeds one
 * point through the transfer engine. After the upload request arrives, it calls onOrderFinished
 * and reads the /uploadCacheLocations body. LocationUploader is a singleton, so its state carries
 * from one test to the next.
 */
package location;

import static org.junit.Assert.assertTrue;

import com.preference.driver.DriverApplication;
import com.preference.driver.data.QunarLocation;

import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.LocalBackend;

/** APP-10: during an order the driver's location is uploaded; failed points are sent again at order end. */
@RunWith(RobolectricTestRunner.class)
public class LocationUploaderTest {

    @After
    public void signOut() { // the session outlives the test in this JVM
        DriverApplication.getLoginEngine().reset();
    }

    @Test
    public void failedPointIsSentAtOrderEnd() throws Exception {
        try (LocalBackend backend = new LocalBackend()) {
            DriverApplication.getLoginEngine().login("13800001111", 42, "sign", "Li", "A123", "", 1, 2, "SH", 0, "");
            LocationUploader uploader = LocationUploader.getInstance(RuntimeEnvironment.getApplication());
            uploader.setOrderStarted(true);
            // Listing the path in backend.fail makes the server fail that request, so the point
            // stays in the cache.
            backend.fail.add("/updateLocation");
            QunarLocation location = new QunarLocation();
            location.setLatitude(31.2304);
            location.setLongitude(121.4737);

            // The point enters through the transfer engine rather than the uploader itself. The
            // body sent names driverId 42 from the login above and the latitude 31.2304.
            DriverApplication.getTransferEngine().setLocationForSource(5000, location);
            String sent = backend.await("/updateLocation");
            assertTrue(sent.contains("\"driverId\":42"));
            assertTrue(sent.contains("31.2304"));

            uploader.onOrderFinished();
            // The longitude 121.4737 in the cache upload shows that the same failed point was sent
            // again.
            assertTrue(backend.await("/uploadCacheLocations").contains("121.4737"));
        }
    }

    /** A reply without resstatus counts as a failed upload: the point is kept and sent at order end. */
    @Test
    public void pointAnsweredWithoutStatusIsSentAtOrderEnd() throws Exception {
        LocationUploader uploader = LocationUploader.getInstance(RuntimeEnvironment.getApplication());
        // lastUploadTime is saved here and put back in finally, because the singleton keeps it for
        // the tests that run after this one.
        Field lastUpload = LocationUploader.class.getDeclaredField("lastUploadTime");
        lastUpload.setAccessible(true);
        long saved = lastUpload.getLong(uploader);
        try (LocalBackend backend = new LocalBackend()) {
            DriverApplication.getLoginEngine().login("13800002222", 43, "sign", "Wang", "B456", "", 1, 2, "SH", 0, "");
            uploader.setOrderStarted(true);
            // The reply is a valid empty JSON object, so only the missing resstatus makes it a
            // failure.
            backend.replies.put("/updateLocation", "{}");
            QunarLocation location = new QunarLocation();
            location.setLatitude(30.5728);
            location.setLongitude(104.0668);

            DriverApplication.getTransferEngine().setLocationForSource(0, location);
            backend.await("/updateLocation");
            Field cache = LocationUploader.class.getDeclaredField("locationCache");
            cache.setAccessible(true);
            // The request arriving does not mean its reply was handled. The loop waits up to 100
            // rounds of 100 ms, about 10 s, for locationCache to hold the point before the order
            // is ended.
            for (int i = 0; i < 100 && ((Collection<?>) cache.get(uploader)).isEmpty(); i++) {
                Thread.sleep(100); // the failed reply is handled on the main looper
                ShadowLooper.idleMainLooper();
            }

            uploader.onOrderFinished();
            assertTrue(backend.await("/uploadCacheLocations").contains("104.0668"));
        } finally {
            lastUpload.setLong(uploader, saved);
        }
    }
}
