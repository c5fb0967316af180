/*
 * Runtime-retained method annotation whose name holds one or more handler names separated by |,
 * read by PluginInfoUtil.
 */
package com.lantalio.hy.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PluginAnnotation
{
    String name() default "";// 默认的空

}
