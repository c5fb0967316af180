package ctrip.voip.uikit.ui.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** Tag text of the feedback page; a selected tag is shown bold. */
public class VoipTextView extends TextView {
    public VoipTextView(Context context) { super(context); }

    public VoipTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
