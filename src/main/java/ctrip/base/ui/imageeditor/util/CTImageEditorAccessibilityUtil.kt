/*
 * Static helpers that make image-editor views accessible: they announce text, move accessibility
 * focus, set content descriptions, and install AccessibilityDelegateCompat objects that add an
 * action or report the view as a Button. Every helper ignores a null view. The async description
 * helper still schedules its delayed set for a null view, and that set then does nothing.
 */
package ctrip.base.ui.imageeditor.util

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import ctrip.foundation.util.threadUtils.ThreadUtils

object CTImageEditorAccessibilityUtil {
    @JvmStatic
    fun announceForAccessibility(view: View?, text: String?) {
        view?.let {
            view.announceForAccessibility(text)
        }
    }

    @JvmStatic
    fun requestViewAccessibilityFocus(view: View?) {
        // A zero height means the view has not been laid out yet, so posting delays the focus
        // event to a later message-loop turn, by which time layout has usually given it a height.
        view?.let {
            if (view.height > 0) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            } else {
                //无障碍自动获取焦点依赖高度
                view.post {
                    view.sendAccessibilityEvent(
                        AccessibilityEvent.TYPE_VIEW_FOCUSED
                    )
                }
            }
        }
    }

    @JvmStatic
    fun setViewAccessibilityAction(view: View?, action: AccessibilityNodeInfoCompat.AccessibilityActionCompat) {
        view?.let {
            // Each delegate setter replaces the view's whole delegate, so calling this and
            // setViewAccessibilityButton on one view keeps only the one called last.
            ViewCompat.setAccessibilityDelegate(
                view,
                object : AccessibilityDelegateCompat(){
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.addAction(action)
                    }
                }
            )
        }
    }

    /**
     * 将View设置为按钮
     */
    @JvmStatic
    fun setViewAccessibilityButton(view: View?) {
        view?.let {
            ViewCompat.setAccessibilityDelegate(
                view,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View, info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.className = Button::class.java.name
                    }
                }
            )
        }
    }

    @JvmStatic
    fun setViewContentDescription(view: View?, text: String?) {
        if (view != null) {
            view.contentDescription = text
        }
    }

    /**
     * Clearing the description first and setting it 200 ms later on the UI thread lets the screen
     * reader see a change even when the text equals the old description.
     */
    @JvmStatic
    fun setViewContentDescriptionAsync(view: View?, text: String?) {
        // 先清空内容描述
        setViewContentDescription(view, "")
        // 延迟设置，让讲述人识别内容有变化，再播报一次
        ThreadUtils.runOnUiThread({
            setViewContentDescription(view, text)
        }, 200)
    }

    @JvmStatic
    fun setViewsAccessibilityButton(vararg views: View?) {
        for (view in views) {
            setViewAccessibilityButton(view)
        }
    }
}
