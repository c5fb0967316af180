/*
 * Shows the app's launcher icon as a 48 dp overlay at the end edge, centred vertically, when
 * onAppBackground runs, and removes it in hideFloatingBall. Tapping it starts the app's launch
 * intent in a new task. The single ballView field is the only state: it holds the attached view
 * and turns a second onAppBackground into a no-op until hideFloatingBall clears it. Without
 * overlay permission on API 23 and later, nothing is shown.
 */
package app.floatingball

import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

/**
 * 悬浮球: 应用进入后台时在屏幕边缘显示应用图标, 点击回到应用; 回到前台时隐藏.
 * 需要悬浮窗权限, 没有权限时不显示.
 */
object FloatingBallManager {
    private var ballView: View? = null

    fun onAppBackground(app: Application) {
        if (ballView != null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(app)) return
        val wm = app.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return
        val view = ImageView(app)
        view.setImageDrawable(app.applicationInfo.loadIcon(app.packageManager))
        view.setOnClickListener {
            app.packageManager.getLaunchIntentForPackage(app.packageName)?.let { intent ->
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                app.startActivity(intent)
            }
        }
        // The 48 dp size is turned into pixels, e.g. a density of 3.0 gives 144 px for both width
        // and height.
        val size = (48 * app.resources.displayMetrics.density).toInt()
        // TYPE_APPLICATION_OVERLAY is required from API 26; older releases use the deprecated
        // TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        val lp = WindowManager.LayoutParams(size, size, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
        lp.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        try {
            wm.addView(view, lp)
            // The view is recorded only after addView succeeds, so a failed add leaves the manager
            // free to try again on the next call.
            ballView = view
        } catch (e: Exception) {
            ballView = null
        }
    }

    fun hideFloatingBall() {
        val view = ballView ?: return
        // The field is cleared before removeView, so even a failing removal lets the next
        // onAppBackground add a fresh ball.
        ballView = null
        try {
            (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
        } catch (e: Exception) {
        }
    }
}
