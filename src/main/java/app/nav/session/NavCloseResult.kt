/*
 * Immutable record of flags reporting the outcome of closing navigation.
 */
package app.nav.session

data class NavCloseResult(
    val wasNavigating: Boolean,
    val closedVisible: Boolean,
    val closedUILess: Boolean,
    val success: Boolean,
    val clearedExternalNav: Boolean
)
