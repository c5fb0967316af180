/*
 * Hosts an ActionSheet's content inside a full-size PopupWindow dropped below an anchor view. The
 * window's content is an empty FrameLayout that is handed to the sheet through getContentView. The
 * sheet's OK and dismiss callbacks both close the window, and the window's own dismiss listener is
 * the one place that forwards onDismiss to the caller.
 */
package com.preference.driver.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

/**
 * 服务类型筛选框, 显示在锚点 (顶栏的筛选按钮) 下方: 窗口里放的是 ActionSheet 的内容,
 * ActionSheet 关闭时窗口也收起. 确定转给调用方的监听器; 窗口每次收起 (确定, 取消或点遮罩) 都通知 onDismiss.
 */
public class FilterPopupWindow extends PopupWindow {

    private final View anchor;
    private final FrameLayout container;
    private ActionSheet.ActionSheetListener listener;

    public FilterPopupWindow(View anchor) {
        super(new FrameLayout(anchor.getContext()), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.anchor = anchor;
        this.container = (FrameLayout) getContentView();
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The caller's listener is read at dismiss time, so setListener may be called
                // after construction; with no listener set nothing is reported.
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setListener(ActionSheet.ActionSheetListener listener) {
        this.listener = listener;
    }

    /** 在锚点下方打开窗口, 再把 ActionSheet 加到窗口里 */
    public void showBelowAnchor(Activity activity, FragmentManager fragmentManager) {
        // The window opens first; only then is the ActionSheet created and shown with the
        // container as its content.
        showAsDropDown(anchor);
        ActionSheet.createBuilder(activity, fragmentManager)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public View getContentView() {
                        return container;
                    }

                    @Override
                    public void onOkButtonClick(String ids) {
                        if (listener != null) {
                            // The caller hears the chosen ids before the window closes; onDismiss
                            // then follows through the window's dismiss listener.
                            listener.onOkButtonClick(ids);
                        }
                        dismiss();
                    }

                    @Override
                    public void onDismiss() {
                        // Closing the sheet closes the window, and the caller's onDismiss arrives
                        // through the window's dismiss listener rather than from this method.
                        dismiss();
                    }
                })
                .show();
    }
}
