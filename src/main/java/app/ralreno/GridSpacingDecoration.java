/*
 * Adds spacing between cells of a grid RecyclerView only when includeEdge is true; otherwise every
 * item keeps zero offsets.
 */
package app.ralreno;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.foundation.util.DeviceUtil;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private boolean includeEdge;
    private int topOffset = DeviceUtil.getPixelFromDip(12.0F);
    private int itemSpacing = DeviceUtil.getPixelFromDip(2.0F);

   public GridSpacingDecoration(int spanCount , boolean includeEdge) {
       this.spanCount = spanCount;
       this.includeEdge = includeEdge;
   }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
       int position = parent.getChildAdapterPosition(view);
       int column = position % spanCount;
       // Top spacing from the second row on, right offset growing with the column
       if(includeEdge){
           if(position >= spanCount){
               outRect.top = topOffset;
           }
           // Multiplying before the integer division keeps small values from rounding to zero;
           // with itemSpacing 6 px and spanCount 3, columns 0, 1 and 2 get 2, 4 and 6 px.
           outRect.right = (column + 1) *  itemSpacing / spanCount;
       }
    }
}
