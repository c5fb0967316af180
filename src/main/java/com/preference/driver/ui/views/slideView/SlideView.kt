/*
 * A FrameLayout stacks three TextViews: the centred button text, the end-aligned right text and
 * the thumb at the start edge. The thumb is added last, so it lies on top. onTouchEvent moves only
 * the thumb, through translationX, and calls the listener once per completed slide.
 */
package com.preference.driver.ui.views.slideView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView

/**
 * 右滑确认按钮: 把左侧滑块拖过 4/5 宽度松手即完成 (回调 OnSlideCompleteListener), 之后滑块回到左边.
 * 中间是按钮文字, 右侧可显示金额等文字.
 */
class SlideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    interface OnSlideCompleteListener {
        fun onSlideComplete(slideView: SlideView)
    }

    private val buttonText = TextView(context).apply { gravity = Gravity.CENTER; setTextColor(Color.WHITE) }
    private val rightText = TextView(context).apply { gravity = Gravity.CENTER_VERTICAL or Gravity.END; setTextColor(Color.WHITE) }
    private val thumb = TextView(context).apply { text = "》"; gravity = Gravity.CENTER; setTextColor(Color.WHITE) }
    private var listener: OnSlideCompleteListener? = null
    private var downX = 0f

    init {
        addView(buttonText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(rightText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply { rightMargin = 24 })
        addView(thumb, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply { gravity = Gravity.START })
    }

    fun setOnSlideCompleteListener(listener: OnSlideCompleteListener?) {
        this.listener = listener
    }

    fun setButtonText(text: CharSequence?) {
        buttonText.text = text
    }

    fun setRightText(text: CharSequence?) {
        rightText.text = text
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // This is the farthest thumb offset. It becomes 0 when the view is narrower than the
        // thumb, and then completion is impossible.
        val max = (width - thumb.width).toFloat().coerceAtLeast(0f)
        when (event.actionMasked) {
            // Storing the finger's offset from the thumb lets a drag start anywhere in the view
            // and carry on from where the thumb already is.
            MotionEvent.ACTION_DOWN -> downX = event.x - thumb.translationX
            MotionEvent.ACTION_MOVE -> thumb.translationX = (event.x - downX).coerceIn(0f, max)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Example: width 500 and thumb 100 give max 400, so a release at 320 or more
                // completes. ACTION_CANCEL never completes.
                val done = event.actionMasked == MotionEvent.ACTION_UP && max > 0 && thumb.translationX >= max * 4 / 5
                // The thumb is reset before the callback runs, so the listener already sees it at
                // the left.
                thumb.translationX = 0f
                if (done) listener?.onSlideComplete(this)
            }
        }
        // Consuming every event keeps MOVE and UP events coming after DOWN.
        return true
    }
}
