/*
 * Shows a paged guide of pictures described by a JSON config passed in the Intent, then moves on
 * to the home or splash view. bindGuideConfig parses the config with fastjson and finishes the
 * activity when the JSON or its picture list is missing or empty. Otherwise it fills the page
 * container with the picture URLs and two dot drawables. The OK button saves the config's version
 * and, depending on whether login succeeded, posts a one-second delayed launch of the home or
 * splash view.
 */
package com.preference.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.data.response.AppAdsResult;
import com.preference.driver.git.when_page.PageFrameLayout;

import revision.driver.QrnLauncher;

public class GuideActivity extends BaseActivity {

    private PageFrameLayout pageContainer;

    private TextView okButton;

    /**
     * Takes the config as a raw JSON string; parsing happens in onCreate.
     */
    public static void show(String guideConfig, Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("guideConfig", guideConfig);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        bindGuideConfig();
    }

    private AppAdsResult.Data.GuideConfigBean guideConfig;
    /**
     * Bound to the thread that creates the activity and used only for the delayed launches;
     * handleMessage adds nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private void bindGuideConfig() {
        String json = null;
        if (getIntent() != null) {
            json = getIntent().getStringExtra("guideConfig");
        }
        // No extra, or an empty one, closes the screen before anything is parsed.
        if (TextUtils.isEmpty(json)) {
            finish();
        } else {
            guideConfig = JSON.parseObject(json, AppAdsResult.Data.GuideConfigBean.class);
            // A config without pictures would leave the pager empty, so the screen closes instead.
            if (guideConfig == null || guideConfig.getPicUrls() == null || guideConfig.getPicUrls().isEmpty()) {
                finish();
            } else {
                pageContainer = (PageFrameLayout) findViewById(R.id.guideContainer);
                okButton = (TextView) findViewById(R.id.id_ok);

                // Passes the picture URLs and the two indicator drawables along with the fragment
                // manager the pages use.
                pageContainer.setUpViews(getSupportFragmentManager(), guideConfig.getPicUrls(),
                        R.drawable.guide_blue_dot, R.drawable.guide_grey_dot);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the config's version before either branch runs.
                        DriverPrefs.saveGuideVersion(guideConfig.getVid());
                        // Signed-in users go through the IM login call first and get the home view
                        // after one second; everyone else gets the splash view after the same
                        // delay.
                        if (DriverApplication.getLoginEngine().isLoginSuccess()) {
                            loginCtripIM();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    QrnLauncher.loadQrnHomeView(GuideActivity.this);
                                }
                            }, 1000);

                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    QrnLauncher.loadQrnSplashView(GuideActivity.this);
                                }
                            }, 1000);
                        }
                    }
                });
            }
        }
    }
}
