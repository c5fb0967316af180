/*
 * Splash screen that preloads a React Native bundle and then starts the React activity.
 * enterReactApp is called from three places: the preload callback, the 3-second timeout and the
 * return from debug settings. It uses debugPressed as a gate: a call while the flag is false only
 * flips it to true, and a call while it is true launches and finishes.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lantalio.react.QReactNative;
import com.lantalio.react.base.QReactPreloadCallback;
import com.preference.driver.R;
import com.preference.driver.debug.DebugConfig;

public class QrnSplashActivity extends Activity {

    private static final int REQUEST_DEBUG_SETTING = 111;
    private static final int MSG_SPLASH_TIMEOUT = 112;

    /**
     * Starts false. The debug button sets it to true, and a preload error clears it.
     */
    private boolean debugPressed = false;
    private Button debugButton;

    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrn_splash);
        context = this;
        preloadReactBundle();
        debugButton = (Button) findViewById(R.id.bt_qrn_debug);
        debugButton.setVisibility(View.GONE);//默认隐藏
        debugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(MSG_SPLASH_TIMEOUT);
                debugPressed = true;
                Intent intent = new Intent(context, DebugSettingActivity.class);
                QrnSplashActivity.this.startActivityForResult(intent, REQUEST_DEBUG_SETTING);
            }
        });
        // Ends the splash after 3000 ms, unless the debug button removes the message first.
        handler.sendEmptyMessageDelayed(MSG_SPLASH_TIMEOUT, 3000);
    }

    /**
     * Built while the activity is constructed on the main thread, so timeout messages are handled
     * on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SPLASH_TIMEOUT:
                    enterReactApp();
                    break;
            }
        }
    };

    /**
     * Example: the preload succeeds at 1 s and flips the flag to true; the timeout at 3 s then
     * launches. If the timeout fires first, the roles swap, so the launch waits for both.
     */
    private void enterReactApp(){
        if(debugPressed) {
            QReactNative.startReactActivity(this, "c_dpecial_driver_rn", "naive", new Bundle());
            finish();
        }else{
            debugPressed = !debugPressed;
        }
    }

    private void preloadReactBundle() {
        DebugConfig.getDebugConfigInfo();
        Toast.makeText(context, "正在加载页面资源中...", Toast.LENGTH_SHORT).show();
        QReactNative.preloadBridge(getApplication(), "c_dpecial_driver_rn", new QReactPreloadCallback() {
            @Override
            public void onPreloadSuccess() {
                Toast.makeText(context, "页面资源加载完成", Toast.LENGTH_LONG).show();
                enterReactApp();
            }

            @Override
            public void onPreloadError(String errorMsg) {
                // Resets the gate, so the next call only flips the flag instead of launching.
                debugPressed = false;
                Toast.makeText(context, "页面资源加载失败" + errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After debug settings return, the flag is already true from the button press, so this
        // call launches. Any other request code closes the splash.
        if (requestCode == REQUEST_DEBUG_SETTING) {
            enterReactApp();
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending timeout so it cannot call enterReactApp after the activity is gone.
        handler.removeMessages(MSG_SPLASH_TIMEOUT);
        super.onDestroy();
    }
}
