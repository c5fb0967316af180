/*
 * Kotlin extensions for building views in code: dp-to-pixel conversion by screen density, bold,
 * color and size setters for text, and resource lookups from a View, which the id-based setters
 * use.
 */
package ctrip.base.ui.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes

import kotlin.jvm.JvmStatic

object CustomLayoutUtils {
    /**
     * Rounds to the nearest pixel: 10 at density 2.75 gives 27.5 + 0.5 = 28 after truncation.
     */
    @JvmStatic
    fun Int.dp(context: Context) = (this * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun Float.dp(context: Context) = (this * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Unrounded pixel value, for APIs that take a float.
     */
    @JvmStatic
    fun Int.dpF(context: Context) = this * context.resources.displayMetrics.density

    @JvmStatic
    fun Float.dpF(context: Context) = this * context.resources.displayMetrics.density

    /**
     * Two ways to bold: a bold default typeface, or thicker glyph strokes on the paint. Unbolding
     * only resets the way chosen by isSystemBold, so pass the same flag that was used to bold.
     */
    @JvmStatic
    fun TextView.setBold(
        isBold: Boolean = true,
        isSystemBold: Boolean = false
    ) {
        if (isBold) {
            if (isSystemBold) {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                paint.apply {
                    style = Paint.Style.FILL_AND_STROKE
                    strokeWidth = 1f
                }
            }
        } else {
            if (isSystemBold) {
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            } else {
                paint.apply {
                    style = Paint.Style.FILL
                    strokeWidth = 0f
                }
            }
        }
    }

    /**
     * parseColor throws on an unparseable string; nothing here falls back to a default.
     */
    @JvmStatic
    fun TextView.setTextColor(color: String) = setTextColor(Color.parseColor(color))

    @JvmStatic
    fun TextView.setTextColorRes(@ColorRes color: Int) = setTextColor(getColor(color))

    @JvmStatic
    fun TextView.setTextDpSize(dp: Int) = setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat())

    @JvmStatic
    fun TextView.setTextSpSize(sp: Int) = setTextSize(TypedValue.COMPLEX_UNIT_SP, sp.toFloat())

    /**
     * getDimension already returns pixels, so the size is set in PX to avoid scaling it twice.
     */
    fun TextView.setTextSizeRes(@DimenRes dimen: Int) = setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(dimen))

    @JvmStatic
    fun TextView.singleLine(textEllipsize: TextUtils.TruncateAt = TextUtils.TruncateAt.END) {
        setLines(1)
        this.ellipsize = textEllipsize
    }

    fun View.getColor(@ColorRes color: Int) = resources.getColor(color)
    fun View.getDimension(@DimenRes resId: Int) = resources.getDimension(resId)
    /**
     * Rounds the pixel dimension to the nearest integer, as dp does.
     */
    fun View.getDimensionInt(@DimenRes resId: Int) = (resources.getDimension(resId) + 0.5f).toInt()
    fun View.getString(@StringRes resId: Int): String = resources.getString(resId)
}
