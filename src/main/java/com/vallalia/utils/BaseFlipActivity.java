/*
 * Routes every touch of the activity through a FlipActivityHelper, which can close the screen on a
 * right swipe, and saves the helper's swipe flag with the instance state.
 */
package com.vallalia.utils;

import android.os.Bundle;
import android.view.MotionEvent;

/** A BaseActivity the user can close by swiping right (see FlipActivityHelper). */
public abstract class BaseFlipActivity extends BaseActivity {

    protected FlipActivityHelper mFlipHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFlipHelper = new FlipActivityHelper(this);
        super.onCreate(savedInstanceState);
        mFlipHelper.onCreate(myBundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mFlipHelper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper does the window dispatch itself, so super.dispatchTouchEvent is not called.
        return mFlipHelper.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // A swipe also arrives here, so it pops the top fragment first and finishes only when the
        // back stack is empty.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            finish();
        }
    }
}
