/*
 * Checks that the crash handler installs itself as the default uncaught-exception handler. On a
 * crash, a callback registered twice must run only once before the exception reaches the handler
 * that was installed before it. The previous default is first swapped for a recorder, so init
 * captures that recorder as the handler to chain to.
 */
package com.lantalio.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashRunsCallbacksOnceThenReachesPreviousHandler() {
        final List<Object> seen = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add("previous:" + e.getMessage()));
        try {
            CrashHandler handler = CrashHandler.getInstance();
            handler.init(RuntimeEnvironment.getApplication(), false, false);
            assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
            CrashCallback hybridUrl = ex -> { seen.add("callback:" + ex.getMessage()); return "url"; };
            handler.registCallback(hybridUrl);
            handler.registCallback(hybridUrl);

            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

            assertEquals(List.of("callback:boom", "previous:boom"), seen);
        } finally {
            // Restoring the original default stops this test's recorder from catching crashes in
            // later tests in the same JVM.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
