package com.vallalia.utils.inject;

/**
 * The older name of {@link Injector}, kept for its callers.
 */
public class ViewInjector {

    public static void inject(Object target) {
        Injector.inject(target);
    }
}
