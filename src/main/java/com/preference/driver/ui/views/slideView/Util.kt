/*
 * Holds one helper that recolours a drawable in place.
 */
package com.preference.driver.ui.views.slideView

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * 滑动按钮等控件的绘制工具.
 */
object Util {
    /** 给背景着色: 形状背景直接换填充色, 其它背景叠加颜色 */
    fun setDrawableColor(drawable: Drawable?, color: Int) {
        // A null drawable is ignored. SRC_IN keeps the drawable's shape and alpha but paints it in
        // the given colour.
        when (drawable) {
            null -> return
            is GradientDrawable -> drawable.setColor(color)
            else -> drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
