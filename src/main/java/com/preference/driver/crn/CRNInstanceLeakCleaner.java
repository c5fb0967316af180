/*
 * Removes listeners that CRNInstanceManager registered on a React host and that still hold a given
 * fragment, so the host stops keeping that fragment reachable. cleanupInstanceListeners reads the
 * host's private listener list, copies it, and hands each entry to removeListenerIfOwned. That
 * method filters by class and asks findFragment for the first Fragment stored in the listener's
 * instance fields. A listener is removed only when the fragment found is the very object passed
 * in; reflection failures are logged, not thrown.
 */
package com.preference.driver.crn;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.runtime.ReactHostImpl;

import ctrip.android.reactnative.CRNBaseFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class CRNInstanceLeakCleaner {

    static void cleanupInstanceListeners(ReactHostImpl instance, CRNBaseFragment fragment) {
        if (instance == null || fragment == null) {
            return;
        }

        try {
            Field listenerField = ReactHostImpl.class.getDeclaredField(
                    "mReactInstanceEventListeners"
            );
            listenerField.setAccessible(true);
            Object listeners = listenerField.get(instance);
            if (!(listeners instanceof List)) {
                Log.w("CRNInstanceLeakCleaner", "Unexpected ReactHost listener container: " + listeners);
                return;
            }

            // Removing from the host while iterating its live list could throw
            // ConcurrentModificationException, so the loop walks a copy.
            List<?> snapshot = new ArrayList<>((List<?>) listeners);
            for (Object listener : snapshot) {
                removeListenerIfOwned(listener, fragment, instance);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w("CRNInstanceLeakCleaner", "Unable to remove CRN instance load callback", e);
        }
    }

    private static void removeListenerIfOwned(
            Object listener,
            CRNBaseFragment expectedFragment,
            ReactHostImpl instance
    ) {
        // The name prefix matches only classes nested in CRNInstanceManager, and the instanceof
        // check guards the cast used for removal.
        if (listener == null
                || !listener.getClass().getName().startsWith(
                "ctrip.android.reactnative.manager.CRNInstanceManager$"
        )
                || !(listener instanceof ReactInstanceEventListener)) {
            return;
        }

        try {
            if (findFragment(listener) == expectedFragment) {
                instance.removeReactInstanceEventListener((ReactInstanceEventListener) listener);
            }
        } catch (RuntimeException e) {
            Log.w("CRNInstanceLeakCleaner", "Unable to inspect " + listener.getClass().getName(), e);
        }
    }

    private static Fragment findFragment(Object listener) {
        for (
                Class<?> type = listener.getClass();
                type != null && type != Object.class;
                type = type.getSuperclass()
        ) {
            // Declared fields come in no fixed order, so with several Fragment fields the one
            // returned is whichever is met first, subclass fields before superclass ones.
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                    continue;
                }

                try {
                    field.setAccessible(true);
                    Object value = field.get(listener);
                    if (value instanceof Fragment) {
                        return (Fragment) value;
                    }
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                }
            }
        }
        return null;
    }
}
