/*
 * Static entry point that forwards bridge log calls (JS to native, native to JS, timer messages)
 * to a single pluggable Delegator. Every forwarding method does nothing until newDelegator has
 * installed one.
 */
package com.cyvabex.core.base;

import java.lang.reflect.Method;

public final class YLogCenter {
    /**
     * Numeric log categories offered to callers; the forwarding methods below do not read them.
     */
    public static final int LOG_JS_TO_NATIVE     = 1;
    public static final int LOG_NATIVE_TO_JS     = 2;
    public static final int LOG_NATIVE           = 3;
    public static final int LOG_REACT_NATIVE_JS  = 4;
    public static final int LOG_TIMER            = 5;
    /**
     * Shared by all callers. newDelegator replaces it, and passing null turns every log call back
     * into a no-op.
     */
    private static Delegator sDelegator = null;
    private YLogCenter() {/* cannot be instantiated */}

    public interface Delegator{
        void logNativeToJs(Object... args);
        void logNativeToJs(Method method,Object... args);
        void logJsToNative(Method method,Object... args);
        void logTimerMessage(String action,Object... args);
    }

    public static void newDelegator(Delegator delegator){
        sDelegator = delegator;
    }

    /**
     * Each method repeats the null check, so callers may log before any delegator exists without
     * failing.
     */
    public static void logNativeToJs(Object... args){
        if (sDelegator != null){
            sDelegator.logNativeToJs(args);
        }
    }

    public static void logNativeToJs(Method method,Object... args){
        if (sDelegator != null){
            sDelegator.logNativeToJs(method,args);
        }
    }

    public static void logJsToNative(Method method, Object... args){
        if (sDelegator != null){
            sDelegator.logJsToNative(method,args);
        }
    }

    public static void logTimerMessage(String action,Object... args){
        if (sDelegator != null){
            sDelegator.logTimerMessage(action,args);
        }
    }

}
