/*
 * Click callbacks for markdown views with default bodies: link clicks return false, and image
 * clicks do nothing.
 */
package com.ctrip.implus.kit.view.widget.markdown;

import android.view.View;

public interface IMMarkdownEventListener {
    default boolean onLinkClicked(View textView, String link, String text) {
        return false;
    }

    default void onImageClicked(View textView, String link, String text) {

    }
}
