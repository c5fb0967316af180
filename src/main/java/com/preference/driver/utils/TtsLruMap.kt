/*
 * Keeps at most maxSize string keys in access order, because the third constructor argument is
 * true. removeEldestEntry then drops the least recently used key once an insert pushes the size
 * past maxSize.
 */
package com.preference.driver.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import java.util.LinkedHashMap

internal class TtsLruMap (private val maxSize: Int) :
	LinkedHashMap<String, Unit>(16, 0.75f, true) {

		public companion object{
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

		}

	override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Unit>): Boolean {
		val patch:PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(eldest),this,changeQuickRedirect,false,8844,
			arrayOf(MutableMap.MutableEntry::class.java));
		if (patch.isSupported) {
			return patch.result as Boolean
		}
        // With maxSize 10, inserting an eleventh distinct key removes the eldest, leaving 10.
        return size > maxSize
    }
}
