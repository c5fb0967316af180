/*
 * Holds the views of one exam history row so binding skips repeated view lookups.
 */
package com.preference.driver.ui.activity.exam;

import android.view.View;
import android.widget.TextView;

final class ExamHistoryHolder {
    public TextView nameView;
    
    public TextView dateView;
    
    public TextView resultView;
    
    public TextView makeUpTimeView;
    
    public TextView descView;
    
    public View makeUpView;
    
}
