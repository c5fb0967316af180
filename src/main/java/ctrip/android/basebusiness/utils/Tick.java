/*
 * Keeps a stack of open sections, so each end closes and logs the most recently started one.
 */
package ctrip.android.basebusiness.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

/** Times nested start/end sections of start-up work and logs each section's duration. */
public class Tick {
    private static final Deque<Object[]> sections = new ArrayDeque<>();

    public static synchronized void start(String name) {
        sections.push(new Object[]{name, SystemClock.elapsedRealtime()});
    }

    public static synchronized void end() {
        // poll takes the head, where push put the entry, so sections close last-in first-out; an
        // end with nothing open gets null and logs nothing.
        Object[] section = sections.poll();
        if (section != null) {
            Log.d("Tick", section[0] + " took " + (SystemClock.elapsedRealtime() - (Long) section[1]) + " ms");
        }
    }
}
