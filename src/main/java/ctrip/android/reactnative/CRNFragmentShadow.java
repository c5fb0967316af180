package ctrip.android.reactnative;

import androidx.fragment.app.Fragment;

/** Hooks the app adds to every CRN fragment; CRNBaseFragment calls them from its own lifecycle. */
public class CRNFragmentShadow {
    public void onStart(Fragment fragment) {
    }

    public void onResume(Fragment fragment) {
    }

    public void onPause(Fragment fragment) {
    }

    public void onStop(Fragment fragment) {
    }

    public void onDestory(Fragment fragment) {
    }
}
