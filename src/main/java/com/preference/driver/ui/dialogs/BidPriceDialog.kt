/*
 * Lets the driver pick a speed-pack count from a grab result. The companion show stores the result
 * in the fragment's arguments, and onCreateDialog reads it back to build a single-choice list. The
 * confirm button passes the chosen count to the hosting order-cast activity.
 */
package com.preference.driver.ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.preference.driver.data.response.OrderTakeResult
import com.preference.driver.ui.activitys.OrderCastNewActivity

/**
 * Offers the speed-pack counts of a grab result (the recommended one preselected); the chosen
 * count goes to the order-cast page to bid with.
 */
class BidPriceDialog : DialogFragment() {

    companion object {
        fun show(fm: FragmentManager, take: OrderTakeResult.OrderTake?) {
            // A null result or an empty count list opens nothing, so this path never shows an
            // empty choice list.
            if (take == null || take.speedNumList.isNullOrEmpty()) {
                return
            }
            val dialog = BidPriceDialog()
            val bundle = Bundle(1)
            bundle.putSerializable("take", take)
            dialog.arguments = bundle
            dialog.show(fm, "BidPriceDialog")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val take = arguments?.getSerializable("take") as OrderTakeResult.OrderTake?
        val counts = take?.speedNumList ?: ArrayList()
        // A recommendation missing from the list gives -1 and falls back to the first item: counts
        // [1, 3, 5] with 3 select index 1, with 4 select index 0.
        var selected = counts.indexOf(take?.recommendSpeedNum).coerceAtLeast(0)
        val labels = counts.map { "${it}个速度包" }.toTypedArray()
        val builder = AlertDialog.Builder(requireActivity())
            .setTitle(take?.ruleDes)
            .setSingleChoiceItems(labels, selected) { _, which -> selected = which }
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val host = activity
                // The range check covers an empty count list, where index 0 does not exist; any
                // other host activity receives nothing.
                if (host is OrderCastNewActivity && selected < counts.size) {
                    host.onSelectSpeedItem(counts[selected], 0)
                }
            }
        return builder.create()
    }
}
