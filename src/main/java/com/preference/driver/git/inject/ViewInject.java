/*
 * Kept at runtime on fields; when both are set, value wins, and id is read only when value is 0.
 */
package com.preference.driver.git.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 标在 View 字段上: ViewInjector.inject 时按 id 查找并赋值 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int value() default 0;

    int id() default 0;
}
