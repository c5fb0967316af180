/*
 * Lets React Native show and hide one native loading dialog; show keeps the dialog it creates in
 * loadingDialog so a later hide can close it.
 */
package revision.driver.rnPlugins.loading;

import android.app.Dialog;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import com.preference.driver.ui.dialog.LoadingView;

public class LoadingModule extends ReactContextBaseJavaModule {
    private Dialog loadingDialog;

    public LoadingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LoadingModule";
    }

    @ReactMethod
    public void show(String msg) {
        // Empty or null text falls back to a default loading message.
        if (TextUtils.isEmpty(msg)) {
            msg = "正在加载中";
        }
        // Each call replaces the stored reference, so hide closes only the latest dialog.
        loadingDialog = LoadingView.createLoadingDialog(getCurrentActivity(), msg);
    }
    @ReactMethod
    public void hide() {
        if (loadingDialog != null) {
            LoadingView.closeDialog(loadingDialog);
        }
    }
}
