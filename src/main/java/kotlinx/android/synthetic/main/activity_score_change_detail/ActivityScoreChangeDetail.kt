/*
 * Non-null view accessors on any Activity for this layout. Each read repeats findViewById and
 * throws when the shown layout lacks the id.
 */
package kotlinx.android.synthetic.main.activity_score_change_detail

import android.app.Activity
import com.google.android.material.tabs.TabLayout
import android.widget.ImageView
import android.widget.TextView
import com.preference.driver.R

/** Views of layout activity_score_change_detail, found by id in the activity that shows it. */
val Activity.tab_container: TabLayout get() = findViewById<TabLayout>(R.id.tab_container)!!
/**
 * The numbered names are separate ids: date1 and date2 are two TextViews, each found by its own
 * lookup.
 */
val Activity.date1: TextView get() = findViewById<TextView>(R.id.date1)!!
val Activity.date2: TextView get() = findViewById<TextView>(R.id.date2)!!
val Activity.score1: TextView get() = findViewById<TextView>(R.id.score1)!!
val Activity.score2: TextView get() = findViewById<TextView>(R.id.score2)!!
val Activity.changed_score: TextView get() = findViewById<TextView>(R.id.changed_score)!!
val Activity.arrow: ImageView get() = findViewById<ImageView>(R.id.arrow)!!
