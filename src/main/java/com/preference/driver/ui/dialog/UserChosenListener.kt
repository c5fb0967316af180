/*
 * Callbacks for a two-way choice: accepting or declining the prompt.
 */
package com.preference.driver.ui.dialog

interface UserChosenListener {
    fun onAccept()
    fun onDenied()
}
