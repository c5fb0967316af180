/*
 * Uses the real AudioRecordManager singleton on a bare Activity and runs the main looper by hand
 * between start and stop. The first test holds a take for 1.5 s of real time and expects the
 * callback to report at least one second and an .amr path. The second stops a take at once, starts
 * another, and after 1.1 s of looper time expects the latest dialog to still be showing.
 */
package com.ctrip.implus.kit.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** IM-05: holding the voice button records an .amr take; releasing after a second reports its length and file. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordManagerTest {
    /**
     * -1 means the callback never ran, which fails the at-least-one-second check.
     */
    private float seconds = -1;
    private String path;

    @Test
    public void releasingAfterASecondHandsOverTheRecording() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AudioRecordManager manager = AudioRecordManager.getInstance(chat);
        manager.startRecord(chat, (len, file) -> { seconds = len; path = file; });
        shadowOf(Looper.getMainLooper()).idle();
        // Wall-clock time, not looper time, passes here between the two idles.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();

        manager.stopRecord(chat);
        shadowOf(Looper.getMainLooper()).idle();
        // The measured length is in the failure message.
        assertTrue("recorded " + seconds, seconds >= 1f);
        assertNotNull(path);
        assertTrue(path, path.endsWith(".amr"));
    }

    @Test
    public void quickRetakeAfterATooShortOneKeepsItsDialog() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        AudioRecordManager manager = AudioRecordManager.getInstance(chat);
        manager.startRecord(chat, (len, file) -> { });
        shadowOf(Looper.getMainLooper()).idle();
        manager.stopRecord(chat); // released at once: too short
        shadowOf(Looper.getMainLooper()).idle();

        manager.startRecord(chat, (len, file) -> { });
        shadowOf(Looper.getMainLooper()).idle();
        // Looper time moves 1.1 s past the retake's start, long enough for delayed work from the
        // short first take to run.
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
        assertTrue("the new take's dialog is still shown", ShadowDialog.getLatestDialog().isShowing());

        manager.stopRecord(chat);
        // Lets the second take's queued work run before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
    }
}
