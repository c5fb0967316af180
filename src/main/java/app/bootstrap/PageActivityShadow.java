/*
 * Per-activity delegate for the ActivityShadow hooks, where most hooks do nothing. onCreate
 * assigns a random page id and a UBT page view id and wraps them in ubtPageInfo, and
 * onActivityRestart replaces the view id. onCreate must run before a restart, which dereferences
 * ubtPageInfo. onActivityCreated may add a floating debug button, and onResume registers the
 * activity as current. onKeyDown handles the back key in three steps: it dismisses the newest
 * tracked dialog fragment, else pops the fragment back stack, else finishes the activity.
 */
package app.bootstrap;

import android.app.Activity;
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
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ctrip.android.basebusiness.activity.ActivityShadow;
import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.debug.CtripFloatDebugView;
import ctrip.android.basebusiness.env.Env;
import ctrip.common.MainApplication;
import ctrip.foundation.ubt.UBTPageInfo;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import app.ui.res.AppResources;

import java.util.ArrayList;
import java.util.UUID;

public class PageActivityShadow implements ActivityShadow  {
    /**
     * Tags are searched from the end by onKeyDown. This class only reads the list, and
     * getDialogFragmentTags returns this same instance, so entries added through it are seen here.
     */
    public  ArrayList<String> dialogFragmentTags = new ArrayList<>();
    /**
     * A new random UUID is assigned on each onCreate.
     */
    protected String pageId;
    /**
     * Holds 0 until onCreate, and is passed back to createUbtPage as the previous id.
     */
    protected int pageViewId;
    /**
     * Null until onCreate runs.
     */
    protected UBTPageInfo ubtPageInfo;

