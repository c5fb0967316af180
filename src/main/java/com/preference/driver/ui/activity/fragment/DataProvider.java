package com.preference.driver.ui.activity.fragment;

/**
 * Implemented by the activity that hosts a fragment showing data the activity has loaded: the
 * fragment casts its context to it in onAttach and reads the data from it.
 */
public interface DataProvider<T> {
    T getData();
}
