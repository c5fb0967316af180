package ctrip.android.basebusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import ctrip.foundation.ubt.UBTPageInfo;

/** Page-level hooks that CtripBaseActivity hands each lifecycle step to. */
public interface ActivityShadow {
    void dispatchTouchEvent(MotionEvent ev);

    ArrayList<String> getDialogFragmentTags();

    int getPageViewId();

    UBTPageInfo getUBTPageInfo();

    void goHome(CtripBaseActivity activity, int flags);

    void onActivityCreated(CtripBaseActivity activity, Bundle savedInstanceState);

    void onActivityDestroyed(CtripBaseActivity activity);

    void onActivityPaused(CtripBaseActivity activity);

    void onActivityRestart(CtripBaseActivity activity);

    void onActivityResult(CtripBaseActivity activity, int requestCode, int resultCode, Intent intent);

    void onActivityResumed(CtripBaseActivity activity);

    void onActivityStarted(CtripBaseActivity activity);

    void onActivityStopped(CtripBaseActivity activity);

    void onConfigurationChanged(CtripBaseActivity activity, Configuration newConfig);

    void onCreate(CtripBaseActivity activity, Bundle savedInstanceState);

    void onCreateOptionsMenu(CtripBaseActivity activity, Menu menu);

    View onCreateView(View parent, String name, Context context, AttributeSet attrs);

    void onFinish(CtripBaseActivity activity);

    boolean onKeyDown(CtripBaseActivity activity, int keyCode, KeyEvent event);

    void onOptionsItemSelected(CtripBaseActivity activity, MenuItem item);

    void onOptionsMenuClosed(CtripBaseActivity activity, Menu menu);

    void onPause(CtripBaseActivity activity);

    void onPrepareOptionsMenu(CtripBaseActivity activity, Menu menu);

    void onResume(CtripBaseActivity activity);

    Bundle onSaveInstanceState(CtripBaseActivity activity, Bundle outState);

    void onWindowFocusChanged(CtripBaseActivity activity, boolean hasFocus);

    void saveUserRecord(CtripBaseActivity activity);

    void setNeedRemoveCacheBean(boolean need);

    Object supportBaseDataByType(int type);
}
