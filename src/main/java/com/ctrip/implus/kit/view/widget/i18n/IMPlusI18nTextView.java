/*
 * A plain TextView with the two usual constructors, for code and for XML inflation; it adds
 * nothing else.
 */
package com.ctrip.implus.kit.view.widget.i18n;

public class IMPlusI18nTextView extends android.widget.TextView {
    public IMPlusI18nTextView(android.content.Context context) {
        super(context);
    }

    public IMPlusI18nTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
