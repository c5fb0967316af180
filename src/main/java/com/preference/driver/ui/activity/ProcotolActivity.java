/*
 * Shows a set of agreement documents as swipeable tabs, one page per agreement. onCreate reads the
 * agreement list from the intent extra "mAgrement". initTabs wires the back button and makes a
 * ProcotolFragment for each entry, with that entry stored under "agrement". It then links the
 * TabLayout to the pager and titles the tabs by name. TabStripHelper can reshape the tab strip's
 * children to equal widths with side margins.
 */
package com.preference.driver.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.preference.driver.R;
import com.preference.driver.data.response.AgrementResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.ui.activity.fragment.ProcotolFragment;
import com.preference.driver.ui.adapter.MainFragmentPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ProcotolActivity extends BaseActivity {

    @ViewInject(R.id.tab_layout)
    TabLayout tabLayout;

    @ViewInject(R.id.view_pager)
    ViewPager viewPager;

    @ViewInject(R.id.iv_back)
    ImageView backButton;

    private MainFragmentPagerAdapter pagerAdapter;
    private List<AgrementResult.Agrement> agreements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procotol);
        // initTabs needs this list to be set, since it loops over it directly.
        if(getIntent() != null)
            agreements = (List<AgrementResult.Agrement>) getIntent().getSerializableExtra("mAgrement");
        initTabs();
    }

    private void initTabs() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        for (AgrementResult.Agrement agrement : agreements) {
            ProcotolFragment baseFragment = new ProcotolFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("agrement", agrement);
            baseFragment.setArguments(bundle);
            fragments.add(baseFragment);
            tabLayout.addTab(tabLayout.newTab());
            // Linking happens before the adapter is set. Once setAdapter runs, the tab layout
            // rebuilds its tabs from the adapter, one per fragment.
            tabLayout.setupWithViewPager(viewPager, false);
        }
        pagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // Titles are assigned by index, so tab i shows the name of agreement i, matching fragment
        // i.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(agreements.get(i).getName());
        }
    }

    static class TabStripHelper {
        /**
         * Reads the tab layout's private field mTabStrip through reflection. It works only where
         * the runtime class itself declares that field.
         */
        public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
            Class<?> tabLayout = tabs.getClass();
            Field tabStrip = null;
            try {
                tabStrip = tabLayout.getDeclaredField("mTabStrip");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            tabStrip.setAccessible(true);
            LinearLayout llTab = null;
            try {
                llTab = (LinearLayout) tabStrip.get(tabs);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // Dips become pixels using the system display density; at density 2, a leftDip of 8
            // gives 16 px.
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 shares the strip width evenly among the tabs. Padding is
                // cleared so only the margins space them apart. Example: three tabs on a 300 px
                // strip with no margins each get 100 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }

        }
    }


}
