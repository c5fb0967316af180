/*
 * Builds a column of buttons in code, one per HttpEnvEnum value, each labelled with its name and
 * URL. Tapping one writes that environment and its URL into the DebugConfigInfo from DebugConfig
 * and closes the screen with RESULT_OK. Leaving by Back sets no result of its own.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.preference.driver.debug.DebugConfig;

import revision.driver.constants.HttpEnvEnum;
import revision.driver.model.po.DebugConfigInfo;

/**
 * 调试设置: 选择 QRN 使用的服务环境 (DebugConfig). 选中后以 RESULT_OK 返回.
 */
public class DebugSettingActivity extends Activity {

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, DebugSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Read once; every button changes this same instance in place, and the activity saves
        // nothing itself.
        final DebugConfigInfo info = DebugConfig.getDebugConfigInfo();
        for (final HttpEnvEnum env : HttpEnvEnum.values()) {
            Button button = new Button(this);
            button.setText(env.name() + "  " + env.getUrl());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.setHttpEnvEnum(env);
                    info.setHttpUrl(env.getUrl());
                    setResult(RESULT_OK);
                    finish();
                }
            });
            root.addView(button);
        }
        setContentView(root);
    }
}
