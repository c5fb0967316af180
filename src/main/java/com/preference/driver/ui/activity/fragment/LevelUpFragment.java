/*
 * Builds the level-up panel from the LevelInfoData stored under "level_info" in myBundle. It adds
 * a row to levelUpLayout for the service score, then one row for each dynamic entry. Each row gets
 * a non-touchable seek bar set to a percentage from DialogUtils.getPercentage. After the bar's
 * first layout pass, drawDegreeMarks places an icon and an optional label at each level point,
 * using the bar's measured width. Tapping the rule text opens ruleUrl as a view intent when
 * DSchemaDispatcher accepts it; otherwise it opens in WebActivity with driverId and phoneSign
 * appended as query parameters.
 */
package com.preference.driver.ui.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.LevelDetailResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.UrlParamUtils;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.preference.driver.ui.view.ColorfulTextView;
import com.preference.driver.ui.view.UnTouchableSeekBar;
import com.vallalia.WebActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述  等级提升 任务介绍
 */
public class LevelUpFragment extends BaseFragment implements View.OnClickListener{

    @ViewInject(R.id.levelup_layout)
    LinearLayout levelUpLayout;
    @ViewInject(R.id.levelup_rule_textview)
    TextView ruleTextView;

    /**
     * Set in onActivityCreated, and both bindLevelInfo and onClick dereference it unchecked, so
     * "level_info" must be present before the fragment reaches onActivityCreated.
     */
    private LevelDetailResult.LevelInfoData levelInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        levelInfo = (LevelDetailResult.LevelInfoData) myBundle.getSerializable("level_info");
        bindLevelInfo();
    }

    private void bindLevelInfo() {
        // The rule link shows only for a non-null, non-empty ruleUrl. Rows are appended in a fixed
        // order: the service row first, then the dynamic rows in list order.
        if (levelInfo. ruleUrl != null
            && !"".equals(levelInfo. ruleUrl)){
            ruleTextView.setVisibility(View.VISIBLE);
            // Taps reach onClick through a SafeClickListener wrapping this fragment.
            ruleTextView.setOnClickListener(new SafeClickListener(this));
        }else{
            ruleTextView.setVisibility(View.GONE);
        }

        if (levelInfo.service != null){
            addServiceView(levelInfo.service);
        }

        if (levelInfo.dynamic != null && levelInfo.dynamic.size() > 0){
            for (LevelDetailResult.LevelInfoData.Dynamic dynamic : levelInfo.dynamic) {
                addDynamicView(dynamic);
            }
        }
    }

    private void addServiceView(LevelDetailResult.LevelInfoData.Service service){
        // The row is inflated with no parent. addProgressView appends it to levelUpLayout, so the
        // text set afterwards still lands on a row that is already on screen.
        View levelupLayout = LayoutInflater.from(getActivity()).inflate(R.layout.levelup_layout, null);
        ColorfulTextView scoreTxt = (ColorfulTextView) levelupLayout.findViewById(R.id.score_txt);
        TextView tipsTv = (TextView) levelupLayout.findViewById(R.id.tips);

        int percentage = DialogUtils.getPercentage(service.nowPoint, service.totalPoint);
        addProgressView(levelupLayout, percentage, service.levelPoint, service.levelPointDocument);

        // 设置分数
        String scoreTs = getString(R.string.service_score);
        // For example, nowPoint 80 and totalPoint 100 give the service_score prefix, then
        // "80/100", then the score suffix.
        String showScore = scoreTs + service.nowPoint + "/" + service.totalPoint + getString(R.string.score);
        String score = service.nowPoint + "";
        // The colored part is the nowPoint digits. Its start offset is scoreTs.length(), because
        // those digits follow the prefix directly.
        scoreTxt.setColorText(showScore, score, scoreTs.length());

        // tips
        tipsTv.setText(service.document);

        FrameLayout trustLockedLayout = (FrameLayout)levelupLayout.findViewById(R.id.locked_layout);
        TextView trustLockTv = (TextView) levelupLayout.findViewById(R.id.locked_text);
        // A null state leaves locked_layout at the layout's default visibility. State 1 shows the
        // overlay with the same document text as the tips, and 0 or any other value hides it.
        if (service.state != null){
            switch (service.state) {
                case 0:
                    //  状态0 未上锁
                    trustLockedLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // 状态1 已上锁
                    trustLockedLayout.setVisibility(View.VISIBLE);
                    trustLockTv.setText(service.document);
                    break;
                default:
                    trustLockedLayout.setVisibility(View.GONE);
                    break;
            }
        }

    }

    private void addDynamicView(LevelDetailResult.LevelInfoData.Dynamic dynamic){
        // Same row shape as the service row, but the heading is dynamic.name as plain text instead
        // of a colored score.
        View levelupLayout = LayoutInflater.from(getActivity()).inflate(R.layout.levelup_layout, null);
        ColorfulTextView scoreTxt = (ColorfulTextView) levelupLayout.findViewById(R.id.score_txt);
        TextView tipsTv = (TextView) levelupLayout.findViewById(R.id.tips);

        // 设置进度
        int percentage = DialogUtils.getPercentage(dynamic.nowPoint, dynamic.totalPoint);
        addProgressView(levelupLayout, percentage, dynamic.levelPoint, dynamic.levelPointDocument);

        scoreTxt.setText(dynamic.name);
        tipsTv.setText(dynamic.document);

        FrameLayout trustLockedLayout = (FrameLayout)levelupLayout.findViewById(R.id.locked_layout);
        TextView trustLockTv = (TextView) levelupLayout.findViewById(R.id.locked_text);
        if (dynamic.state != null){
            switch (dynamic.state) {
                case 0:
                    //  状态0 未上锁
                    trustLockedLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    // 状态1 已上锁
                    trustLockedLayout.setVisibility(View.VISIBLE);
                    trustLockTv.setText(dynamic.document);
                    break;
                default:
                    trustLockedLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The percentage is applied at once, but the marks need the bar's measured width and thumb
     * offset, so they wait for the first global layout. The row passed in as levelupLayout is a
     * different object from the levelUpLayout field that holds all rows.
     */
    private void addProgressView(View levelupLayout, int percentage, List<Integer> levelPoints, List<String> levelPointDocument){
        final UnTouchableSeekBar seekBar =(UnTouchableSeekBar) levelupLayout.findViewById(R.id.seekbar);

        seekBar.setProgress(percentage);
        seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so later layout passes do not add duplicate
                // marks and labels.
                seekBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                drawDegreeMarks(levelupLayout, seekBar, levelPoints, levelPointDocument );

            }
        });

        levelUpLayout.addView(levelupLayout);
    }

    /** 绘制等级的标记 */
    private void drawDegreeMarks(View levelupLayout, SeekBar seekBar, List<Integer> levelPoints, List<String> pointDocument ){
        // No level points means no marks or labels; the bar still shows its progress.
        if (levelPoints == null || levelPoints.size() == 0)
            return;

        FrameLayout degreeLayout = (FrameLayout) levelupLayout.findViewById(R.id.degree_layout);
        FrameLayout degreeTextLayout = (FrameLayout) levelupLayout.findViewById(R.id.degree_text_layout);
        for (int i = 0; i < levelPoints.size(); i++) {
            // 整个seekbar的宽度减去左右边剩余的宽度，得到剩余需绘制标记的进度条区域
            float seekbarDividedLen = (seekBar.getWidth() - seekBar.getThumbOffset() * 2)
                                    / (float) seekBar.getMax();
            // Marks are spread over the bar width minus one thumb offset on each side. With width
            // 700, thumbOffset 20 and max 100, each unit is 6.6 px, so point 50 lands at 20 + 330
            // = 350.
            float position = seekBar.getThumbOffset() + levelPoints.get(i) * seekbarDividedLen;
            final ImageView degreeIcon = new ImageView(getActivity());
            int iconWidth = getResources().getDimensionPixelOffset(R.dimen.dimen5dp);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconWidth, iconWidth);
            degreeIcon.setLayoutParams(lp);
            degreeLayout.addView(degreeIcon);// 要放在设置lp前
            // The params read back after addView are margin params, so the cast holds and margins
            // can position the icon inside the FrameLayout.
            FrameLayout.MarginLayoutParams fl = (FrameLayout.MarginLayoutParams) degreeIcon.getLayoutParams();
            // Subtracting half the icon width centers it on the point: 350 with a 10 px icon gives
            // a left margin of 345. The top margin is half the thumb offset.
            fl.setMargins((int) position - iconWidth / 2, seekBar.getThumbOffset() / 2, 0, 0);
            degreeIcon.setLayoutParams(fl);
            degreeIcon.setBackgroundResource(R.drawable.degree_icon);

            // A label is added only when pointDocument has a non-empty entry at the same index. A
            // list shorter than levelPoints leaves the later marks unlabeled.
            if (pointDocument != null && i < pointDocument.size()
                    && pointDocument.get(i) != null && !"".equals(pointDocument.get(i))) {
                final TextView degreeText = new TextView(getActivity());
                degreeText.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                degreeText.setText(pointDocument.get(i));
                degreeText.setTextColor(getResources().getColor(R.color.common_grey_dark));
                degreeText.setTextSize(12);
                // 设置标记文字在执行margin时必须要宽度信息
                degreeText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        degreeText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) degreeText.getLayoutParams();
                        // Centers the label on the mark: position 350 and a 40 px wide label give
                        // a left margin of 330.
                        mlp.setMargins((int) position - degreeText.getWidth() / 2, 0, 0, 0);
                        degreeText.setLayoutParams(mlp);
                    }
                });
                // The label is added after its listener is registered, so the centering runs on
                // the first layout that gives it a width.
                degreeTextLayout.addView(degreeText);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Only the rule text is handled; any other view id falls through and does nothing.
        switch (view.getId()){
            case R.id.levelup_rule_textview:
                if (!TextUtils.isEmpty(levelInfo.ruleUrl)){

                    // An accepted schema goes straight to an ACTION_VIEW intent, and any exception
                    // from starting it is printed and swallowed. Anything else opens in
                    // WebActivity.
                    boolean isLegalSchema = DSchemaDispatcher.isLegalSchema(levelInfo.ruleUrl);
                    if (isLegalSchema){
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(levelInfo.ruleUrl));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Map<String, String> param = new HashMap<String, String>();
                        // The query gets driverId as a string and phoneSign from the login engine.
                        // The bundle also carries open_type_key 0 and a null title.
                        param.put("driverId", DriverApplication.getLoginEngine().getDriverId()+"" );
                        param.put("phoneSign", DriverApplication.getLoginEngine().getPhoneSign());
                        String webUrl = UrlParamUtils.appendQueryParameter(levelInfo.ruleUrl, param);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", webUrl);
                        bundle.putInt("open_type_key", 0);
                        bundle.putString("title", null);
                        Intent webIntent = new Intent();
                        webIntent.putExtras(bundle);
                        webIntent.setClass(getActivity(), WebActivity.class);
                        startActivity(webIntent);
                    }
                }
                break;
            default:
                break;
        }
    }
}
