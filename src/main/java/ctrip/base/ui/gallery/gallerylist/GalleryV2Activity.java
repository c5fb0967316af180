/*
 * Shows a gallery list screen built from the option held by GalleryV2Manager when the activity
 * starts. onCreate reads and then clears that option, builds the views, starts asynchronous
 * grouping of the items behind a progress dialog, and sets up the title bar. When grouping
 * finishes, the number of super tabs decides the title mode and fills one or two slide image
 * areas. areaOne is shown first, and the title bar buttons switch between the two areas. A native
 * custom view or a CRN bottom view can be placed in the top and bottom containers, and the native
 * view also receives image clicks.
 */
package ctrip.base.ui.gallery.gallerylist;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ctrip.apm.uiwatch.UIWatchIgnore;

import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.ctmediatools.R;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.component.dialog.CtripProcessDialogFragmentV2;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2Option;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.base.ui.gallery.gallerylist.model.ImageFirstTagModel;
import ctrip.base.ui.gallery.gallerylist.model.ImageItemClickCallBackModel;
import ctrip.base.ui.gallery.gallerylist.model.ImageSuperTagModel;
import ctrip.base.ui.gallery.gallerylist.view.GalleryV2SlideImagesAreaView;
import ctrip.base.ui.gallery.gallerylist.view.slidetab.SlideTabItemModel;
import ctrip.base.ui.mediatools.base.CTMediaToolsBaseActivity;
import ctrip.base.ui.mediatools.externalapi.CTMediaToolsExternalApiProvider;
import ctrip.base.ui.mediatools.styleimpl.gallerytitlebar.GalleryV2BaseTitleBar;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@UIWatchIgnore
public class GalleryV2Activity extends CTMediaToolsBaseActivity {

    /**
     * When non-empty, initView adds a CRN bottom view loaded from this URL into the bottom
     * container.
     */
    private String mCrnBottomViewUrl;

    private String mPageId, mBuChanel;
    private String mGalleryTitle;
    private GalleryV2Option mOption;
    private List<GalleryV2ImageItem> mSourceDataList;
    private GalleryV2SetInfo mSetInfo;
    private GalleryV2DataHandleManager mDataHandleManager;
    private GalleryV2BaseTitleBar mTitleBar;
    private GalleryV2SlideImagesAreaView areaOne;
    private GalleryV2SlideImagesAreaView areaTwo;
    /**
     * Reset to null if its setup in initView throws, so image clicks and onActivityDestroy then
     * skip it.
     */
    private GalleryV2CustomBaseView mCustomView;


    /**
     * Set in onCreate before initView, which sizes the status bar spacer only when this is true.
     */
    private boolean isTransparentStatusBarSupported;


    @Override
    public String getPageCode() {
        return GalleryV2LogUtil.getPageCode(mSetInfo);
    }

    @Override
    public Map<String, Object> getPageCodeData() {
        return getLogBaseMap();
    }

    // 获取打log使用的基础数据
    public Map<String, Object> getLogBaseMap() {
        return GalleryV2LogUtil.getLogBase(mSetInfo);
    }

    @Override
    protected Boolean isLightBars() {
        // Light system bars are used unless dark mode is on.
        return !CTMediaToolsExternalApiProvider.isDarkMode();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both areas are notified whatever their current visibility.
        areaOne.onConfigurationChanged();
        areaTwo.onConfigurationChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_galleryv2);

        if (CtripStatusBarUtil.isTransparentStatusBarSupported()) {
            isTransparentStatusBarSupported = true;
        }

        mDataHandleManager = new GalleryV2DataHandleManager();
        // initOptionData must run before initView, which reads mCustomView and mCrnBottomViewUrl.
        // initView must run before initData and initToolbar, which use mTitleBar and the areas. If
        // initOptionData calls finish, the remaining steps still run, and initData then returns at
        // once because mSetInfo is null.
        initOptionData();
        initView();
        initData();
        initToolbar();

