package com.lantalio.hy.debug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantalio.core.basectx.fragment.QFragment;
import com.lantalio.hy.R;
import com.lantalio.hy.debug.DebugSettingHelper;
import com.lantalio.hy.hywebview.HyPRWebView;

/** The hybrid debug settings page (the panel of DebugSettingHelper), for the web view it was opened from. */
public class DebugFragment extends QFragment {
    /** The web view whose debug button opened this page. */
    public static HyPRWebView mCurrentWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pub_hy_debug_layout, container, false);
        new DebugSettingHelper(root, this);
        return root;
    }
}
