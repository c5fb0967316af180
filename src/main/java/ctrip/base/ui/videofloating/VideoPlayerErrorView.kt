/*
 * Shows an error overlay for a floating video player: a half-transparent black RelativeLayout with
 * localized error text centred horizontally and a 19dp reload icon below it. Child views are built
 * in the constructor, so the overlay is ready as soon as it exists. Any click on the overlay calls
 * the one retry callback set through setOnRetryClickListener. show and hide switch the whole
 * overlay between VISIBLE and GONE.
 */
package ctrip.base.ui.videofloating

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import ctrip.android.ctmediatools.R
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager
import ctrip.base.ui.mediatools.widget.CTMediaToolsTextView

/**
 * 视频错误视图
 * 显示视频播放错误提示和重试图标
 */
class VideoPlayerErrorView(
    context: Context
) : RelativeLayout(context) {

    private var errorText: TextView? = null
    private var errorIcon: ImageView? = null
    private var onRetryClickListener: (() -> Unit)? = null

    init {
        initViews()
    }

    private fun initViews() {
        // 设置错误视图样式
        isClickable = true
        isFocusable = true
        setBackgroundColor(ContextCompat.getColor(context, R.color.cmt_black_a50))
        gravity = Gravity.CENTER
        
        // 错误文字
        errorText = CTMediaToolsTextView(context).apply {
            // The id is needed because the icon's BELOW rule points to it.
            id = R.id.ct_floating_video_player_error_text
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                marginStart = CTVideoPlayerFloatingUtil.dpToPx(12)
                marginEnd = CTVideoPlayerFloatingUtil.dpToPx(12)
            }
            gravity = Gravity.CENTER
            // The text is read once here, so a later language change does not update this view.
            text = MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getWindowVideoErrorText())
            setTextColor(ContextCompat.getColor(context, R.color.cmt_white))
            setTextSizeNumber(12f, 1.3f)
        }
        addView(errorText)

        // 错误图标
        errorIcon = ImageView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(
                CTVideoPlayerFloatingUtil.dpToPx(19),
                CTVideoPlayerFloatingUtil.dpToPx(19)
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                // Places the icon under the text, 8dp apart, while gravity CENTER centres the pair
                // inside the overlay.
                addRule(RelativeLayout.BELOW, R.id.ct_floating_video_player_error_text)
                topMargin = CTVideoPlayerFloatingUtil.dpToPx(8)
            }
            setImageResource(R.drawable.common_gallery_trip_error_reload_icon)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        addView(errorIcon)

        // 设置点击事件
        setOnClickListener {
            // The callback is read at click time, so a listener set after construction still
            // works; with none set, a click does nothing.
            onRetryClickListener?.invoke()
        }
    }

    /**
     * 显示错误视图
     */
    fun show() {
        visibility = View.VISIBLE
    }

    /**
     * 隐藏错误视图
     */
    fun hide() {
        // GONE also removes the overlay from layout, unlike INVISIBLE.
        visibility = View.GONE
    }

    /**
     * 设置重试点击监听器
     */
    fun setOnRetryClickListener(listener: () -> Unit) {
        // Replaces any earlier callback; only the last one set is called.
        this.onRetryClickListener = listener
    }
}
