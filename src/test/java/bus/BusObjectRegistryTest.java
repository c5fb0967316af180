package bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReadableMap;
import com.google.zxing.client.android.Intents;
import com.preference.driver.crn.CRNPages;
import com.preference.driver.ui.activity.ScanActivity;

import ctrip.android.bus.BusManager;
import ctrip.android.bus.BusObjectProvider;
import ctrip.android.devtool.bus.WebDevToolsBus;
import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.business.crn.module.NativeQRCodeModule;
import ctrip.business.qrcode.QRCodeBusObject;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusObjectRegistryTest {

    /** APP-03: the devtools host of the registry the app hands BusManager gives the dev tools bus object. */
    @Test
    public void devtoolsHostGivesItsBusObject() throws Exception {
        Field provider = BusManager.class.getDeclaredField("provider");
        provider.setAccessible(true);
        Object before = provider.get(null); // other tests' bus objects stay as they were
        try {
            BusObjectRegistry registry = new BusObjectRegistry();
            BusManager.init(registry); // as AppInitializer.initBus does once the privacy terms are accepted
            assertTrue(registry.findBusObject("devtools") instanceof WebDevToolsBus);
        } finally {
            BusManager.init((BusObjectProvider) before);
        }
    }

    /** APP-05: JS QRCode.scanQRCode in a CRN page opens the app's scanner through the qrcode host and gets the text; a cancelled scan fails. */
    @Test
    public void qrcodeHostScansForACrnPage() {
        BusManager.init(new BusObjectRegistry()); // as AppInitializer.initBus does
        CRNBaseActivity page = CRNPages.open(CRNPages.ORDER_PAGE);
        NativeQRCodeModule qrCode = CRNPages.module(page, "QRCode");
        Object[][] answer = new Object[1][];

        qrCode.scanQRCode(args -> answer[0] = args);
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "CAR-5521"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, CRNPages.status(answer[0]).getInt("status"));
        assertEquals("CAR-5521", ((ReadableMap) answer[0][1]).getString("result"));

        qrCode.scanQRCode(args -> answer[0] = args);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(-1, CRNPages.status(answer[0]).getInt("status"));
        assertEquals(QRCodeBusObject.CODE_CANCELLED, CRNPages.status(answer[0]).getString("errorDesc"));
    }
}
