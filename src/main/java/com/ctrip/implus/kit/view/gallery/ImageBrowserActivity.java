/*
 * Shows a full-screen, swipeable pager of images described by the static config, which the caller
 * must set before the activity starts. onCreate reads that config for the window style, item list,
 * start index, indicator and page effect. It then builds the pager, whose adapter inflates one
 * zoomable page per item. A tap, a back press or a far-enough downward drag reported by the
 * wrapping gesture view all end in exitActivity. The current index is shared by the page-change
 * listener, the indicator text and the adapter's primary page.
 */
package com.ctrip.implus.kit.view.gallery;

import android.common.lib.imageloader.core.BitmapLoaderListener;
import android.common.lib.logcat.L;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ctrip.apm.uiwatch.UIWatchIgnore;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;

import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoView;
import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoViewAttacher;

import res.AnimResources;
import res.ColorRes2;
import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import java.util.ArrayList;

/**
 * 纯净图片浏览器Activity
 */
@UIWatchIgnore
public class ImageBrowserActivity extends AppCompatActivity {

    // 配置对象
    public static ImageBrowserConfig config;

    // 数据
    private ArrayList<ImageItem> items;
    /**
     * Starts from the config's index and afterwards always equals the selected page, so the
     * indicator shows it plus one.
     */
    private int currentIndex;

    // UI 组件
    private RelativeLayout backgroundLayout;
    private WrapGestureView gestureView;
    private ViewPagerFixed viewPager;
    private RelativeLayout indicatorLayout;
    private TextView numberIndicator;
    /**
     * Created in setupViewPager; the gesture listener reads its primary page to decide whether a
     * drag may start.
     */
    private ImagePagerAdapter pagerAdapter;

    // 事件监听
    private ImageBrowserConfig.OnImageLongClickListener longClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because a window feature can only be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setupStatusBar();
        setContentView(LayoutRes.implus_activity_image_browser);

        // Order matters: initData writes to indicator views found here, and setupViewPager needs
        // the items and index that initData sets.
        initViews();
        initData();
        setupViewPager();