        GalleryV2LogUtil.callLog(getLogBaseMap());
    }

    // 读取传入的参数，转换成图片集合设置
    private void initOptionData() {
        // The option comes from the shared manager. A missing option or item list finishes the
        // activity. clear() is called on both the early exit and the normal path, after the values
        // are copied.
        mOption = GalleryV2Manager.getInstance().getGalleryOption();
        if (mOption == null || mOption.getItems() == null) {
            finish();
            GalleryV2Manager.getInstance().clear();
            return;
        }
        mGalleryTitle = mOption.getGalleryTitle();
        mBuChanel = mOption.getBuChanel();
        mPageId = mOption.getPageId();
        mCustomView = mOption.getCustomViewClass();
        mCrnBottomViewUrl = mOption.getCrnBottomViewUrl();
        // Items are copied into a new list, so grouping works on this activity's own list rather
        // than the option's.
        mSourceDataList = new ArrayList<GalleryV2ImageItem>();
        mSourceDataList.addAll(mOption.getItems());

        // 设置数据设置
        mSetInfo = new GalleryV2SetInfo();
        mSetInfo.setBuChanel(mBuChanel);
        mSetInfo.setPageId(mPageId);
        mSetInfo.setImageRatio(mOption.getShowImageRatioNum());
        mSetInfo.setShowFirstNum(mOption.isShowFirstNumber());
        mSetInfo.setShowSecondNum(mOption.isShowSecondNumber());
        mSetInfo.setShowSecondTag(mOption.isShowSecond());
        mSetInfo.setTipsText(mOption.getBottomInfo());
        mSetInfo.setTipsUrl(mOption.getBottomInfoUrl());
        mSetInfo.setOtherKey(mOption.getOtherKey());
        mSetInfo.setSpecialKey(mOption.getSpecialKey());
        mSetInfo.setCellsOfSection(mOption.getShowCellsOfSection());
        mSetInfo.setImageBrowserConfigs(mOption.getImageBrowserConfigs());
        GalleryV2Manager.getInstance().clear();
    }

    // 使用数据初始化界面，需要确认数据处理是否完成
    private void initData() {
        // Both stay null when initOptionData exited early, so no dialog is shown and no grouping
        // starts.
        if (mSetInfo == null || mSourceDataList == null) {
            return;
        }
        showLoading();
        // If the callback arrives after the activity has begun finishing, it returns without
        // dismissing the dialog, and onDestroy dismisses it instead.
        mDataHandleManager.initDataAsyn(mSetInfo, mSourceDataList, new GalleryV2DataHandleManager.DataCallback() {
            @Override
            public void onHandleComplete(Map<String, ImageSuperTagModel> map, List<String> list) {
                if (GalleryV2Activity.this.isFinishing()) {
                    return;
                }
                dismissLoading();
                initResultData(map, list);
            }
        });

    }

    /**
     * The number of super tabs picks the title bar mode. With none, the plain title shows and no
     * area is filled. With one, only areaOne is filled. With two or more, the radio buttons show
     * and both areas are filled, and any tabs after the second are ignored.
     */
    private void initResultData(Map<String, ImageSuperTagModel> map, List<String> superTabList) {
        if (superTabList == null || superTabList.size() == 0) {
            mTitleBar.setTitleRadioShow(false);
            mTitleBar.setTitleShow(true);
        } else if (superTabList.size() == 1) {
            // A single tab with a name other than "default_class_s_name" becomes the title. The
            // next line leaves the radio hidden either way, and the title's shown state is left as
            // it was.
            if (!"default_class_s_name".equals(superTabList.get(0))) {
                mTitleBar.setTitleRadioShow(true);
                mTitleBar.setTitle(superTabList.get(0));
            }
            mTitleBar.setTitleRadioShow(false);

            initViewPage(map, 0, superTabList.get(0));
            areaOne.setVisibility(View.VISIBLE);
            areaTwo.setVisibility(View.GONE);
        } else {
            mTitleBar.setTitleRadioShow(true);
            mTitleBar.setTitleShow(false);
            // Button labels keep at most the first four characters, so a tab named "Restaurant"
            // shows as "Rest".
            if (superTabList.get(0).length() > 4) {
                mTitleBar.setButton1Text(superTabList.get(0).substring(0, 4));
            } else {
                mTitleBar.setButton1Text(superTabList.get(0));
            }
            if (superTabList.get(1).length() > 4) {
                mTitleBar.setButton2Text(superTabList.get(1).substring(0, 4));
            } else {
                mTitleBar.setButton2Text(superTabList.get(1));
            }

            initViewPage(map, 0, superTabList.get(0));
            initViewPage(map, 1, superTabList.get(1));
            areaOne.setVisibility(View.VISIBLE);
            areaTwo.setVisibility(View.GONE);
        }
    }

    // 初始化titlebar
    private void initToolbar() {
        // If the grouping callback runs after this, a single named tab replaces this title.
        mTitleBar.setTitle(mGalleryTitle);
        mTitleBar.setOnTitleButtonClick(new GalleryV2BaseTitleBar.OnTitleButtonClick() {
            @Override
            public void onButton1Click() {
                // Button 1 shows areaOne and button 2 shows areaTwo, so only one area is visible
                // after any button press.
                areaOne.setVisibility(View.VISIBLE);
                areaTwo.setVisibility(View.GONE);
            }

            @Override
            public void onButton2Click() {
                areaOne.setVisibility(View.GONE);
                areaTwo.setVisibility(View.VISIBLE);
            }
        });
        mTitleBar.setOnTitleBarEvent(new GalleryV2BaseTitleBar.OnTitleBarEvent() {
            @Override
            public void onBackBtnClick() {
                GalleryV2LogUtil.backClickLog(getLogBaseMap());
                finish();
            }
        });
    }

    /**
     * The themed title bar is added into its container and both image areas are looked up. The
     * custom containers are emptied first, so only views added here remain.
     */
    private void initView() {
        findViewById(R.id.gallery_main_contanier).setBackgroundColor(MediaToolsResourceManager.getInstance().getGalleryListBgColor(this));
        mTitleBar = MediaToolsResourceManager.getInstance().getGalleryV2TitleBar(this);
        ((FrameLayout) findViewById(R.id.common_galleryv2_titlebar_container)).addView(mTitleBar);
        areaOne = (GalleryV2SlideImagesAreaView) findViewById(R.id.gallery_image_area_1);
        areaTwo = (GalleryV2SlideImagesAreaView) findViewById(R.id.gallery_image_area_2);

        if (isTransparentStatusBarSupported) {
            View statusBarView = findViewById(R.id.gallery_status_bar_height);
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            // The spacer takes the status bar's height, so content starts below a transparent
            // status bar.
            layoutParams.height = DeviceUtil.getStatusBarHeight(this);
            statusBarView.setLayoutParams(layoutParams);
        }


        ViewGroup rBottomContanier = (ViewGroup) findViewById(R.id.gallery_bottom_customview_contanier);
        ViewGroup rTopContanier = (ViewGroup) findViewById(R.id.gallery_top_customview_contanier);
        rBottomContanier.removeAllViews();
        rTopContanier.removeAllViews();

        // 传入了Native版本的自定义CustonView，则走该逻辑
        if (mCustomView != null) {
            try {
                // The native custom view gets this activity as its context before building its
                // views. A null top or bottom view leaves that container's visibility unchanged.
                mCustomView.setContext(this);
                View createBottomView = mCustomView.initBottomView();
                View createTopView = mCustomView.initTopView();
                if (createBottomView != null) {
                    rBottomContanier.setVisibility(View.VISIBLE);
                    rBottomContanier.addView(createBottomView);
                }
                if (createTopView != null) {
                    rTopContanier.setVisibility(View.VISIBLE);
                    rTopContanier.addView(createTopView);
                }

                // Image clicks are forwarded only while a custom view is set. Without one,
                // imageItemCallBack stays null and the areas receive null.
                imageItemCallBack = new ImageItemCallBack() {
                    @Override
                    public void onImageItemClick(ImageItemClickCallBackModel imageItemClickCallBackModel) {
                        if (mCustomView != null) {
                            mCustomView.onImageClick(imageItemClickCallBackModel);
                        }
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
                mCustomView = null;
            }
        }
        // 传入了CRN版本的自定义CustonView，则走该逻辑
        if (!TextUtils.isEmpty(mCrnBottomViewUrl)) {
            rBottomContanier.setVisibility(View.VISIBLE);
            GalleryV2CRNCustomViewManager crnCustomViewManager = new GalleryV2CRNCustomViewManager();
            try {
                crnCustomViewManager.addCrnBottomView(GalleryV2Activity.this, mCrnBottomViewUrl, R.id.gallery_bottom_customview_contanier);
            } catch (Exception e) {
                e.printStackTrace();
                GalleryV2LogUtil.logStartError(e, "addCrnBottomView");
            }
        }

    }

    /**
     * Holds the latest progress dialog so that dismissLoading can close it from showLoading, the
     * grouping callback and onDestroy.
     */
    private CtripBaseDialogFragmentV2 currentProgressFragment;

    // 初始化一级二级tab，并开始设置图片
    private void initViewPage(Map<String, ImageSuperTagModel> map, int index, String title) {
        Map<String, ImageFirstTagModel> allKeysData = null;
        try {
            // A missing title key, or a model with no data, is caught here. allKeysData then stays
            // null and the area is not filled.
            allKeysData = map.get(title).getAllKeysData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (allKeysData == null) {
            return;
        }
        final List<SlideTabItemModel> slideTabsModel = new ArrayList<>();
        int i = 0;
        // Tabs are numbered in the map's iteration order, so keys A and B get indexes 0 and 1.
        // When first numbers are hidden, count is -1.
        for (String key : allKeysData.keySet()) {
            SlideTabItemModel itemModel = new SlideTabItemModel();
            itemModel.firstTabName = key;
            itemModel.index = i;
            if (mSetInfo.isShowFirstNum()) {
                itemModel.count = allKeysData.get(key).getCount();
            } else {
                itemModel.count = -1;
            }
            slideTabsModel.add(itemModel);
            i++;
        }
        // Only indexes 0 and 1 map to an area.
        if (index == 0) {
            areaOne.setData(slideTabsModel, allKeysData, mSetInfo, imageItemCallBack);
        } else if (index == 1) {
            areaTwo.setData(slideTabsModel, allKeysData, mSetInfo, imageItemCallBack);
        }
    }

    // 展示loading
    private void showLoading() {
        // Any earlier dialog is dismissed first, so only one is tracked.
        dismissLoading();
        CtripProcessDialogFragmentV2 processDialogFragmentV2;
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS,
                "GalleryV2Loading");
        builder.setBackable(false).setBussinessCancleable(true).setSpaceable(false);
        currentProgressFragment = CtripDialogManager.showDialogFragment(getSupportFragmentManager(), builder.creat(), null, this);
        // The cast relies on the PROGRESS dialog being a CtripProcessDialogFragmentV2. A fragment
        // of any other class would throw ClassCastException here.
        processDialogFragmentV2 = (CtripProcessDialogFragmentV2) currentProgressFragment;
        processDialogFragmentV2.setSingleDialogFragmentCallBack(new CtripSingleDialogFragmentCallBack() {
            @Override
            public void onSingleBtnClick(String btnName) {
                // The dialog's single button finishes the activity, leaving the gallery even while
                // grouping is still running.
                GalleryV2Activity.this.finish();
            }
        });
    }

    private void dismissLoading() {
        // Does nothing before the first showLoading.
        if (currentProgressFragment != null) {
            currentProgressFragment.dismissSelf();
        }
    }

    /**
     * Set only in initView when a native custom view is present, and null otherwise.
     */
    private ImageItemCallBack imageItemCallBack;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key logs a back click, as the title bar's back button does, then falls through
        // to default handling. Other keys go straight to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GalleryV2LogUtil.backClickLog(getLogBaseMap());
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean needDefaultKeyDown() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the custom view notified before super.onDestroy runs.
        dismissLoading();
        if (mCustomView != null) {
            mCustomView.onActivityDestroy();
        }
        super.onDestroy();
    }

    /**
     * Passed to both areas as the receiver of image clicks.
     */
    public interface ImageItemCallBack {
        void onImageItemClick(ImageItemClickCallBackModel clickCallBackModel);
    }
}
