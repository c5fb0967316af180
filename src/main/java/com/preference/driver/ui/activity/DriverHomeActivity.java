/*
 * Shows a home screen with an auto-scrolling banner carousel above a grid of category buttons,
 * both filled from one home-data request. onCreate sets up the layout, title bar and grid adapter,
 * sizes the banner container, then sends the request; onHttpResult hands the banner list to
 * showBanners and the button list to showButtons, or clears the buttons when the task fails or has
 * no result. The banner pager reports 100 times the banner count as its page count and starts in
 * the middle, so swipes work in both directions, while autoScrollHandler reposts message 1 every 5
 * seconds to advance it. Dot indicators, grid badges and a one-time oil card tip are kept in step
 * with the pager and the grid adapter. Tapping a banner or button opens either a recognised scheme
 * intent or a web page with default URL parameters, and button taps are also logged.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.preference.driver.R;
import com.preference.driver.data.AccountSettings;
import com.preference.driver.data.LogEntity;
import com.preference.driver.data.response.DriverHomeResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.preference.driver.tools.UrlParamUtils;
import com.preference.driver.tools.schema.DSchemaDispatcher;
import com.preference.driver.tools.stats.ClickTracker;
import com.preference.driver.ui.activity.exam.ExamContainerActivity;
import com.preference.driver.ui.activity.fragment.HomeFragment2;
import com.vallalia.WebActivity;
import com.vallalia.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class DriverHomeActivity extends BaseActivity {

    private ViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Number of real banners after showBanners adds its placeholder, so it is at least 1 once data
     * has arrived; the virtual-page modulo arithmetic uses it.
     */
    private int bannerCount;
    private final int autoScrollDelayMs = 5000;
    /**
     * Holds one dot per banner in the same order as the dot container's children, so index i in
     * selectDot is the i-th dot.
     */
    private ArrayList<ImageView> dotViews = new ArrayList<ImageView>();
    /**
     * Message 1 is the only message used, and each handled message schedules the next one, so
     * removeMessages(1) is enough to stop the loop.
     */
    Handler autoScrollHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Going forward with +1 works because the pager starts in the middle of a 100x virtual
            // page range. On reaching the last page it jumps back to the same banner in the middle.
            if (bannerPager.getCurrentItem() + 1 >= bannerAdapter.getCount()) {
                // With 3 banners the adapter has 300 pages; at page 299, 299 % 3 = 2, so the pager
                // jumps without animation to 150 + 2 = 152, which shows the same banner, and the
                // next line then animates to 153.
                bannerPager.setCurrentItem(bannerCount * 50 + bannerPager.getCurrentItem() % bannerCount, false);
            }
            bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1, true);
            // The page listener also updates the dots on selection; calling selectDot here as well
            // keeps them right after the silent jump above.
            selectDot(bannerPager.getCurrentItem());
            autoScrollHandler.sendEmptyMessageDelayed(1, autoScrollDelayMs);
        }
    };

    NoScrollGridView gridView;
    ButtonAdapter buttonAdapter;

    /**
     * 按钮数据
     */
    ArrayList<DriverHomeResult.BtnEntity> buttons = new ArrayList<DriverHomeResult.BtnEntity>(8);

    /**
     * A null activity is ignored, so nothing is started.
     */
    public static void show(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, DriverHomeActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_driver_home);
        initTopBar();
        initGridView();
        adjustBannerHeight();
        // The request goes out last because its result uses buttonAdapter, which initGridView
        // creates, and views from the layout set above.
        requestHomeData();
    }

    /**
     * banner的高度调整为手机宽度/1.6
     */
    private void adjustBannerHeight() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;

        // Replaces any XML layout params, which assumes the container's parent is a LinearLayout;
        // for example, a 1080 px wide screen gives a 675 px tall banner.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) (width / 1.6));
        View view = findViewById(R.id.banner_img_container);
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The timer is restarted only when there is more than one banner; removing first stops a
        // second pending message from doubling the scroll speed.
        if (autoScrollHandler != null && bannerCount > 1) {
            autoScrollHandler.removeMessages(1);
            autoScrollHandler.sendEmptyMessageDelayed(1, autoScrollDelayMs);
        }
    }

    @Override
    protected void onPause() {

        if (autoScrollHandler != null) {
            // Auto scroll stops while the screen is not in the foreground and resumes in onResume.
            autoScrollHandler.removeMessages(1);
        }

        super.onPause();
    }

    @Override
    public void finish() {

        if (autoScrollHandler != null) {
            // Stops the scroll loop as soon as the activity begins closing, so no further page
            // changes are posted.
            autoScrollHandler.removeMessages(1);
        }

        super.finish();
    }

    private void requestHomeData() {
        // Sends the home-data request with no parameters; the reply reaches onHttpResult because
        // this activity is passed as the callback.
        RequestSender.getInstance(this).startRequest(null, ServiceMap.index_driver_home,
                2, this);
    }

    private void selectDot(int curIndex) {
        for (int i = 0; i < dotViews.size(); ++i) {
            ImageView view = dotViews.get(i);
            // curIndex is a virtual page, so it is reduced modulo the dot count; for example, page
            // 152 with 3 dots selects dot 2. With no dots the loop body never runs.
            view.setSelected((curIndex % dotViews.size()) == i);
        }
    }

    /**
     * A null list is treated as empty, and an empty list gets one placeholder with the default
     * title and no photo URL, so the pager always has at least one page.
     */
    private void showBanners(ArrayList<DriverHomeResult.BannerEntity> banners) {
        if (banners == null) {
            banners = new ArrayList<DriverHomeResult.BannerEntity>();
        }

        // 如果没有数据，填充默认数据
        if (banners.isEmpty()) {
            DriverHomeResult.BannerEntity entity = new DriverHomeResult.BannerEntity();
            entity.title = getString(R.string.default_banner_name);
            banners.add(entity);
        }

        // The pager and adapter are created on the first result; later results refresh the
        // existing adapter in place.
        if (bannerPager == null) {
            bannerPager = (ViewPager) findViewById(R.id.banner_pager);
            bannerAdapter = new BannerPagerAdapter(this, banners);
            bannerPager.setAdapter(bannerAdapter);
        } else {
            bannerAdapter.refresh(banners);
        }

        bannerCount = banners.size();

        buildDots(bannerCount);

        // Any earlier listener is replaced, so swipes and auto scroll keep the dots in step.
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts in the middle of the virtual range; with 3 banners that is page 150, which is
        // banner 0 (150 % 3 = 0), leaving 150 pages each way. With one banner the count is 1 and
        // ViewPager clamps the item to page 0.
        bannerPager.setCurrentItem(bannerCount * 50);

        // 多张图时候才能自动滚动
        if (bannerCount > 1) {
            startAutoScroll();
        }
    }

    /**
     * 开始自动滚动
     */
    private void startAutoScroll() {
        // 添加监听器， 事件来源与用户手势时候停止自动滚动
        bannerPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP restarts the 5-second timer; every other action removes the pending
                // message, so the carousel stays put while a finger is on it.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_UP:
                        // 启动自动滚动
                        if (bannerCount > 1) {
                            autoScrollHandler.sendEmptyMessageDelayed(1, autoScrollDelayMs);
                        }
                        break;
                    default:
                        // 用户的任何手势都停止
                        autoScrollHandler.removeMessages(1);
                        break;
                }

                // 返回false,滑动操作还能继续
                return false;
            }
        });

        // 启动自动滚动
        autoScrollHandler.sendEmptyMessageDelayed(1, autoScrollDelayMs);
    }


    /**
     * 构建轮播图中的点
     */
    private void buildDots(int bandCount) {
        // 只有2张以上图片时候才会有轮播点
        if (bandCount < 2) {
            return;
        }

        // Old dots are removed and the list cleared, so a refresh does not add a second set.
        LinearLayout container = (LinearLayout) findViewById(R.id.dot_contaner);
        container.removeAllViews();
        dotViews.clear();

        int count = bandCount == 0 ? 1 : bandCount;
        for (int i = 0; i < count; ++i) {
            addDot(container);
        }

        // Dot 0 matches the start page bannerCount * 50, which is always banner 0.
        selectDot(0);
    }

    /**
     * 构建dot
     */
    private void addDot(LinearLayout ll) {
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are 4 raw pixels on each side.
        layoutParams.leftMargin = 4;
        layoutParams.rightMargin = 4;
        imageView.setImageResource(R.drawable.dot_banner);
        ll.addView(imageView, layoutParams);

        dotViews.add(imageView);
    }

    /**
     * The new items are copied into the shared buttons list instead of replacing the reference,
     * because ButtonAdapter was built on that list; a null argument leaves the grid empty.
     */
    private void showButtons(ArrayList<DriverHomeResult.BtnEntity> data) {
        if (data == null) {
            data = new ArrayList<DriverHomeResult.BtnEntity>(1);
        }

        buttons.clear();
        buttons.addAll(data);
        buttonAdapter.notifyDataSetChanged();
    }

    /**
     * 获取按钮icon
     */
    private int getButtonIcon(int categoryId) {
        // Category ids without a case, including 1 and any unknown id, keep this default icon; for
        // example, 8 gives the oil card icon and 2 the edu icon.
        int res = R.drawable.btn_new_notice; // 默认icon
        switch (categoryId) {
            case 3:
                res = R.drawable.btn_exam;
                break;
            case 4:
                res = R.drawable.btn_driver_action;
                break;
            case 5:
                res = R.drawable.btn_question;
                break;
            case 6:
                res = R.drawable.btn_qa;
                break;
            case 7:
                res = R.drawable.btn_rewards;
                break;
            case 2:
                res = R.drawable.btn_edu;
                break;
            case 8:
                res = R.drawable.btn_oilcard;
                break;
        }
        return res;
    }

    /**
     * 显示功能介绍tips
     */
    private void showOilCardTip(final View view) {
        boolean hasShowTips = AccountSettings.getMySettingBoolean(this, AccountSettings.AccountField.TIPS_DRIVER_HOME_OIL, false);
        if (hasShowTips) { // 判断一次，省去全局监听，提高性能
            return;
        }
        // The listener is never removed, so the hasBeenDraw flag limits its body to the first
        // layout pass after registration.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean hasBeenDraw = false;

            @Override
            public void onGlobalLayout() {
                if (!hasBeenDraw) {
                    hasBeenDraw = true;
                    // The stored flag is checked again at layout time, since it may have been set
                    // after the listener was registered.
                    boolean hasShowTips = AccountSettings.getMySettingBoolean(DriverHomeActivity.this, AccountSettings.AccountField.TIPS_DRIVER_HOME_OIL, false);
                    if (hasShowTips) {
                        return;
                    }
                    // The flag is saved before the tip is launched, so the tip is shown at most
                    // once for this setting.
                    AccountSettings.setMySettingBoolean(DriverHomeActivity.this, AccountSettings.AccountField.TIPS_DRIVER_HOME_OIL, true);

                    int[] location = new int[2];
                    view.getLocationInWindow(location);

                    Rect rect = new Rect();
                    view.getWindowVisibleDisplayFrame(rect); // 获取可见区域
                    // For example, a view at y = 400 in a window whose visible frame starts at 60
                    // is passed as y = 340.
                    location[1] = location[1] - rect.top; // 减去状态栏高度

                    FloatBlurViewActivity.show(DriverHomeActivity.this, location[0], location[1], 273, 205, 720, 1280, R.drawable.img_help_oil_card);
                }
            }
        });
    }

    /**
     * 绑定按钮的图标和文字
     */
    private void bindButton(final TextView button, final DriverHomeResult.BtnEntity data) {
        // The category icon is drawn above the button text at its intrinsic size.
        int res = getButtonIcon(data.categoryId);

        Drawable drawable = getResources().getDrawable(res);
        button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        button.setText(data.name);
    }

    /**
     * Cached on each inflated cell through setTag, so recycled cells skip the findViewById
     * lookups.
     */
    static class ButtonViewHolder {
        TextView titleView;
        View badgeView;
    }

    /**
     * 宫格按钮的适配器
     */
    class ButtonAdapter extends ArrayAdapter<DriverHomeResult.BtnEntity> {

        Context context;
        int layoutRes;
        /**
         * Set false the first time a category-8 cell is bound, so this adapter instance asks for
         * the oil card tip only once, however often the grid rebinds.
         */
        boolean pendingOilTip = true;

        public ButtonAdapter(Context context, int resource,
                             List<DriverHomeResult.BtnEntity> objects) {
            super(context, resource, objects);

            this.context = context;
            this.layoutRes = resource;
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, ViewGroup parent) {
            ButtonViewHolder holder = null;
            // A new cell is inflated only when the grid has no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(this.layoutRes, parent, false);

                holder = new ButtonViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.textview);
                holder.badgeView = convertView.findViewById(R.id.red_ico);

                convertView.setTag(holder);
            } else {
                holder = (ButtonViewHolder) convertView.getTag();
            }

            final DriverHomeResult.BtnEntity item = getItem(position);

            bindButton(holder.titleView, item);
            // The red badge follows the entity's hasNew flag on every bind.
            holder.badgeView.setVisibility(item.hasNew ? View.VISIBLE : View.GONE);
            if (pendingOilTip && item.categoryId == 8) {
                pendingOilTip = false;
                showOilCardTip(holder.titleView);
            }

            return convertView;
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        /**
         * Holds the list passed in by the first showBanners call; refresh copies new data into
         * this same list.
         */
        private ArrayList<DriverHomeResult.BannerEntity> banners;
        private LayoutInflater inflater;

        BannerPagerAdapter(Context context, ArrayList<DriverHomeResult.BannerEntity> data) {
            banners = data;
            inflater = LayoutInflater.from(context);
        }

        public void refresh(ArrayList<DriverHomeResult.BannerEntity> banners) {
            this.banners.clear();
            this.banners.addAll(banners);
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // For example, 3 banners give 300 virtual pages; a single banner gives exactly 1 page,
            // so there is no swiping or looping.
            return banners.size() > 1 ? banners.size() * 100 : 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.item_banner, container, false);

            final SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
            final ProgressBar loadingBar = (ProgressBar) view.findViewById(R.id.loading);
            final TextView nameView = (TextView) view.findViewById(R.id.name);

            // 设置图片
            if (!banners.isEmpty()) {
                // The virtual position is mapped to a real banner; for example, page 152 with 3
                // banners shows banner 2.
                final DriverHomeResult.BannerEntity entity = banners.get(position % banners.size());
                nameView.setText(entity.title);

                // Each page gets its own hierarchy, with the default banner image both as
                // placeholder and as failure image, stretched to fit.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).setFadeDuration(300)
                        .setPlaceholderImage(getResources().getDrawable(R.drawable.default_banner), ScalingUtils.ScaleType.FIT_XY)
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .setFailureImage(getResources().getDrawable(R.drawable.default_banner), ScalingUtils.ScaleType.FIT_XY).build();
                imageView.setHierarchy(hierarchy);

                // 设置图片数据源
                if (!TextUtils.isEmpty(entity.photourl)) {
                    final Uri uri = Uri.parse(entity.photourl);
                    ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            loadingBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            // When loading fails, the title is replaced with the default banner
                            // name so it matches the fallback image.
                            nameView.setText(R.string.default_banner_name);
                            loadingBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onIntermediateImageFailed(String id, Throwable throwable) {
                            super.onIntermediateImageFailed(id, throwable);
                            nameView.setText(R.string.default_banner_name);
                            loadingBar.setVisibility(View.GONE);
                        }
                    };

                    // The loading bar is shown only when a load starts and is hidden by the
                    // listener on success or failure.
                    loadingBar.setVisibility(View.VISIBLE);
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setControllerListener(controllerListener).
                                    build();
                    imageView.setController(controller);
                }

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump2WebActivity(entity.contenturl, entity.title);
                    }
                };

                view.setOnClickListener(new SafeClickListener(clickListener));
            }

            // The page view itself is returned as the key object, which is why isViewFromObject
            // compares the view with it.
            container.addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0.equals(arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores its input.
            return null;
        }
    }


    private void initGridView() {
        gridView = (NoScrollGridView) findViewById(R.id.gridview);
        // The adapter is built over the shared buttons list that showButtons later fills.
        buttonAdapter = new ButtonAdapter(this, R.layout.view_img_img_txt, buttons);
        gridView.setAdapter(buttonAdapter);
        gridView.setOnItemClickListener(itemClickListener);
    }

    private void initTopBar() {
        setTitle("司机之家");

        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // Back calls finish, which also stops the banner scroll loop.
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(backListener));
    }

    /**
     * 跳转到webactivity
     */
    public void jump2WebActivity(String targetUrl, String mainName) {
        // An empty or null target does nothing.
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }

        // URLs that DSchemaDispatcher accepts are opened as an ACTION_VIEW intent; any exception,
        // such as no activity to handle it, is printed and swallowed.
        if (DSchemaDispatcher.isLegalSchema(targetUrl)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Other URLs get default parameters added and open in WebActivity, with HomeFragment2's
        // canonical name passed as the source.
        String newUrl = UrlParamUtils.addDefaultParam2Url(targetUrl, mainName);
        Bundle bundle = new Bundle();
        bundle.putString("url", newUrl);
        bundle.putInt("open_type_key", 0);
        bundle.putString("title", null);
        bundle.putString("come_from", HomeFragment2.class.getCanonicalName());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, WebActivity.class);

        startActivity(intent);
    }

    /**
     * Button点击跳转监听
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions past the end of the button list are ignored.
            if (position < buttons.size()) {

                DriverHomeResult.BtnEntity button = buttons.get(position);

                // Category 3 opens the exam screen and every other category opens its target URL;
                // both paths log the button name first.
                switch (button.categoryId) {
                    case 3:
                        recordDriverHomeOption(DriverHomeActivity.this, button.name);
                        ExamContainerActivity.show(DriverHomeActivity.this);
                        break;
                    default:
                        recordDriverHomeOption(DriverHomeActivity.this, button.name);
                        jump2WebActivity(button.targetUrl, button.name);
                        break;
                }

                // 取消红点显示
                View badgeView = view.findViewById(R.id.red_ico);
                badgeView.setVisibility(View.GONE);
            }
        }

    };

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);

        // A null, failed or non-home-data task clears the buttons and leaves the banners as they
        // are.
        if (task == null || !task.isSuccess() || task.serviceMap == null
                || !ServiceMap.index_driver_home.getAPIName().equals(task.serviceMap.getAPIName())) {
            showButtons(null);
            return;
        }

        if (task.result != null) {
            // The cast relies on the home-data API returning a DriverHomeResult.
            DriverHomeResult data = (DriverHomeResult) task.result;
            // When data.data is null, neither the banners nor the buttons are changed.
            if (data.data != null) {
                showBanners(data.data.bannerList);
                showButtons(data.data.categoryIdList);
            }
        } else {
            showButtons(null);
        }
    }

    /**
     * A String is used as the log's main name directly; any other object gives its simple class
     * name, so passing this activity logs "DriverHomeActivity".
     */
    public void recordDriverHomeOption(Object clsname, String option) {
        LogEntity log = new LogEntity();

        if (clsname != null) {
            if (clsname instanceof String) {
                log.MainName = (String) clsname;
            } else {
                log.MainName = clsname.getClass().getSimpleName();
            }

        }

        log.subName = LogEntity.LogName.DriverHomeOption;
        log.putExtras(LogEntity.LogName.DriverOptionName, option);
        ClickTracker.getInstance().onLog(log);
    }


}
