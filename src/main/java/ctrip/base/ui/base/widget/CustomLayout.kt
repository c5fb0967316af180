/*
 * An abstract ViewGroup that gives subclasses helpers to measure and place children by hand, in
 * the parent's own coordinate space. A subclass measures children first, with autoMeasure,
 * measureFullDisplay or the measure-spec builders, which turn each child's layout params and an
 * available size into a MeasureSpec. It then computes coordinates with the xToY helpers and places
 * children with layout or horizontalLayout. Position helpers read measured sizes of the view being
 * placed and the laid-out bounds of the target, so a sibling target must already be laid out.
 * Margin helpers need MarginLayoutParams, which the generateLayoutParams overrides provide through
 * the nested LayoutParams.
 */
package ctrip.base.ui.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

abstract class CustomLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : ViewGroup(context, attributeSet, defStyle) {
    /**
     * Position helpers compare targetView with this reference. For the layout itself they use its
     * width/height with an origin of 0, because children are placed relative to this layout and
     * not by its own left/top.
     */
    protected val rootLayout = this

    /**
     * Gives a top for view so its baseline lines up with targetView's. For example, target top
     * 100, target baseline 30 and view baseline 20 give 110. A view that does not support
     * baselines reports -1 from View.getBaseline.
     */
    protected fun alignBaseline(view: View, targetView: View): Int {
        return targetView.top + targetView.baseline - view.baseline
    }

