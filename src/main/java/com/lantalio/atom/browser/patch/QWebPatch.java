/*
 * No-op implementation of a web page patch: the constructor and every method do nothing, canGoBack
 * always returns false, and clicks are ignored.
 */
package com.lantalio.atom.browser.patch;

import android.content.Intent;
import android.view.View;

import com.lantalio.atom.browser.model.QWebInfo;
import com.lantalio.atom.browser.view.HyView;

public class QWebPatch implements View.OnClickListener {

    public QWebPatch(HyView win, QWebInfo model) {
    }

    public void doOpenUrl() {
    }

    public void finish() {
    }

    public void refresh() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Callers asking this patch about back navigation are always told there is nothing to go back
     * to.
     */
    public boolean canGoBack() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onClick(View arg0) {
    }

}
