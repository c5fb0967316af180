/*
 * Switches the bank list fragment between its two tabs: the segmented control's first button
 * selects tab 1 and its second selects tab 2. An id matching neither button is ignored.
 */
package com.vallalia.pay;

import com.vallalia.view.OnSegmentSelectedListener;
import com.vallalia.view.SegmentedControlButton;

final class SegmentedControlListener implements OnSegmentSelectedListener {
    final TTSBankListFragment fragment;

    SegmentedControlListener(TTSBankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSegmentSelected(int id) {
        if (id == ((SegmentedControlButton) fragment.segmentedControl.getButtons().get(0)).getId())
            fragment.selectTab(1);
        else if (id == ((SegmentedControlButton) fragment.segmentedControl.getButtons().get(1)).getId())
            fragment.selectTab(2);
    }
}
