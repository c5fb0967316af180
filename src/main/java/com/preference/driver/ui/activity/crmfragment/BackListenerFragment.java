package com.preference.driver.ui.activity.crmfragment;

import android.os.Bundle;

import com.preference.driver.ui.activity.fragment.BaseFragment;

/**
 * Base fragment that registers itself with its hosting activity
 * as the selected fragment for back-press handling.
 */
public abstract class BackListenerFragment extends BaseFragment {
	/**
	 * The hosting activity, notified of the currently selected fragment.
	 */
	protected BackHandledInterface mBackHandledInterface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fails fast at creation, so later calls on mBackHandledInterface can rely on a host that
		// implements the interface.
		if (!(getActivity() instanceof BackHandledInterface)) {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		} else {
			this.mBackHandledInterface = (BackHandledInterface) getActivity();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Mark this fragment as the selected Fragment.
		mBackHandledInterface.setSelectedFragment(this);
	}

	/**
	 * Handles a back press forwarded by the hosting activity.
	 */
	protected abstract boolean onFragmentBackPressed();

	@Override
	public void onDestroy() {
		// Clears the selection before the base teardown, unless another fragment has registered
		// since.
		if (mBackHandledInterface.getSelectedFragment() == this) {
			mBackHandledInterface.setSelectedFragment(null);
		}
		super.onDestroy();
	}
}
