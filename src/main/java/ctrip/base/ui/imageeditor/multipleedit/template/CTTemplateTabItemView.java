/*
 * A single tab cell in the template category bar. It inflates a layout holding one text view,
 * shows the tab name and stores a key that getTabKey returns. Selection is kept in isSelectedTab
 * and shown only by text colour: white when selected, and a style-dependent colour otherwise.
 */
package ctrip.base.ui.imageeditor.multipleedit.template;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ctrip.android.ctimageeditor.R;
import ctrip.base.ui.imageeditor.externalapi.ImageEditorExternalApiProvider;

public class CTTemplateTabItemView extends FrameLayout {
    private TextView mNameTv;
    private boolean isSelectedTab;
    private String key;

    public CTTemplateTabItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_multiple_edit_images_template_tab_item, this, true);
        mNameTv = view.findViewById(R.id.template_tab_item_name_tv);
        // 初始化为未选中
        setSelected(false);
    }

    public String getTabKey() {
        return key;
    }

    // 未选中时TAB的文字颜色
    protected int getUnselectedTabTvColor() {
        // The special style uses a fixed hex colour instead of the colour resource.
        if (ImageEditorExternalApiProvider.isSpecialStyle()) {
            return Color.parseColor("#99a6ba");
        }
        return getResources().getColor(R.color.ct_imageeditor_color_white_a50);
    }

    public boolean isSelectedTab() {
        return isSelectedTab;
    }

    @Override
    public void setSelected(boolean selected) {
        // The flag and the text colour change together; initView calls this with false, so mNameTv
        // must be looked up before that first call.
        isSelectedTab = selected;
        // 更新Tab的UI样式
        mNameTv.setTextColor(selected ? getResources().getColor(R.color.ct_imageeditor_color_white)
                : getUnselectedTabTvColor());
    }

    public void setTabData(String tabName, String tabNumInfo, boolean isFirstItem) {
        // The key comes from tabNumInfo, not tabName; CTTemplateTabLayout passes the same string
        // for both.
        key = tabNumInfo;
        mNameTv.setText(tabName);
    }
}
