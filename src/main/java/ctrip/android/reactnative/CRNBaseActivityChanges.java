package ctrip.android.reactnative;

import android.content.res.Configuration;

/** A CRN page that is recreated when the screen size changes, so the page lays out anew. */
public class CRNBaseActivityChanges extends CRNBaseActivity {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recreate();
    }
}
