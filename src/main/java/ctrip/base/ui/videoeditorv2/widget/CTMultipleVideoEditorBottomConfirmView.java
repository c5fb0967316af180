/*
 * Shows a close button and a confirm button at the bottom of the video editor and forwards each
 * tap to one registered listener. The layout is inflated once during construction, both buttons
 * use this view as their click handler, and onClick tells them apart by object reference.
 */
package ctrip.base.ui.videoeditorv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.android.commoncomponent.R;

/**
 * 底部的确定按钮
 *
 *  视频编辑器界面底部的确定按钮视图。
 */
public class CTMultipleVideoEditorBottomConfirmView extends FrameLayout implements View.OnClickListener {

    private View mCloseBtn;
    private View mConfirmBtn;
    private OnBottomMenuClickListener mListener;

    public CTMultipleVideoEditorBottomConfirmView(@NonNull Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorBottomConfirmView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTMultipleVideoEditorBottomConfirmView(@NonNull Context context, @Nullable AttributeSet attrs,
                                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot set to true makes this FrameLayout the parent, so the
        // findViewById calls below find the inflated buttons among its children.
        LayoutInflater.from(getContext()).inflate(R.layout.common_multiple_video_editor_bottom_confirm_view, this, true);
        mCloseBtn = findViewById(R.id.video_content_editor_bottom_close_btn);
        mConfirmBtn = findViewById(R.id.video_content_editor_bottom_confirm_btn);
        mCloseBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set; setBottomMenuClickListener can be called at
        // any time, and passing null stops forwarding.
        if (v == mCloseBtn) {
            if (mListener != null) {
                mListener.onBottomCloseBtnClick();
            }
        } else if (v == mConfirmBtn) {
            if (mListener != null) {
                mListener.onBottomConfirmBtnClick();
            }
        }
    }

    public void setBottomMenuClickListener(OnBottomMenuClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Implemented by the screen that owns this bar; each method runs on the UI thread from the
     * button's click.
     */
    public interface OnBottomMenuClickListener {
        void onBottomCloseBtnClick();
        void onBottomConfirmBtnClick();
    }
}
