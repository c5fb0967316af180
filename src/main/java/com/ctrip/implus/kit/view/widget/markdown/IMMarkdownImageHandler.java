/*
 * Supplies images to the markdown renderer through the image loader in three ways: a direct load,
 * a lookup in the memory cache only, and an asynchronous load reported through a callback. Each
 * builds options that resize to the requested width and height and decode as ARGB_8888, four bytes
 * per pixel. Each wraps any bitmap in a BitmapDrawable built with the given context's resources.
 * The two returning methods give null instead of throwing, and the asynchronous one reports
 * failures through onFail.
 */
package com.ctrip.implus.kit.view.widget.markdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.fluid.afm.func.Callback;
import com.fluid.afm.handler.ImageHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.ImageResizeOptions;
import ctrip.business.imageloader.listener.ImageLoadListener;

public class IMMarkdownImageHandler implements ImageHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Drawable loadImageSync(Context context, String url, int width, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context,url,new Integer(width),new Integer(height)}, this, changeQuickRedirect, false, 3980, new Class[]{Context.class,String.class,Integer.TYPE,Integer.TYPE});
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .setImageResizeOptions(new ImageResizeOptions(width, height))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .setBitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
            Bitmap result = CtripImageLoader.getInstance().loadBitmapSync(url, options);
            if (result != null && context != null) {
                return new BitmapDrawable(context.getResources(), result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Drawable loadImageFromMemory(Context context, String url, int width, int height) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, url, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 3981, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE});
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .setImageResizeOptions(new ImageResizeOptions(width, height))
                    .cacheInMemory(true)
                    .setBitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
            Bitmap result = CtripImageLoader.getInstance().getBitmapFromMemoryCache(url,options);
            if (result != null && context != null) {
                return new BitmapDrawable(context.getResources(), result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void loadImage(Context context, String url, int width, int height, Callback<Drawable> callback) {
        if (PatchProxy.proxy(new Object[]{context, url, new Integer(width), new Integer(height), callback}, this, changeQuickRedirect, false, 3979, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, Callback.class}).isSupported) {
            return;
        }
        // Without a callback nothing could receive the result, so no load is started.
        if (callback == null) return;

        try {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .setImageResizeOptions(new ImageResizeOptions(width, height))
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .setBitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();

            CtripImageLoader.getInstance().loadBitmap(url, options, new ImageLoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadingStarted(String url, ImageView view) {

                }

                @Override
                public void onLoadingFailed(String url, ImageView view, Throwable error) {
                    if (PatchProxy.proxy(new Object[]{url, view, error}, this, changeQuickRedirect, false, 3982, new Class[]{String.class, ImageView.class, Throwable.class}).isSupported) {
                        return;
                    }
                    callback.onFail();
                }

                @Override
                public void onLoadingComplete(String url, ImageView view, Bitmap loadedImage) {
                    if (PatchProxy.proxy(new Object[]{url, view, loadedImage}, this, changeQuickRedirect, false, 3983,new Class[]{String.class, ImageView.class, Bitmap.class}).isSupported) {
                        return;
                    }
                    // A completed load with no bitmap, or a null context, is reported as a
                    // failure, so the callback gets onFail rather than a null drawable.
                    if (loadedImage != null && context != null) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), loadedImage);
                        callback.onSuccess(drawable);
                    } else {
                        callback.onFail();
                    }
                }
            });
        } catch (Exception e) {
            callback.onFail();
        }
    }
}
