/*
 * Gathers small UI helpers for media tools: color and drawable lookup, color-string parsing that
 * does not throw, fake bold text, and font sizing. Resource lookups fall back to the
 * application-wide context when no context is given. An externally provided switch for dynamic
 * text size decides two things: whether currentFontScale reports the system font scale, and
 * whether getTextSizePx scales by sp or by dp.
 */
package ctrip.base.ui.mediatools.util

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextPaint
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider
import ctrip.foundation.FoundationContextHolder

object CTMediaToolsUtil {

    /**
     * 根据颜色ID获取颜色
     * @param context
     * @param colorResId
     * @return
     */
    @JvmStatic
    @ColorInt
    fun getColorByResId(context: Context?, @ColorRes colorResId: Int): Int {
        // A null context falls back to the context held by FoundationContextHolder.
        return ContextCompat.getColor(
            context ?: FoundationContextHolder.context,
            colorResId
        )
    }

    /**
     * 根据颜色字符串如"#FFFFFF"、"#FF0066FF"获取颜色
     * @param colorStr
     * @return
     */
    @JvmStatic
    @ColorInt
    fun getColorByColorStr(colorStr: String): Int {
        return try {
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            // Any string that cannot be parsed, such as one without a leading '#', gives a fully
            // transparent color instead of an exception.
            Color.TRANSPARENT
        }
    }

    /**
     * 根据资源ID获取Drawable
     * @param context
     * @param resId
     * @return
     */
    @JvmStatic
    fun getDrawableByResId(context: Context?, @DrawableRes resId: Int): Drawable? {
        return ContextCompat.getDrawable(
            context ?: FoundationContextHolder.context,
            resId
        )
    }

    /**
     * 加粗控件字体
     */
    @JvmStatic
    fun setTextPaintBold(textPaint: TextPaint?) {
        // Bold is imitated by filling and also stroking the glyph outlines with a 0.9 px stroke,
        // rather than by changing the typeface.
        setStroke(textPaint, 0.9f)
    }

    private fun setStroke(textPaint: TextPaint?, width: Float) {
        textPaint?.style = Paint.Style.FILL_AND_STROKE
        textPaint?.strokeWidth = width
    }

    /**
     * app当前设备大字体开关的大小
     */
    @JvmStatic
    val currentFontScale: Float
        get() {
            // When dynamic text size is off, the scale stays fixed at 1.0 and the system font
            // setting is ignored.
            if (!CTMediaToolsExternalApiProvider.userDynamicTextSize()) {
                return 1.0f
            }
            return try {
                FoundationContextHolder.context
                    .resources.configuration.fontScale
            } catch (e: Exception) {
                1.0f
            }
        }

    /**
     * dp2px
     */
    private fun dp2px(context: Context, dpValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        // The result adds 0.5 to the product and stays a Float, so with a density of 3.0 a value
        // of 12 gives 36.5.
        return dpValue * scale + 0.5f
    }

    /**
     * sp2px
     */
    private fun sp2px(context: Context, spValue: Float): Float {
        val scale = context.resources.displayMetrics.scaledDensity
        return spValue * scale + 0.5f
    }

    /**
     * 字体大小计算
     */
    @JvmStatic
    fun getTextSizePx(context: Context, size: Float): Float {
        // sp uses scaledDensity, which includes the user's font scale, while dp ignores it. Text
        // therefore grows with the system font setting only when the switch is on.
        return if (CTMediaToolsExternalApiProvider.userDynamicTextSize()) {
            sp2px(context, size)
        } else {
            dp2px(context, size)
        }
    }

    /**
     * 获取大字体系统配置的scale，但最大不超过limit
     */
    @JvmStatic
    fun getFontScaleWithMaxLimit(limit: Float): Float {
        // A limit of zero or less means no cap, and with a scale of 1.3 and a limit of 1.15 the
        // result is 1.15.
        return if (limit > 0) Math.min(currentFontScale, limit) else currentFontScale
    }

    /**
     * 变更图片为 file:// 前缀
     */
    @JvmStatic
    fun getLocalImgUrl(url: String?): String? {
        return url?.let { localUrl -> if (localUrl.startsWith("file").not()) "file://$localUrl" else localUrl }
    }
}
