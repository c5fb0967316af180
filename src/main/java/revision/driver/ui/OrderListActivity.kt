/*
 * Hosts a TaskListFragment in activity_order_list, with toolbar setup inherited from
 * BaseRevisionActivity.
 */
package revision.driver.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.preference.driver.R
import com.preference.driver.ui.activity.fragment.TaskListFragment

class  OrderListActivity : BaseRevisionActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list)
        // Each creation replaces the container's content with a new fragment, and the state-loss
        // commit still applies after state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.container, TaskListFragment()).commitAllowingStateLoss()
    }

    companion object{
        @JvmStatic
        fun show(activity: Activity?) {
            activity?.startActivity(Intent(activity, OrderListActivity::class.java))
        }
    }
}
