/*
 * Kept at runtime on fields so FinalDb can find the key by reflection; without it, a field named
 * id plays the same role.
 */
package com.preference.driver.git.db.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** FinalDb 主键字段 (整数时保存后回填自增值) */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    /**
     * Empty keeps the field name as the column.
     */
    String column() default "";
}
