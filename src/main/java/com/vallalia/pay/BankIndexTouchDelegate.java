/*
 * Turns touches on the first bank list's index bar into jumps in that list. The bar turns opaque
 * white while a finger is down and clear again on release or cancel, and every event, moves
 * included, scrolls the list.
 */
package com.vallalia.pay;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

final class BankIndexTouchDelegate extends TouchDelegate {
    final TTSBankListFragment fragment;

    BankIndexTouchDelegate(TTSBankListFragment fragment, Rect rect, View view) {
        super(rect, view);
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Actions 0, 1 and 3 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_CANCEL; -1 is
            // opaque white.
            case 0:
                fragment.indexBar1.setBackgroundColor(-1);
                break;
            case 1:
            case 3:
                // 0x00FFFFFF，透明
                fragment.indexBar1.setBackgroundColor(16777215);
                break;
            default:
                break;
        }
        // -1 marks the per-section height as not yet measured, so it is computed from the bar
        // height and group count on the first touch and then kept in the fragment.
        if (fragment.indexItemHeight1 == -1.0F) {
            fragment.indexItemHeight1 = fragment.indexBar1.getHeight() / Float.valueOf(fragment.bankAdapter1.getGroups().size());
        }
        // Example: a 600px bar with 20 groups gives 30px per section, so a touch at Y=95 lands in
        // section 3, whose first row the adapter reports.
        int section = (int) (event.getY() / fragment.indexItemHeight1);
        int position = fragment.bankAdapter1.getPositionForSection(section);
        fragment.bankList1.setSelection(position);
        return true;
    }
}
