// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.modules.permissions;

import java.util.concurrent.atomic.AtomicInteger;

/** Hands out a new permission request code on each call. */
public class QRequestCodeConstant {
    private static final AtomicInteger sNext = new AtomicInteger(1000);

    public static int getRequestCodeAndAdd() { return sNext.getAndIncrement(); }
}
