// Stand-in for the com.ctrip.apm.uiwatch SDK package (not served by a registry); only what callers use.
package com.ctrip.apm.uiwatch;

public @interface UIWatchIgnore {
}
