/*
 * Draws one fixed string as a Drawable whose bounds are sized to that string. The constructor and
 * setTextSize measure the text and set the bounds, and draw centers the baseline vertically inside
 * them. The setters change the shared paint and request a redraw. Every method except getOpacity
 * first calls PatchProxy.proxy and returns early when the result reports isSupported.
 */
package com.preference.driver.ui.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TextDrawable : Drawable {


	/**
	 * One paint is shared by measuring and drawing, so text size, color, alpha and filter all
	 * affect both.
	 */
	private val paint = Paint().apply {
		isAntiAlias = true
		color = Color.parseColor("#333333")
	}
	private val textRect = Rect()


	private val text: String

	/**
	 * Measuring here gives the drawable non-empty bounds before anyone sets them.
	 */
	constructor(text: String) : super() {
		this.text = text;
		measureWidth()
	}

	private fun measureWidth() {
		if (PatchProxy.proxy(arrayOf<Any>(),this,changeQuickRedirect,false,8666, arrayOf()).isSupported) {
			return
		}
		val paint = paint
		paint.getTextBounds(text, 0, text.length, textRect)
		val width = paint.measureText(text)
		// Width is the advance from measureText and height is the tight glyph box from
		// getTextBounds, both truncated to whole pixels.
		setBounds(0, 0, width.toInt(), textRect.height())
	}

	override fun draw(canvas: Canvas) {
		if (PatchProxy.proxy(arrayOf<Any>(canvas),this,changeQuickRedirect,false,8667, arrayOf(Canvas::class.java)).isSupported) {
			return
		}
		val fontMetrics = paint.fontMetrics
		// Centers the full font height on the bounds: with top -40 and bottom 10, baseY is centerY
		// plus 50/2 minus 10, which is centerY plus 15, so the text spans centerY-25 to
		// centerY+25.
		val baseY: Float =
			bounds.centerY() + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
		canvas.drawText(text, 0f, baseY, paint)
	}

	override fun setAlpha(alpha: Int) {
		if (PatchProxy.proxy(arrayOf<Any>(alpha),this,changeQuickRedirect,false,8668, arrayOf(Int::class.javaPrimitiveType)).isSupported) {
			return
		}
		paint.alpha = alpha
	}

	override fun setColorFilter(colorFilter: ColorFilter?) {
		if (PatchProxy.proxy(arrayOf<Any?>(colorFilter),this,changeQuickRedirect,false,8669, arrayOf(ColorFilter::class.java)).isSupported) {
			return
		}
		paint.colorFilter = colorFilter
	}

	fun setTextSize(textSize: Float) {
		if (PatchProxy.proxy(arrayOf<Any>(java.lang.Float.valueOf(textSize)),this,changeQuickRedirect,false,8665, arrayOf(Float::class.javaPrimitiveType)).isSupported) {
			return
		}
		paint.textSize = textSize
		// Bounds depend on text size, so they are re-measured before invalidating; setColor skips
		// this because color leaves the size unchanged.
		measureWidth()
		invalidateSelf()
	}

	fun setColor(color: Int) {
		if (PatchProxy.proxy(arrayOf<Any>(color),this,changeQuickRedirect,false,8664, arrayOf(Int::class.javaPrimitiveType)).isSupported) {
			return
		}
		paint.color = color
		invalidateSelf()
	}

	override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

	public companion object{
	@JvmField
	var changeQuickRedirect: ChangeQuickRedirect? = null

	}
}
