/*
 * Extension properties on every Activity, one per view id of this layout. Each read runs a fresh
 * findViewById and asserts non-null with !!. Reading one before setContentView, or in an activity
 * that shows another layout, throws NullPointerException. A read inside a loop repeats the lookup
 * each time, so a hot path should keep the view in a local.
 */
package kotlinx.android.synthetic.main.activity_ordercast_new_deep

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.preference.driver.R
import com.preference.driver.ui.view.SlideRightView
import com.preference.driver.ui.views.CastOrderView

/** Views of layout activity_ordercast_new_deep, found by id in the activity that shows it. */
val Activity.btn_showmap: TextView get() = findViewById<TextView>(R.id.btn_showmap)!!
/**
 * These are declared on Activity itself, so short names such as close, date and time are in scope
 * in any activity that imports this package. Only an activity showing this layout finds the views.
 */
val Activity.close: ImageView get() = findViewById<ImageView>(R.id.close)!!
val Activity.icoContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.icoContainer)!!
val Activity.order1: CastOrderView get() = findViewById<CastOrderView>(R.id.order1)!!
val Activity.order2: CastOrderView get() = findViewById<CastOrderView>(R.id.order2)!!
val Activity.waitDes: TextView get() = findViewById<TextView>(R.id.waitDes)!!
val Activity.typeTxt: TextView get() = findViewById<TextView>(R.id.typeTxt)!!
val Activity.date: TextView get() = findViewById<TextView>(R.id.date)!!
val Activity.week: TextView get() = findViewById<TextView>(R.id.week)!!
val Activity.time: TextView get() = findViewById<TextView>(R.id.time)!!
val Activity.disTime: TextView get() = findViewById<TextView>(R.id.disTime)!!
val Activity.martch_order_desc: TextView get() = findViewById<TextView>(R.id.martch_order_desc)!!
val Activity.ll_rewardText: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_rewardText)!!
val Activity.tv_rewardText: TextView get() = findViewById<TextView>(R.id.tv_rewardText)!!
val Activity.bottomTipView: LinearLayout get() = findViewById<LinearLayout>(R.id.bottomTipView)!!
val Activity.bottomTip: TextView get() = findViewById<TextView>(R.id.bottomTip)!!
val Activity.slideRightView: SlideRightView get() = findViewById<SlideRightView>(R.id.slideRightView)!!
val Activity.slideRightViewText: TextView get() = findViewById<TextView>(R.id.slideRightViewText)!!
