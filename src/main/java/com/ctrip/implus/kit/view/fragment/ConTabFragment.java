/*
 * Builds its layout in code, with a weighted FrameLayout container above a 50dp bar of three
 * equal-width text tabs. A tap calls select, which creates that tab's fragment from the pages map
 * on first use, shows it, hides the others in one child transaction and recolours the titles. The
 * container id is saved and restored so that fragments re-added by the child FragmentManager after
 * recreation land in the same container, and select finds them again by tag instead of adding
 * copies.
 */
package com.ctrip.implus.kit.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Conversation tabs (group, single, notifications) with a bottom bar; each tab hosts a list
 * fragment. Hosts may replace a tab's fragment class with addExtendConList before it is shown.
 */
public class ConTabFragment extends BaseFragment {
    /** Tab of the bottom bar. */
    public static class TabItem {
        private final TextView textView;

        TabItem(TextView textView) {
            this.textView = textView;
        }

        public TextView getTextView() {
            return textView;
        }
    }

    /**
     * KEYS, TITLES, pages, fragments and tabs are all indexed 0 to 2 in the same order, and KEYS
     * also serve as the child fragment tags.
     */
    private static final String[] KEYS = {"group_con_list", "single_con_list", "system_con_list"};
    private static final String[] TITLES = {"key_implus_group_chat", "key_implus_single_chat", "key_implus_notify"};
    private final Map<String, Class<? extends Fragment>> pages = new LinkedHashMap<>();
    /**
     * Cache of the tab fragments, each entry null until select creates it or finds it by tag.
     */
    private final Fragment[] fragments = new Fragment[3];
    private static final String KEY_CONTAINER_ID = "container_id";
    /**
     * Generated at runtime so the container cannot clash with ids in the host's layout; onCreate
     * replaces it with the saved value after recreation.
     */
    private int containerId = View.generateViewId();
    public TabItem bbiGroup, bbiSingle, bbiSystem;
    private TabItem[] tabs;

    public ConTabFragment() {
        pages.put(KEYS[0], GroupConListFragment.class);
        pages.put(KEYS[1], SingleConListFragment.class);
        pages.put(KEYS[2], NotifyConListFragment.class);
    }

    /** Uses pageClass for the tab key ("group_con_list", "single_con_list", "system_con_list"). */
    public void addExtendConList(String key, Class<? extends Fragment> pageClass) {
        // Unknown keys and null classes are ignored. select reads pages only when it creates a
        // tab's fragment, so a replacement has no effect on a tab whose fragment already exists or
        // was restored.
        if (pages.containsKey(key) && pageClass != null) pages.put(key, pageClass);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored tab pages go back into the container id they were added to.
        if (savedInstanceState != null) containerId = savedInstanceState.getInt(KEY_CONTAINER_ID, containerId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(c);
        content.setId(containerId);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(c);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(c, 50)));
        tabs = new TabItem[3];
        for (int i = 0; i < 3; i++) {
            TextView t = new TextView(c);
            t.setGravity(Gravity.CENTER);
            t.setText(I18nManager.getInstance().getStringByKey(TITLES[i]));
            final int index = i;
            t.setOnClickListener(v -> select(index));
            bar.addView(t, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            tabs[i] = new TabItem(t);
        }
        bbiGroup = tabs[0];
        bbiSingle = tabs[1];
        bbiSystem = tabs[2];
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation; after a restore the first tab is found by tag and shown
        // rather than added again.
        select(0);
    }

    /** Shows tab index, creating its fragment on first use. */
    private void select(int index) {
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < 3; i++) {
            // After recreation the array starts empty while the child manager already holds the
            // restored fragments, so the lookup by tag comes before any creation.
            if (fragments[i] == null) fragments[i] = getChildFragmentManager().findFragmentByTag(KEYS[i]);
            if (i == index && fragments[i] == null) {
                try {
                    // newInstance needs a public no-argument constructor; if it throws, that tab
                    // stays empty and nothing is added for it.
                    fragments[i] = pages.get(KEYS[i]).newInstance();
                } catch (Exception e) {
                    continue;
                }
                t.add(containerId, fragments[i], KEYS[i]);
            } else if (fragments[i] != null) {
                if (i == index) t.show(fragments[i]);
                else t.hide(fragments[i]);
            }
            // The selected tab's title turns blue and the other two gray.
            tabs[i].getTextView().setTextColor(i == index ? 0xFF2C7AFF : Color.GRAY);
        }
        // Allowing state loss lets a tap after the state was saved still switch tabs, but that
        // switch is not part of the saved state.
        t.commitAllowingStateLoss();
    }
}
