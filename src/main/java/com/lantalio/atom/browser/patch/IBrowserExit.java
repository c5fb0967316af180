package com.lantalio.atom.browser.patch;

import android.app.Activity;

/** How the last hybrid browser activity leaves (instead of just finishing). */
public interface IBrowserExit {
    void exit(Activity activity);
}
