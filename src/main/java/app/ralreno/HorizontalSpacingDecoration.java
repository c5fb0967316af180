/*
 * Offsets list items: the first item's left margin is reduced by a shared move width, later items
 * get a fixed left gap, and the last item gets no right offset.
 */
package app.ralreno;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.business.share.util.CTShareViewCalculateUtil;
import ctrip.foundation.FoundationContextHolder;

public class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {
   int firstItemLeftMargin;
   int itemSpacing;

    public HorizontalSpacingDecoration() {
        firstItemLeftMargin = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.share_sdk_horizontal_item_margin_left);
        itemSpacing = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(R.dimen.share_sdk_horizontal_item_space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int size = parent.getAdapter().getItemCount() - 1;

        int moveWidth = CTShareViewCalculateUtil.getMoveLeftWidth();
        if (position == 0) {
            // Example: a 16 px margin and a 4 px move width give a 12 px left offset; the move
            // width is read on every call, so changes apply at the next layout.
            outRect.left = firstItemLeftMargin - moveWidth;
        } else {
            outRect.left = itemSpacing;
        }
        if(size == position) {
            outRect.right = 0;
        }
    }
}
