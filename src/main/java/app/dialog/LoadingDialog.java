/*
 * Builds a modal loading dialog. The constructor hands the activity to Dialog, copies the tip from
 * the optional config, and then inflates the loading layout, showing the tip view only when the
 * text is non-empty. Back presses and outside touches do not cancel the dialog, so the caller has
 * to dismiss it.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ctrip.foundation.util.StringUtil;

import app.ui.res.CropLayoutIds;
import app.ui.res.CropViewIds;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {

    /**
     * 主布局
     */
    private RelativeLayout mainLayout;

    /**
     * 提示文字
     */
    private String tip = "";

    /**
     * 提示文字视图
     */
    private TextView tipView;

    private Activity activity;
    /**
     * @param dialogConfig 弹窗配置
     */
    public LoadingDialog(Activity oActivity, DialogConfig dialogConfig) {

        super(oActivity);
        this.activity = oActivity;
        // applyConfig must run before initView, because initView reads tip to set the tip view's
        // visibility; a null config leaves tip as the empty string, which hides the view.
        applyConfig(dialogConfig);
        this.initView();

    }

    /**
     * 应用对话框配置
     *
     * @param dialogConfig 弹窗配置
     */
    private void applyConfig(DialogConfig dialogConfig) {
        if (dialogConfig == null) {
            return;
        }
        this.tip = dialogConfig.tip;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView
        // below.
        this.requestWindowFeature(1);
        // Color 0 is fully transparent, so only the inflated layout is drawn and the default
        // window frame is not.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        View view = inflater.inflate(CropLayoutIds.common_dialog_loading, null);

        mainLayout = (RelativeLayout) view.findViewById(CropViewIds.process_main_layout);
        tipView = (TextView) view.findViewById(CropViewIds.tip);
        // A null or empty tip hides the view with GONE, so it takes no space in the layout.
        if (!StringUtil.emptyOrNull(this.tip)) {
            this.tipView.setText(this.tip);
            this.tipView.setVisibility(View.VISIBLE);
        } else {
            this.tipView.setVisibility(View.GONE);
        }

        this.setContentView(view);
    }

    public Activity getActivity() {
        return activity;
    }
}
