/*
 * Builds each pager page as a stack of views and starts its image loads: a background view, a
 * second image, a zoomable photo view, a centered progress bar and a hidden error view. loadPage
 * always queues the small URL first. When both device checks pass, it stops there and leaves the
 * rest to PageImageLoadListener; otherwise it also calls loadLargeImage, so both downloads run
 * together. The photo view's load_image_type tag records what the page currently shows, and a
 * failed large load checks it to decide whether to show the error view. Shown bitmaps are kept per
 * position for getLoadedBitmap.
 */
package ctrip.base.ui.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ctrip.implus.kit.view.gallery.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.android.ctmediatools.R;
import ctrip.base.ui.gallery.UpDownRelativeLayout;
import ctrip.base.ui.gallery.hiai.VersionBaseUtils;
import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoView;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.listener.ImageLoadListener;
import ctrip.foundation.util.UBTLogUtil;

/**
 * Pages of the big-image viewer. Each page shows the small picture first, then the large one; on
 * devices with super-resolution the small picture is enhanced instead when its size allows,
 * falling back to the large download. The view's load_image_type tag says what it shows:
 * "small_image_tag", "big_image_tag" or "erro_image_tag".
 */
public class PageViewAdapter extends PagerAdapter {

    /** Told when a page's picture (small or enhanced) is ready. */
    public interface ImageLoadCallback {
        /**
         * Receives the page's background view, position and item along with the bitmap, so the
         * receiver can act on that page without looking anything up.
         */
        void onImageLoadSuccess(View customBgView, Bitmap bitmap, int position, ImageItem imageItem);
    }

    private final Context context;
    /**
     * Filled with a copy of the caller's list, so later adds or removes on that list do not change
     * the pager's count.
     */
    private final List<ImageItem> items = new ArrayList<>();
    /**
     * Exposed through getDataSourceManager so other code can ask whether a page URL is still
     * downloading.
     */
    private final PageDataSourceManager dataSourceManager = new PageDataSourceManager();
    /**
     * Keyed by pager position; filled by onImageLoaded and showSuperResolutionImage and read by
     * getLoadedBitmap.
     */
    private final SparseArray<Bitmap> loadedBitmaps = new SparseArray<>();
    private ImageLoadCallback imageLoadCallback;
    /**
     * Handed to each page root when it is created, so setting it later only reaches pages
     * instantiated after the call.
     */
    private UpDownRelativeLayout.OnUpDownListener upDownListener;

