package ctrip.base.ui.mediatools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import ctrip.base.ui.mediatools.util.CTMediaToolsUtil;

/** Text view of the media tools whose size follows the system font scale up to a limit. */
public class CTMediaToolsTextView extends TextView {
    public CTMediaToolsTextView(Context context) { super(context); }

    public CTMediaToolsTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Size in dp, scaled by the system font scale but at most by maxScale (e.g. 12 and 1.3). */
    public void setTextSizeNumber(float sizeDp, float maxScale) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, getResources().getDisplayMetrics());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px * CTMediaToolsUtil.getFontScaleWithMaxLimit(maxScale));
    }
}
