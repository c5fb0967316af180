/*
 * Shows the logged-in driver's level, first from login data held locally and then from a
 * level-detail request. onCreate fills the name, avatar and stars from the login engine and sends
 * the request; a successful LEVEL_DETAIL reply is kept in levelInfo, after which stars are
 * redrawn, the downgrade-tip and rights links are shown or hidden, and a level-up fragment and a
 * mission fragment are placed into one container. showStars writes the level back to the login
 * engine whenever it differs, so the stored level follows the latest value shown. The click
 * handler reads levelInfo and is attached to views only after that field is set.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.LevelDetailResult;
import com.preference.driver.data.send.BaseVerifyParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.tools.UrlParamUtils;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.ui.activity.fragment.LevelUpFragment;
import com.preference.driver.ui.activity.fragment.MissionFragment;
import com.vallalia.WebActivity;

import java.util.HashMap;

public class DriverLevelActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.head)
    SimpleDraweeView avatarView;

    @ViewInject(R.id.driver_name)
    TextView driverNameView;

    @ViewInject(R.id.level_star_layout)
    LinearLayout starLayout;

    @ViewInject(R.id.level_rights)
    TextView rightsView;

    /**
     * 升级与任务Fragment的容器
     */
    @ViewInject(R.id.levelup_container)
    LinearLayout levelUpContainer;

    @ViewInject(R.id.level_textview)
    TextView levelTextView;

    /**
     * 降级提醒
     */
    @ViewInject(R.id.degrade_tipsview)
    TextView degradeTipsView;

    /**
     * Null until a successful level-detail reply arrives; the click listeners that read it are
     * attached only in applyLevelDetail.
     */
    private LevelDetailResult.LevelInfoData levelInfo;

    public static void show(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, DriverLevelActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.driver_level_activity);

        initTitleBar();
        // Cached login data is shown right away so the screen is filled before the request
        // returns.
        loadUserInfo();
        requestLevelDetail();

    }

    private void initTitleBar() {
        setTitle(R.string.driver_diary);
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
    }

    private void loadUserInfo() {
        String currentName = DriverApplication.getLoginEngine().getUserName();
        String currentHead = DriverApplication.getLoginEngine().getPicUrl();
        int currentLevel = DriverApplication.getLoginEngine().getLevel();
        driverNameView.setText(currentName);
        // The avatar is set only for a non-empty URL; otherwise the view keeps whatever image the
        // layout gives it.
        if (!TextUtils.isEmpty(currentHead)) {
            Uri uri = Uri.parse(currentHead);
            avatarView.setImageURI(uri);
        }
        showStars(currentLevel);
    }

    private void applyLevelDetail() {
        // Without a level value the method returns early, leaving the stars from login data and
        // both links in their layout state.
        if (levelInfo == null || levelInfo.level == null) {
            return;
        }

        int result = levelInfo.level.intValue();

        showStars(result);

        // The downgrade link appears only for a non-null, non-empty document text.
        if(levelInfo.degradeDocument != null && !"".equals(levelInfo.degradeDocument)) {
            degradeTipsView.setVisibility(View.VISIBLE);
            degradeTipsView.setOnClickListener(new SafeClickListener(this));
        } else {
            degradeTipsView.setVisibility(View.GONE);
        }

        // The rights link appears only for a non-empty rights URL.
        if(levelInfo.rightUrl != null && !"".equals(levelInfo.rightUrl)) {
            rightsView.setVisibility(View.VISIBLE);
            rightsView.setOnClickListener(new SafeClickListener(this));
        } else {
            rightsView.setVisibility(View.GONE);
        }
    }

    private void showStars(int result) {
        // Keeps the login engine's stored level equal to the level being displayed.
        if (result != DriverApplication.getLoginEngine().getLevel()) {
            DriverApplication.getLoginEngine().setLevel(result);
        }

        starLayout.removeAllViews();

        // One star is added per level, so a level of 0 or below adds none.
        for (int i = 0; i < result; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.levelup_star);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dimen17dp), getResources().getDimensionPixelOffset(R.dimen.dimen16dp));
            int padding = getResources().getDimensionPixelOffset(R.dimen.dimen3dp);
            layoutParams.setMargins(padding, 0, padding, 0);
            imageView.setLayoutParams(layoutParams);
            starLayout.addView(imageView);
        }
        String level = getString(R.string.three_star);
        // Levels 1 to 5 get their own text; any other value falls back to the three-star text.
        switch (result) {
            case 1:
                level = getString(R.string.one_star);
                break;
            case 2:
                level = getString(R.string.two_star);
                break;
            case 3:
                level = getString(R.string.three_star);
                break;
            case 4:
                level = getString(R.string.four_star);
                break;
            case 5:
                level = getString(R.string.five_star);
                break;
            default:
                level = getString(R.string.three_star);
        }
        levelTextView.setText(level);
    }

    private void showLevelUpFragment(LevelDetailResult.LevelInfoData data) {
        LevelUpFragment levelUpFragment = new LevelUpFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("level_info", data);
        levelUpFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // An earlier fragment with the same tag is removed in the same transaction, so repeated
        // replies do not stack copies.
        Fragment oldLevelUp = getSupportFragmentManager().findFragmentByTag("level_up");
        if (oldLevelUp != null) {
            transaction.remove(oldLevelUp);
        }
        // Both fragments go into the same container; since the level-up fragment is added before
        // the mission fragment in onHttpResult, it comes first.
        transaction.add(R.id.levelup_container, levelUpFragment, "level_up");
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, at the cost of possibly losing it.
        transaction.commitAllowingStateLoss();
    }

    private void showMissionFragment(LevelDetailResult.LevelInfoData data) {
        MissionFragment fragment = new MissionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("level_info", data);
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment oldMission = getSupportFragmentManager().findFragmentByTag("mission");
        if (oldMission != null) {
            transaction.remove(oldMission);
        }
        transaction.add(R.id.levelup_container, fragment, "mission");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        // Both cases read levelInfo, which is set before applyLevelDetail attaches this listener.
        switch(view.getId()) {
            case R.id.degrade_tipsview: {
                DialogUtils.showTipsDialog(this, levelInfo.degradeDocument, levelInfo.degradeTips, true);
            } break;
            case R.id.level_rights: {
                HashMap<String, String> param = new HashMap<String, String>();
                // The rights URL gets the driver id and phone sign added as query parameters
                // before it opens in WebActivity.
                param.put("driverId", "" + DriverApplication.getLoginEngine().getDriverId());
                param.put("phoneSign", DriverApplication.getLoginEngine().getPhoneSign());
                String finalUrl = UrlParamUtils.appendQueryParameter(levelInfo.rightUrl, param);
                Bundle bundle = new Bundle();
                bundle.putString("url", finalUrl);
                bundle.putInt("open_type_key", 0);
                bundle.putString("title", null);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(this, WebActivity.class);
                startActivity(intent);
            } break;
        }
    }

    private void requestLevelDetail() {
        BaseVerifyParam param = new BaseVerifyParam();
        // The level-detail request carries the same phone sign and driver id used when opening the
        // rights page.
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        RequestSender.getInstance(this).startRequest(param, ServiceMap.LEVEL_DETAIL, 10, this);
    }

    @Override
    public void onHttpStart(NetworkTask task) {
        super.onHttpStart(task);
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        // Failed replies change nothing, so the cached login data stays on screen.
        if (task.isSuccess()) {

            // Replies for any other API are ignored.
            if (!task.serviceMap.getAPIName().equals(ServiceMap.LEVEL_DETAIL.getAPIName())) {
                return;
            }

            LevelDetailResult levelResult = (LevelDetailResult) task.result;
            levelInfo = levelResult.data;

            applyLevelDetail();
            // Both fragments receive the same levelInfo object as the serialized "level_info"
            // argument.
            showLevelUpFragment(levelInfo);
            showMissionFragment(levelInfo);
        }

    }

}
