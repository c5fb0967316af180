/*
 * A Switch subclass with no added behaviour; its two constructors forward to the platform widget
 * unchanged.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** On/off switch of the kit's settings rows. */
public class ImkitSwitch extends Switch {
    public ImkitSwitch(Context context) {
        super(context);
    }

    public ImkitSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