        // 处理返回事件
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back goes through the same exit path as tap and swipe, so the bar colours and
                // exit animation match.
                exitActivity();
            }
        });
    }

    /**
     * 设置状态栏样式
     */
    private void setupStatusBar() {
        // Fullscreen hides the status bar; otherwise the bar is painted black and the helper is
        // called with light mode switched off to suit the black bar.
        if (config != null && config.isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setStatusBarColor(getResources().getColor(ColorRes2.implus_black, null));
            CtripStatusBarUtil.setStatusBarLightMode(this, false);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        backgroundLayout = FindViewUtils.findView(this, IdRes.rl_black_bg);
        gestureView = FindViewUtils.findView(this, IdRes.image_gallery);
        viewPager = FindViewUtils.findView(this, IdRes.view_pager);
        indicatorLayout = FindViewUtils.findView(this, IdRes.rl_indicator);
        numberIndicator = FindViewUtils.findView(this, IdRes.numberIndicator);

        // 页面切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Left-to-right evaluation adds the ints first, so selecting position 2 of 5 items
                // shows "3/5".
                numberIndicator.setText(String.valueOf(currentIndex + 1 + "/" + items.size()));
            }
        });

        // 手势监听
        gestureView.setOnGestureListener(new WrapGestureView.OnGestureListener() {
            @Override
            public boolean isAtDefaultScale() {
                // A drag may start only while the page in view sits at exactly scale 1, so a
                // zoomed image pans instead of dismissing.
                View primaryItem = pagerAdapter.getPrimaryItem();
                PhotoView photoView = FindViewUtils.findView(primaryItem, IdRes.page_image);
                return photoView.getScale() == 1f;
            }
        });

        gestureView.setOnSwipeListener(new WrapGestureView.OnSwipeListener() {
            @Override
            public void onSwipe(float progress) {
                // progress is the downward drag in pixels: 200 gives alpha 0.6, 400 would give 0.2
                // and is raised to 0.3, and an upward drag gives more than 1 and is capped at 1.
                float alpha = 1f - progress / 500f;
                if (alpha < 0.3f) alpha = 0.3f;
                if (alpha > 1f) alpha = 1f;
                backgroundLayout.setAlpha(alpha);
            }

            @Override
            public void onSwipeDismiss() {
                exitActivity();
            }

            @Override
            public void onSwipeRestore() {
                backgroundLayout.setAlpha(1f);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (config != null) {
            items = config.getItems();
            currentIndex = config.getCurrentIndex();
            config.onBrowserOpened();
            longClickListener = config.getLongClickListener();
        } else {
            // Without a config a single blank item keeps the adapter non-empty; because the list
            // size is then 1, the indicator check below stops before it reads config.
            items = new ArrayList<>();
            items.add(new ImageItem());
            L.d("ImageBrowserActivity", "imageBrowserConfig is null!");
        }

        // 显示数字指示器
        if (items.size() > 1 && !config.isHideIndicator()) {
            // The page counter appears only for more than one image and when the config does not
            // hide it; otherwise its visibility stays as the layout sets it.
            indicatorLayout.setVisibility(View.VISIBLE);
            numberIndicator.setText(String.valueOf(currentIndex + 1 + "/" + items.size()));
        }
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        pagerAdapter = new ImagePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, since the pager can only select a page that the adapter already
        // counts.
        viewPager.setCurrentItem(currentIndex);

        viewPager.setPivotX(0f);
        viewPager.setPivotY(0f);
        // Keeps one page built on each side of the current one, so neighbours are ready when
        // swiping; pages further away go through destroyItem.
        viewPager.setOffscreenPageLimit(1);

        // 页面切换效果
        if (config != null && config.isPageTransformEnabled()) {
            viewPager.setPageTransformer(true, new transformer.PageTransformer());
        }
    }

    /**
     * 退出Activity
     */
    private void exitActivity() {
        // Clearing fullscreen, hiding the black backdrop and making both system bars transparent
        // before finish leaves only the image for the exit animation.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backgroundLayout.setAlpha(0f);
        final Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(ColorRes2.transparent, null));
        window.setNavigationBarColor(getResources().getColor(ColorRes2.transparent,null));

        // overridePendingTransition follows finish, so the exit animation, with no enter
        // animation, applies to this closing activity.
        finish();
        overridePendingTransition(0, AnimResources.implus_browser_exit_anim);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static config means a later open cannot reuse this session's items or
        // listeners. It stays while the browser is only recreated (e.g. rotated), which reads it again.
        if (isFinishing()) config = null;
    }

    /**
     * 图片页面适配器
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        /**
         * Last page that the pager reported as current; null until the pager first calls
         * setPrimaryItem.
         */
        private View primaryView;

        public ImagePagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One page per item; with no config that is the single blank item.
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a page matches its key
            // only by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // attachToRoot is false because the page is added to the container explicitly below.
            View itemView = inflater.inflate(LayoutRes.implus_page_item_image_pure, container, false);
            final PhotoView photoView = FindViewUtils.findView(itemView, IdRes.page_image);
            final ProgressBar loadingBar = FindViewUtils.findView(itemView, IdRes.page_loading);

            final ImageItem item = items.get(position);
            // The long-press callback always gets the large URL, even when the page shows the
            // small one.
            final String imageUrl = items.get(position).largeUrl;

            // 点击退出
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    exitActivity();
                }
            });

            // 长按回调
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onImageLongClick(
                                ImageBrowserActivity.this, photoView, position, imageUrl);
                    }
                    // Returns true even when no listener is set, so the long press is consumed
                    // either way.
                    return true;
                }
            });

            // 加载图片
            if (!TextUtils.isEmpty(item.smallUrl)) {
                // A non-empty small URL is loaded without a listener, so the progress bar is left
                // as the layout has it.
                IMImageLoaderUtil.loadImage(item.smallUrl, photoView, DrawableRes2.implus_image_default, null);
            } else {
                // With no small URL the large one is loaded, and the bar shows while loading and
                // hides on both success and failure.
                IMImageLoaderUtil.loadImage(item.largeUrl, photoView, DrawableRes2.implus_image_default, new BitmapLoaderListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, ImageView view) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, ImageView view, Throwable failReason) {
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
                        loadingBar.setVisibility(View.GONE);
                    }
                });
            }

            // Index 0 inserts the page before the container's existing children.
            container.addView(itemView, 0);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Reverses instantiateItem once a page falls outside the offscreen limit.
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Recorded so that isAtDefaultScale can find the PhotoView of the page in view.
            primaryView = (View) object;
        }

        /**
         * 获取主要Item
         */
        public View getPrimaryItem() {
            return primaryView;
        }
    }
}
