/*
 * Returns the React host of the page an activity shows. A CRN activity supplies its own; otherwise
 * the CRN fragment found in the activity does, and null comes back when there is neither.
 */
package ctrip.android.reactnative.utils;

import android.app.Activity;

import com.facebook.react.runtime.ReactHostImpl;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNBaseFragment;

/** Finds the React host behind an activity showing a CRN page. */
public class CRNContainerUtil {
    public static ReactHostImpl getReactInstance(Activity activity) {
        if (activity instanceof CRNBaseActivity) {
            return ((CRNBaseActivity) activity).getReactInstance();
        }
        CRNBaseFragment fragment = CRNBaseFragment.getCRNBaseFragment(activity);
        return fragment == null ? null : fragment.getReactInstance();
    }
}
