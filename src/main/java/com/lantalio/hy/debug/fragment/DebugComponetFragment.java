/*
 * Lists, one per line, the handler names from the plugin manager of the web view kept in
 * DebugFragment.mCurrentWebView.
 */
package com.lantalio.hy.debug.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantalio.core.basectx.fragment.QFragment;
import com.lantalio.hy.hywebview.HyPRWebView;

/** The native components (JS handler names) registered for the web view the debug page was opened from. */
public class DebugComponetFragment extends QFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is a static field that can be null. When it is null, or the web view has no
        // project, the page shows empty text instead of failing.
        HyPRWebView webView = DebugFragment.mCurrentWebView;
        TextView text = new TextView(inflater.getContext());
        if (webView != null && webView.getProject() != null) {
            text.setText(TextUtils.join("\n", webView.getProject().getPluginManager().getHanderNameInfo()));
        }
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(text);
        return scroll;
    }
}
