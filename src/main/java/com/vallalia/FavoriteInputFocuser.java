/*
 * Runnable that brings up the soft keyboard for the title input of an AddFavoriteActivity.
 */
package com.vallalia;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 弹出输入法
 */
final class FavoriteInputFocuser implements Runnable {
    final AddFavoriteActivity activity;

    FavoriteInputFocuser(AddFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The input method service is fetched through the title view's own context.
        final Context context = activity.titleInput.getContext();
        final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // First asks to force the keyboard open for titleInput, then toggles the input method with
        // these flags.
        manager.showSoftInput(activity.titleInput, InputMethodManager.SHOW_FORCED);
        manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
