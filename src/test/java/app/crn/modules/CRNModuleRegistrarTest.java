/*
 * Checks that a CRN page exposes every listed native module under its fixed JS name. The page is
 * opened through CRNPages and each name is looked up on it.
 */
package app.crn.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.facebook.react.bridge.NativeModule;
import com.preference.driver.crn.CRNPages;
import ctrip.android.reactnative.CRNBaseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CRNModuleRegistrarTest {

    /** APP-05: in a CRN page JS finds every registered native module under its fixed name. */
    @Test
    public void everyNativeModuleIsFoundUnderItsJsNameInACrnPage() {
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);

        for (String name : new String[]{"CRNEvent", "AddressBook", "AlertDialog", "Business", "CountryCode",
                "Permission", "URL", "VideoSplitUpload", "ImagePicker", "PhotoBrowser", "Photo", "VideoPlayer",
                "InputPannel", "LocationGuide", "IBURNL10n", "IBURNL10nConfiguration", "QRCode"}) {
            // Looks the module up by its JS name on the opened page.
            NativeModule module = CRNPages.module(page, name);
            assertNotNull(name, module);
            // The module must report the same name it was found under, since JS reaches it by that
            // name.
            assertEquals(name, module.getName());
        }
    }
}
