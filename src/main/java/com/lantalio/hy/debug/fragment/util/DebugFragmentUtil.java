/*
 * Starts a screen hosting fragmentClass with bundle passed along, using the intent
 * QFragmentActivity.fragmentIntent builds from activity, class and bundle.
 */
package com.lantalio.hy.debug.fragment.util;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lantalio.core.basectx.activity.QFragmentActivity;

/** Opens a debug fragment page over activity. */
public class DebugFragmentUtil {
    public static void startFragemnt(Activity activity, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        activity.startActivity(QFragmentActivity.fragmentIntent(activity, fragmentClass, bundle));
    }
}
