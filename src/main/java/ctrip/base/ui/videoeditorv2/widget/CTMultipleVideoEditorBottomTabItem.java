/*
 * Shows one bottom-bar tab as an icon and a text label taken from a tab model. The layout is
 * inflated in the constructor, so setView can be called any time after construction and again to
 * rebind the item.
 */
package ctrip.base.ui.videoeditorv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorTabModel;

/**
 * 底部的 Tab Item
 *
 *  视频编辑器界面底部的选项卡项视图。
 */
public class CTMultipleVideoEditorBottomTabItem extends FrameLayout {

    private TextView mTextTv;
    private ImageView mIconIv;

    public CTMultipleVideoEditorBottomTabItem(@NonNull Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorBottomTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_multiple_video_editor_bottom_tab_item_layout, this, true);
        mTextTv = view.findViewById(R.id.bottom_bar_item_text_tv);
        mIconIv = view.findViewById(R.id.bottom_bar_item_icon_iv);
    }

    /**
     * Replaces both the title text and the icon with the model's values; the model must not be
     * null, and getIconRes must return a drawable resource id.
     */
    public void setView(CTMultipleVideoEditorTabModel model) {
        mTextTv.setText(model.getTitle());
        mIconIv.setImageResource(model.getIconRes());
    }
}
