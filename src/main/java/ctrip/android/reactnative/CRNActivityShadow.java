package ctrip.android.reactnative;

import android.content.Intent;
import android.os.Bundle;

import ctrip.android.basebusiness.activity.CtripBaseActivity;

/** Hooks the app adds to every CRN activity; CRNBaseActivity calls them from its own lifecycle. */
public class CRNActivityShadow {
    public void onCreate(CtripBaseActivity activity, Bundle savedInstanceState) {
    }

    public void onResume(CtripBaseActivity activity) {
    }

    public void onPause(CtripBaseActivity activity) {
    }

    public void onDestroy(CtripBaseActivity activity) {
    }

    public void onActivityResult(CtripBaseActivity activity, int requestCode, int resultCode, Intent intent) {
    }
}
