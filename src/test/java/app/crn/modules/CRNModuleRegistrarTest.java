package app.crn.modules;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import ctrip.android.reactnative.CRNProvider;
import java.util.Arrays;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CRNModuleRegistrarTest {

    @Test
    public void everyNativeModuleIsServedUnderItsJsName() {
        CRNModuleRegistrar.registerTurboModules();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());

        TreeSet<String> expected = new TreeSet<>(Arrays.asList("CRNEvent", "AddressBook", "AlertDialog", "Business",
                "CountryCode", "Permission", "URL", "VideoSplitUpload", "ImagePicker", "PhotoBrowser", "Photo",
                "VideoPlayer", "InputPannel", "LocationGuide", "IBURNL10n", "IBURNL10nConfiguration", "QRCode"));
        assertEquals(expected, new TreeSet<>(CRNProvider.getCRNTurboModules().keySet()));
        for (String name : expected) {
            NativeModule module = CRNProvider.getTurboModule(name, context);
            assertEquals(name, module.getName());
        }
    }
}
