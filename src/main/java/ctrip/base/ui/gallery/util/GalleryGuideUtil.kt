/*
 * Shows a click guide view once per bizType: the first call stores a flag in
 * GalleryCTKVStorageUtil, shows the view, then hides it about 3 seconds later, and later calls
 * return at once.
 */
package ctrip.base.ui.gallery.util

import android.view.View
import android.widget.LinearLayout
import ctrip.foundation.util.threadUtils.ThreadUtils
import java.util.Timer
import java.util.TimerTask

class GalleryGuideUtil(private val bizType: String?, private val live_click_guide: LinearLayout?) {
    val KEY_VOLUME_GUIDE_SHOW = "LiveClickGuide"
    fun tryLiveClickGuide() {
        if (GalleryCTKVStorageUtil.getBoolean(
                bizType + KEY_VOLUME_GUIDE_SHOW,
                false
            )
        ) {
            return

        }
       GalleryCTKVStorageUtil.setBoolean(
            bizType + KEY_VOLUME_GUIDE_SHOW,
            true
        )
        live_click_guide?.visibility = View.VISIBLE
        //3秒隐藏
        val timer = Timer()
        // The task runs on the Timer's own thread, so hiding is posted to the UI thread, and
        // cancelling the timer ends that thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                ThreadUtils.runOnUiThread { live_click_guide?.visibility = View.GONE }
                timer.cancel()
            }
        }, 3000)
    }


}
