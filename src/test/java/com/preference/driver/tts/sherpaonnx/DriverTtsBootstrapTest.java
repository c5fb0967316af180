package com.preference.driver.tts.sherpaonnx;

import static org.junit.Assert.assertNotNull;

import com.preference.driver.DriverApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriverTtsBootstrapTest {

    /** DCORE-11: in the main process, with no mobile config saying otherwise, startup installs the offline TTS service. */
    @Test
    public void bootstrapInstallsTheOfflineTtsService() {
        DriverApplication.bootstrapSherpaTtsZhModel();

        TTSService service = DriverTtsBootstrap.getService();
        assertNotNull(service);
        assertNotNull(service.getModelManager());
    }
}
