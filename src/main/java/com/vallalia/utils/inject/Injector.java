package com.vallalia.utils.inject;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the fields marked {@link From} or {@link ViewId} with the views of their ids, found under
 * the target's own view (an activity's window, a dialog's window, a view itself).
 */
public class Injector {

    public static void inject(Object target) {
        View root;
        if (target instanceof Activity) {
            root = ((Activity) target).getWindow().getDecorView();
        } else if (target instanceof Dialog) {
            root = ((Dialog) target).getWindow().getDecorView();
        } else if (target instanceof androidx.fragment.app.Fragment) {
            root = ((androidx.fragment.app.Fragment) target).getView();
        } else if (target instanceof View) {
            root = (View) target;
        } else {
            throw new IllegalArgumentException("no view to inject from: " + target);
        }
        inject(target, root, true);
    }

    /**
     * Looks the ids up under root. With includeSuper the fields of the target's superclasses are
     * filled too, otherwise only those its own class declares.
     */
    public static void inject(Object target, View root, boolean includeSuper) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int id;
                if (field.isAnnotationPresent(From.class)) {
                    id = field.getAnnotation(From.class).value();
                } else if (field.isAnnotationPresent(ViewId.class)) {
                    id = field.getAnnotation(ViewId.class).value();
                } else {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, root.findViewById(id));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(field.getName(), e);
                }
            }
            if (!includeSuper) {
                break;
            }
        }
    }
}
