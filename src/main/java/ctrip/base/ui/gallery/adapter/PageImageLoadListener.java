/*
 * Handles the result of loading a gallery page's preview image and decides what the page shows
 * next. On success it reports the bitmap to the adapter, releases the data source for relLoadUrl
 * and puts the bitmap on the views unless the PhotoView's tag says otherwise. When
 * isBarCodeUserAble is set, it then either hands the bitmap to super-resolution through
 * PageImageResultListener or loads the large image directly. The fields hold the views and item
 * captured when the request was made, and PageImageResultListener and the runnables read them
 * later through package access.
 */
package ctrip.base.ui.gallery.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ctrip.android.ctmediatools.R;
import com.ctrip.implus.kit.view.gallery.ImageItem;
import ctrip.base.ui.gallery.UpDownRelativeLayout;
import ctrip.base.ui.gallery.hiai.VersionBaseUtils;
import ctrip.base.ui.gallery.uk.co.senab.photoview.PhotoView;
import ctrip.business.imageloader.listener.ImageLoadListener;

public class PageImageLoadListener implements ImageLoadListener {
    final PageViewAdapter adapter;
    /**
     * Key removed from the adapter's data source manager on both success and failure, so every
     * finished load releases its entry.
     */
    final String relLoadUrl;
    /**
     * When false, success stops after placing the bitmap: no callback, no super-resolution and no
     * large-image load. On failure, only pages without a large URL go on.
     */
    final boolean isBarCodeUserAble;
    final UpDownRelativeLayout mRootView;
    final PhotoView imageView;
    final ImageView secondImage;
    final ProgressBar progressBar;
    final View loadErrorView;
    final ImageItem imageItem;
    /**
     * Carried unchanged into loadLargeImage and into the super-resolution log calls made by the
     * runnables.
     */
    final long startLoadTime;
    final int position;
    final View customBgView;

    PageImageLoadListener(PageViewAdapter adapter,
                          String relLoadUrl,
                          boolean isBarCodeUserAble,
                          final UpDownRelativeLayout mRootView,
                          final PhotoView imageView,
                          final ImageView secondImage,
                          final ProgressBar progressBar,
                          final View loadErrorView,
                          final ImageItem imageItem,
                          final long startLoadTime,
                          final int position,
                          final View customBgView){
        this.adapter = adapter;
        this.relLoadUrl = relLoadUrl;
        this.isBarCodeUserAble = isBarCodeUserAble;
        this.mRootView = mRootView;
        this.imageView = imageView;
        this.secondImage = secondImage;
        this.progressBar = progressBar;
        this.loadErrorView = loadErrorView;
        this.imageItem = imageItem;
        this.startLoadTime = startLoadTime;
        this.position = position;
        this.customBgView = customBgView;
    }

    /**
     * Nothing is done when loading starts.
     */
    @Override
    public void onLoadingStarted(String imageUri, ImageView view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, ImageView view, Bitmap loadedImage) {
        // The bitmap is reported before any view is touched, even on pages whose tag later blocks
        // showing it.
        adapter
                .onImageLoaded(position,imageItem, loadedImage);
        adapter.getDataSourceManager().removeDataSource(relLoadUrl);

        // The load_image_type tag on the PhotoView records what it currently shows. String.valueOf
        // turns a missing tag into "null", which matches neither tag and lets the preview through.
        // With "erro_image_tag" set, neither view changes.
        if (!"erro_image_tag".equals(String.valueOf(imageView.getTag(R.id.load_image_type)))) {
                secondImage.setImageBitmap(loadedImage);
            // With "big_image_tag", only the second image gets the preview, so a large image
            // already on the PhotoView stays. Otherwise the PhotoView is marked "small_image_tag"
            // and shows the preview too.
            if(!"big_image_tag"
                    .equals(String.valueOf(imageView.getTag(R.id.load_image_type)))){
                imageView.setTag(R.id.load_image_type, "small_image_tag");
                imageView.setImageBitmap(loadedImage);
            }
        }
        if(isBarCodeUserAble){
            if(adapter
                    .getImageLoadCallback() != null){
                adapter
                        .getImageLoadCallback().onImageLoadSuccess(customBgView, loadedImage, position, imageItem);
            }
            // Super-resolution runs only for a non-null bitmap whose width and height
            // VersionBaseUtils accepts. A null bitmap or an unsupported size goes straight to the
            // large image.
            if(loadedImage!= null
                    && VersionBaseUtils.isImageSizeSupport(loadedImage.getWidth(), loadedImage
                    .getHeight())){
                VersionBaseUtils.startSR(loadedImage,
                        new PageImageResultListener(this, loadedImage));
            }else{
                adapter
                        .loadLargeImage(
                                mRootView,
                                imageView,
                                secondImage,
                                progressBar,
                                loadErrorView,
                                imageItem,
                                startLoadTime,
                                position,
                                customBgView, false);
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, ImageView view, Throwable throwable) {
        // The data source is released first, as on success, whichever branch follows.
        adapter.getDataSourceManager().removeDataSource(relLoadUrl);

        // On failure the barcode path continues to the large image, passing true where the
        // success paths pass false; a page with no large URL goes there too, for its error view.
        if(isBarCodeUserAble || imageItem.largeUrl == null || imageItem.largeUrl.length() == 0){
            adapter
                    .loadLargeImage(mRootView,
                            imageView,
                            secondImage,
                            progressBar,
                            loadErrorView,
                            imageItem,
                            startLoadTime,
                            position,
                            customBgView, true);
        }
    }
}
