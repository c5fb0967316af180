package ctrip.android.reactnative.preloadv2;

import android.os.Bundle;

import ctrip.android.reactnative.CRNBaseActivity;
import ctrip.android.reactnative.CRNBaseFragment;

/**
 * The preloading CRN container: its page comes from the product's cached React host, and the
 * product counts as in use while the page lives.
 */
public class CRNBaseActivityV2 extends CRNBaseActivity {
    @Override
    protected CRNBaseFragment newCRNFragment() {
        return new CRNBaseFragmentV2();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCRNURL != null) {
            CRNProductUsageManagerV2.getInstance().increaseReactInstanceRetainCount(mCRNURL.getProductName());
        }
    }

    @Override
    protected void onDestroy() {
        if (mCRNURL != null) {
            CRNProductUsageManagerV2.getInstance().decreaseReactInstanceRetainCount(mCRNURL.getProductName());
        }
        super.onDestroy();
    }

    @Override
    public CRNBaseFragmentV2 getCRNBaseFragment() {
        return (CRNBaseFragmentV2) super.getCRNBaseFragment();
    }
}
