// Stand-in for the Lancet bytecode-weaving annotation @TargetClass (the class whose method calls are replaced). No weaving runs here:
// the annotation is only kept in the class files.
package com.knightboost.lancet.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface TargetClass {
    String value();
}
