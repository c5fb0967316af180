/*
 * Links a cancelable dialog to one network request: cancelling the dialog asks the task manager to
 * drop that task, then calls BaseFragment's static reset.
 */
package com.preference.driver.ui.activity.fragment;

import android.content.Context;
import android.content.DialogInterface;

import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.NetworkTaskManager;
import com.preference.driver.ui.activity.BaseActivity;

final class HttpCancelListener implements DialogInterface.OnCancelListener
{
    final BaseFragment fragment;
    final NetworkTask task;
    
    HttpCancelListener(BaseFragment fragment, NetworkTask networkTask)
    {
        this.fragment = fragment;
        this.task = networkTask;
    }
    
    @Override
    public final void onCancel(DialogInterface unused)
    {
        // The cast to BaseActivity throws if the fragment's activity is another type, and the
        // manager is looked up from that context on each cancel.
        NetworkTaskManager.getInstance((Context) (BaseActivity) this.fragment.getActivity()).cancelTask(this.task);
        BaseFragment.reset();
    }
}
