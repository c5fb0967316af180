/*
 * A deprecated sign-in host: onCreate asks the login engine whether login already succeeded and,
 * if so, calls QrnLauncher.loadQrnHomeView. Otherwise it builds a two-page ViewPager with the
 * sign-in and sign-up fragments and links it to the TabLayout. It then styles the tabs with a
 * custom view and hands later selection changes to TabSelectionListener. Finally it calls the
 * engine's onRestart.
 */
package com.preference.driver.ui.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.preference.driver.DriverApplication
import com.preference.driver.R
import app.login.LoginManager as LoginEngine
import com.preference.driver.git.inject.ViewInject
import com.preference.driver.ui.activity.BaseActivity
import com.preference.driver.ui.activitys.fragments.SignInFragment
import com.preference.driver.ui.activitys.fragments.SignUpFragment
import revision.driver.QrnLauncher

@Deprecated("qrn")
class SignInActivity : BaseActivity() {

    /**
     * The two entry points differ. The nullable overload returns on null, and otherwise calls
     * QrnLauncher.loadQrnSplashView instead of starting this activity. The Uri overload starts
     * this activity with the Uri as the intent data.
     */
    companion object Launcher {
        fun show(activity: Activity?) {
            if (null == activity) {
                return
            }
            QrnLauncher.loadQrnSplashView(activity)
        }

        fun show(activity: Activity, uri: Uri) {
            val intent = Intent(activity, SignInActivity::class.java);
            intent.data = uri
            // CLEAR_TOP with SINGLE_TOP reuses a SignInActivity already in the task. It removes
            // the activities above it and delivers the intent to that instance instead of creating
            // a new one.
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent);
        }
    }

    @ViewInject(value = R.id.tab_layout)
    private var tabLayout: TabLayout? = null

    @ViewInject(value = R.id.view_pager)
    private var viewPager: ViewPager? = null

    @ViewInject(value = R.id.setting_debug)
    private var debugButton: Button? = null

    /**
     * Tab titles by index, in the same order as the fragments added in setupViewPager. styleTabs
     * indexes this array by tab position, so there must be no more tabs than titles.
     */
    private val tabTitles = intArrayOf(R.string.login, R.string.sign_up)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)
        val loginEngine: LoginEngine = DriverApplication.getLoginEngine()
        if (loginEngine.isLoginSuccess) {
            QrnLauncher.loadQrnHomeView(this)
        } else {
            setupViewPager()
            DriverApplication.getLoginEngine().onRestart()
            onRestartLogin()
        }
    }

    private fun setupViewPager() {
        val fragments = ArrayList<Fragment>()
        fragments.add(SignInFragment())
        fragments.add(SignUpFragment.newInstance())

        viewPager?.adapter = TabFragmentPagerAdapter(supportFragmentManager, fragments)
        viewPager?.currentItem = 0
        tabLayout?.setupWithViewPager(viewPager)
        styleTabs()
    }

    private fun styleTabs() {
        // Requires tabLayout to be non-null and its tabs to already exist, which
        // setupWithViewPager provides. Only tab 0 gets the selected size and color here because
        // the pager starts on page 0. Later changes are restyled by the listener added at the end.
        val tabCount = tabLayout!!.tabCount
        for (i in 0 until tabCount) {
            val tab = tabLayout!!.getTabAt(i)
            tab?.setCustomView(R.layout.sign_in_tab_item)
            val tabName = tab?.customView!!.findViewById<View>(R.id.tab_name) as TextView
            tabName.text = getString(tabTitles[i])
            if (i == 0) {
                tabName.textSize = 32f
                tabName.setTextColor(Color.parseColor("#323232"))
            }
        }
        tabLayout!!.addOnTabSelectedListener(TabSelectionListener())
    }

    private fun onRestartLogin() {
    }

    /**
     * getItem returns the prebuilt fragment at the pager's position, so list order is page order.
     */
    inner class TabFragmentPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

}
