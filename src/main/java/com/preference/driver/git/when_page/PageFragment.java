/*
 * Shows a single layout as a whole Fragment view, picked through the int argument "layoutId";
 * arguments must be set before the view is created, or getArguments() returns null here.
 */
package com.preference.driver.git.when_page;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * @function 自定义Fragment
 */
public class PageFragment extends Fragment {
	private View rootView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(getArguments().getInt("layoutId"), null);
		return rootView;
	}
}
