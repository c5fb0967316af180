/*
 * Draws a pulsing line while the floating player loads: startAnimator runs an endless 0-to-1
 * animation whose value drives onDraw, and stopAnimator or detaching from the window cancels it
 * and blanks the view. The animator field doubles as the on/off switch, since onDraw draws nothing
 * while it is null.
 */
package ctrip.base.ui.videofloating

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Thin loading bar at the bottom of the floating player: a white line that grows from the centre
 * to both edges and fades, repeated while loading.
 */
class VideoPlayerLoadingView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var fraction = 0f
    private var animator: ValueAnimator? = null

    fun startAnimator() {
        // A second start while running keeps the current cycle instead of stacking another
        // animator.
        if (animator?.isRunning == true) {
            return
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopAnimator() {
        animator?.cancel()
        animator = null
        fraction = 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimator()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animator == null) {
            return
        }
        // At fraction 0.5 on a 200 px wide view, half is 50, so the line runs from x 50 to 150
        // with alpha 127.
        val half = width / 2f * fraction
        paint.alpha = (255 * (1f - fraction)).toInt()
        paint.strokeWidth = height.toFloat()
        val centerY = height / 2f
        canvas.drawLine(width / 2f - half, centerY, width / 2f + half, centerY, paint)
    }
}
