// Stand-in for the Lancet bytecode-weaving annotation @NameRegex (the regex of the classes whose calls are woven). No weaving runs here:
// the annotation is only kept in the class files.
package com.knightboost.lancet.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface NameRegex {
    String value();
}
