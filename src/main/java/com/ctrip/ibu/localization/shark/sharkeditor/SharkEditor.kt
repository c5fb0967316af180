/*
 * Intercepts localized string requests through execute, and only while floatViewOpen is set does
 * it change them: each new shark key gets an incrementing numeric id in valuesMap, and the
 * request's raw value is replaced with a zero-width-encoded form. Helpers parse and strip
 * "#{digits}" id tags, build tagged values, and detect markup carrying data-key and data-appid
 * attributes. valuesMap is shared state, emptied whenever the locale changes.
 */
package com.ctrip.ibu.localization.shark.sharkeditor

import android.text.TextUtils
import com.ctrip.ibu.localization.shark.SharkFilter
import com.ctrip.ibu.localization.shark.SharkFilterManager
import com.ctrip.ibu.localization.site.model.IBULocale
import locale.LocaleChangeListener
import logging.LogUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern

object SharkEditor : SharkFilter, LocaleChangeListener {
    var findAllMode = false
    var enable = false
    var floatViewOpen = false
    private const val SHARK_EDIT = "sharkEdit"
    var bindIdCount = AtomicInteger(0)
    var valuesMap = ConcurrentHashMap<String, EditKeyStore>()

    override fun execute(request: SharkFilterManager.SharkRequest) {
        if (floatViewOpen) {
            val editKeyStore = EditKeyStore(request.model.appId,
                    request.model.key, request.rawValue, request.model.locale, false)

            // The lookup scans every entry, so a key already registered keeps its first id and its
            // first stored entry, which is not replaced here.
            var id = getIdBySharkKey(request.model.key)

            if (id == null) {
                id = bindIdCount.incrementAndGet().toString()
                valuesMap[id] = editKeyStore
            }
            request.rawValue = getValueWithZeroWidthCharacters(editKeyStore)
        }
    }

    fun getIdBySharkKey(key: String): String? {
        for (entry in valuesMap.entries.iterator()) {
            val id = entry.key
            val editKeyStore = entry.value
            if (editKeyStore.sharkKey == key) {
                return id
            }
        }
        return null
    }

    fun getIdFromUniqueValue(value: String): EditKeyStore? {
        if (!TextUtils.isEmpty(value) && value.contains("#")) {
            // Example: for "Hotel#{12}" this pattern finds "#{12}", the second pattern pulls out
            // "12", and that id is looked up in valuesMap. A value with "#" but no tag only logs
            // an error.
            val matcher = Pattern.compile("#\\{(\\d)+\\}").matcher(value)
            if (matcher.find()) {
                val s = matcher.group()// #{xxx}
                val matcher2 = Pattern.compile("(\\d)+").matcher(s)
                if (matcher2.find()) {
                    val id = matcher2.group()
                    if (valuesMap.containsKey(id)) {
                        return valuesMap[id]
                    } else {
                        LogUtil.error(SHARK_EDIT,
                                "getKeyStore error: (id:$id, value:$value) not found")
                    }
                } else {
                    LogUtil.error(SHARK_EDIT, "getKeyStore error: regex not match $value")
                }
            } else {
                LogUtil.error(SHARK_EDIT, "regex not found: $value")
            }
        }
        return null
    }

    fun getTextWithoutBindID(value: String): String? {
        if (!TextUtils.isEmpty(value) && value.contains("#")) {
            val pattern = Pattern.compile("#\\{(\\d)+\\}")
            // Removes every tag, so "A#{3}B#{45}" becomes "AB". Values without "#" come back
            // unchanged.
            return pattern.matcher(value).replaceAll("")
        }
        return value
    }

    fun getUniqueValue(value: String?, id: String): String {
        // A null value becomes the text "null" through toString before the tag is appended.
        return StringBuilder(value.toString()).append("#{").append(id).append("}").toString()
    }

    fun getValueWithZeroWidthCharacters(editKeyStore: EditKeyStore): String {
        return ZeroWidthEncoder.encodePluginTranslate(editKeyStore.sharkValue,
                editKeyStore.appid, editKeyStore.sharkKey)
    }

    fun isTextWithUid(value: String): Boolean {
        return Pattern.compile("#\\{(\\d)+\\}").matcher(value).find()
    }

    /**
     * Only a non-empty value that starts with "<i " and contains both attribute names counts.
     * Their order is not checked.
     */
    fun isValueEditKeyStore(value: String): Boolean {
        if (!TextUtils.isEmpty(value)) {
            return value.startsWith("<i ") && value.contains("data-key") && value.contains(
                    "data-appid")
        }
        return false
    }

    /**
     * bindIdCount is not reset, so ids issued after a clear never repeat earlier numbers.
     */
    override fun onLocaleChange(locale: IBULocale?) {
        valuesMap.clear()
    }
}