    /** Adds the floating debug entry in test builds and in product builds that allow it. */
    private void showDebugView(final Activity activity) {
        // Passes straight on in a test env that is not an automation package; any other case needs
        // the product-env permission. For example, an automation package in a test env with that
        // permission off returns here.
        if (!Env.isTestEnv() || ctrip.android.basebusiness.env.Package.isAutomationPackage()) {
            if (!Env.canShowDebugViewForProductEnv()) {
                return;
            }
        }
        // Even when allowed, a Baolei env combined with an MCD package gets no debug view.
        if (Env.isBaolei() && ctrip.android.basebusiness.env.Package.isMCDPackage()) {
            return;
        }
        // Posted rather than run inline, so the view is added after the current work on the
        // thread.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup viewGroup = (ViewGroup) activity.getWindow().findViewById(android.R.id.content);
                CtripFloatDebugView ctripFloatDebugView = new CtripFloatDebugView(activity, AppResources.ic_launcher);
                // The margins are screen height minus 180dp and screen width minus 50dp. On a
                // 1920x1080 screen at density 3 that gives 1920-540=1380 and 1080-150=930 pixels.
                ctripFloatDebugView.setImageMargin(DeviceUtil.getScreenHeight() - DeviceUtil.getPixelFromDip(180.0f), DeviceUtil.getScreenWidth() - DeviceUtil.getPixelFromDip(50.0f));
                // Adding at index childCount places the view last, drawn above the existing
                // content.
                viewGroup.addView(ctripFloatDebugView, viewGroup.getChildCount());
                ctripFloatDebugView.setOnOpenListener(new CtripFloatDebugView.OnOpenListener() {
                    @Override // ctrip.android.basebusiness.debug.CtripFloatDebugView.OnOpenListener
                    public void onOpen() {
                        Intent intent = new Intent();
                        // The target is named by a string, so no compile-time reference to that
                        // activity class exists.
                        intent.setClassName(activity, "com.preference.driver.ui.activity.debug.DebugActivity");
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void dispatchTouchEvent(MotionEvent ev) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public ArrayList<String> getDialogFragmentTags() {
        return this.dialogFragmentTags;
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public int getPageViewId() {
        return this.pageViewId;
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public UBTPageInfo getUBTPageInfo() {
        return this.ubtPageInfo;
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void goHome(CtripBaseActivity activity, int flags) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onActivityCreated(CtripBaseActivity activity, Bundle savedInstanceState) {
        showDebugView(activity);
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onActivityDestroyed(CtripBaseActivity activity) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onActivityPaused(CtripBaseActivity activity) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onActivityRestart(CtripBaseActivity activity) {
        // The flag true marks a recreation from the previous id. The new id is written to both the
        // field and ubtPageInfo so the two stay equal.
        int newUbtPageCode = activity.createUbtPage(activity, this.pageViewId, true);
        this.pageViewId = newUbtPageCode;
        this.ubtPageInfo.setPageVisitID(newUbtPageCode);
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onActivityResult(CtripBaseActivity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onActivityResumed(CtripBaseActivity activity) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onActivityStarted(CtripBaseActivity activity) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onActivityStopped(CtripBaseActivity activity) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onConfigurationChanged(CtripBaseActivity activity, @NonNull Configuration newConfig) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onCreate(CtripBaseActivity activity, Bundle savedInstanceState) {
        this.pageId = UUID.randomUUID().toString();
        // The flag false marks a first creation. pageViewId is 0 here unless this shadow was
        // created before.
        this.pageViewId = activity.createUbtPage(activity, this.pageViewId, false);
        this.ubtPageInfo = new UBTPageInfo(this.pageViewId, this.pageId);
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onCreateOptionsMenu(CtripBaseActivity activity, Menu menu) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Returns null for every view name.
        return null;
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onFinish(CtripBaseActivity activity) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public boolean onKeyDown(CtripBaseActivity activity, int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK
        if (4 != keyCode) {
            // Keys other than back return false, so they are not consumed here.
            return false;
        }
        int dialogfragmentCount = this.dialogFragmentTags.size();
        if (dialogfragmentCount > 0) {
            // Walks from the newest tag backward, skipping tags with no fragment. The first
            // fragment found decides the outcome: a DialogFragment is dismissed and the key
            // consumed, while any other fragment stops the search. For example, with tags [a,b,c],
            // c missing and b a DialogFragment, b is dismissed. If c were a plain Fragment,
            // handling would fall to the back stack.
            int index = dialogfragmentCount - 1;
            while (true) {
                if (index < 0) {
                    break;
                }
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(this.dialogFragmentTags.get(index));
                if (fragment != null) {
                    if (fragment instanceof DialogFragment) {
                        ((DialogFragment) fragment).dismiss();
                        return true;
                    }
                    break;
                }
                index--;
            }
        }
        // With nothing on the back stack, a "c_back" action is logged and the activity finishes.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            UBTLogUtil.logAction("c_back", null);
            activity.finishCurrentActivity();
            return true;
        }
        try {
            // Pops one entry synchronously. An exception is only logged, and the back key still
            // counts as handled.
            activity.getSupportFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
            LogUtil.e("CtripActivityShadow", "onKeyDown getSupportFragmentManager ", e);
        }
        return true;
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onOptionsItemSelected(CtripBaseActivity activity, MenuItem item) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onOptionsMenuClosed(CtripBaseActivity activity, Menu menu) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onPause(CtripBaseActivity activity) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onPrepareOptionsMenu(CtripBaseActivity activity, Menu menu) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onResume(CtripBaseActivity activity) {
        // The activity is registered as current on every resume, not just the first.
        MainApplication.setCurrentActivity(activity);
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public Bundle onSaveInstanceState(CtripBaseActivity activity, Bundle outState) {
        // Returns null whatever outState holds.
        return null;
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void onWindowFocusChanged(CtripBaseActivity activity, boolean hasFocus) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void saveUserRecord(CtripBaseActivity activity) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public void setNeedRemoveCacheBean(boolean need) {
    }

    @Override // ctrip.android.basebusiness.activity.ActivityShadow
    public Object supportBaseDataByType(int type) {
        // Returns null for every type.
        return null;
    }
}
