package com.lantalio.react.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Base of the RN container activities: owns the page's QReactHelper and hands it the activity's
 * lifecycle, back key, results and permission answers; the back press JS does not take runs the
 * normal activity back. As a QRN page it is on the app's ActivityStack (through its base) and gets
 * the page base's home start-up, profile and push events.
 */
public class QReactActivity extends QRNBaseActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    private QReactHelper mHelper;

    public QReactHelper getHelper() {
        if (mHelper == null) mHelper = new QReactHelper(this, this);
        return mHelper;
    }

    /** Starts module moduleName of hybridId in the page's root view (instance cache allowed). */
    protected void initReactInstanceManager(QReactViewModule reactViewModule, String hybridId, String moduleName, Bundle launchOptions,
                                            boolean enableReactInstanceCache, QReactHelperCreatCallback callback) {
        getHelper().doCreate(reactViewModule, hybridId, moduleName, false, launchOptions, enableReactInstanceCache, callback);
    }

    /** Whether an instance with hybridId's business bundle is cached (so no loading is shown). */
    protected boolean hasCache(String hybridId) {
        return getHelper().hasCache(hybridId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getHelper().onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHelper().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getHelper().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getHelper().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getHelper().onDestory();
    }

    @Override
    public void onBackPressed() {
        if (!getHelper().onBackPressed()) super.onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getHelper().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return getHelper().onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getHelper().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getHelper().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        getHelper().requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
