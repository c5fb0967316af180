/*
 * Close-button handler for the order-success dialog. It stops sound 2 in SoundPlayer, removes the
 * host activity from ActivityStack, stops text-to-speech and dismisses the dialog.
 */
package com.preference.driver.ui.activity.fragment.ordering;

import android.view.View;

import com.preference.driver.tools.ActivityStack;
import app.common.SoundPlayer;
import com.preference.driver.tts.TtsManager;

final class CloseDialogClickListener implements View.OnClickListener {
    final OrderSuccessDialog.OrderSuccessDialogFragment fragment;

    CloseDialogClickListener(OrderSuccessDialog.OrderSuccessDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.stopSound(2);
        // CrmMapClickListener repeats this same teardown after it opens the map screen.
        ActivityStack.getInstance().removeActivity(fragment.getActivity());
        TtsManager.getInstance().stopSpeaking();
        fragment.dismissAllowingStateLoss();
    }
}
