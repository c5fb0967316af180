/*
 * Shows phoneNumView while the phone input holds text and hides it with INVISIBLE when empty, so
 * the layout keeps its space. Does nothing if the view is null.
 */
package com.preference.driver.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.preference.driver.ui.view.BottomLineEditorLayout;

/**
 * Phone field: its label above the field shows only while something is typed.
 */
final class VerifyPhoneClearButtonWatcher implements BottomLineEditorLayout.AfterTextChangedListener {
    final VerifyPhoneActivity activity;

    VerifyPhoneClearButtonWatcher(VerifyPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.phoneNumView != null) {
            activity.phoneNumView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
