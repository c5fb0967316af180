package ctrip.business.pic.edit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One tab of an editor's bottom tab bar; the tab bars size every child of this type to an equal
 * share of the bar width.
 */
public class CTImageEditTabItemView extends FrameLayout {

    public CTImageEditTabItemView(Context context) {
        this(context, null);
    }

    public CTImageEditTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
