package com.preference.driver;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The module frameworks the app carries (the hybrid container, the older app framework) each
 * come with an Application of their own holding their set-up. The process has one Application,
 * so each module Application is built on it and its onCreate run from there.
 */
final class ModuleApplications {
    /** Held for the life of the process: the modules keep only weak references to themselves. */
    private static final List<Application> started = new ArrayList<>();

    private ModuleApplications() {
    }

    static void start(Application host, Application... modules) {
        for (Application module : modules) {
            try {
                Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                attach.setAccessible(true);
                attach.invoke(module, host);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            started.add(module);
            module.onCreate();
        }
    }
}
