package ctrip.android.reactnative.views.flash_list

import android.content.Context
import android.view.ViewGroup

/**
 * Native view of one FlashList cell. It keeps the cell's position in the list that JS sets
 * through the "index" prop, and lays its children out where JS placed them.
 */
class CellContainerImpl(context: Context) : ViewGroup(context) {
    private var index = -1

    fun setIndex(value: Int) {
        index = value
    }

    fun getIndex(): Int = index

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.layout(child.left, child.top, child.right, child.bottom)
        }
    }
}
