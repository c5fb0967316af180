/*
 * A base fragment that keeps its arguments in myBundle and opens other fragment pages through its
 * host activity.
 */
package com.lantalio.core.basectx.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lantalio.core.basectx.activity.QFragmentActivity;

/** A fragment page shown by a QFragmentActivity; myBundle holds what it was opened with. */
public class QFragment extends Fragment {
    protected Bundle myBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After onCreate, myBundle is never null; a page opened without arguments gets an empty
        // bundle.
        myBundle = getArguments() != null ? getArguments() : new Bundle();
    }

    public void startFragment(Class<? extends Fragment> fragmentClass) {
        // A null bundle reaches the new fragment as null arguments, which a QFragment turns into
        // an empty myBundle.
        startFragment(fragmentClass, null);
    }

    /**
     * Works only while attached to a QFragmentActivity; otherwise requireActivity or the cast
     * throws.
     */
    public void startFragment(Class<? extends Fragment> fragmentClass, Bundle bundle) {
        ((QFragmentActivity) requireActivity()).startFragment(fragmentClass, bundle);
    }
}