    /**
     * The default specs are built from this layout's current measured size. GONE views are skipped
     * and keep whatever size they were last measured at.
     */
    protected fun autoMeasure(
        view: View,
        widthMeasureSpec: Int = defaultWidthMeasureSpec(view, this),
        heightMeasureSpec: Int = defaultHeightMeasureSpec(view, this)
    ) {
        if (view.visibility == View.GONE) {
            return
        }
        view.measure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * A non-zero measuredWidth counts as already measured. A view measured once keeps its size
     * even if the specs change, while a view that measured to width 0 is measured again on every
     * call.
     */
    protected fun autoMeasureOnlyOnce(
        view: View,
        widthMeasureSpec: Int = defaultWidthMeasureSpec(view, this),
        heightMeasureSpec: Int = defaultHeightMeasureSpec(view, this)
    ) {
        if (view.visibility == View.GONE) {
            return
        }
        if (view.measuredWidth != 0) {
            return
        }
        view.measure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Gives the top that puts view's bottom marginBottom above target's bottom. For example, root
     * height 800, view height 100 and margin 16 give 684.
     */
    @JvmOverloads
    protected fun bottomToBottom(
        view: View, targetView: View, marginBottom: Int = 0
    ): Int {
        val bottom = if (targetView == rootLayout) {
            targetView.height
        } else {
            targetView.bottom
        }
        val bottomFrom = bottom - view.measuredHeight
        return bottomFrom - marginBottom
    }

    /**
     * The WithParams variants take the margin from the view's own layout params rather than from
     * the caller.
     */
    protected fun bottomToBottomWithParams(view: View, targetView: View): Int {
        return bottomToBottom(view, targetView, this.marginBottom(view))
    }

    /**
     * With the root as target, its top counts as 0, so the result is negative and places view
     * above the layout's visible area.
     */
    @JvmOverloads
    protected fun bottomToTop(
        view: View, targetView: View, marginBottom: Int = 0
    ): Int {
        return if (targetView == rootLayout) {
            -view.measuredHeight - marginBottom
        } else {
            targetView.top - view.measuredHeight - marginBottom
        }
    }

    protected fun bottomToTopWithParams(view: View, targetView: View): Int {
        return bottomToTop(view, targetView, this.marginBottom(view))
    }

    /**
     * Same result as bottomToBottom with a margin of 0.
     */
    @Deprecated("please use bottomToBottom")
    protected fun bottomTobottom(view: View, targetView: View): Int {
        val bottom = if (targetView == rootLayout) {
            targetView.height
        } else {
            targetView.bottom
        }
        return bottom - view.measuredHeight
    }

    /**
     * Uses the target's laid-out width, not its measured width. Integer division rounds toward
     * zero, so 101 minus 50 gives an offset of 25.
     */
    protected fun centerHorizontal(view: View, targetView: View): Int {
        return if (targetView == rootLayout) {
            (targetView.width - view.measuredWidth) / 2
        } else {
            targetView.left + (targetView.width - view.measuredWidth) / 2
        }
    }

    /**
     * Left of the first item in a row made of view followed by views, with gap between items,
     * centred in targetView. For example, target 300, gap 10, view 80 and views 50 and 60 leave 90
     * free, so the margin is 45. GONE views still count their measured width and a gap. No free
     * space gives margin 0.
     */
    protected fun centerHorizontalLeft(
        view: View,
        gap: Int, targetView: View,
        vararg views: View
    ): Int {
        var left = targetView.measuredWidth - gap * views.size - view.measuredWidth
        views.forEach {
            left -= it.measuredWidth
        }
        return leftToLeft(view, targetView, if (left > 0) left / 2 else 0)
    }

    /**
     * Vertical twin of centerHorizontal: root gives an offset from 0, otherwise from target.top.
     */
    protected fun centerVertical(view: View, targetView: View): Int {
        return if (targetView == rootLayout) {
            (targetView.height - view.measuredHeight) / 2
        } else {
            targetView.top + (targetView.height - view.measuredHeight) / 2
        }
    }

    /**
     * Vertical twin of centerHorizontalLeft: free height is halved into a top margin, clamped to 0
     * when nothing is left.
     */
    protected fun centerVerticalTop(
        view: View,
        gap: Int, targetView: View,
        vararg views: View
    ): Int {
        var left = targetView.measuredHeight - gap * views.size - view.measuredHeight
        views.forEach {
            left -= it.measuredHeight
        }
        return topToTop(view, targetView, if (left > 0) left / 2 else 0)
    }

    /**
     * Before this layout has set its own measured height, the value is 0, which gives WRAP_CONTENT
     * children an UNSPECIFIED spec.
     */
    protected fun defaultHeightMeasureSpec(view: View, parentView: ViewGroup): Int {
        return defaultHeightMeasureSpec(view, parentView.measuredHeight)
    }

    /**
     * A parent width of 0 gives WRAP_CONTENT and MATCH_PARENT children an EXACTLY 0 spec.
     */
    protected fun defaultWidthMeasureSpec(view: View, parentView: ViewGroup): Int {
        return defaultWidthMeasureSpec(view, parentView.measuredWidth)
    }

    /**
     * Adding 0.5 rounds positive results half up. For example, density 2.75 and 10dp give 27.5,
     * which becomes 28.
     */
    protected fun getDp(dp: Int): Int {
        val scale = this.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * Unrounded, for drawing sizes that accept fractions.
     */
    protected fun getDpF(dpF: Int): Float {
        val scale = this.resources.displayMetrics.density
        return dpF * scale
    }

    /**
     * Removes the view's vertical margins from atMostHeight without clamping. A negative remainder
     * yields EXACTLY 0, and exactly 0 yields UNSPECIFIED for WRAP_CONTENT.
     */
    protected fun getHeightMeasureSpec(
        view: View, atMostHeight: Int = measuredHeight
    ): Int {
        return defaultHeightMeasureSpec(view, atMostHeight - marginVertical(view))
    }

    /**
     * Casts to this class's LayoutParams. For WRAP_CONTENT (-2) or MATCH_PARENT (-1), the negative
     * constant goes into the sum, so the result fits fixed sizes.
     */
    protected fun getLayoutParamsHorizontal(view: View): Int {
        return (view.layoutParams as LayoutParams).run {
            this.width + this.leftMargin + this.rightMargin
        }
    }

    protected fun getLayoutParamsVertical(view: View): Int {
        return (view.layoutParams as LayoutParams).run {
            this.height + this.topMargin + this.bottomMargin
        }
    }

    /**
     * The getMeasure helpers return 0 for GONE views, margins included, so sums over a row or
     * column leave hidden children out.
     */
    protected fun getMeasureHeight(view: View): Int {
        if (view.visibility == View.GONE) {
            return 0
        }
        return view.measuredHeight
    }

    protected fun getMeasureHeightWithMarginBottom(view: View): Int {
        if (view.visibility == View.GONE) {
            return 0
        }
        return view.measuredHeight + marginBottom(view)
    }

    protected fun getMeasureHeightWithMarginTop(view: View): Int {
        if (view.visibility == View.GONE) {
            return 0
        }
        return view.measuredHeight + marginTop(view)
    }

    protected fun getMeasureHeightWithMarginVertical(view: View): Int {
        if (view.visibility == View.GONE) {
            return 0
        }
        return view.measuredHeight + marginTop(view) + marginBottom(view)
    }

    protected fun getMeasureWidth(view: View): Int {
        if (view.visibility == View.GONE) {
            return 0
        }
        return view.measuredWidth
    }

    protected fun getMeasureWidthWithMarginHorizontal(view: View): Int {
        if (view.visibility == View.GONE) {
            return 0
        }
        return view.measuredWidth + marginLeft(view) + marginRight(view)
    }

    protected fun getMeasureWidthWithMarginLeft(view: View): Int {
        if (view.visibility == View.GONE) {
            return 0
        }
        return view.measuredWidth + marginLeft(view)
    }

    protected fun getMeasureWidthWithMarginRight(view: View): Int {
        if (view.visibility == View.GONE) {
            return 0
        }
        return view.measuredWidth + marginRight(view)
    }

    protected fun getPaddingHorizontal(view: View): Int {
        return view.paddingLeft + view.paddingRight
    }

    protected fun getPaddingVertical(view: View): Int {
        return view.paddingTop + view.paddingBottom
    }

    /**
     * These wrap MeasureSpec.makeMeasureSpec, packing the mode and size into one Int for
     * View.measure.
     */
    protected fun getToAtMostMeasureSpec(size: Int): Int {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST)
    }

    protected fun getToExactlyMeasureSpec(size: Int): Int {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
    }

    protected fun getToUnspecifiedMeasureSpec(size: Int): Int {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.UNSPECIFIED)
    }

    /**
     * Subtracts horizontal margins and clamps at 0. For example, 300 minus margins 16 and 16 gives
     * 268.
     */
    protected fun getWidthMeasureSpec(
        view: View, atMostWidth: Int = measuredWidth
    ): Int {
        return defaultWidthMeasureSpec(view, max(0, atMostWidth - marginHorizontal(view)))
    }

    /**
     * Lays views out left to right at top layoutY. The cursor advances by left margin, measured
     * width and right margin, since right is the view's own right after layout. Null and GONE
     * views are skipped without moving the cursor. For example, start 0, left margin 8, width 50
     * and right margin 4 place a view at 8..58 and move the cursor to 62.
     */
    protected fun horizontalLayout(
        left: Int, layoutY: Int, vararg views: View?
    ) {
        var lefts = left
        views.forEach {
            it?.run {
                if (!needLayout(this)) {
                    return@forEach
                }
                layout(this, lefts + marginLeft(this), layoutY)
                lefts = right + marginRight(this)
            }
        }
    }

    /**
     * Sizes come from the last measure, so the view must be measured before this call.
     */
    protected fun layout(
        view: View, x: Int, y: Int
    ) {
        view.layout(x, y, x + view.measuredWidth, y + view.measuredHeight)
    }

    /**
     * Lets callers place a possibly hidden view without checking visibility first; GONE views keep
     * their old bounds.
     */
    protected fun layoutWhenNotGone(view: View, x: Int, y: Int) {
        if (view.visibility == View.GONE) {
            return
        }
        layout(view, x, y)
    }

    /**
     * Left edge of view sits on the target's horizontal centre, using its laid-out width.
     */
    protected fun leftToCenter(view: View, targetView: View): Int {
        return leftToLeft(view, targetView) + targetView.width / 2
    }

    @JvmOverloads
    protected fun leftToLeft(
        view: View, targetView: View, marginLeft: Int = 0,
    ): Int {
        // The root's own left is not added, because child coordinates are already relative to it.
        return if (targetView != rootLayout) {
            marginLeft + targetView.left
        } else {
            marginLeft
        }
    }

    protected fun leftToLeftWithParams(view: View, targetView: View): Int {
        return leftToLeft(view, targetView, marginLeft(view))
    }

    @JvmOverloads
    protected fun leftToRight(
        view: View, targetView: View, marginLeft: Int = 0,
    ): Int {
        // With the root as target, the result is its width plus margin, which is past the right
        // edge.
        return if (targetView == rootLayout) {
            targetView.width
        } else {
            targetView.right
        } + marginLeft
    }

    protected fun leftToRightWithParams(view: View, targetView: View): Int {
        return leftToRight(view, targetView, marginLeft(view))
    }

    /**
     * The margin getters and setters cast to MarginLayoutParams, so a child with plain
     * ViewGroup.LayoutParams makes the cast throw ClassCastException.
     */
    protected fun marginBottom(view: View): Int {
        return (view.layoutParams as MarginLayoutParams).bottomMargin
    }

    protected fun marginHorizontal(view: View): Int {
        return (view.layoutParams as MarginLayoutParams).run {
            leftMargin + rightMargin
        }
    }

    protected fun marginLeft(view: View): Int {
        return (view.layoutParams as MarginLayoutParams).leftMargin
    }

    protected fun marginRight(view: View): Int {
        return (view.layoutParams as MarginLayoutParams).rightMargin
    }

    protected fun marginTop(view: View): Int {
        return (view.layoutParams as MarginLayoutParams).topMargin
    }

    protected fun marginVertical(view: View): Int {
        return (view.layoutParams as MarginLayoutParams).run {
            this.topMargin + this.bottomMargin
        }
    }

    /**
     * Forces a 0x0 size, which hides the content while leaving visibility unchanged.
     */
    protected fun measure0(view: View) {
        val toExactlyMeasureSpec = getToExactlyMeasureSpec(0)
        view.measure(
            toExactlyMeasureSpec, toExactlyMeasureSpec
        )
    }

    /**
     * Measures the views in order within atMostWidth; once the width is used up, or a view
     * does not fit, that view and the rest are measured to zero size. Returns the width used.
     */
    protected fun measureFullDisplay(atMostWidth: Int, vararg views: View?): Int {
        // width holds the space still free. The first visible view is never shrunk: its width is
        // subtracted even when larger, so the return value can exceed atMostWidth.
        var width = atMostWidth
        var isFirst = true
        var needExactly = false
        val toExactlyMeasureSpec = getToExactlyMeasureSpec(0)
        views.forEach {
            if (it == null) {
                return@forEach
            }
            if (!needLayout(it)) {
                return@forEach
            }
            if (needExactly) {
                it.measure(toExactlyMeasureSpec, toExactlyMeasureSpec)
            } else {
                // Each view is offered the full atMostWidth, not just what is left. Height 0 gives
                // UNSPECIFIED for WRAP_CONTENT heights and EXACTLY 0 for MATCH_PARENT.
                it.measure(
                    defaultWidthMeasureSpec(it, atMostWidth), defaultHeightMeasureSpec(it, 0)
                )
                if (isFirst) {
                    isFirst = false
                    width -= getMeasureWidthWithMarginHorizontal(it)
                    if (width == 0) {
                        needExactly = true
                    }
                } else {
                    val measureWidth = getMeasureWidthWithMarginHorizontal(it)
                    // Trace: atMostWidth 200, and views taking 80, 70 and 60 with margins. The
                    // first leaves 120 and the second leaves 50. The third does not fit, so it and
                    // any later view become 0x0, and 150 is returned.
                    if (measureWidth < width) {
                        width -= measureWidth
                    } else if (measureWidth == width) {
                        needExactly = true
                        width = 0
                    } else {
                        // The overflowing view is visible here, so autoMeasure measures it to 0x0.
                        // Its width is not subtracted.
                        autoMeasure(it, toExactlyMeasureSpec, toExactlyMeasureSpec)
                        needExactly = true
                    }
                }
            }
        }
        return atMostWidth - width
    }

    protected fun measureUnspecified(view: View) {
        val toUnspecifiedMeasureSpec = getToUnspecifiedMeasureSpec(0)
        view.measure(
            toUnspecifiedMeasureSpec, toUnspecifiedMeasureSpec
        )
    }

    /**
     * Height is unconstrained, so the view takes its natural height for the given width spec.
     */
    protected fun measureWidth(view: View, widthMeasureSpec: Int) {
        view.measure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
    }

    /**
     * Only GONE returns false; INVISIBLE views are still measured and laid out and take up space.
     */
    protected fun needLayout(it: View): Boolean {
        if (it.visibility == View.GONE) {
            return false
        }
        return true
    }

    /**
     * Gives a left that puts view's right edge on the target's horizontal centre.
     */
    protected fun rightToCenter(view: View, targetView: View): Int {
        return leftToLeft(view, targetView) + targetView.width / 2 - view.measuredWidth
    }

    /**
     * With the root as target, the result is negative: view is placed entirely left of the layout.
     */
    @JvmOverloads
    protected fun rightToLeft(
        view: View, targetView: View, marginRight: Int = 0
    ): Int {
        return if (targetView == rootLayout) {
            -view.measuredWidth - marginRight
        } else {
            targetView.left - view.measuredWidth - marginRight
        }
    }

    protected fun rightToLeftWithParams(view: View, targetView: View): Int {
        return rightToLeft(view, targetView, marginRight(view))
    }

    /**
     * For example, root width 400, view width 100 and margin 12 give a left of 288.
     */
    @JvmOverloads
    protected fun rightToRight(
        view: View, targetView: View, marginRight: Int = 0
    ): Int {
        val right = if (targetView == rootLayout) {
            targetView.width
        } else {
            targetView.right
        }
        return right - view.measuredWidth - marginRight
    }

    protected fun rightToRightWithParams(view: View, targetView: View): Int {
        return rightToRight(view, targetView, marginRight(view))
    }

    /**
     * The setters change the params in place without requesting layout; new margins apply on the
     * next pass that reads them.
     */
    protected fun setMarginBottom(view: View, marginBottom: Int) {
        (view.layoutParams as MarginLayoutParams).bottomMargin = marginBottom
    }

    protected fun setMarginLeft(view: View, marginLeft: Int) {
        (view.layoutParams as MarginLayoutParams).leftMargin = marginLeft
    }

    protected fun setMarginRight(view: View, marginRight: Int) {
        (view.layoutParams as MarginLayoutParams).rightMargin = marginRight
    }

    protected fun setMarginTop(view: View, marginTop: Int) {
        (view.layoutParams as MarginLayoutParams).topMargin = marginTop
    }

    /**
     * With the root as target, the result is its height plus margin, which is below the layout.
     */
    @JvmOverloads
    protected fun topToBottom(
        view: View, targetView: View, marginTop: Int = 0
    ): Int {
        val bottom = if (targetView == rootLayout) {
            targetView.height
        } else {
            targetView.bottom
        }
        return bottom + marginTop
    }

    protected fun topToBottomWithParams(view: View, targetView: View): Int {
        return topToBottom(view, targetView, this.marginTop(view))
    }

    @JvmOverloads
    protected fun topToTop(
        view: View, targetView: View, marginTop: Int = 0
    ): Int {
        // As with leftToLeft, the root's own top is not added.
        return if (targetView != rootLayout) {
            marginTop + targetView.top
        } else {
            marginTop
        }
    }

    protected fun topToTopWithParams(view: View, targetView: View): Int {
        return topToTop(view, targetView, marginTop(view))
    }

    /**
     * For WRAP_CONTENT, 0 means unconstrained (UNSPECIFIED), a positive value means AT_MOST, and a
     * negative value collapses to EXACTLY 0. A fixed height is used exactly regardless of the
     * space offered; for example, 48 stays 48 when only 30 is available.
     */
    protected fun defaultHeightMeasureSpec(view: View, height: Int): Int {
        return when (view.layoutParams.height) {
            ViewGroup.LayoutParams.WRAP_CONTENT -> {
                if (height == 0) {
                    getToUnspecifiedMeasureSpec(0)
                } else if (height > 0) {
                    getToAtMostMeasureSpec(height)
                } else {
                    getToExactlyMeasureSpec(0)
                }
            }

            ViewGroup.LayoutParams.MATCH_PARENT -> {
                if (height > 0) {
                    getToExactlyMeasureSpec(height)
                } else {
                    getToExactlyMeasureSpec(0)
                }
            }

            else -> {
                getToExactlyMeasureSpec(view.layoutParams.height)
            }
        }
    }

    /**
     * Unlike the height version, a WRAP_CONTENT width given 0 collapses to EXACTLY 0 instead of
     * UNSPECIFIED.
     */
    protected fun defaultWidthMeasureSpec(view: View, width: Int): Int {
        return when (view.layoutParams.width) {
            ViewGroup.LayoutParams.WRAP_CONTENT -> {
                if (width > 0) {
                    getToAtMostMeasureSpec(width)
                } else {
                    getToExactlyMeasureSpec(0)
                }
            }

            ViewGroup.LayoutParams.MATCH_PARENT -> {
                if (width > 0) {
                    getToExactlyMeasureSpec(width)
                } else {
                    getToExactlyMeasureSpec(0)
                }
            }

            else -> {
                getToExactlyMeasureSpec(view.layoutParams.width)
            }
        }
    }

    /**
     * Children added without params get WRAP_CONTENT in both directions and zero margins.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Inflated children get this class's LayoutParams, with margins read from the XML attributes.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams {
        return LayoutParams(context, attrs)
    }

    /**
     * Float overload with the same half-up rounding as the Int version.
     */
    protected fun getDp(dp: Float): Int {
        val scale = this.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    protected fun getDpF(dpF: Float): Float {
        val scale = this.resources.displayMetrics.density
        return dpF * scale
    }

    /**
     * The argument's static type selects the constructor that takes ViewGroup.LayoutParams.
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): LayoutParams {
        return LayoutParams(lp)
    }

    protected fun getHeightMeasureSpec(
        view: View, atMostHeight: Int = measuredHeight, vararg otherChildView: View?
    ): Int {
        // Subtracts the view's vertical margins and the heights with margins of the other
        // children; null and GONE children count 0. For example, 500 minus 20, minus 210, minus
        // 270 leaves 0.
        var height = atMostHeight - marginVertical(view)
        otherChildView.forEach {
            height -= if (it != null) {
                getMeasureHeightWithMarginVertical(it)
            } else {
                0
            }
        }
        // A remainder of exactly 0 becomes -1, so a WRAP_CONTENT child with no room gets EXACTLY 0
        // instead of an UNSPECIFIED spec.
        return defaultHeightMeasureSpec(view, if (height == 0) -1 else height)
    }

    protected fun centerHorizontal(
        view: View, leftView: View, rightView: View
    ): Int {
        // Centres view in the gap between two siblings, with no root handling. For example, left
        // right edge 100, right left edge 300 and view 80 give 160; a gap narrower than the view
        // gives an overlap.
        return leftView.right + (rightView.left - leftView.right - view.measuredWidth) / 2
    }

    protected fun centerVertical(
        view: View, topView: View, bottomView: View
    ): Int {
        // The root as topView counts as top 0, and the root as bottomView counts as its height.
        val top = if (topView == rootLayout) {
            0
        } else {
            topView.bottom
        }
        val down = if (bottomView == rootLayout) {
            rootLayout.height
        } else {
            bottomView.top
        }
        return top + (down - top - view.measuredHeight) / 2
    }

    protected fun getWidthMeasureSpec(
        view: View, atMostWidth: Int = measuredWidth, vararg otherChildView: View?
    ): Int {
        // Same subtraction as the height variant, without the 0 remap: the width rules already
        // give a WRAP_CONTENT child EXACTLY 0 when there is no room.
        var width = atMostWidth - marginHorizontal(view)
        otherChildView.forEach {
            width -= if (it != null) {
                getMeasureWidthWithMarginHorizontal(it)
            } else {
                0
            }
        }
        return defaultWidthMeasureSpec(view, width)
    }

    protected fun horizontalLayout(
        left: Int, layoutY: Int, start: Int = 0, end: Int = childCount
    ) {
        // Index-range form of horizontalLayout, with end exclusive. getChildAt returns null
        // outside the child range, and those entries are skipped.
        var lefts = left
        (start until end).forEach {
            getChildAt(it)?.run {
                if (!needLayout(this)) {
                    return@forEach
                }
                layout(this, lefts + marginLeft(this), layoutY)
                lefts = right + marginRight(this)
            }
        }
    }

    /**
     * Same as the vararg variant, applied to the children from start until end.
     */
    protected fun measureFullDisplay(
        atMostWidth: Int, start: Int = 0, end: Int = childCount
    ): Int {
        // Same algorithm as the vararg form, over child indices from start until end; null
        // children from out-of-range indices are skipped.
        var width = atMostWidth
        var isFirst = true
        var needExactly = false
        val toExactlyMeasureSpec = getToExactlyMeasureSpec(0)
        (start until end).forEach {
            getChildAt(it)?.run {
                if (!needLayout(this)) {
                    return@forEach
                }
                if (needExactly) {
                    measure(toExactlyMeasureSpec, toExactlyMeasureSpec)
                } else {
                    measure(
                        defaultWidthMeasureSpec(this, atMostWidth), defaultHeightMeasureSpec(
                            this, 0
                        )
                    )
                    if (isFirst) {
                        isFirst = false
                        width -= getMeasureWidthWithMarginHorizontal(this)
                        if (width == 0) {
                            needExactly = true
                        }
                    } else {
                        val measureWidth = getMeasureWidthWithMarginHorizontal(this)
                        if (measureWidth < width) {
                            width -= measureWidth
                        } else if (measureWidth == width) {
                            needExactly = true
                            width = 0
                        } else {
                            autoMeasure(this, toExactlyMeasureSpec, toExactlyMeasureSpec)
                            needExactly = true
                        }
                    }
                }
            }
        }
        return atMostWidth - width
    }

    /**
     * Per-child layout information associated with CustomLayout.
     */
    open class LayoutParams : MarginLayoutParams {
        /**
         * Reads width, height and margins from the layout attributes through MarginLayoutParams.
         */
        constructor(c: Context, attrs: AttributeSet?) : super(
            c, attrs
        ) {}

        constructor(width: Int, height: Int) : super(width, height) {}

        constructor(source: MarginLayoutParams) : super(source) {}

        /**
         * Copies width and height only; margins start at 0.
         */
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }
}
