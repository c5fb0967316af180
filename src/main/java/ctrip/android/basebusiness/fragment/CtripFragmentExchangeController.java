package ctrip.android.basebusiness.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Adds and removes fragments by tag. */
public class CtripFragmentExchangeController {
    /** Puts the fragment into the activity's content view under the tag. */
    public static void initFragment(FragmentManager manager, Fragment fragment, String tag) {
        if (manager == null || fragment == null) {
            return;
        }
        manager.beginTransaction().add(android.R.id.content, fragment, tag).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager manager, String tag) {
        Fragment fragment = manager == null ? null : manager.findFragmentByTag(tag);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
