/*
 * Content area of the gallery title bar: a radio group, two buttons and a container for a
 * caller-supplied view, inflated into this FrameLayout. The two shorter constructors chain to the
 * three-argument one, so init runs whichever one is used. Clicks on both buttons come to this
 * view's onClick, which passes them to one OnTitleButtonClick listener. The radio group stays
 * hidden until a caller asks to show it.
 */
package ctrip.base.ui.gallery.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ctrip.android.ctmediatools.R;
import ctrip.base.ui.mediatools.styleimpl.gallerytitlebar.GalleryV2BaseTitleBar;

public class GalleryV2TitleContentView extends FrameLayout implements View.OnClickListener {
    private RadioGroup titleRadio;
    private Button button1;
    private Button button2;
    private ViewGroup topCustomviewContanier;

    private GalleryV2BaseTitleBar.OnTitleButtonClick onTitleButtonClick;

    public GalleryV2TitleContentView(@NonNull Context context) {
        this(context, null);
    }

    public GalleryV2TitleContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryV2TitleContentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_galleryv2_titlebar_content_view, this, true);
        titleRadio = this.findViewById(R.id.gallery_title_rg);
        button1 = this.findViewById(R.id.gallery_image_button1);
        button2 = this.findViewById(R.id.gallery_image_button2);
        topCustomviewContanier = this.findViewById(R.id.gallery_top_customview_contanier);
        // Starts hidden; only setTitleRadioShow(true) makes it visible.
        titleRadio.setVisibility(GONE);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the clicked view with each button; with no listener
        // set, neither click does anything.
        if (v == button1
                && onTitleButtonClick != null) {
            onTitleButtonClick.onButton1Click();
        } else if (v == button2
                && onTitleButtonClick != null) {
            onTitleButtonClick.onButton2Click();
        }
    }

    public void setButton1Text(String s) {
        button1.setText(s);
    }

    public void setButton2Text(String s) {
        button2.setText(s);
    }

    public void setOnTitleButtonClick(GalleryV2BaseTitleBar.OnTitleButtonClick onTitleButtonClick) {
        // A later call replaces the earlier listener, since only one listener is kept for both
        // buttons.
        this.onTitleButtonClick = onTitleButtonClick;
    }

    public void setTitleBarTitleCustomview(View customview) {
        // Each call adds one more child without removing earlier ones, so calling it twice shows
        // both views.
        topCustomviewContanier.addView(customview);
    }

    public void setTitleRadioShow(boolean show) {
        // GONE also releases the radio group's layout space, so the layout can reflow around it.
        titleRadio.setVisibility(show ? VISIBLE : GONE);
    }
}
