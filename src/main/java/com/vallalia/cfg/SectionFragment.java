/*
 * Base class for each settings page: subclasses supply a title and a save step, and view injection
 * runs once the host activity is created.
 */
package com.vallalia.cfg;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.vallalia.utils.inject.Injector;

/**
 * 对应大分类的Fragment的抽象类，提供一些通用的接口
 */
abstract class SectionFragment extends Fragment {

    abstract String onCreateTitle();

    abstract void onSave();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Injector.inject(this);
    }
}
