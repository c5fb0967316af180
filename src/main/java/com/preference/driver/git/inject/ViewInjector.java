/*
 * Fills annotated fields by reflection. It finds one root view, then walks the target's class and
 * superclasses, looking up each annotated id under the root and falling back to the whole Activity
 * when the context is one. Fields whose view is not found keep their value, and failed assignments
 * are printed and skipped.
 */
package com.preference.driver.git.inject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 按 @ViewInject 注入 View 字段. 查找范围: 目标是 View 时为其自身, Fragment 时为其 getView(),
 * Dialog 时为其窗口, 其余为 context 所在的 Activity.
 */
public class ViewInjector {

    public static void inject(Context context, Object target) {
        if (target == null) {
            return;
        }
        View root = findRoot(context, target);
        Class<?> clz = target.getClass();
        // Stops at the first class whose name starts with android, which also covers androidx, so
        // fields declared in those classes are never scanned.
        while (clz != null && clz != Object.class && !clz.getName().startsWith("android")) {
            for (Field field : clz.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                int id = inject.value() != 0 ? inject.value() : inject.id();
                // A null root, as for a Fragment whose view is not yet created, leaves only the
                // Activity lookup.
                View view = root == null ? null : root.findViewById(id);
                if (view == null && context instanceof Activity) {
                    view = ((Activity) context).findViewById(id);
                }
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            clz = clz.getSuperclass();
        }
    }

    private static View findRoot(Context context, Object target) {
        if (target instanceof View) {
            return (View) target;
        }
        if (target instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) target).getView();
        }
        if (target instanceof android.app.Fragment) {
            return ((android.app.Fragment) target).getView();
        }
        // A Dialog without a window falls through to the context's Activity.
        if (target instanceof Dialog && ((Dialog) target).getWindow() != null) {
            return ((Dialog) target).getWindow().getDecorView();
        }
        if (target instanceof Activity) {
            return ((Activity) target).getWindow().getDecorView();
        }
        if (context instanceof Activity) {
            return ((Activity) context).getWindow().getDecorView();
        }
        return null;
    }
}
