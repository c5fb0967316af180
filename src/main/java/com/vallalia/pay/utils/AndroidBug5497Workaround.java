package com.vallalia.pay.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shrinks the activity's content by the height of a keyboard shown over it, so the focused field
 * stays visible; a height of 0 gives the content its full height back.
 */
public class AndroidBug5497Workaround {

    private final View content;

    public AndroidBug5497Workaround(Context context) {
        View view = null;
        if (context instanceof Activity) {
            FrameLayout frame = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
            if (frame != null && frame.getChildCount() > 0) {
                view = frame.getChildAt(0);
            }
        }
        content = view;
    }

    public void possiblyResizeChildOfContent(int coveredHeight) {
        if (content == null) {
            return;
        }
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        View parent = (View) content.getParent();
        if (coveredHeight > 0 && parent.getHeight() > coveredHeight) {
            lp.height = parent.getHeight() - coveredHeight;
        } else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        content.requestLayout();
    }
}
