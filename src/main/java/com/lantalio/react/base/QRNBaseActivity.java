/*
 * Base activity for React Native screens that locks portrait orientation, keeps the screen on,
 * keeps the keyboard hidden at start and bridges two app events to JavaScript. It registers with
 * EventBus in onCreate and unregisters in onDestroy, forwarding profile changes and throttled push
 * notices as broadcasts. onStart runs a one-time home initialization when the current RN page is
 * the home view.
 */
package com.lantalio.react.base;

import android.app.Activity;
import android.app.Service;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ContentFrameLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.facebook.react.bridge.WritableNativeMap;
import com.lantalio.react.QReactNative;
import com.lantalio.react.base.stack.SwipeBackLayout;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.service.push.OrderPushQueue;
import com.preference.driver.tools.QLog;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.ui.activitys.BaseAppCompatActivity;

import revision.driver.constants.QRNBroadAction;
import revision.driver.rnPlugins.AppInit;

public class QRNBaseActivity extends BaseAppCompatActivity {
    /**
     * Per-instance guard, so the home initialization in onStart runs at most once for each
     * activity object, even though onStart repeats whenever the activity becomes visible again.
     */
    boolean isFirstOnCreate = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersive();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Each register here has a matching unregister in onDestroy; a new event type added here
        // needs one there too.
        EventBus.getDefault().register(this, Event.DriverProfileChangedEvent.class);
        EventBus.getDefault().register(this, Event.HasNewPushNotifyEvent.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OrderPushQueue.getInstance().update(2);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The page-name comparison ignores case, and any exception from the stack lookup or
            // the init call is caught and only printed, so it cannot stop the activity from
            // starting.
            if(!isFirstOnCreate && "HomeView".equalsIgnoreCase(ActivityStack.getInstance().getCurrentRNPageName())) {
                isFirstOnCreate = true;
                AppInit.Companion.onHomeCreated(this);
                QLog.log("============onHomeCreated");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time in milliseconds of the last forwarded push notice; starting at 0 means the very first
     * notice always passes the 30-second check.
     */
    long lastNewPushEventTime = 0;

    public void onEvent(Event.DriverProfileChangedEvent event) {
        QLog.loge(QLog.LogTag.empty, "司机被冻结 or  司机被激活");
        QReactNative.sendJsBroadCastReceiver("c_dpecial_driver_rn", QRNBroadAction.REFRESH_HOME.name(), new WritableNativeMap());
    }

    public void onEvent(Event.HasNewPushNotifyEvent event) {
        QLog.loge(QLog.LogTag.empty, "有新消息来了  显示小红点的逻辑");
        // Throttles to one broadcast per 30,000 ms: with notices at 0 s, 10 s and 31 s after a
        // send, only the first and the last reach JavaScript, and dropped notices do not move the
        // timestamp.
        if(System.currentTimeMillis() - lastNewPushEventTime > 30*1000) {
            lastNewPushEventTime = System.currentTimeMillis();
            QReactNative.sendJsBroadCastReceiver("c_dpecial_driver_rn", QRNBroadAction.PUSH_MESSAGE_RECIEVE.name(), new WritableNativeMap());
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this, Event.DriverProfileChangedEvent.class);
        EventBus.getDefault().unregister(this, Event.HasNewPushNotifyEvent.class);
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Assumes the first child of the window content view is a SwipeBackLayout with
            // FrameLayout params; if the layout differs, the cast fails and the catch below only
            // prints the error.
            ContentFrameLayout contentFrameLayout =
                    (ContentFrameLayout) getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
            SwipeBackLayout swipeBackLayout = (SwipeBackLayout) contentFrameLayout.getChildAt(0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) swipeBackLayout.getLayoutParams();
            QLog.log("顶部距离:"+params.topMargin);
            // Only a negative top margin is reset, for example -48 becomes 0, while the left,
            // right and bottom margins are kept.
            if(params.topMargin<0) {
                params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
                swipeBackLayout.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initImmersive() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, and STATE_ALWAYS_HIDDEN keeps
        // the keyboard closed when the window first gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getWindow().getCurrentFocus();
        // Does nothing when no view in the window has focus.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
