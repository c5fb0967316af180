/*
 * Owns the floating player view and places it in the decor view of the current activity, with size
 * and margins taken from the config. show builds the view, attaches it and registers a lifecycle
 * handler once. The handler then calls attachActivity, detachActivity and the foreground or
 * background switches as activities change, and bindActivity records where the view is attached.
 * dismiss releases the view, removes it and unregisters the handler, after which the forwarded
 * playback calls do nothing.
 */
package ctrip.base.ui.videofloating

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingConfig
import ctrip.base.ui.videofloating.model.VideoStateModel
import ctrip.foundation.util.DeviceUtil

class CTVideoPlayerFloatingDelegate(var activity: Activity, var config: CTVideoPlayerFloatingConfig) : IVideoFloatViewDelegate {

    private var floatingView: CTVideoPlayerFloatingView? = null
    override var bindActivity: Activity? = null
        private set
    private var activityLifecycleHandler: CTVideoPlayerFloatingActivityLifecycleHandler? = null

    override fun getVideoState(): VideoStateModel? {
        return floatingView?.videoState
    }

    override fun show() {
        // Each call builds a new view from the current activity and config, and
        // CTVideoPlayerFloating dismisses any previous delegate before creating this one.
        floatingView = CTVideoPlayerFloatingView(activity, config)
        attachActivity(activity)
        // The handler is registered only once per delegate, so repeated show calls do not add
        // duplicate lifecycle callbacks.
        if (activityLifecycleHandler == null) {
            activityLifecycleHandler = CTVideoPlayerFloatingActivityLifecycleHandler(this)
            activityLifecycleHandler?.registerActivityLifecycleCallbacks()
        }
    }

    override fun attachActivity(activity: Activity) {
        // 如果已经绑定则不重复添加
        detachActivity()
        // 添加到DecorView
        val decorView = activity.window.decorView as ViewGroup
        // If the decor view is not a FrameLayout, the view stays detached and bindActivity stays
        // null.
        if (decorView is FrameLayout) {
            if (floatingView?.parent == null) {
                // Layout params are computed only on the first attach, so a view moved to another
                // activity keeps the size and margins computed for the first one.
                if (floatingView?.layoutParams != null) {
                    decorView.addView(floatingView)
                } else {
                    decorView.addView(floatingView, createFloatingViewLayoutParams(activity, decorView))
                }
                // bindActivity is set only after a successful add, and the lifecycle handler
                // relies on it to recognise the bound activity.
                bindActivity = activity
            }
        }
    }

    override fun detachActivity() {
        (floatingView?.parent as? ViewGroup)?.removeView(floatingView)
        // This is cleared even when no view was attached, so a later resume of the same activity
        // goes through attachActivity again.
        bindActivity = null
    }


    override fun dismiss() {
        // The view is released before it is removed from the window, and the reference is dropped
        // afterwards so that later forwarded calls become no-ops.
        floatingView?.release()
        detachActivity()
        floatingView = null
        if (activityLifecycleHandler != null) {
            activityLifecycleHandler?.unregisterActivityLifecycleCallbacks()
            activityLifecycleHandler = null
        }
    }

    override fun onDismiss(closeBy: String?) {
        floatingView?.onDismiss(closeBy)
    }

    override fun changeMute(isMute: Boolean) {
        floatingView?.changeMute(isMute)
    }

    override fun pause() {
        floatingView?.pause()
    }

    override fun play() {
        floatingView?.play()
    }

    override fun seekto(time: Double) {
        floatingView?.seekto(time)
    }

    override fun switchToForeground() {
        floatingView?.switchToForeground()
    }

    override fun switchToBackgroundPause() {
        floatingView?.switchToBackgroundPause()
    }

    fun setOnCloseClickListener(listener: (() -> Unit)?) {
        // The listener is wrapped, so a null listener still installs a click handler that does
        // nothing, and a call made before show is ignored because no view exists yet.
        floatingView?.setOnCloseClickListener { listener?.invoke() }
    }

    fun setOnFloatingViewClickListener(listener: (() -> Unit)?) {
        floatingView?.setOnFloatingViewClickListener { listener?.invoke() }
    }

    private fun createFloatingViewLayoutParams(activity: Activity, rootView: ViewGroup): FrameLayout.LayoutParams {
        var rate = config.rate?.toFloat() ?: 0f
        if (rate <= 0) {
            // A missing or non-positive rate falls back to 0.5625, which is the 9:16 portrait
            // ratio.
            rate = 0.5625f
        }
        // The root height is zero before the first layout, so the screen height is used in its
        // place.
        val activityHeight = if (rootView.height == 0) { DeviceUtil.getScreenHeight() } else { rootView.height }
        val layoutWidth: Int
        val layoutHeight: Int
        val layoutParams: FrameLayout.LayoutParams
        // Below a rate of 1, the width is fixed at 94dp and the height follows from it; for
        // example, if 94dp is 282 px, the default rate gives a height of 501 px. Otherwise the
        // height is fixed at 94dp and the width grows with the rate.
        if (rate < 1f) {
            layoutWidth = CTVideoPlayerFloatingUtil.dpToPx(94f)
            layoutHeight = (layoutWidth / rate).toInt()
            layoutParams = FrameLayout.LayoutParams(layoutWidth, layoutHeight)
        } else {
            layoutHeight = CTVideoPlayerFloatingUtil.dpToPx(94f)
            layoutWidth = (layoutHeight * rate).toInt()
            layoutParams = FrameLayout.LayoutParams(layoutWidth, layoutHeight)
        }
        var screenMarginLimit = DeviceUtil.getPixelFromDip(8.0f)
        config.screenMarginLimit?.toFloat()?.let {
            if (it > 0) {
                screenMarginLimit = DeviceUtil.getPixelFromDip(it)
            }
        }
        var bottomMargin = DeviceUtil.getPixelFromDip(8.0f)
        config.marginBottom?.toFloat()?.let {
            if (it > 0) {
                bottomMargin = DeviceUtil.getPixelFromDip(it)
            }
        }
        val windowInsets = ViewCompat.getRootWindowInsets(rootView)
        val statusBarHeight = DeviceUtil.getStatusBarHeight(rootView.context)
        val navigationBarHeight = windowInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
        val navigationBarWidth = windowInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.right ?: 0
        // This is the largest bottom margin that still keeps the view below the status bar, with
        // the margin limit as a gap above it.
        val maxFloatingViewBottomMargin = activityHeight - statusBarHeight - screenMarginLimit - layoutHeight
        val minFloatingViewBottomMargin = navigationBarHeight + screenMarginLimit
        // The minimum is checked first, so when both bounds cannot be met the view stays clear of
        // the navigation bar. For example, a height of 2000, a status bar of 80, a limit of 24, a
        // view of 500 and a navigation bar of 120 give bounds of 144 to 1396, so a 24 px margin is
        // raised to 144.
        if (bottomMargin < minFloatingViewBottomMargin) {
            bottomMargin = minFloatingViewBottomMargin
        } else if (maxFloatingViewBottomMargin > 0 && bottomMargin > maxFloatingViewBottomMargin) {
            bottomMargin = maxFloatingViewBottomMargin
        }
        layoutParams.gravity = Gravity.END or Gravity.BOTTOM
        layoutParams.leftMargin = screenMarginLimit.toInt()
        // Adding the right inset keeps the view clear of a navigation bar drawn on the right side
        // of the screen.
        layoutParams.rightMargin = screenMarginLimit.toInt() + navigationBarWidth
        layoutParams.bottomMargin = bottomMargin.toInt()
        return layoutParams
    }
}
