/*
 * Any press on this activity's own view calls onBackPressed, so a tap closes it, and the event is
 * still passed to the superclass.
 */
package com.preference.driver.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;

public class BaseTranslucentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // Always call the superclass

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 按下即返回
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            onBackPressed();
        }
        return super.onTouchEvent(event);
    }

}
