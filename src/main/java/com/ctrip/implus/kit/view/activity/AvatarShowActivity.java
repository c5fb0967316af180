/*
 * Previews the user's avatar inside a circular mask and lets them pick a replacement. onCreate
 * builds the title bar and registers for the mask's draw-complete callback. Only then, once the
 * mask's radius and center are known, does onDrawComplete look up the image for the "avatar_url"
 * extra in Fresco's main disk cache and pass its file to showAvatar. Tapping the right-hand menu
 * opens PhotoPicker for one photo under request code 1002, and onActivityResult sends the first
 * chosen path to uploadAvatar. uploadAvatar prepares an upload image, previews it and stores it as
 * the activity result.
 */
package com.ctrip.implus.kit.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.utils.ImageUtil;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.CircleMaskView;
import com.ctrip.implus.kit.view.widget.photopicker.PhotoPicker;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.ColorRes2;
import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import java.io.File;
import java.util.ArrayList;

/**
 * desc   : 显示头像的Activity
 */
public class AvatarShowActivity extends Activity implements View.OnClickListener, CircleMaskView.DrawCompleteListener {
    /**
     * When PatchProxy reports a call as supported, each method here returns at once and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private CircleMaskView maskView;
    private ImageView avatarImage;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1789, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(ColorRes2.implus_white, null));
        //状态栏白底黑字
        CtripStatusBarUtil.setStatusBarLightMode(this, true);


        setContentView(LayoutRes.implus_activity_avatar_browser);

        // From VANILLA_ICE_CREAM up, both bars are colored white through BarColorUtil; below that
        // only the navigation bar is set here, the status bar having been set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarColorUtil.setNavigationBarColor35(this.getWindow(), getResources().getColor(ColorRes2.implus_white, null));
            BarColorUtil.fitBarTextColor(this.getWindow(), true);
            BarColorUtil.setStatusBarColor35(this.getWindow(), getResources().getColor(ColorRes2.implus_white, null));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(ColorRes2.implus_white, null));
        }

        //配置标题
        TextView tvTitle = (TextView) FindViewUtils.findView(this, IdRes.tv_title);
        tvTitle.setText(I18nManager.getInstance().getString(this, StringRes2.key_implus_my_info));
        tvTitle.setVisibility(View.VISIBLE);

        LinearLayout llMenuRight = (LinearLayout) FindViewUtils.findView(this, IdRes.ll_menu_content);
        llMenuRight.setVisibility(View.VISIBLE);
        LayoutInflater.from(ContextHolder.getContext()).inflate(LayoutRes.implus_menu_right_text, llMenuRight);

        TextView tvMenuRight = (TextView) FindViewUtils.findView(this, IdRes.tv_menu_right);
        tvMenuRight.setText(I18nManager.getInstance().getString(this, StringRes2.key_implus_replace));
        tvMenuRight.setOnClickListener(this);

        findViewById(IdRes.iv_back).setOnClickListener(this);

        avatarImage = (ImageView) FindViewUtils.findView(this, IdRes.avatar_image);

        maskView = (CircleMaskView) FindViewUtils.findView(this, IdRes.mask_view);
        maskView.addDrawCompleteListener(this);
    }


    @Override
    public void onDrawComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1792, new Class[0]).isSupported) {
            return;
        }
        // Each early return below (no URL, nothing cached, no file) leaves this listener
        // registered; it is removed only after showAvatar ran or when there is no intent.
        if (getIntent() != null) {
            String avatarUrl = getIntent().getStringExtra("avatar_url");
            if (TextUtils.isEmpty(avatarUrl)) {
                return;
            }
            SimpleCacheKey key = new SimpleCacheKey(avatarUrl);
            // Only the disk cache is consulted, with the raw URL as key, so an avatar that Fresco
            // has not cached shows nothing here; this code downloads nothing.
            FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(key);
            if (resource == null) {
                return;
            }
            File cachedImage = resource.getFile();
            if (cachedImage == null) {
                return;
            }
            String path = cachedImage.getAbsolutePath();
            showAvatar(path);
        }
        maskView.removeDrawCompleteListener(this);
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1790, new Class[]{View.class}).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == IdRes.iv_back) {
            onBackPressed();
        } else if (id == IdRes.tv_menu_right) {
            ToastUtils.showShortToast(this, I18nManager.getInstance().getString(this, StringRes2.key_implus_update_avatar));
            // Asks for a single photo; the result comes back to onActivityResult under request
            // code 1002.
            PhotoPicker.builder().form(this).setPhotoCount(1).start(1002);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1791, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled pick is ignored, and of the returned paths only
        // the first is used.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            ArrayList<String> selectedPhotos = (ArrayList<String>) PhotoPicker.obtainPathResult(data);
            if (selectedPhotos.size() > 0) {
                uploadAvatar(selectedPhotos.get(0));
            }
        }
    }

    /**
     * 生成上传用的头像图片，预览并返回结果
     */
    private void uploadAvatar(final String image) {
        // ImageUtil.createUploadImage produces the image to upload. The preview is shown first;
        // then an empty returned path sets RESULT_CANCELED, and otherwise the path goes back to
        // the caller in the "avatar" extra.
        if (PatchProxy.proxy(new Object[]{image}, this, changeQuickRedirect, false, 1793, new Class[]{String.class}).isSupported) {
            return;
        }
        String path = ImageUtil.createUploadImage(image);
        showAvatar(path);
        if (path.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("avatar", path);
            setResult(RESULT_OK, intent);
        }
    }


    /**
     * 设置头像预览
     */
    private void showAvatar(final String image) {
        // Reads the mask's radius and center, so it relies on the mask being drawn; it is reached
        // from onDrawComplete or after a pick.
        if (PatchProxy.proxy(new Object[]{image}, this, changeQuickRedirect, false, 1794, new Class[]{String.class}).isSupported) {
            return;
        }
        int maskRadius = (int) maskView.getRadius();
        int maskCenterPx = (int) maskView.getCircleCenterPX();
        int maskCenterPy = (int) maskView.getCircleCenterPY();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode reads only the image size without allocating pixels, so the scale can
        // be computed before the full decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image, opts);
        int originWidth = opts.outWidth;
        int originHeight = opts.outHeight;
        boolean isWide = originWidth > originHeight;
        // For a landscape image the height is scaled to the mask diameter and the image is
        // centered on the circle. For example, radius 150 and an 800x600 image give scale 300/600
        // = 0.5, a 400x300 drawing, translated by (cx - 200, cy - 150).
        if (isWide) {
            float scale = maskRadius * 2f / originHeight;
            avatarImage.setScaleType(ImageView.ScaleType.MATRIX);
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale, scale);
            scaleMatrix.postTranslate(maskCenterPx - (scale * originWidth) / 2, maskCenterPy - (scale * originHeight) / 2);
            opts.inJustDecodeBounds = false;
            Bitmap scaledBitmap = BitmapFactory.decodeFile(image, opts);
            avatarImage.setImageMatrix(scaleMatrix);
            avatarImage.setImageBitmap(scaledBitmap);
        } else {
            IMImageLoaderUtil.displayImage(image, avatarImage, DrawableRes2.implus_common_default_agent_avatar);
        }
    }
}
