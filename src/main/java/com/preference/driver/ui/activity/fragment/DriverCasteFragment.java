/*
 * Shows the driver's level page: photo, name, level stars, score, completed orders, a tip line, a
 * privilege grid and two tabs that host child fragments. The data come from the host activity,
 * which onAttach casts to DataProvider. Views are bound in onViewCreated and filled in
 * onActivityCreated from dataProvider.getData(). Selecting a tab swaps DriverCasterTaskFragment or
 * DriverCasterScoreFragment into tab_fragment, tagged with the tab's text so an existing child is
 * reused. The equity link opens the privilege URL in a web page, and the daily-scores entry starts
 * DriverDayScoresActivity.
 */
package com.preference.driver.ui.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.DriverCasteResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.ui.activitys.DriverDayScoresActivity;
import com.preference.driver.ui.view.GridViewVsOnMeasure;

import java.text.NumberFormat;
import java.util.ArrayList;

public class DriverCasteFragment extends BaseFragment {
    GridViewVsOnMeasure gridView;
    TabLayout tabContainer;
    View equityContainer;
    TextView casteName;
    TextView orderCount;
    TextView score;
    TextView driverName;
    TextView driverTips;
    LinearLayout levelStarLayout;
    SimpleDraweeView headPhoto;
    View jumpEquity;
    View moreDayScore;

