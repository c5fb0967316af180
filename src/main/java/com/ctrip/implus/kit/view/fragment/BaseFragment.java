package com.ctrip.implus.kit.view.fragment;

public abstract class BaseFragment extends androidx.fragment.app.Fragment {
}
