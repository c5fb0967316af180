/*
 * Tracks whether each spoken TTS text was played recently, using three windows of the last 10, 15
 * and 25 distinct texts. These windows persist as JSON arrays in SharedPreferences. The object's
 * init queues a load on a single-thread executor, and track queues recordPlay on that same
 * executor. As a result, loading finishes before any play is recorded, and all map reads and
 * writes happen on one thread. recordPlay checks each window, marks the text as newest, saves all
 * three windows and reports the hit flags through UBTLogUtil.
 */
package com.preference.driver.utils

import android.content.Context
import android.content.SharedPreferences

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.preference.driver.DriverApplication

import ctrip.foundation.util.UBTLogUtil

import java.util.LinkedHashMap
import java.util.concurrent.Executors

object TtsPlayTracker {

	/**
	 * Read by every PatchProxy.proxy call below. When a call reports isSupported, its method
	 * returns early or returns the proxied result without running its own body.
	 */
	@JvmField
	var changeQuickRedirect: ChangeQuickRedirect? = null

	private val executor = Executors.newSingleThreadExecutor()

	/**
	 * These are declared before init, so the maps already exist when the queued load fills them.
	 */
	private val lruTen: TtsLruMap = buildLru(10)
	private val lruFifteen: TtsLruMap = buildLru(15)
	private val lruTwentyFive: TtsLruMap = buildLru(25)

	init {
		executor.execute { initialize() }
	}

	private fun initialize() {
		if (PatchProxy.proxy(arrayOf<Any>(),null,changeQuickRedirect,true,8842, arrayOf()).isSupported) {
			return
		}
		loadLru()
	}

	private fun buildLru(size: Int): TtsLruMap {
		val patch: PatchProxyResult = PatchProxy.proxy(
			arrayOf(size), this, changeQuickRedirect, false, 8835,
			arrayOf(Int::class.javaPrimitiveType)
		)
		if (patch.isSupported) {
			return patch.result as TtsLruMap
		}
		return TtsLruMap(size)
	}

	private fun getPreferences(): SharedPreferences {
		val patch: PatchProxyResult = PatchProxy.proxy(
			arrayOf<Any>(), this, changeQuickRedirect, false, 8841,
			arrayOf()
		)
		if (patch.isSupported) {
			return patch.result as SharedPreferences
		}
		return DriverApplication.getContext().getSharedPreferences("tts_lru_tracker", Context.MODE_PRIVATE)
	}

	private fun loadLru() {
		if (PatchProxy.proxy(arrayOf<Any>(),this,changeQuickRedirect,false,8838, arrayOf()).isSupported) {
			return
		}
		try {
			val prefs = getPreferences()
			fillLru(prefs.getString("lru_10", null), lruTen)
			fillLru(prefs.getString("lru_15", null), lruFifteen)
			fillLru(prefs.getString("lru_25", null), lruTwentyFive)
		} catch (e: Exception) {
		}
	}

	private fun fillLru(json: String?, lru: LinkedHashMap<String, Unit>) {
		if (PatchProxy.proxy(arrayOf<Any?>(json, lru),this,changeQuickRedirect,false,8839, arrayOf(String::class.java,
                LinkedHashMap::class.java)).isSupported) {
			return
		}
		// A missing key leaves the window empty.
		if (json == null) return
		val arr = org.json.JSONArray(json)
		// Arrays are saved from keys in iteration order, eldest first, so reinserting in array
		// order restores the same recency order.
		for (i in 0 until arr.length()) {
			lru[arr.getString(i)] = Unit
		}
	}

	private fun saveLru() {
		if (PatchProxy.proxy(arrayOf<Any>(),this,changeQuickRedirect,false,8840, arrayOf()).isSupported) {
			return
		}
		try {
			// apply writes in the background, and each key stores its window's texts from least to
			// most recently played.
			getPreferences().edit()
				.putString("lru_10", org.json.JSONArray(lruTen.keys.toList()).toString())
				.putString("lru_15", org.json.JSONArray(lruFifteen.keys.toList()).toString())
				.putString("lru_25", org.json.JSONArray(lruTwentyFive.keys.toList()).toString())
				.apply()
		} catch (e: Exception) {
		}
	}

	private fun logPlayback(
		source: String,
		hitTen: Boolean,
		hitFiften: Boolean,
		hitTweFive: Boolean
	) {
		if(PatchProxy.proxy(arrayOf<Any?>(source, (if (hitTen) 1 else 0).toByte(), (if (hitFiften) 1 else 0).toByte(), (if (hitTweFive) 1 else 0).toByte()),
			this,changeQuickRedirect,false,8837, arrayOf(
				String::class.java, Boolean::class.javaPrimitiveType,
				Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType)).isSupported){
			return;
		}
		val logMsg = StringBuilder()
		logMsg.append("ttsSource=").append(source)
		logMsg.append(" hitTen=").append(hitTen)
		logMsg.append(" hitFiften=").append(hitFiften)
		logMsg.append(" hitTweFive=").append(hitTweFive)
		logMsg.append(" | lru10=").append(lruTen.keys)
		logMsg.append(" lru15=").append(lruFifteen.keys)
		logMsg.append(" lru25=").append(lruTwentyFive.keys)

		// Only source and the three flags, as strings, are sent.
		UBTLogUtil.logDevTrace(
			"dcs_ediath_dev_log", hashMapOf(
				"ttsSource" to source,
				"hitTen" to hitTen.toString(),
                "hitFiften" to hitFiften.toString(),
				"hitTweFive" to hitTweFive.toString()
			)
		)
	}

	/**
	 * 记录一次 TTS 播报
	 */
	@JvmStatic
	fun track(text: String, source: String) {
		if(PatchProxy.proxy(arrayOf<Any>(text, source),null,changeQuickRedirect,true,8836, arrayOf(String::class.java,
                String::class.java)).isSupported){
			return
		}
		// Empty text is dropped before any work is queued, and track otherwise returns at once.
		if (text.isEmpty()) return
		executor.execute {
			recordPlay(text, source)
		}
	}

	private fun recordPlay(text: String, source: String) {
		if (PatchProxy.proxy(arrayOf<Any>(text, source),null,changeQuickRedirect,true,8843,arrayOf(String::class.java,
                String::class.java)).isSupported) {
			return
		}
		// containsKey does not count as an access in an access-ordered LinkedHashMap, so these
		// checks see the order from before this play. For example, if 12 other distinct texts were
		// played since this one, hitTen is false while hitFiften and hitTweFive are true.
		val hitTen = lruTen.containsKey(text)
		val hitFiften = lruFifteen.containsKey(text)
		val hitTweFive = lruTwentyFive.containsKey(text)

		// Each insert moves the text to the newest end of its window and evicts the eldest entry
		// if the window overflows.
		lruTen[text] = Unit
		lruFifteen[text] = Unit
        lruTwentyFive[text] = Unit

		// Saving happens on every play, before logging.
		saveLru()
		logPlayback(source, hitTen, hitFiften, hitTweFive)
	}
}
