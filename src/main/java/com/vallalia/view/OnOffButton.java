/*
 * Wraps the Switch's checked-change listener so callers receive the OnOffButton itself rather than
 * a CompoundButton.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/** An on/off switch whose listener gets the button itself. */
public class OnOffButton extends Switch {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(OnOffButton button, boolean checked);
    }

    public OnOffButton(Context context) {
        super(context);
    }

    public OnOffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // A null listener clears the framework listener instead of being wrapped, since calling a
        // wrapped null would throw when the switch toggles.
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(OnOffButton.this, isChecked);
            }
        });
    }
}
