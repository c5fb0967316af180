/*
 * A clickable entry button that inflates biz_recommed_btn_new into itself and offers setters for
 * its label, icon and corner tag. The setters rely on fields that Injector fills from the inflated
 * layout during construction.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.utils.inject.From;
import com.vallalia.utils.inject.Injector;

/**
 * 推荐项目入口 View
 *
 */
public class BizRecommedButton extends LinearLayout {

    @From(R.id.imgIcon)
    public ImageView imgIcon;

    @From(R.id.txLabel)
    private TextView txLabel;

    @From(R.id.brcTag)
    private BizRecommendButtonTagViewNew brcTag;

    @From(R.id.bg)
    private LinearLayout llBg;

    public BizRecommedButton(Context context) {
        super(context);
        init();
    }

    public BizRecommedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClickable(true);
        // Inflating with a null root drops the layout's root params, so MATCH_PARENT/WRAP_CONTENT
        // are set by hand; in edit mode nothing is added or injected and the fields stay null.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.biz_recommed_btn_new, null);
        if (!isInEditMode()) {
            viewGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(viewGroup);
            Injector.inject(this, viewGroup, false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled does not reach children, so the inner background container is updated
        // as well.
        super.setEnabled(enabled);
        llBg.setEnabled(enabled);
    }

    public void setLabel(String text) {
        txLabel.setText(text);
    }

    public void setLabelColor(int color) {
        txLabel.setTextColor(color);
    }

    public void setIcon(int img) {
        // The icon is set as the image view's background resource, not its image source.
        imgIcon.setBackgroundResource(img);
    }

    public static final int BTN_TAG_COLOR_ORANGER = 1;

    public static final int BTN_TAG_COLOR_BLUE = 2;

    public void setBrcTag(String txt, int type) {
        brcTag.setTagLabel(txt, type);
        brcTag.setVisibility(View.VISIBLE);
    }


    public TextView getLabel() {
        return txLabel;
    }
}
