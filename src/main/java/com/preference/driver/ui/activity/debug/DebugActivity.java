/*
 * Debug screen built in code: a vertical layout with a status line, one button per network
 * environment type, and a button that opens the QRN service-environment settings. Each environment
 * button saves its type through Env and then refreshes the status line, so the text shows the
 * saved choice at once.
 */
package com.preference.driver.ui.activity.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.tools.DeviceInfoUtils;
import com.preference.driver.ui.activity.DebugSettingActivity;

import ctrip.android.basebusiness.env.Env;

/**
 * 调试页: 测试环境下页面上的悬浮调试按钮 (PageActivityShadow) 打开. 显示版本与当前网络环境,
 * 可切换网络环境 (下次启动生效) 或进入 QRN 服务环境设置.
 */
public class DebugActivity extends Activity {

    private TextView envText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        envText = new TextView(this);
        root.addView(envText);
        // There is one button per enum value, so a new environment type appears here without any
        // layout change. The loop variable is final so each listener can capture its own type.
        for (final Env.eNetworkEnvType type : Env.eNetworkEnvType.values()) {
            Button button = new Button(this);
            button.setText(type.getName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Env.saveNetworkEnv(type);
                    showEnv();
                }
            });
            root.addView(button);
        }
        Button qrnEnv = new Button(this);
        qrnEnv.setText("QRN 服务环境");
        qrnEnv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugSettingActivity.show(DebugActivity.this);
            }
        });
        root.addView(qrnEnv);
        setContentView(root);
        // Fills the status line on first show; after that, only the environment buttons refresh
        // it.
        showEnv();
    }

    private void showEnv() {
        envText.setText("版本 " + DeviceInfoUtils.getVersionName() + "  环境 " + Env.getNetworkEnvType().getName());
    }
}
