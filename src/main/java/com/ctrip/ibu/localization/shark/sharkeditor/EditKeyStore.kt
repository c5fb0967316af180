package com.ctrip.ibu.localization.shark.sharkeditor

/** A text shown while the editor is open: its app id, key, value and locale, and whether it was edited. */
class EditKeyStore(
    val appid: String?,
    val sharkKey: String?,
    val sharkValue: String?,
    val locale: String?,
    var edited: Boolean
)
