/*
 * Every static logging call goes to one forwarding tree, which takes the pending tag, formats the
 * message once and hands priority, tag, text and throwable to each planted tree in the order they
 * were planted. When no tree is planted, messages go nowhere.
 */
package com.cyvabex.core.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The RN layer's logger: messages (String.format style) go to every planted tree. A tag set with
 * {@link #tag} holds for the next message only.
 */
public final class Timber {
    /**
     * Logging walks a snapshot of this list, so planting or uprooting during a log call does not
     * disturb it.
     */
    private static final List<Tree> FOREST = new CopyOnWriteArrayList<>();
    /**
     * The tag is kept per thread, so a tag set on one thread never labels a message from another
     * thread.
     */
    private static final ThreadLocal<String> NEXT_TAG = new ThreadLocal<>();
    private static final Tree ALL = new Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            for (Tree tree : FOREST) tree.log(priority, tag, message, t);
        }
    };

    private Timber() {
    }

    /** Where log messages go. */
    public abstract static class Tree {
        protected abstract void log(int priority, String tag, String message, Throwable t);

        /**
         * The pending tag is read and cleared first, so it labels only this message. If tag() is
         * called and nothing is logged, the tag stays in place for the thread's next message.
         */
        private void prepare(int priority, Throwable t, String message, Object... args) {
            String tag = NEXT_TAG.get();
            NEXT_TAG.remove();
            // The message is formatted only when arguments are given. With no arguments a "%" in
            // the text is passed through as it is, and with arguments that do not match the
            // format, String.format throws.
            if (message != null && args != null && args.length > 0) message = String.format(message, args);
            // The stack trace is appended on a new line. For example, w(t) has a null message, so
            // the text becomes the stack trace alone.
            if (t != null) message = (message == null ? "" : message + "\n") + Log.getStackTraceString(t);
            log(priority, tag, message, t);
        }

        public void d(String message, Object... args) { prepare(Log.DEBUG, null, message, args); }
        public void d(Throwable t, String message, Object... args) { prepare(Log.DEBUG, t, message, args); }
        public void i(String message, Object... args) { prepare(Log.INFO, null, message, args); }
        public void i(Throwable t, String message, Object... args) { prepare(Log.INFO, t, message, args); }
        public void w(String message, Object... args) { prepare(Log.WARN, null, message, args); }
        public void w(Throwable t, String message, Object... args) { prepare(Log.WARN, t, message, args); }
        public void w(Throwable t) { prepare(Log.WARN, t, null); }
        public void e(String message, Object... args) { prepare(Log.ERROR, null, message, args); }
        public void e(Throwable t, String message, Object... args) { prepare(Log.ERROR, t, message, args); }
        public void e(Throwable t) { prepare(Log.ERROR, t, null); }
    }

    /** Writes to logcat under the given tag (or "YRN"). */
    public static class DebugTree extends Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // A null tag becomes "YRN" and a null message becomes empty text, because Log.println
            // does not take null for either.
            Log.println(priority, tag == null ? "YRN" : tag, message == null ? "" : message);
        }
    }

    public static void plant(Tree tree) { FOREST.add(tree); }

    public static void uprootAll() { FOREST.clear(); }

    /**
     * Returns the forwarding tree, so the tag covers the next call in Timber.tag("X").d("...").
     */
    public static Tree tag(String tag) {
        NEXT_TAG.set(tag);
        return ALL;
    }

    public static void d(String message, Object... args) { ALL.d(message, args); }
    public static void d(Throwable t, String message, Object... args) { ALL.d(t, message, args); }
    public static void i(String message, Object... args) { ALL.i(message, args); }
    public static void i(Throwable t, String message, Object... args) { ALL.i(t, message, args); }
    public static void w(String message, Object... args) { ALL.w(message, args); }
    public static void w(Throwable t, String message, Object... args) { ALL.w(t, message, args); }
    public static void e(String message, Object... args) { ALL.e(message, args); }
    public static void e(Throwable t, String message, Object... args) { ALL.e(t, message, args); }
    public static void e(Throwable t) { ALL.e(t); }
}
