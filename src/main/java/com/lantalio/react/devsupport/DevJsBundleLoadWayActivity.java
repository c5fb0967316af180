/*
 * Developer settings screen for per-hybridId bundle load configurations, built from one layout
 * with three panels: the main list with its add button, an add form and a detail view. Every
 * switch shows one panel and hides the other two. The add and detail views report back through the
 * DevJsBundlerHandler callbacks, which do the switching. The configuration list is loaded once
 * from ReactSharedPreferenceUtil, and the same list object is handed to the list, add and detail
 * views.
 */
package com.lantalio.react.devsupport;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lantalio.react.base.QRNBaseActivity;
import com.lantalio.react.devsupport.view.DevJsBundlerHandler;
import com.lantalio.react.devsupport.view.ReactJsBundleAddView;
import com.lantalio.react.devsupport.view.ReactJsBundleListView;
import com.lantalio.react.devsupport.view.ReactJsBundleSettingView;
import com.lantalio.react.env.QGlobalEnv;
import com.lantalio.react.qrnlib.R;
import com.lantalio.tools.ImmersiveStatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class DevJsBundleLoadWayActivity extends QRNBaseActivity
        implements View.OnClickListener, DevJsBundlerHandler {

    private ViewGroup llContainer;
    private ReactJsBundleListView llHybridIdContainer;
    private Button btnAddHybridId;
    private ReactJsBundleAddView llAddContainer;
    private ReactJsBundleSettingView llDetailContainer;

    /**
     * Shared by reference with the child views. onCreate replaces it with the stored list, or with
     * an empty list when nothing is stored.
     */
    private List<HybridIdConfigure> hybridIdList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In release builds the screen closes at once, and the return skips setContentView, so no
        // view field is assigned.
        if (QGlobalEnv.getInstance().isRelease()) {
            finish();
            return;
        }

        setContentView(R.layout.layout_dev_jsbunlde_load_way);
        ImmersiveStatusBarUtils.setStatusBarBgColorAndOffset(
                this,
                Color.parseColor("#1ba9ba")
        );
        hybridIdList = ReactSharedPreferenceUtil.getHybridIdList();
        if (hybridIdList == null) {
            hybridIdList = new ArrayList<>();
        }
        initMainView();
    }

    private void initMainView() {
        llContainer = (ViewGroup) findViewById(R.id.dev_jsbundle_container);
        llHybridIdContainer = (ReactJsBundleListView) findViewById(R.id.dev_jsbundle_hybridId_container);
        btnAddHybridId = (Button) findViewById(R.id.dev_jsbundle_btn_add);
        llAddContainer = (ReactJsBundleAddView) findViewById(R.id.dev_jsbundle_add_container);
        llDetailContainer = (ReactJsBundleSettingView) findViewById(R.id.dev_jsbundle_detail_container);

        // Both views get this activity as their DevJsBundlerHandler, so their actions come back to
        // the panel switches below.
        llHybridIdContainer.setData(hybridIdList,this);
        llAddContainer.setData(hybridIdList, this);

        llContainer.setVisibility(View.VISIBLE);
        llAddContainer.setVisibility(View.GONE);
        llDetailContainer.setVisibility(View.GONE);

        btnAddHybridId.setOnClickListener(this);
    }
    
    
    private void initAddHybridIdView() {
        llContainer.setVisibility(View.GONE);
        llAddContainer.setVisibility(View.VISIBLE);
        llDetailContainer.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dev_jsbundle_btn_add) {
            initAddHybridIdView();
        }
    }

    @Override
    public void onBackPressed() {

        // Back on the main panel leaves the activity, back on the detail panel goes to that view's
        // own back handling, and back on the add panel returns to the main panel.
        if (llContainer.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (llDetailContainer.getVisibility() == View.VISIBLE) {
            llDetailContainer.onBackPressed();
        } else if (llAddContainer.getVisibility() == View.VISIBLE) {
            onBackFromView();
        }
    }

    @Override
    public void onAddHybridId() {
        // Refreshes the list view before showing it again, so the entry just added appears.
        llHybridIdContainer.reflashData();
        llContainer.setVisibility(View.VISIBLE);
        llAddContainer.setVisibility(View.GONE);
        llDetailContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBackFromView() {
        llDetailContainer.setVisibility(View.GONE);
        llContainer.setVisibility(View.VISIBLE);
        llAddContainer.setVisibility(View.GONE);
    }

    @Override
    public void onItemHybridIdClick(Integer position) {
        // position indexes into hybridIdList, the same list object the list view was given.
        llDetailContainer.setData(hybridIdList,position,this);
        llContainer.setVisibility(View.GONE);
        llAddContainer.setVisibility(View.GONE);
        llDetailContainer.setVisibility(View.VISIBLE);
    }
}
