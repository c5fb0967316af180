/*
 * Restyles the tab label in the custom view set by SignInActivity.styleTabs. A selected tab gets
 * size 32f and the first color, and an unselected tab gets 20f and the second color. Reselecting
 * changes nothing, and a tab without that custom view would throw.
 */
package com.preference.driver.ui.activitys

import android.graphics.Color
import com.google.android.material.tabs.TabLayout
import android.view.View
import android.widget.TextView

import com.preference.driver.R

class TabSelectionListener : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val tabName = tab.customView!!.findViewById<View>(R.id.tab_name) as TextView
        tabName.textSize = 32f
        tabName.setTextColor(Color.parseColor("#323232"))
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        val tabName = tab.customView!!.findViewById<View>(R.id.tab_name) as TextView
        tabName.textSize = 20f
        tabName.setTextColor(Color.parseColor("#535353"))
    }
}
