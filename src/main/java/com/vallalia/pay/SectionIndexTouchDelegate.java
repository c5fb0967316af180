/*
 * Maps touches on the second bank list's index bar to sections of that list. The bar is
 * highlighted white from press until release or cancel, and every event, moves included, jumps the
 * list to the touched section.
 */
package com.vallalia.pay;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

final class SectionIndexTouchDelegate extends TouchDelegate {
    final TTSBankListFragment fragment;

    SectionIndexTouchDelegate(TTSBankListFragment fragment, Rect rect, View view) {
        super(rect, view);
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                fragment.indexBar2.setBackgroundColor(-1);
                break;
            case 1:
            case 3:
                // 0x00FFFFFF，透明
                fragment.indexBar2.setBackgroundColor(16777215);
                break;
            default:
                break;
        }
        // The height of one section slot starts at the -1 sentinel and is worked out once, as the
        // bar height over the adapter's group count, then kept in the fragment.
        if (fragment.indexItemHeight2 == -1.0F) {
            fragment.indexItemHeight2 = fragment.indexBar2.getHeight() / Float.valueOf(fragment.bankAdapter2.getGroups().size());
        }
        // Example: a 520px bar split into 26 groups gives 20px per slot, so Y=130 selects section
        // 6 and the list jumps to that section's first row.
        int section = (int) (event.getY() / fragment.indexItemHeight2);
        int position = fragment.bankAdapter2.getPositionForSection(section);
        fragment.bankList2.setSelection(position);
        return true;
    }
}
