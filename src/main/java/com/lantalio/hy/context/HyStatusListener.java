package com.lantalio.hy.context;

import android.content.Intent;

/** Hears the show/hide steps of the page's host and the results it receives. */
public interface HyStatusListener {
    void onBeforeShow();

    void onShow();

    void onBeforeHide();

    void onHide();

    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
