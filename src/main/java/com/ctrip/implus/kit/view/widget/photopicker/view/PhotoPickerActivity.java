/*
 * Hosts the photo picker. It reads the limit, column count and camera flag from the launching
 * intent into static fields, then asks for storage permission. When permission is granted it shows
 * PhotoSelectFragment with an empty album name. A tap in AlbumFragment pushes a
 * PhotoSelectFragment for that album and hides the album list. The back callback swaps the album
 * list into the container, or falls through once the list is already added. onSendSelected sets
 * the result, and finish always clears the static selection list.
 */
package com.ctrip.implus.kit.view.widget.photopicker.view;

import android.Manifest;
import android.app.Activity;
import android.common.lib.logcat.L;
import android.common.lib.permission.PermissionResult;
import android.common.lib.permission.PermissionUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.photopicker.adapter.PhotoModel;
import com.ctrip.implus.lib.utils.ContextHolder;

import res.ColorRes2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes2;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器
 */
public class PhotoPickerActivity extends AppCompatActivity implements AlbumFragment.OnAlbumClickListener
        , PhotoSelectFragment.OnSendSelectedListener {

    //图片选择器，上一个界面传入的参数
    public static final String LIMIT = "limit";
    /**
     * Intent extra keys read in onCreate. A missing extra falls back to 0 or false.
     */
    public static final String COLUMN_NUM = "column";
    public static final String SHOW_CAMERA = "showCamera";

    //选择的相册名称
    public static final String ALBUM_NAME = "album_name";

    //图片选择器，返回值键名
    public static final String EXTRA_RESULT_PATHS = "photos";

    //存储权限
    private static final String STOARGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    //selected：一组被选图片列表。
    public static ArrayList<PhotoModel> selected = new ArrayList<>();

    /**
     * 默认选择总数
     */
    public static int mLimitNum = 0;
    /**
     * 列数
     */
    public static int mColumnNum = 0;
    /**
     * Static, like the limit and column count, so the value outlives this activity until the next
     * onCreate overwrites it.
     */
    public static boolean mShowCamera = false;

    private TextView mTitleView;
    private TextView mTipView;

    /**
     * A denial that includes the storage permission shows a toast and closes the picker. A grant
     * adds the photo grid with no fragment to hide, so it goes straight into fragment_container
     * without a back stack entry.
     */
    private void checkPermission() {
        PermissionUtils.obtainRequest(this)
                .permission(STOARGE_PERMISSION)
                .onDenied(new PermissionResult<List<String>>() {
                    @Override
                    public void onResult(List<String> perms) {
                        if (perms != null && perms.contains(STOARGE_PERMISSION)) {
                            ToastUtils.showShortToast(ContextHolder.getContext(), I18nManager.getInstance().getString(PhotoPickerActivity.this, StringRes2.key_implus_permission_died));
                            finish();
                        }
                    }
                })
                .onGranted(new PermissionResult<List<String>>() {
                    @Override
                    public void onResult(List<String> perms) {
                        if (perms != null && perms.contains(STOARGE_PERMISSION)) {
                            addFragment(PhotoSelectFragment.newInstance(""), null);
                        }
                    }
                })
                .request();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(getResources().getColor(ColorRes2.implus_white, null));
        CtripStatusBarUtil.setStatusBarLightMode(this, true);
        setContentView(LayoutRes.implus_activity_image_picker);

        mTitleView = (TextView) FindViewUtils.findView(this, IdRes.tv_title);
        mTipView = (TextView) FindViewUtils.findView(this, IdRes.tv_limit_tip);
        mTitleView.setVisibility(View.VISIBLE);
        LinearLayout menuContentView = (LinearLayout) FindViewUtils.findView(this, IdRes.ll_menu_content);
        menuContentView.setVisibility(View.VISIBLE);
        LayoutInflater.from(ContextHolder.getContext()).inflate(LayoutRes.implus_menu_right_text, menuContentView);
        TextView rightTextMenu = (TextView) FindViewUtils.findView(this, IdRes.tv_menu_right);
        // The cancel menu ends the picker directly. Through finish, this still clears the
        // selection.
        rightTextMenu.setText(I18nManager.getInstance().getString(null, StringRes2.key_implus_cancel));
        rightTextMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(IdRes.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the back arrow through the dispatcher so that it gets the same handling as
                // the system back key.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // If the album list is not already added, it replaces the container content and
                // the press is consumed. Otherwise replaceFragment returns false and the press
                // falls through.
                if (replaceFragment(AlbumFragment.newInstance())) {
                    return;
                }
                // The callback must be disabled before dispatching again, otherwise the dispatcher
                // would call this same callback in an endless loop.
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
        //上一界面传入参数
        Intent intent = getIntent();
        // Missing extras leave the limit and column count at 0 and the camera flag false.
        if (intent != null) {
            mLimitNum = intent.getIntExtra(LIMIT, 0);
            mColumnNum = intent.getIntExtra(COLUMN_NUM, 0);
            mShowCamera = intent.getBooleanExtra(SHOW_CAMERA, false);
        }
        checkPermission();
    }

    @Override
    public void onAlbumClick(String albumName) {
        // Looks up the album list already in the manager by its class-name tag, so that it is the
        // one hidden. newInstance covers the case where none is found.
        Fragment albumFragment = getSupportFragmentManager().findFragmentByTag(AlbumFragment.class.getName());
        addFragment(PhotoSelectFragment.newInstance(albumName),
                albumFragment != null ? albumFragment : AlbumFragment.newInstance());
    }


    /**
     * 图片/相册选择器Activity：添加fragment
     */
    private void addFragment(Fragment fragment, Fragment hideFragment) {
        try {
            // Adding a fragment that is already added throws IllegalStateException, so that case
            // returns without a transaction.
            if (fragment.isAdded()) {
                return;
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (hideFragment != null) {
                // The new fragment goes into the hidden fragment's container, and the back stack
                // entry is named after its class. Popping that entry removes the grid and shows
                // the album list again.
                ft.hide(hideFragment);
                ft.addToBackStack(fragment.getClass().getName());
                ft.add(hideFragment.getId(), fragment, fragment.getClass().getName());
            } else {
                ft.add(IdRes.fragment_container, fragment, fragment.getClass().getName());
            }
            // Allows the commit even after the activity state has been saved. The transaction can
            // then be lost if the activity is restored.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            L.e("error when add fragment, msg = " + e.getMessage());
            L.exception(e);
        }
    }

    private boolean replaceFragment(Fragment fragment) {
        try {
            // The title is reset before the isAdded check, so the album title appears and the
            // limit tip hides even when no replacement happens.
            refreshTitle();//标题
            if (fragment.isAdded()) {
                return false;
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace removes every fragment in the container, including the photo grid that
            // covered the album list.
            ft.replace(IdRes.fragment_container, fragment, fragment.getClass().getName());
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            L.e("error when replace fragment, msg = " + e.getMessage());
            L.exception(e);
            // Reporting false on failure lets the back callback fall through to the default back
            // handling.
            return false;
        }
        return true;
    }

    private void refreshTitle() {
        mTitleView.setText(I18nManager.getInstance().getString(this, StringRes2.key_implus_album));
        mTipView.setVisibility(View.GONE);
    }


    @Override
    public void onSendSelected(ArrayList<String> photos) {//发送图片
        // An empty list returns RESULT_CANCELED with no data. Otherwise RESULT_OK carries the
        // paths under EXTRA_RESULT_PATHS.
        if (photos.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT_PATHS, photos);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path ends here (cancel, back, send, permission denial), so the static
        // selection never carries over to the next picker.
        selected.clear();
    }
}
