/*
 * Callback for player state changes. The PlayerState annotation is kept only in source and lets
 * lint flag an Int that is not one of the listed constants. The numbers do not follow playback
 * order: LOADING is 3, while FIRST_FRAME is 1 and PLAYING is 2.
 */
package ctrip.base.ui.liveplayer

import androidx.annotation.IntDef

interface OnPlayerStatusChangeListener {

    companion object {
        const val PLAYER_STATE_ERROR = -1
        const val PLAYER_STATE_IDLE = 0
        const val PLAYER_STATE_LOADING = 3
        const val PLAYER_STATE_FIRST_FRAME = 1
        const val PLAYER_STATE_PLAYING = 2
        const val PLAYER_STATE_STOP = 4
        const val PLAYER_STATE_END = 5
        const val PLAYER_STATE_NEED_STOP = 6

        @IntDef(
            PLAYER_STATE_ERROR,
            PLAYER_STATE_IDLE,
            PLAYER_STATE_LOADING,
            PLAYER_STATE_FIRST_FRAME,
            PLAYER_STATE_PLAYING,
            PLAYER_STATE_STOP,
            PLAYER_STATE_END,
            PLAYER_STATE_NEED_STOP
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class PlayerState
    }

    fun onPlayerStatusChange(@PlayerState playerStatus: Int)
}
