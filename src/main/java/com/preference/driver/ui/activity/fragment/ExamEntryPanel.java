/*
 * Dialog button callback for the home fragment: pressing the left button opens the exam screen
 * from the fragment's activity.
 */
package com.preference.driver.ui.activity.fragment;

import androidx.fragment.app.FragmentManager;

import com.preference.driver.ui.activity.exam.ExamContainerActivity;
import com.preference.driver.ui.view.DialogUtil.DialogButtonListener;

final class ExamEntryPanel extends DialogButtonListener
{
    final HomeFragment2 fragment;
    
    ExamEntryPanel(HomeFragment2 fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    protected final void onLeftButton(FragmentManager fm)
    {
        ExamContainerActivity.show(fragment.getActivity());
        // The base class's own left-button handling still runs, and only after the exam screen has
        // been launched.
        super.onLeftButton(fm);
    }
}
