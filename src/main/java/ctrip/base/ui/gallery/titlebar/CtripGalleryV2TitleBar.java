/*
 * Gallery title bar that inflates its own layout and splits work two ways. It keeps the title text
 * and back button itself, and passes button text, button click listener, custom title view and
 * radio group visibility to the nested GalleryV2TitleContentView. Back clicks go to the
 * OnTitleBarEvent listener. The constructor runs init before returning, so every setter can rely
 * on the views it looks up.
 */
package ctrip.base.ui.gallery.titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.android.ctmediatools.R;
import ctrip.base.ui.mediatools.styleimpl.gallerytitlebar.GalleryV2BaseTitleBar;
import ctrip.base.ui.mediatools.util.CTMediaToolsTextUtil;

public class CtripGalleryV2TitleBar extends GalleryV2BaseTitleBar implements View.OnClickListener {
    private View mBackBtn;
    public static final int DEFAULT_VALUE = 0;
    private GalleryV2TitleContentView mContentView;
    private TextView mTitleTv;
    private OnTitleBarEvent mOnTitleBarEvent;

    public CtripGalleryV2TitleBar(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // Passing true attaches the inflated children to this view, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.common_galleryv2_ctrip_titlebar, this, true);
        mContentView = findViewById(R.id.galleryv2_title_content_view);
        mTitleTv = findViewById(R.id.gallery_title_tv);
        mBackBtn = findViewById(R.id.common_galleryv2_btn_back);
        mBackBtn.setOnClickListener(this);
        CTMediaToolsTextUtil.setTextBold(mTitleTv);
    }

    @Override
    public void onClick(View v) {
        // Back clicks that come before setOnTitleBarEvent is called are dropped, not queued.
        if (v == mBackBtn
                && mOnTitleBarEvent != null) {
            mOnTitleBarEvent.onBackBtnClick();
        }
    }

    @Override
    public void setButton1Text(String s) {
        mContentView.setButton1Text(s);
    }

    @Override
    public void setButton2Text(String s) {
        mContentView.setButton2Text(s);
    }

    @Override
    public void setOnTitleBarEvent(OnTitleBarEvent onTitleBarEvent) {
        // Replaces any earlier listener; passing null stops back clicks from being reported.
        this.mOnTitleBarEvent = onTitleBarEvent;
    }

    @Override
    public void setOnTitleButtonClick(OnTitleButtonClick onTitleButtonClick) {
        // The listener is held by the content view, which routes both button clicks to it.
        this.mContentView.setOnTitleButtonClick(onTitleButtonClick);
    }

    @Override
    public void setTitle(String s) {
        mTitleTv.setText(s);
    }

    @Override
    public void setTitleBarTitleCustomview(View view) {
        this.mContentView.setTitleBarTitleCustomview(view);
    }

    @Override
    public void setTitleRadioShow(boolean show) {
        this.mContentView.setTitleRadioShow(show);
    }

    @Override
    public void setTitleShow(boolean show) {
        // GONE rather than INVISIBLE, so a hidden title takes no layout space.
        mTitleTv.setVisibility(show?VISIBLE:GONE);
    }
}
