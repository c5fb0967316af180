/*
 * Base for custom layouts that place children by start and end rules, mapping each rule to
 * CustomLayout's physical left or right helpers according to layout direction. onLayout stores the
 * direction in isLayoutRtl, and every start or end helper reads that field, so they give correct
 * results only after it has been set in the current layout pass.
 */
package ctrip.base.ui.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

abstract class IBUCustomLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : CustomLayout(context, attributeSet, defStyle) {

    /**
     * Stays false until the first onLayout; a subclass overriding onLayout must call
     * super.onLayout before placing children.
     */
    private var isLayoutRtl = false

    /**
     * In RTL the end edge is the left edge, so the margin moves the view right (+); in LTR it
     * moves it left (-).
     */
    protected fun View.endToEnd(targetView: View, marginEnd: Int) = if (isLayoutRtl) {
        leftToLeft(this, targetView) + marginEnd
    } else {
        rightToRight(this, targetView) - marginEnd
    }

    protected fun View.endToEndWithParams(targetView: View) = if (isLayoutRtl) {
        leftToLeftWithParams(this, targetView)
    } else {
        rightToRightWithParams(this, targetView)
    }

    protected fun View.endToStart(targetView: View, marginEnd: Int = 0) = if (isLayoutRtl) {
        leftToRight(this, targetView) + marginEnd
    } else {
        rightToLeft(this, targetView) - marginEnd
    }

    protected fun View.endToStartWithParams(targetView: View) = if (isLayoutRtl) {
        leftToRightWithParams(this, targetView)
    } else {
        rightToLeftWithParams(this, targetView)
    }

    protected fun View.getMeasureWidthWithMarginEnd(): Int {
        // INVISIBLE views still count here; only GONE ones take no width.
        return if (visibility == GONE) 0 else measuredWidth + marginEnd()
    }

    protected fun View.getMeasureWidthWithMarginStart(): Int {
        return if (visibility == GONE) 0 else measuredWidth + marginStart()
    }

    protected fun View.horizontalCenterStart(
        gap: Int,
        targetView: View,
        vararg views: View
    ): Int {
        // Width left after the receiver, the views and one gap per view: target 300, gap 8,
        // receiver 100, views 50 and 60 gives 300 - 16 - 100 - 110 = 74, so the offset is 37; with
        // no space left the offset is 0.
        val margin =
            (targetView.measuredWidth - gap * views.size - measuredWidth - views.sumOf { it.measuredWidth })
        return startToStart(targetView, if (margin > 0) margin / 2 else 0)
    }

    protected fun isRtl() = layoutDirection == View.LAYOUT_DIRECTION_RTL

    /**
     * Throws ClassCastException if the child's params are not CustomLayout.LayoutParams.
     */
    protected fun View.marginEnd() = (layoutParams as CustomLayout.LayoutParams).marginEnd

    protected fun View.marginStart() = (layoutParams as CustomLayout.LayoutParams).marginStart

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        isLayoutRtl = isRtl()
    }

    /**
     * Start is the right side in RTL, so the margin is subtracted there.
     */
    protected fun View.startToEnd(targetView: View, marginStart: Int = 0) = if (isLayoutRtl) {
        rightToLeft(this, targetView) - marginStart
    } else {
        leftToRight(this, targetView) + marginStart
    }

    protected fun View.startToEndWithParams(targetView: View) = if (isLayoutRtl) {
        rightToLeftWithParams(this, targetView)
    } else {
        leftToRightWithParams(this, targetView)
    }

    protected fun View.startToStart(targetView: View, marginStart: Int = 0) = if (isLayoutRtl) {
        rightToRight(this, targetView) - marginStart
    } else {
        leftToLeft(this, targetView) + marginStart
    }

    protected fun View.startToStartWithParams(targetView: View) = if (isLayoutRtl) {
        rightToRightWithParams(this, targetView)
    } else {
        leftToLeftWithParams(this, targetView)
    }
}
