/*
 * Breaks a reference from the map SDK's static NetworkUtil state to a destroyed Activity.
 * clearBaiduMapLeak reads the static field d of NetworkUtil, then field a of that holder, and asks
 * referencesActivity whether any candidate field of that object holds a View whose context unwraps
 * to the given Activity. On a match the static field is replaced with a do-nothing proxy of the
 * field's interface type, or null when the type is not an interface. The proxy is kept in
 * cachedProxy so later calls recognise it and stop early. Reflective and runtime failures are
 * caught and logged, so the call does not throw them.
 */
package com.preference.driver.crn;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.NetworkUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

public final class BaiduMapLeakCleaner {

    /**
     * Field names tried in order on the object read from a; names its class does not declare are
     * skipped, and the first one holding a View of the activity decides.
     */
    private static final String[] candidateFieldNames = new String[]{"b", "c", "d", "i", "j", "D"};
    private static volatile Object cachedProxy;

    public static void clearBaiduMapLeak(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            // Reads NetworkUtil.a; the value itself is not used.
            boolean networkUtilFlag = NetworkUtil.a;
            Field delegateHolderField = com.baidu.mapapi.NetworkUtil.class.getDeclaredField("d");
            delegateHolderField.setAccessible(true);

            Object delegateHolder = delegateHolderField.get(null);
            // A holder equal to cachedProxy was already replaced; stopping here also avoids
            // reading field a from the proxy class, which would fail and log a warning.
            if (delegateHolder == null || delegateHolder == cachedProxy) {
                return;
            }

            Object context = readField(delegateHolder, "a");
            if (context == null) {
                return;
            }

            if (referencesActivity(context, activity)) {
                delegateHolderField.set(null, createProxyInstance(delegateHolderField.getType()));
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w("BaiduMapLeakCleaner", "Unable to clear destroyed Activity's Baidu map", e);
        }
    }

    private static boolean referencesActivity(Object context, Activity activity) {
        for (String fieldName : candidateFieldNames) {
            try {
                Object value = readField(context, fieldName);
                if (value instanceof View && getActivityFromContext(((View) value).getContext()) == activity) {
                    return true;
                }
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            }
        }
        return false;
    }

    private static Activity getActivityFromContext(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }

            Context baseContext = ((ContextWrapper) current).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the walk ends; a null base
            // also ends it, since null fails the instanceof test.
            if (baseContext == current) {
                return null;
            }
            current = baseContext;
        }
        return null;
    }

    private static Object readField(Object holder, String fieldName)
            throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField looks only at the exact runtime class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = holder.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(holder);
    }

    private static Object createProxyInstance(Class<?> delegateType) {
        Object existingProxy = cachedProxy;
        if (existingProxy != null) {
            return existingProxy;
        }

        if (delegateType == null || !delegateType.isInterface()) {
            return null;
        }

        existingProxy = Proxy.newProxyInstance(
                delegateType.getClassLoader(),
                new Class<?>[]{delegateType},
                (proxy, method, args) -> null
        );
        cachedProxy = existingProxy;
        return existingProxy;
    }
}