    public PageViewAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        // A null list leaves the pager empty, with a count of zero.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public PageDataSourceManager getDataSourceManager() {
        return dataSourceManager;
    }

    public ImageLoadCallback getImageLoadCallback() {
        return imageLoadCallback;
    }

    public void setImageLoadCallback(ImageLoadCallback imageLoadCallback) {
        this.imageLoadCallback = imageLoadCallback;
    }

    public void setOnUpDownListener(UpDownRelativeLayout.OnUpDownListener listener) {
        this.upDownListener = listener;
    }

    /** The last picture shown on the page, or null. */
    public Bitmap getLoadedBitmap(int position) {
        // SparseArray.get returns null for a position that was never filled.
        return loadedBitmaps.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page root view itself as the key object, so identity is the
        // match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final ImageItem imageItem = items.get(position);
        // The order of addView sets the drawing order: background lowest, then the second image,
        // the zoomable photo view, and finally the progress bar and error view on top.
        final UpDownRelativeLayout root = new UpDownRelativeLayout(context);
        root.setOnUpDownListener(upDownListener);
        // The background view uses this params object, and the two image views each get their own
        // copy of it.
        RelativeLayout.LayoutParams full = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final View customBgView = new View(context);
        root.addView(customBgView, full);
        final ImageView secondImage = new ImageView(context);
        secondImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(secondImage, new RelativeLayout.LayoutParams(full));
        final PhotoView imageView = new PhotoView(context);
        root.addView(imageView, new RelativeLayout.LayoutParams(full));

        final ProgressBar progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(progressBar, center);

        // The error view starts hidden; showError makes it visible, and tapping it retries the
        // whole page load.
        final TextView loadErrorView = new TextView(context);
        loadErrorView.setText("\u21bb");
        loadErrorView.setTextColor(Color.WHITE);
        loadErrorView.setTextSize(32);
        loadErrorView.setGravity(Gravity.CENTER);
        loadErrorView.setVisibility(View.GONE);
        root.addView(loadErrorView, new RelativeLayout.LayoutParams(center));

        // Start time for the first attempt's load-time traces; a retry passes the time of its own
        // click instead.
        final long startLoadTime = System.currentTimeMillis();
        loadErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadErrorView.setVisibility(View.GONE);
                // Clearing the tag makes a retry behave like a first load, so a later large
                // failure with nothing shown brings the error view back.
                imageView.setTag(R.id.load_image_type, null);
                loadPage(root, imageView, secondImage, progressBar, loadErrorView, imageItem, System.currentTimeMillis(), position, customBgView);
            }
        });
        // Loads are started before the page root is attached to the container.
        loadPage(root, imageView, secondImage, progressBar, loadErrorView, imageItem, startLoadTime, position, customBgView);
        container.addView(root);
        // The pager later passes this root back to isViewFromObject and destroyItem.
        return root;
    }

    private void loadPage(UpDownRelativeLayout root, PhotoView imageView, ImageView secondImage, ProgressBar progressBar,
                          View loadErrorView, ImageItem imageItem, long startLoadTime, int position, View customBgView) {
        // Both device checks must pass; the result is worked out again on each load and each
        // retry.
        boolean useSuperResolution = VersionBaseUtils.isBarCodeSupported() && VersionBaseUtils.isMCDConfigSupportSR();
        progressBar.setVisibility(View.VISIBLE);
        String smallUrl = imageItem.smallUrl;
        // A null or empty small URL skips both the small load and super resolution, and goes
        // straight to the large picture.
        if (smallUrl != null && smallUrl.length() > 0) {
            dataSourceManager.addDataSource(smallUrl);
            // The listener receives every page view and the super-resolution flag, so the small
            // result and whatever follows it are handled there.
            CtripImageLoader.getInstance().loadBitmap(smallUrl, new PageImageLoadListener(this, smallUrl, useSuperResolution,
                    root, imageView, secondImage, progressBar, loadErrorView, imageItem, startLoadTime, position, customBgView));
            // With super resolution on, the large download is not started here; it is left to the
            // listener.
            if (useSuperResolution) {
                return;
            }
        }
        // Without super resolution, the large load starts right after the small one.
        // smallImageFailed is false because the small load has not reported yet.
        loadLargeImage(root, imageView, secondImage, progressBar, loadErrorView, imageItem, startLoadTime, position, customBgView, false);
    }

    /** Loads the large picture; failing with no picture shown (or the small one failed too) shows the error view. */
    public void loadLargeImage(UpDownRelativeLayout rootView, final PhotoView imageView, final ImageView secondImage,
                               final ProgressBar progressBar, final View loadErrorView, final ImageItem imageItem,
                               final long startLoadTime, final int position, final View customBgView, final boolean smallImageFailed) {
        final String largeUrl = imageItem.largeUrl;
        // With no large URL there is nothing more to load. Example: small URL present but not yet
        // loaded and smallImageFailed false gives no error here, so the small result decides.
        if (largeUrl == null || largeUrl.length() == 0) {
            progressBar.setVisibility(View.GONE);
            boolean noSmallUrl = imageItem.smallUrl == null || imageItem.smallUrl.length() == 0;
            if (smallImageFailed || (noSmallUrl && imageView.getTag(R.id.load_image_type) == null)) {
                showError(imageView, loadErrorView);
            }
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The large URL counts as loading until one of the two callbacks below removes it;
        // onLoadingStarted does nothing.
        dataSourceManager.addDataSource(largeUrl);
        CtripImageLoader.getInstance().loadBitmap(largeUrl, new ImageLoadListener() {
            @Override
            public void onLoadingStarted(String url, ImageView view) {
            }

            @Override
            public void onLoadingFailed(String url, ImageView view, Throwable error) {
                dataSourceManager.removeDataSource(largeUrl);
                progressBar.setVisibility(View.GONE);
                // A failed large load keeps an already shown small picture. The error view appears
                // only if the page shows nothing yet or the small load failed as well.
                if (smallImageFailed || imageView.getTag(R.id.load_image_type) == null) {
                    showError(imageView, loadErrorView);
                }
                logLoad(largeUrl, false, startLoadTime);
            }

            @Override
            public void onLoadingComplete(String url, ImageView view, Bitmap bitmap) {
                dataSourceManager.removeDataSource(largeUrl);
                progressBar.setVisibility(View.GONE);
                loadErrorView.setVisibility(View.GONE);
                // The big tag marks the page as showing its final picture, replacing any small
                // tag.
                imageView.setTag(R.id.load_image_type, "big_image_tag");
                imageView.setImageBitmap(bitmap);
                // Stores the bitmap under this page's position so getLoadedBitmap returns it.
                onImageLoaded(position, imageItem, bitmap);
                logLoad(largeUrl, true, startLoadTime);
            }
        });
    }

    /**
     * The error tag is not null, so later large failures on this page do not show the error again
     * until a retry clears the tag.
     */
    private void showError(PhotoView imageView, View loadErrorView) {
        imageView.setTag(R.id.load_image_type, "erro_image_tag");
        loadErrorView.setVisibility(View.VISIBLE);
    }

    /** Shows the super-resolution result in place of the large picture. */
    public void showSuperResolutionImage(Bitmap bitmap, UpDownRelativeLayout rootView, PhotoView imageView, ImageView secondImage,
                                         ProgressBar progressBar, View loadErrorView, ImageItem imageItem) {
        progressBar.setVisibility(View.GONE);
        loadErrorView.setVisibility(View.GONE);
        imageView.setTag(R.id.load_image_type, "big_image_tag");
        imageView.setImageBitmap(bitmap);
        // The position is found with indexOf. With duplicate items the first match is used, and an
        // item missing from the list stores nothing.
        int position = items.indexOf(imageItem);
        if (position >= 0) {
            loadedBitmaps.put(position, bitmap);
        }
    }

    public void onImageLoaded(int position, ImageItem imageItem, Bitmap bitmap) {
        // A null bitmap is ignored, so an earlier picture stored for that position stays.
        if (bitmap != null) {
            loadedBitmaps.put(position, bitmap);
        }
    }

    /**
     * Sends one trace with the outcome, both URLs, the error text, a vendor field that takes one
     * of two values, the small bitmap's size written as width x height (for example 640x480) when
     * a bitmap is given, and the time elapsed.
     */
    public void logSuperResolutionResult(boolean success, String largeUrl, String errorMessage, boolean isHuawei,
                                         String smallUrl, Bitmap smallBitmap, long startLoadTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("success", success);
        map.put("largeUrl", largeUrl);
        map.put("smallUrl", smallUrl);
        map.put("errorMessage", errorMessage);
        map.put("vendor", isHuawei ? "huawei" : "other");
        if (smallBitmap != null) {
            map.put("size", smallBitmap.getWidth() + "x" + smallBitmap.getHeight());
        }
        // Cost is wall-clock milliseconds since startLoadTime, so a retry is measured from its own
        // click.
        map.put("cost", System.currentTimeMillis() - startLoadTime);
        UBTLogUtil.logTrace("o_gallery_super_resolution", map);
    }

    private void logLoad(String url, boolean success, long startLoadTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("success", success);
        map.put("cost", System.currentTimeMillis() - startLoadTime);
        UBTLogUtil.logTrace("o_gallery_large_image_load", map);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the page view; loadedBitmaps and dataSourceManager are not touched here.
        container.removeView((View) object);
    }
}
