/*
 * Presents the driver's settings screen and saves the choices made there. The voice switch flips
 * its selected state and stores it under the OPEN_VOICE account setting, which counts as true when
 * never set. The navigation row opens a selection dialog; because this activity is the
 * DialogCallback, closing that dialog re-reads the chosen navigation app from DriverPrefs into the
 * label. The order-take row opens MatchOrderSettingsActivity and is hidden when isBaodanDriver
 * returns true.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.manager.DriverPrefs;
import app.login.LoginManager;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.NaviEnum;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.ActivityStack;
import com.preference.driver.ui.activity.fragment.dialog.DialogCallback;
import com.preference.driver.ui.view.DialogUtil;
import com.preference.driver.voice.TtsPlayer;

public class SettingsActivity extends BaseActivity implements DialogCallback {

    @ViewInject(R.id.switch_tts_voice)
    ImageView ttsSwitch;
    @ViewInject(R.id.navi_name_selected)
    TextView naviNameText;
    @ViewInject(R.id.choice_navi)
    View choiceNaviView;
    @ViewInject(R.id.order_tts_voice_setting)
    View ttsVoiceSettingView;
    @ViewInject(R.id.order_take_setting)
    View takeSettingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initTopbar and initViews, which configure the views it
        // contains.
        setContentView(R.layout.activity_settings);

        initTopbar();
        initViews();
    }

    private void initViews() {
        refreshNaviName();
        ttsSwitch.setSelected(AccountSettings.getMySettingBoolean(this,
                AccountSettings.AccountField.OPEN_VOICE, true));
        ttsSwitch.setOnClickListener(new SafeClickListener(clickListener));
        choiceNaviView.setOnClickListener(new SafeClickListener(clickListener));
        // When the row is hidden it never gets a click listener, so it stays inert even if its
        // visibility is changed later.
        if (LoginManager.getInstance(this).isBaodanDriver()) {
            takeSettingView.setVisibility(View.GONE);
        } else {
            takeSettingView.setVisibility(View.VISIBLE);
            takeSettingView.setOnClickListener(new SafeClickListener(clickListener));
        }
    }

    private void refreshNaviName() {
        NaviEnum naviEnum = DriverPrefs.getSelectedNavi();
        // A null result means no navigation app has been chosen yet, so a fixed prompt text is
        // shown in place of an app name.
        if (naviEnum == null) {
            naviNameText.setText("请点击选择");
        } else {
            naviNameText.setText(naviEnum.getAppName());
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public synchronized void onClick(View v) {
            switch (v.getId()) {
                case R.id.switch_tts_voice:
                    // The new state is read back from the toggled view and then saved, so the
                    // on-screen switch and the stored OPEN_VOICE value stay equal; switching on
                    // also speaks the same text that the toast shows.
                    ttsSwitch.setSelected(!ttsSwitch.isSelected());
                    AccountSettings.setMySettingBoolean(SettingsActivity.this, AccountSettings.AccountField.OPEN_VOICE, ttsSwitch.isSelected());
                    if (ttsSwitch.isSelected()) {
                        ToastUtil2.show(SettingsActivity.this, R.string.toast_home_self_start_tts);
                        TtsPlayer.getInstance().play(getString(R.string.toast_home_self_start_tts));
                    } else {
                        ToastUtil2.show(SettingsActivity.this, R.string.toast_home_self_stop_tts);
                    }
                    break;
                case R.id.choice_navi:
                    DialogUtil.showNaviSelectDialog(getSupportFragmentManager(), true);
                    break;
                case R.id.order_take_setting:
                    MatchOrderSettingsActivity.show(SettingsActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onShow() {

    }

    @Override
    public void onDialogDismiss() {
        refreshNaviName();
    }

    private void initTopbar() {
        setTitle(R.string.setting);

        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
    }

    public static void show(Activity context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * True only when ActivityStack reports neither isExamActivity nor isAskLeaveActivity.
     */
    public static boolean isShowNewOrderTTS() {
        return !ActivityStack.getInstance().isExamActivity()
                && !ActivityStack.getInstance().isAskLeaveActivity();
    }

}
