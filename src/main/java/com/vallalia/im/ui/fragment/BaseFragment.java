package com.vallalia.im.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the IM screens' fragments.
 */
public class BaseFragment extends Fragment {
}
