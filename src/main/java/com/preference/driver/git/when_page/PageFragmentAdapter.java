/*
 * Feeds a fixed, caller-supplied list of fragments to a ViewPager. The page index maps straight to
 * the list index and the page count is the list size, so list order is page order.
 */
package com.preference.driver.git.when_page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @function FragmentPagerAdapter 适用于多个fragment切换且都家在内存中的场景
 */
public class PageFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments = new ArrayList<>();

	public PageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The caller's list is kept by reference and replaces the empty default, so later changes
		// to that list change what getItem and getCount return.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
