package revision.driver.rnPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lantalio.react.base.QRNBaseActivity;
import com.preference.driver.DriverApplication;
import com.vallalia.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    /** DCORE-33: when the QRN home comes up, the ad picked on the splash opens once in the web page. */
    @Test
    public void homeStartupOpensTheSplashAdOnce() {
        QRNBaseActivity home = Robolectric.buildActivity(QRNBaseActivity.class).setup().get();
        DriverApplication.openAppAdsClickUrl = "https://m.example.com/ad/77";

        AppInit.Companion.onHomeCreated(home);

        assertNull(DriverApplication.openAppAdsClickUrl);
        Intent web = null;
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (WebActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) web = i;
        }
        assertEquals("https://m.example.com/ad/77", web.getStringExtra("url"));
    }
}
