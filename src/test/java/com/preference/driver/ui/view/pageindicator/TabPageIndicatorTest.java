/*
 * Checks the main tab strip in two settings: the real main screen, opened by following the push
 * route of the scheme activity, and a bare indicator bound to a two-page adapter. The first test
 * checks that selection, pager page and shown fragment move together on clicks. The second counts
 * reselect callbacks. Both reach the tab views as the children of the indicator's first child.
 */
package com.preference.driver.ui.view.pageindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.lantalio.atom.browser.HyActivityManager;
import com.preference.driver.R;
import com.preference.driver.hy.SchemeParseActivity;
import com.preference.driver.ui.activity.MainTabActivity;
import com.preference.driver.ui.activity.fragment.MallFragment;
import com.preference.driver.ui.activity.fragment.SoftSettingFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** DUI-08, DUI-12, DUI-13: the main tab strip follows the pager; a tab click opens the mall and "me" tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabPageIndicatorTest {

    @Test
    public void tabsFollowThePagerAndAClickSwitchesThePage() {
        // The manager is reached through getInstance, so its activity list is shared. Emptying it
        // first keeps pages from earlier tests out of the route the scheme activity takes.
        HyActivityManager.getInstance().destroyAllActivity(); // no hybrid page open
        // The intent that the scheme activity starts, not a hand-built one, is what opens
        // MainTabActivity, so the screen gets the extras the app itself sets.
        SchemeParseActivity scheme = Robolectric.buildActivity(SchemeParseActivity.class,
                new Intent().putExtra("action", "push")).setup().get();
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class,
                Shadows.shadowOf(scheme).getNextStartedActivity()).setup().get();
        TabPageIndicator indicator = tabs.findViewById(R.id.indicator);
        ViewPager pager = tabs.findViewById(R.id.pager);

        // The strip holds one view per tab, four on the main screen, and index 0 is selected
        // before any click.
        ViewGroup strip = (ViewGroup) indicator.getChildAt(0);
        assertEquals(4, strip.getChildCount());
        assertTrue(strip.getChildAt(0).isSelected());

        // Runs main-looper work that is due within one second, so setup the screen has posted is
        // done before the click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        strip.getChildAt(3).performClick();
        // The page change and fragment resume happen only after the looper is idled, so the checks
        // must wait for it.
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(strip.getChildAt(3).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
        // Tab 3 must move the pager and also leave its fragment resumed; the thumbnail view must
        // then be findable in the activity.
        assertTrue(tabs.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SoftSettingFragment && f.isResumed()));
        assertNotNull(tabs.findViewById(R.id.thumbnail));

        strip.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
        // For tab 2 the mall fragment only has to be present in the manager, not resumed.
        assertTrue(tabs.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MallFragment));
    }

    /** A tap on the tab already shown is told to the reselect listener, with its index. */
    @Test
    public void tapOnTheCurrentTabIsReportedAsReselected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The adapter creates no page views, because only the indicator's tabs are clicked.
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 2; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
        });
        TabPageIndicator indicator = new TabPageIndicator(activity);
        indicator.setViewPager(pager);
        List<Integer> reselected = new ArrayList<>();
        indicator.setOnTabReselectedListener((TabPageIndicator.OnTabReselectedListener) position -> reselected.add(position));

        ViewGroup strip = (ViewGroup) indicator.getChildAt(0);
        strip.getChildAt(1).performClick(); // a switch, not a reselect
        strip.getChildAt(1).performClick();
        // Index 0 is current before the clicks: the first click on index 1 only switches, so
        // exactly one reselect, with index 1, is recorded.
        assertEquals(List.of(1), reselected);
    }
}
