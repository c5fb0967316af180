package kotlinx.android.synthetic.main.activity_day_scores

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.preference.driver.R

/** Views of layout activity_day_scores, found by id in the activity that shows it. */
val Activity.listView: RecyclerView get() = findViewById<RecyclerView>(R.id.listView)!!
val Activity.back: ImageView get() = findViewById<ImageView>(R.id.back)!!
val Activity.forward: ImageView get() = findViewById<ImageView>(R.id.forward)!!
val Activity.empty: TextView get() = findViewById<TextView>(R.id.empty)!!
val Activity.year_month: TextView get() = findViewById<TextView>(R.id.year_month)!!
