/*
 * Adapter that fills each grid cell with a function item's label and its icon image.
 */
package com.vallalia.im.ui.view.chatExtFunc;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vallalia.im.base.common.FacebookImageUtil;
import com.vallalia.im.ui.ViewIds;
import com.vallalia.im.ui.adapter.CommonAdapter;
import com.vallalia.im.ui.adapter.ViewHolder;

import java.util.List;

/**
 * Desc 扩展功能的adapter
 */
public class GridFuncAdapter extends CommonAdapter<FuncItem>{

    public GridFuncAdapter(Context context, List<FuncItem> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, FuncItem item) {
        TextView extFuncText = helper.getView(ViewIds.ItemText);
        SimpleDraweeView extFuncIcon = helper.getView(ViewIds.ItemImage);
        // textId is a String, so setText shows it as given rather than looking it up as a string
        // resource.
        extFuncText.setText(item.textId);
        FacebookImageUtil.loadWithCache(item.icon,extFuncIcon);
    }
}
