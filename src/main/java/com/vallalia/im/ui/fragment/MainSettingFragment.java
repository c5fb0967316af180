/*
 * Settings screen inside SettingActivity that routes taps to dialogs, activities or callbacks.
 * onAttach keeps the host as a SettingActivity, onCreateView binds the views and makes this
 * fragment the click listener for each, and onClick dispatches by view id. Privacy and common taps
 * go to the SettingClickListener, which must be set through setSettingListener before those taps;
 * version checks go to the activity. restartAfterLogout ends the session and relaunches the app.
 */
package com.vallalia.im.ui.fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.im.base.common.QunarIMApp;
import com.vallalia.im.base.presenter.impl.LoginPresenter;
import com.vallalia.im.base.presenter.model.IProfileDataModel;
import com.vallalia.im.base.presenter.model.impl.ProfileDataModel;
import com.vallalia.im.base.util.Constants;
import com.vallalia.im.core.ImGlobals;
import com.vallalia.im.ui.LayoutRes;
import com.vallalia.im.ui.QtalkApplication;
import com.vallalia.im.ui.ViewIds;
import com.vallalia.im.ui.activity.CalculateCacheActivity;
import com.vallalia.im.ui.activity.FontSizeActivity;
import com.vallalia.im.ui.activity.QunarWebActvity;
import com.vallalia.im.ui.activity.SettingActivity;
import com.vallalia.im.ui.login.LogoutHelper;

public class MainSettingFragment extends BaseFragment implements View.OnClickListener {

    TextView logoutView;
    TextView commonView;
    TextView privacySettingView;
    TextView checkVersionView;
    TextView clearFileView;
    TextView copyRightView;
    TextView fontSizeView;

    LinearLayout level3Container;
    LinearLayout level2Container;
    LinearLayout mainContainer;
    LinearLayout level1Container;



    SettingClickListener settingListener;

    // 退出登录后一秒重新拉起应用，并结束当前进程
    static void restartAfterLogout(MainSettingFragment fragment) {
        // Clears the session through the presenter, the application and the stored login state,
        // using the fragment's context, so the fragment must still be attached.
        new LoginPresenter().logout();
        QtalkApplication.onLogout();
        LogoutHelper.clearLoginState(fragment.getContext());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleaphone://chatplatform"));
        // FLAG_UPDATE_CURRENT makes a matching pending intent take this one's data, and the RTC
        // alarm fires it one second after now.
        PendingIntent pendingIntent = PendingIntent.getActivity(QunarIMApp.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) QunarIMApp.getContext().getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC, System.currentTimeMillis() + 1000L, pendingIntent);
        // The exit comes only after the alarm is set, because nothing in this process runs
        // afterwards and the relaunch depends on the alarm alone.
        System.exit(2);
    }

    public final void setSettingListener(SettingClickListener settingListener) {
        this.settingListener = settingListener;
    }
    SettingActivity settingActivity;
    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        // The cast requires a SettingActivity host; its requestUpdate handles the version check
        // tap.
        settingActivity = (SettingActivity)c;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.atom_ui_fragmet_main_setting, container, false);
        mainContainer = (LinearLayout)view.findViewById(ViewIds.main_container);
        level1Container = (LinearLayout)view.findViewById(ViewIds.setting_level1_container);
        clearFileView = (TextView)view.findViewById(ViewIds.clear_file);
        commonView = (TextView)view.findViewById(ViewIds.common);
        level2Container = (LinearLayout)view.findViewById(ViewIds.setting_level2_container);
        checkVersionView = (TextView)view.findViewById(ViewIds.check_new_version);
        level3Container = (LinearLayout)view.findViewById(ViewIds.setting_level3_container);
        privacySettingView = (TextView)view.findViewById(ViewIds.rl_privacy_setting);
        logoutView = (TextView)view.findViewById(ViewIds.logout);
        copyRightView = (TextView)view.findViewById(ViewIds.txt_copy_right);
        fontSizeView = (TextView)view.findViewById(ViewIds.txt_font_size);

        mainContainer.setOnClickListener(this);
        clearFileView.setOnClickListener(this);
        commonView.setOnClickListener(this);
        checkVersionView.setOnClickListener(this);
        privacySettingView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        copyRightView.setOnClickListener(this);
        fontSizeView.setOnClickListener(this);

        return view;
    }

    /**
     * Counts taps on the main container; taps on other views never reset it.
     */
    int clickCount = 0;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == ViewIds.logout)
        {
            // The dialog's listeners decide what confirming or cancelling does; nothing here logs
            // out directly.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示");
            builder.setMessage("你确认要退出登录吗？");
            builder.setPositiveButton("确认", new LogoutConfirmListener(this));

            builder.setNegativeButton("取消", new LogoutCancelListener(this));
            builder.show();
        }
        else if(id == ViewIds.clear_file)
        {
            IProfileDataModel profileDataModel = new ProfileDataModel();
            // startActivity only queues the launch, so resetVersion runs right away, before
            // CalculateCacheActivity appears.
            startActivity(new Intent(getContext(),CalculateCacheActivity.class));
            profileDataModel.resetVersion();
        }
        else if(id == ViewIds.main_container)
        {
            // The dialog opens once the count passes five, and the count then returns to zero:
            // five taps reach 5, and the sixth makes 6 and opens it.
            clickCount++;
            if(clickCount > 5)
            {
                clickCount = 0;
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                View view = LayoutInflater.from(getActivity()).inflate(LayoutRes.atom_ui_secret_talk,null);
                final EditText editText = (EditText) view.findViewById(ViewIds.et_content);
                // The edit box starts with the current app key, and the confirm listener receives
                // the EditText itself.
                editText.setText(ImGlobals.appKey);
                dialog.setView(view);
                dialog.setPositiveButton("确定",new SecretTalkConfirmListener(this, editText));
                dialog.setNegativeButton("取消", new SecretTalkCancelListener(this));
                dialog.create().show();
            }
        }
        else if(id == ViewIds.rl_privacy_setting)
        {
            settingListener.privacySettingClicked();
        }
        else if(id == ViewIds.common)
        {
            settingListener.commonHasClicked();
        }
        else if(id == ViewIds.check_new_version)
        {
            settingActivity.requestUpdate();
        }
        else if(id == ViewIds.txt_copy_right)
        {
            Intent intent = new Intent(getContext(), QunarWebActvity.class);
            // The page address travels as the intent's data URI.
            intent.setData(Uri.parse(Constants.THANKS_URL));
            startActivity(intent);
        }
        else if(id == ViewIds.txt_font_size)
        {
            startActivity(new Intent(getContext(), FontSizeActivity.class));
        }

    }


}
