package ctrip.foundation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks members whose names must survive shrinking (read by reflection or JSON). */
@Retention(RetentionPolicy.CLASS)
public @interface ProguardKeep {
}
