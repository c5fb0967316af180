/*
 * A Button that notes when a click arrives through the accessibility framework rather than a
 * touch. performAccessibilityAction raises clickByWG for ACTION_CLICK and then hands over to the
 * normal handling. Nothing here resets the flag, so after the first such click it stays 1.
 */
package com.preference.driver.ui.views

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button

class QButton : Button {


    // set to 1 when the click came in through an accessibility action
    var clickByWG = 0

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * The flag is set before super runs, so a click listener fired by this action already sees 1.
     */
    override fun performAccessibilityAction(action: Int, arguments: Bundle?): Boolean {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            clickByWG = 1
        }
        return super.performAccessibilityAction(action, arguments)
    }
}
