package kotlinx.android.synthetic.main.activity_inspection

import android.app.Activity
import android.widget.TextView
import com.preference.driver.R

/** Views of layout activity_inspection, found by id in the activity that shows it. */
val Activity.action: TextView get() = findViewById<TextView>(R.id.action)!!
val Activity.ask: TextView get() = findViewById<TextView>(R.id.ask)!!
