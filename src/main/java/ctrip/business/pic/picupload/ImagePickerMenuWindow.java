/*
 * Shows a bottom popup with camera, album and cancel entries and reports the tapped entry to an
 * OnMenuListener. Although the class extends PopupWindow, the inflated menu is shown through a
 * separate PopupWindow kept in popupWindow, which each showPopupWindow call builds anew. While the
 * menu is shown, the activity window is dimmed to half alpha, and the dismiss listener restores
 * full alpha. A click does not close the menu by itself; the listener decides, and can call
 * dismissPopupWindow.
 */
package ctrip.business.pic.picupload;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.ui.res.CropViewIds;
import app.ui.res.CropLayoutIds;

/**
 * 上传照片弹出菜单窗口
 */
public class ImagePickerMenuWindow extends PopupWindow implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView takePhotoBtn, pickPictureBtn, cancelBtn;
    private Activity mActivity;
    /**
     * Root of the inflated menu; it is built once in the constructor and reused by every popup
     * that showPopupWindow creates.
     */
    private View mMenuView;
    /**
     * The popup actually on screen; it is null before the first show and after dismissPopupWindow.
     */
    private PopupWindow popupWindow;
    private OnMenuListener menuListener;

    @SuppressWarnings("deprecation")
    public ImagePickerMenuWindow(Activity context) {
        super(context);
        mActivity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(CropLayoutIds.common_image_list_menu, null);
        takePhotoBtn = (TextView) mMenuView.findViewById(CropViewIds.btn_pop_camera);
        pickPictureBtn = (TextView) mMenuView.findViewById(CropViewIds.btn_pop_album);
        cancelBtn = (TextView) mMenuView.findViewById(CropViewIds.btn_pop_cancel);
        takePhotoBtn.setOnClickListener(this);
        pickPictureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 dims it behind the menu and 1 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha, Activity mActivity) {
        if (PatchProxy.proxy(new Object[]{bgAlpha, mActivity}, this, changeQuickRedirect, false, 13959, new Class[]{Float.TYPE, Activity.class}).isSupported) {
            return;
        }
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    public void dismissPopupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13960, new Class[0]).isSupported) {
            return;
        }
        // The field is cleared after dismissing, so a second call does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13961, new Class[]{View.class}).isSupported) {
            return;
        }
        // Reports index 0 for camera, 1 for album and 2 for cancel; clicks from any other view are
        // ignored.
        int id = v.getId();
        if (id == CropViewIds.btn_pop_camera) {
            if (menuListener != null) {
                menuListener.selected(v, 0);
            }

        } else if (id == CropViewIds.btn_pop_album) {
            if (menuListener != null) {
                menuListener.selected(v, 1);
            }

        } else if (id == CropViewIds.btn_pop_cancel) {
            if (menuListener != null) {
                menuListener.selected(v, 2);
            }
        }
    }

    public void setOnMenuListener(OnMenuListener mListener) {
        menuListener = mListener;
    }

    @SuppressWarnings("deprecation")
    public void showPopupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13958, new Class[0]).isSupported) {
            return;
        }

        // The old popup is dismissed before dimming, so its dismiss listener restores alpha 1
        // first and the 0.5 set next is what stays.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        backgroundAlpha(0.5f, mActivity);
        popupWindow = new PopupWindow(mMenuView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A fully transparent background, together with outside-touchable, lets a tap outside the
        // menu dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        popupWindow.update();
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        popupWindow.setOnDismissListener(new OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13962, new Class[0]).isSupported) {
                    return;
                }
                // Runs however the popup closes, whether by an outside tap, back, or
                // dismissPopupWindow, so the dim is always undone.
                backgroundAlpha(1f, mActivity);
            }
        });
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 13963, new Class[]{View.class, MotionEvent.class});
                if (result.isSupported) {
                    return (Boolean) result.result;
                }

                // a tap released above the menu layout closes the popup
                int height = mMenuView.findViewById(CropViewIds.btn_pop_layout).getTop();
                // Y is relative to the menu root, so a release at y = 40 with the button layout's
                // top at 120 lands in the empty area above the buttons and dismisses.
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismissPopupWindow();
                    }
                }
                // Every touch on the menu root is consumed, whether or not it leads to a dismiss.
                return true;
            }
        });
    }

    /**
     * index is 0, 1 or 2 as mapped in onClick; parent is the tapped view.
     */
    public interface OnMenuListener {
        public void selected(View parent, int index);
    }
}
