/*
 * Shows a CRNBaseFragment built from the given URL in the given container, replacing any fragment
 * already there.
 */
package ctrip.base.ui.gallery.gallerylist;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import ctrip.android.reactnative.CRNBaseFragment;

/** Shows a CRN page as the gallery's bottom view. */
public class GalleryV2CRNCustomViewManager {

    public void addCrnBottomView(FragmentActivity activity, String crnUrl, int containerId) {
        CRNBaseFragment fragment = new CRNBaseFragment();
        Bundle args = new Bundle();
        args.putString(CRNBaseFragment.CRNURL_KEY, crnUrl);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // and the change may then be lost on restore.
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
