/*
 * Shared parent for the revision screens that sets night mode, theme and activity tracking at
 * creation, turns a layout's toolbar view into the action bar with a back arrow, and writes titles
 * into that toolbar's own title view.
 */
package revision.driver.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import android.widget.TextView

import com.preference.driver.R
import com.preference.driver.tools.ActivityStack
import com.preference.driver.tools.QLog

open class BaseRevisionActivity : AppCompatActivity() {

    private var toolbar: Toolbar? = null
    private var titleView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the delegate already applies night mode when it creates
        // this activity; the setting is process-wide, so later activities get it too.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        super.onCreate(savedInstanceState)
        setTheme(R.style.appThemeCompat)
        ActivityStack.getInstance().push(this)
        QLog.logi(QLog.LogTag.ActivityManager, javaClass.name)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initToolbar()
    }

    private fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar?.let {
            // The built-in title is blanked so that only the toolbar_title view filled by setTitle
            // shows text.
            it.setTitle("")
            setSupportActionBar(it)
            it.setNavigationOnClickListener { navigateBack() }
        }
    }

    private fun navigateBack() {
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        ActivityStack.getInstance().push(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().pop(this)
    }

    override fun setTitle(title: CharSequence?) {
        // The view is looked up once and cached; a call made before the layout gives a toolbar
        // finds nothing and drops the text, and later calls look again.
        if (titleView == null) {
            titleView = toolbar?.findViewById(R.id.toolbar_title)
        }
        titleView?.text = title
    }

    override fun setTitle(titleId: Int) {
        setTitle(getString(titleId))
    }
}
