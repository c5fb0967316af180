/*
 * Lets the user drag a floating view around its parent ViewGroup and keeps it inside margins from
 * the edges afterward. Touch input moves the view by raw-pointer deltas once a drag starts. On
 * release, the view animates to the nearer side edge. A window-insets listener on the parent turns
 * navigation-bar insets into bottom and right margins and clamps the view when they change. A
 * global-layout listener on the parent spots parent size changes and moves the view back to its
 * saved side and vertical fraction. Both listeners are set up in onViewAttachedToWindow, which
 * needs the view already inside a ViewGroup parent, and removed in onViewDetachedFromWindow.
 */
package ctrip.base.ui.videofloating

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ctrip.foundation.util.DeviceUtil

/**
 * Positions are set through the view's x and y, so every coordinate is relative to the parent;
 * screenMarginLimitPx is the base gap kept from each edge, and the top, bottom and right limits
 * build on it.
 */
class FloatingViewDragHelper(
    private val targetView: View,
    private val screenMarginLimitPx: Float
) {
    /**
     * Raw screen coordinates of the last pointer sample; they are only advanced while dragging, so
     * before the threshold is crossed each delta is measured from the down point.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var initialX = 0f
    private var initialY = 0f
    /**
     * Shared by both touch methods: after onInterceptTouchEvent flags a drag, onTouchEvent sees it
     * already true and moves the view at once by the whole distance from the down point, so the
     * view catches up with the finger.
     */
    private var isDragging = false
    
    // 缓存状态栏高度，避免每次调用时重复计算
    private val screenMarginLimitTopPx: Float = screenMarginLimitPx + (targetView.context?.let { 
        DeviceUtil.getStatusBarHeight(it) 
    } ?: 0).toFloat()

    // 底部边距限制（根据导航栏插入值动态更新）
    private var screenMarginLimitBottom: Float = screenMarginLimitPx

    // 右侧边距限制
    private var screenMarginLimitRight: Float = screenMarginLimitPx

    // 屏幕旋转处理相关
    private var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Removal uses the same observer the listener was added to, and only after checking isAlive,
     * since an observer can stop being alive.
     */
    private var viewTreeObserver: ViewTreeObserver? = null  // 缓存ViewTreeObserver
    /**
     * Zero until the first save with a measured parent and view; while zero the layout listener
     * does not reposition anything.
     */
    private var lastParentWidth: Int = 0
    private var lastParentHeight: Int = 0
    /**
     * Vertical centre of the view as a fraction of parent height, e.g. y 300, height 200, parent
     * 1600 gives (300 + 100) / 1600 = 0.25.
     */
    private var lastYPercent: Float = 0f  // Y轴位置百分比
    private var isSnappedToLeft: Boolean = true  // 是否吸附在左侧
    
    /**
     * 处理屏幕旋转，重新调整浮窗位置
     */
    private fun adjustPositionOnOrientationChange(newParentWidth: Int, newParentHeight: Int) {
        val viewWidth = targetView.width
        val viewHeight = targetView.height
        
        // An unmeasured view is retried on a later main-thread pass through post, and each retry
        // checks again that the view is still attached.
        if (viewWidth == 0 || viewHeight == 0) {
            // View还未完成布局，延迟处理
            if (targetView.isAttachedToWindow) {
                targetView.post {
                    if (targetView.isAttachedToWindow) {
                        adjustPositionOnOrientationChange(newParentWidth, newParentHeight)
                    }
                }
            }
            return
        }
        
        // 根据当前吸附方向计算新的X坐标
        val newX = if (isSnappedToLeft) {
            // 吸附在左侧，保持在左侧
            screenMarginLimitPx
        } else {
            // 吸附在右侧，保持在右侧
            if (newParentWidth > viewWidth + screenMarginLimitRight) {
                newParentWidth - viewWidth - screenMarginLimitRight
            } else {
                screenMarginLimitPx
            }
        }
        
        // 根据Y轴百分比计算新的Y坐标
        val newY = (lastYPercent * newParentHeight - viewHeight / 2f)
            .coerceIn(
                screenMarginLimitTopPx,
                if (newParentHeight > viewHeight + screenMarginLimitBottom + screenMarginLimitTopPx) {
                    newParentHeight - viewHeight - screenMarginLimitBottom
                } else {
                    screenMarginLimitTopPx
                }
            )
        
        // 更新位置
        if (targetView.isAttachedToWindow) {
            // After the 200 ms animation the position is saved again, so the fraction and side
            // describe where the view settled.
            targetView.animate()
                .x(newX)
                .y(newY)
                .setDuration(200)
                .withEndAction {
                    // 动画结束后更新缓存的位置信息
                    if (targetView.isAttachedToWindow) {
                        saveCurrentPosition()
                    }
                }
                .start()
        }
    }
    
    /**
     * 移除屏幕旋转监听器
     */
    private fun removeOrientationChangeListener() {
        // Listener and observer references are cleared even when the observer is dead or removal
        // throws, so the next setup starts from nothing.
        onGlobalLayoutListener?.let { listener ->
            viewTreeObserver?.let { vto ->
                if (vto.isAlive) {
                    try {
                        vto.removeOnGlobalLayoutListener(listener)
                    } catch (e: Exception) {
                        // ViewTreeObserver可能已经失效，忽略异常
                    }
                }
            }
        }
        onGlobalLayoutListener = null
        viewTreeObserver = null
    }
    
    /**
     * 保存当前位置信息
     */
    private fun saveCurrentPosition() {
        // Returns with the previous values kept if there is no ViewGroup parent or any size is
        // zero.
        val parent = targetView.parent as? ViewGroup ?: return
        val parentWidth = parent.width
        val parentHeight = parent.height
        val viewWidth = targetView.width
        val viewHeight = targetView.height
        
        if (parentWidth > 0 && parentHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            lastParentWidth = parentWidth
            lastParentHeight = parentHeight
            
            // 计算Y轴百分比
            val centerY = targetView.y + viewHeight / 2f
            lastYPercent = if (parentHeight > 0) centerY / parentHeight else 0f
            
            // 判断当前是吸附在左侧还是右侧
            val leftDistance = targetView.x
            // Clamped at zero so a view pushed past the right edge counts as touching it; a tie
            // between the two distances counts as the left side.
            val rightDistance = (parentWidth - targetView.x - viewWidth).coerceAtLeast(0f)
            isSnappedToLeft = leftDistance <= rightDistance
        }
    }
    
    /**
     * 设置 WindowInsets 监听器，当底部导航栏高度变化时更新边距限制
     */
    private fun setOnApplyWindowInsetsListener() {
        // Registers on the parent, replacing any insets listener already set there.
        val parent = targetView.parent as? ViewGroup ?: return
        
        // 设置 WindowInsetsListener 监听窗口插入变化
        ViewCompat.setOnApplyWindowInsetsListener(parent) { _, windowInsets ->
            // 安全获取 WindowInsets，获取失败时不做处理
            val insets = try {
                // 使用 WindowInsetsCompat 获取导航栏插入值
                windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            } catch (e: Exception) {
                // If reading the insets throws, the insets are passed on unchanged and the margins
                // keep their values.
                null
            }
            if (insets == null) {
                return@setOnApplyWindowInsetsListener windowInsets
            }

            // 导航栏 inset + 基础边距
            val newBottomMargin = insets.bottom + screenMarginLimitPx
            val newRightMarginLimit = insets.right + screenMarginLimitPx
            var shouldUpdatePosition = false
            
            if (screenMarginLimitBottom != newBottomMargin) {
                screenMarginLimitBottom = newBottomMargin
                shouldUpdatePosition = true
            }

            if (screenMarginLimitRight != newRightMarginLimit) {
                screenMarginLimitRight = newRightMarginLimit
                shouldUpdatePosition = true
            }

            if (shouldUpdatePosition) {
                updatePositionOnMarginChange()
            }
            
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
        
        // 只有在View已经attached时才请求应用insets
        if (targetView.isAttachedToWindow) {
            // Asks for an insets pass right away so the margins are set without waiting for the
            // next insets change.
            ViewCompat.requestApplyInsets(parent)
        }
    }
    
    /**
     * 设置屏幕旋转监听器
     */
    private fun setupOrientationChangeListener() {
        // The position is saved before the listener exists so there is a baseline size to compare
        // against. Any earlier listener is removed first, so calling this twice does not register
        // two.
        val parent = targetView.parent as? ViewGroup ?: return
        
        // 缓存初始位置信息
        saveCurrentPosition()
        
        // 移除旧的监听器（如果存在）
        removeOrientationChangeListener()
        
        // 创建新的监听器
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The parent is read again on each pass, and unmeasured or detached states are
                // skipped.
                val currentParent = targetView.parent as? ViewGroup ?: return
                
                // 检查View是否已attached到window，避免在detach时处理
                if (!targetView.isAttachedToWindow) return
                
                val parentWidth = currentParent.width
                val parentHeight = currentParent.height
                
                if (parentWidth == 0 || parentHeight == 0) {
                    return
                }
                
                // 检查屏幕尺寸是否发生变化
                if (lastParentWidth > 0 && lastParentHeight > 0 && (parentWidth != lastParentWidth || parentHeight != lastParentHeight)) {
                    // 屏幕尺寸发生变化，调整浮窗位置
                    adjustPositionOnOrientationChange(parentWidth, parentHeight)
                }
                
                // 更新缓存的尺寸（无论是否变化都要更新，确保基准准确）
                // 注意：GlobalLayout 频繁触发，保存操作非常轻量
                saveCurrentPosition()
            }
        }
        onGlobalLayoutListener = listener
        
        // 缓存ViewTreeObserver引用
        viewTreeObserver = parent.viewTreeObserver
        
        // 添加监听器
        if (viewTreeObserver?.isAlive == true) {
            // Added only when the observer is alive; otherwise no listener is registered although
            // the reference is kept.
            viewTreeObserver?.addOnGlobalLayoutListener(listener)
        }
    }
    
    /**
     * 吸附到最近的边缘（左侧或右侧）
     */
    private fun snapToEdge() {
        // Distances are clamped at zero, so a view dragged partly past the left edge has left
        // distance 0. Example: parent 1080, view 300, x 500 gives left 500 and right 280, so it
        // snaps right; equal distances pick the left side.
        val parent = targetView.parent as? ViewGroup ?: return
        val parentWidth = parent.width
        val parentHeight = parent.height
        val viewWidth = targetView.width
        val viewHeight = targetView.height
        val currentX = targetView.x
        val currentY = targetView.y
        
        // 计算到左侧和右侧的距离（确保不为负数）
        val leftDistance = currentX.coerceAtLeast(0f)
        val rightDistance = (parentWidth - currentX - viewWidth).coerceAtLeast(0f)
        
        // 确定吸附到哪一边
        val newX = if (minOf(leftDistance, rightDistance) == leftDistance) {
            // 吸附到左侧
            isSnappedToLeft = true
            screenMarginLimitPx
        } else {
            // 吸附到右侧
            isSnappedToLeft = false
            // 确保浮窗不会被屏幕完全遮挡
            if (parentWidth > viewWidth + screenMarginLimitRight) {
                parentWidth - viewWidth - screenMarginLimitRight
            } else {
                // 如果屏幕太小，至少留出screenMarginLimitPx的边距
                screenMarginLimitPx
            }
        }
        
        // 确保Y轴也在合理范围内
        val maxY = if (parentHeight > viewHeight + screenMarginLimitBottom + screenMarginLimitTopPx) {
            parentHeight - viewHeight - screenMarginLimitBottom
        } else {
            screenMarginLimitTopPx
        }
        val newY = currentY.coerceIn(screenMarginLimitTopPx, maxY)
        
        // 使用动画平滑移动
        if (!targetView.isAttachedToWindow) return
        
        targetView.animate()
            .x(newX)
            .y(newY)
            .setDuration(200)
            .withEndAction {
                // 动画结束后更新缓存的位置信息
                if (targetView.isAttachedToWindow) {
                    saveCurrentPosition()
                }
            }
            .start()
    }
    
    /**
     * 当边距限制变化时，更新View的位置
     * 确保View不会超出新的边距限制范围
     */
    private fun updatePositionOnMarginChange() {
        // Clamps the current position into the box formed by the margins and animates only if the
        // view has to move. No position is saved at the end of this animation.
        val parent = targetView.parent as? ViewGroup ?: return
        val parentWidth = parent.width
        val parentHeight = parent.height
        val viewWidth = targetView.width
        val viewHeight = targetView.height
        
        if (parentWidth == 0 || parentHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return
        }
        
        val currentX = targetView.x
        val currentY = targetView.y
        
        // 计算新的边界
        val newRightBoundary = if (parentWidth > viewWidth + screenMarginLimitRight + screenMarginLimitPx) {
            parentWidth - viewWidth - screenMarginLimitRight
        } else {
            screenMarginLimitPx
        }
        
        val newBottomBoundary = if (parentHeight > viewHeight + screenMarginLimitBottom + screenMarginLimitTopPx) {
            parentHeight - viewHeight - screenMarginLimitBottom
        } else {
            screenMarginLimitTopPx
        }
        
        // 将位置限制在新的范围内
        val newX = currentX.coerceIn(screenMarginLimitPx, newRightBoundary)
        val newY = currentY.coerceIn(screenMarginLimitTopPx, newBottomBoundary)
        
        // 如果位置发生变化，使用动画平滑更新
        if (newX != currentX || newY != currentY) {
            if (targetView.isAttachedToWindow) {
                targetView.animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(200)
                    .start()
            }
        }
    }
    
    /**
     * 更新View位置（检查是否attached，避免在detach时更新）
     */
    private fun updatePositionUnrestricted(x: Float, y: Float) {
        // No clamping here: during a drag the view may go partly off the parent, and snapToEdge
        // brings it back on release.
        if (targetView.isAttachedToWindow) {
            targetView.x = x
            targetView.y = y
        }
    }
    
    /**
     * 在onInterceptTouchEvent中检测拖动，如果需要则拦截事件
     */
    fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 检查View是否attached，避免在detach时处理事件
        if (!targetView.isAttachedToWindow) {
            return false
        }
        
        // DOWN is never intercepted, so children can still take taps. A MOVE of more than 10 raw
        // pixels on either axis starts a drag and is intercepted, and UP or CANCEL is intercepted
        // only when a drag has started.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.rawX
                lastY = ev.rawY
                initialX = targetView.x
                initialY = targetView.y
                isDragging = false
                return false // ACTION_DOWN 不拦截，让子View有机会处理点击事件
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) {
                    // 检查是否开始拖动
                    val dx = ev.rawX - lastX
                    val dy = ev.rawY - lastY
                    if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        isDragging = true
                    }
                }
                if (isDragging) {
                    return true // 拦截后续的 MOVE 和 UP 事件
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    return true // 拦截拖动结束事件
                }
            }
        }
        return false
    }
    
    /**
     * 处理触摸事件，支持拖动功能
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        // 检查View是否attached，避免在detach时处理事件
        if (!targetView.isAttachedToWindow) {
            return false
        }
        
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                initialX = targetView.x
                initialY = targetView.y
                isDragging = false
                // 禁止父容器拦截事件
                targetView.parent?.requestDisallowInterceptTouchEvent(true)
                // Returning true on DOWN is what makes the rest of the gesture reach this method.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastX
                val dy = event.rawY - lastY
                
                // 检查是否开始拖动
                if (!isDragging && (Math.abs(dx) > 10 || Math.abs(dy) > 10)) {
                    isDragging = true
                }
                
                if (isDragging) {
                    // 更新位置（不限制屏幕边界，允许部分拖出）
                    val newX = targetView.x + dx
                    val newY = targetView.y + dy
                    updatePositionUnrestricted(newX, newY)
                    
                    lastX = event.rawX
                    lastY = event.rawY
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                targetView.parent?.requestDisallowInterceptTouchEvent(false)
                if (isDragging) {
                    // 拖动结束，确保浮窗能复原（吸附到最近的边缘）
                    snapToEdge()
                    isDragging = false
                    return true
                }
                return false
            }
        }
        return false
    }
    
    /**
     * 在 View 附加到 Window 时调用，设置监听器
     */
    fun onViewAttachedToWindow() {
        // Insets are set up first so the margins may already be updated when the layout listener
        // saves its first baseline.
        setOnApplyWindowInsetsListener()
        setupOrientationChangeListener()
    }
    
    /**
     * 在 View 从 Window 分离时调用，清理资源
     */
    fun onViewDetachedFromWindow() {
        // The layout listener and the insets listener on the parent are both removed.
        removeOrientationChangeListener()
        (targetView.parent as? ViewGroup)?.let { ViewCompat.setOnApplyWindowInsetsListener(it, null) }
    }
}
