/*
 * Shows the given items as a list where only one row can be checked at a time, using an
 * ArrayAdapter over a single-choice row layout.
 */
package revision.driver.ui.views

import android.content.Context
import android.widget.ArrayAdapter
import com.preference.driver.R
import com.preference.driver.ui.view.ListViewVsOnMeasure

// 单选列表控件
class SignalChoiceListView(context: Context?, private var items: List<Any?>) :
    ListViewVsOnMeasure(context) {

    init {
        choiceMode = CHOICE_MODE_SINGLE
        initView()
    }

    fun initView() {
        // ArrayAdapter sets each row's text from the item's toString(), unless the item is already
        // a CharSequence.
        adapter = ArrayAdapter(context, R.layout.item_listview_single_choice, items)
    }
}
