/*
 * Finds the preloading container's page fragment inside an activity, for callers that hold only
 * the activity.
 */
package ctrip.android.reactnative.preloadv2;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ctrip.android.reactnative.CRNBaseFragment;

/** The CRN page fragment of the preloading container. */
public class CRNBaseFragmentV2 extends CRNBaseFragment {
    /**
     * Only the support fragment manager is searched, so a plain Activity yields null. Among its
     * fragments the first CRNBaseFragmentV2 wins, and null is returned when there is none.
     */
    public static CRNBaseFragmentV2 getCRNBaseFragment(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof CRNBaseFragmentV2) {
                return (CRNBaseFragmentV2) f;
            }
        }
        return null;
    }
}