    /**
     * Host activity, cast in onAttach; it must implement DataProvider or attaching fails with a
     * ClassCastException.
     */
    DataProvider<DriverCasteResult.LevelInfoData> dataProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drivercaste, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the provider after onViewCreated, so all view fields are already bound.
        bindLevelInfo(dataProvider.getData());
    }

    /**
     * 数据返回后展示司机级别收益
     * @param result
     */
    private void bindLevelInfo(DriverCasteResult.LevelInfoData result){
        // With null data, nothing is filled and no listeners are set, leaving the layout as
        // inflated.
        if(result != null){
            headPhoto.setImageURI(DriverApplication.getLoginEngine().getPicUrl());
            driverName.setText(DriverApplication.getLoginEngine().getUserName());
            tabContainer.addOnTabSelectedListener(tabSelectedListener);
            showLevelStars(result.driverLevel, result.levelName);
            NumberFormat format = NumberFormat.getInstance();
            // Grouping is off so large scores show without separators. For example, 12345.5 shows
            // as "12345.5" instead of "12,345.5" in locales that group digits.
            format.setGroupingUsed(false);
            String s = format.format(result.driverScore);
            score.setText(s + "分");
            orderCount.setText("已完成" + result.totalOrder + "单");
            // City ranking takes priority. Without it, the new-driver tip is shown if present;
            // otherwise the tip line is hidden.
            if(TextUtils.isEmpty(result.driverCityRanking)){
                if(!TextUtils.isEmpty(result.newDriverTip)){
                    driverTips.setVisibility(View.VISIBLE);
                    driverTips.setText(result.newDriverTip);
                ;}
                else{
                    driverTips.setVisibility(View.GONE);
                }
            }else{
                driverTips.setVisibility(View.VISIBLE);
                driverTips.setText(result.driverCityRanking);
            }

            // Places the task fragment for the first tab, tagged with that tab's text so the tab
            // listener finds and reuses it.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.tab_fragment, new DriverCasterTaskFragment(), tabContainer.getTabAt(0).getText().toString()).commitAllowingStateLoss();
            loadPrivileges();
            jumpEquity.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads privilegeUrl from the provider at click time rather than from result.
                    qOpenWebView(dataProvider.getData().privilegeUrl);
                }
            } ));

            // Only isDisplay equal to 1 shows the daily-scores entry; null or any other value
            // hides it.
            moreDayScore.setVisibility((result.isDisplay != null && result.isDisplay == 1) ? View.VISIBLE : View.GONE);
            moreDayScore.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    DriverDayScoresActivity.DayScoresLauncher.show(getActivity());
                }
            }));

        }
    }

    /**
     * 绑定视图
     * @param view
     */
    private void bindViews(View view){
        headPhoto = (SimpleDraweeView) view.findViewById(R.id.head_photo);
        driverName = (TextView) view.findViewById(R.id.driver_name);
        casteName = (TextView) view.findViewById(R.id.caste_name);
        orderCount = (TextView) view.findViewById(R.id.order_count);
        score = (TextView) view.findViewById(R.id.score);
        driverTips = (TextView) view.findViewById(R.id.driver_tips);
        levelStarLayout = (LinearLayout) view.findViewById(R.id.level_star_layout);
        equityContainer = view.findViewById(R.id.equity_container);
        gridView = (GridViewVsOnMeasure) view.findViewById(R.id.gridview);
        tabContainer = (TabLayout) view.findViewById(R.id.tab_container);
        jumpEquity = view.findViewById(R.id.jump_equity);
        moreDayScore = view.findViewById(R.id.more_day_score);
    }

    /**
     * 根据级别展示星星的个数
     * @param level
     * @param levelName
     */
    private void showLevelStars(Integer level, String levelName){
        // A null level draws no stars, and a null name shows empty text.
        if(level == null) {
            level = 0;
        }
        if(levelName == null) {
            levelName = "";
        }
        // Clears earlier stars so repeated calls do not add to them; for example, level 3 yields
        // exactly three star images.
        levelStarLayout.removeAllViews();
        for(int i = 0; i < level; i++){
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.levelup_star);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().
                    getDimensionPixelOffset(R.dimen.dimen17dp), getResources().getDimensionPixelOffset(R.dimen.dimen16dp));
            int margin = getResources().getDimensionPixelOffset(R.dimen.dimen3dp);
            params.setMargins(margin, 0, margin, 0);
            imageView.setLayoutParams(params);
            levelStarLayout.addView(imageView);
        }
        casteName.setText(levelName);
    }

    /**
     * 加载展示特权内容
     */
    private void loadPrivileges(){
            // A null or empty privilege list hides the whole privilege area; otherwise the grid
            // gets one cell per item.
            if(dataProvider.getData().privilege == null || dataProvider.getData().privilege.isEmpty()){
                equityContainer.setVisibility(View.GONE);
            } else {
                PrivilegeAdapter adapter = new PrivilegeAdapter(getContext(), 0, dataProvider.getData().privilege);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
    }

    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Looks up the child by the tab's text, the same tag used when it was added, so a
            // child created earlier is reused instead of rebuilt.
            Fragment fragment = DriverCasteFragment.this.getChildFragmentManager().findFragmentByTag(tab.getText().toString());
            // Position 1 shows scores; position 0 and any other position show tasks.
            switch (tab.getPosition()){
                case 1:
                    if(fragment == null){
                        fragment = new DriverCasterScoreFragment();
                    }
                    break;
                case 0:
                default:
                    if(fragment == null){
                        fragment = new DriverCasterTaskFragment();
                    }
                    break;
            }
            DriverCasteFragment.this.getChildFragmentManager().beginTransaction()
                    .replace(R.id.tab_fragment, fragment, tab.getText().toString()).commitAllowingStateLoss();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Grid adapter for privileges. getView inflates item_grid_img_txt itself rather than using the
     * resource id given to the superclass.
     */
    class PrivilegeAdapter extends ArrayAdapter<DriverCasteResult.CasteItem>{

        Context context;

        public PrivilegeAdapter(@NonNull Context context, int resource, ArrayList<DriverCasteResult.CasteItem> objects){
            super(context, resource, objects);
            this.context = context;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new cell is inflated on every call, and convertView is not reused.
            View view = LayoutInflater.from(context).inflate(R.layout.item_grid_img_txt, parent, false);
            DriverCasteResult.CasteItem item = getItem(position);
            TextView textView = (TextView) view.findViewById(R.id.txt);
            textView.setText(item.title);
            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            int imgId;
            // The privilege type picks the icon; type 1 and any unknown type get the oil icon.
            switch (item.type){
                case 1:
                    imgId = R.drawable.ic_oil;
                    break;
                case 2:
                    imgId = R.drawable.ic_first_take;
                    break;
                case 4:
                    imgId = R.drawable.ic_order_protect;
                    break;
                case 3:
                    imgId = R.drawable.ic_free_dispatch;
                    break;
                default:
                    imgId = R.drawable.ic_oil;
                    break;
            }
            imageView.setImageResource(imgId);
            return view;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context here is the host activity; casting it now sets dataProvider before any later
        // view callback uses it.
        dataProvider = (DataProvider) context;
    }
}
