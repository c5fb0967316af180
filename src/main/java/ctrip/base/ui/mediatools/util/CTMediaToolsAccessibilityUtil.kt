/*
 * Wraps common accessibility tweaks for media tool views so that callers can pass nullable views,
 * and each method ignores a null view. Two methods replace the view's accessibility delegate so
 * that services report a different widget class. The rest send focus events, announcements or
 * content descriptions, and the vararg helper applies the button marking to each view in turn.
 */
package ctrip.base.ui.mediatools.util

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import ctrip.foundation.util.threadUtils.ThreadUtils

object CTMediaToolsAccessibilityUtil {

    /**
     * 通知无障碍服务播报文本
     * @param view
     * @param text
     */
    @JvmStatic
    fun announceForAccessibility(view: View?, text: String?) {
        view?.announceForAccessibility(text)
    }

    /**
     * app Accessibility焦点
     *
     * @param view 可访问的控件
     */
    @JvmStatic
    fun requestViewAccessibilityFocus(view: View?) {
        view?.let {
            // A height of zero means the view has not been laid out yet, so the focus event is
            // posted to the view's message queue and sent on a later pass instead of immediately.
            if (it.height > 0) {
                it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            } else {
                it.post { it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED) }
            }
        }
    }

    /**
     * 标记为button控件
     * @param view
     */
    @JvmStatic
    fun setViewAccessibilityButton(view: View?) {
        view?.let {
            // This installs a new delegate and replaces any delegate set earlier on this view,
            // including one from setViewAccessibilityImageView.
            ViewCompat.setAccessibilityDelegate(
                it,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        // The super call fills in the default node data first, and only the
                        // reported class name is then overridden.
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.className = Button::class.java.name
                    }
                }
            )
        }
    }


    /**
     * 标记为image控件
     * @param view
     */
    @JvmStatic
    fun setViewAccessibilityImageView(view: View?){
        view?.let {
            ViewCompat.setAccessibilityDelegate(
                it,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.className = ImageView::class.java.name
                    }
                }
            )
        }
    }

    /**
     * 设置 Content Description
     */
    @JvmStatic
    fun setViewContentDescription(view: View?, text: String?) {
        view?.let {
            it.contentDescription = text
        }
    }

    /**
     * 先清空，延时200ms再设置 Content Description
     */
    @JvmStatic
    fun setViewContentDescriptionAsync(view: View?, text: String?) {
        // Clearing first means the later call still changes the value, even when the text equals
        // the current description.
        setViewContentDescription(view, "")
        // The lambda holds the view until it runs, and a null view makes both steps no-ops.
        ThreadUtils.runOnUiThread({ setViewContentDescription(view, text) }, 200)
    }

    /**
     * 标记可点按控件
     */
    @JvmStatic
    fun setViewsAccessibilityButton(vararg views: View?) {
        // Null entries are passed through and then skipped inside setViewAccessibilityButton.
        views.forEach {
            setViewAccessibilityButton(it)
        }
    }
}
