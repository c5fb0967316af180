/*
 * Checks and parses color strings with Color.parseColor, treating null, empty or unparseable input
 * as invalid so callers fall back to a default instead of throwing.
 */
package ctrip.base.ui.base.utils

import android.graphics.Color
import androidx.annotation.ColorInt

object CommonComponentUtils {
    fun getValidColorWithDefault(colorString: String?, defaultColor: String): String {
        return if (isValidColor(colorString)) colorString!!
        else defaultColor
    }

    fun isInvalidColor(colorString: String?): Boolean {
        return !isValidColor(colorString)
    }

    fun isValidColor(colorString: String?): Boolean {
        // A string is valid when parseColor accepts it; the parsed value is discarded, and any
        // exception becomes false.
        return if (colorString.isNullOrEmpty()) false else try {
            Color.parseColor(colorString)
            true
        } catch (e: Exception) {
            false
        }
    }

    @ColorInt
    fun parseColorWithDefault(colorString: String?, defaultColor: Int): Int {
        return if (colorString.isNullOrEmpty()) defaultColor else try {
            Color.parseColor(colorString)
        } catch (e: Exception) {
            defaultColor
        }
    }
}
