/*
 * Opens the QRN module entry as soon as it is created, by handing itself to QrnLauncher to load
 * the splash view.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import revision.driver.QrnLauncher;

public class QrnEmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载QRN模块入口
        QrnLauncher.loadQrnSplashView(this);
    }
}
