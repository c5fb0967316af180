package com.preference.driver.tools

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Values sent before an observer registers are kept per key and delivered once one is added.
 */
object DisorderSubject {

    private val observers: HashMap<Key, Observer> = HashMap()
    private val dataMap: HashMap<Key, ArrayList<Any?>> = HashMap()

    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val data = msg?.obj
            if (data is Data) {
                // Data holds this same list, so values added before this runs go out in this pass,
                // and are cleared together with being taken; later ones wait for the next pass.
                val pending = synchronized(dataMap) {
                    val copy = data.y?.let { ArrayList(it) }
                    val list = dataMap[data.key]
                    list?.clear()
                    copy
                }
                pending?.forEach {
                    data.x?.action(it)
                }
            }

        }
    }


    fun <T> addObserver(key: Key, observer: Observer?) {
        if (observer != null) {
            // One observer per key: adding replaces the previous one, then flushes what is
            // buffered.
            observers[key] = observer
            dispatch(key)
        }
    }

    fun removeObserver(key: Key) {
        observers.remove(key)
    }

    fun send(key: Key, value: Any?) {
        // Null values are not stored but still trigger delivery of pending ones.
        if (value != null) {
            synchronized(dataMap) {
                if (dataMap[key] == null) {
                    dataMap[key] = ArrayList()
                }
                dataMap[key]!!.add(value)
            }
        }
        dispatch(key)
    }

    // Hands the pending values for the key to its observer on the main thread
    private fun dispatch(key: Key) {
        val observer = observers[key]
        val list = dataMap[key]
        if (observer != null && list != null) {
            val data = Data(key, observer, list)
            val message = handler.obtainMessage()
            message.obj = data
            handler.sendMessage(message)
        }
    }

    enum class Key {
        FIRST_OPEN_APP_AWARD_FOR_HOME_FRAGMENT
    }

    data class Data(var key: Key, var x: Observer?, var y: ArrayList<Any?>?)
    interface Observer {
        fun action(value: Any?)
    }
}
