package com.ctrip.implus.kit.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** IM-05: holding the voice button records an .amr take; releasing after a second reports its length and file. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordManagerTest {
    private float seconds = -1;
    private String path;

    @Test
    public void releasingAfterASecondHandsOverTheRecording() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AudioRecordManager manager = AudioRecordManager.getInstance(chat);
        manager.startRecord(chat, (len, file) -> { seconds = len; path = file; });
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();

        manager.stopRecord(chat);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("recorded " + seconds, seconds >= 1f);
        assertNotNull(path);
        assertTrue(path, path.endsWith(".amr"));
    }
}
