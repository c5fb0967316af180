// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ReactProp {
    String name();
    String customType() default "__default_type__";
    /**
     * Unlike React Native, this stub's ViewManager.updateProperty never applies these defaults
     * when JS sets null.
     */
    boolean defaultBoolean() default false;
    int defaultInt() default 0;
    float defaultFloat() default 0.0f;
    double defaultDouble() default 0.0;
}
