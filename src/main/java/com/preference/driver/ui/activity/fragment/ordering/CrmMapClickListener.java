/*
 * Right-button handler of the order-success dialog. It raises the static
 * DriverApplication.isShowCRM flag, opens CRMOverlayMapActivity for the task and runs the
 * close-button teardown. Only then does it call ThrottledClickListener.onClick.
 */
package com.preference.driver.ui.activity.fragment.ordering;

import android.view.View;

import com.preference.driver.DriverApplication;
import com.preference.driver.toast.ThrottledClickListener;
import com.preference.driver.tools.ActivityStack;
import app.common.SoundPlayer;
import com.preference.driver.tts.TtsManager;
import com.preference.driver.ui.activity.crmfragment.CRMOverlayMapActivity;

final class CrmMapClickListener extends ThrottledClickListener {
    final OrderSuccessDialog.OrderSuccessDialogFragment fragment;

    CrmMapClickListener(OrderSuccessDialog.OrderSuccessDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DriverApplication.isShowCRM = true;
        CRMOverlayMapActivity.show(fragment.getActivity(), fragment.taskInfo);
        // Sound, activity-stack entry and speech are cleared only after the map screen has been
        // started, in the same order as CloseDialogClickListener.
        SoundPlayer.stopSound(2);
        ActivityStack.getInstance().removeActivity(fragment.getActivity());
        TtsManager.getInstance().stopSpeaking();
        fragment.dismissAllowingStateLoss();
        super.onClick(v);
    }
}
