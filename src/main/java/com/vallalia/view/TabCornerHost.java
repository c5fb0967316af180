/*
 * A segmented tab bar whose cells are TabCornerItemView children, laid out horizontally or
 * vertically and sharing space equally. The constructor reads text size, text colours and
 * left/centre/right background drawables from styled attributes, and addItem turns each TabItem
 * into a cell. A cell can be linked to a content pane found inside the body layout. currentIndex
 * is the shared selection state that clicks, setCurrentIndex, removal and refershBackground all
 * read and write. Each change to the item list or its visibility is followed by refershBackground,
 * so the first and last shown cells get edge backgrounds and the rest get centre ones.
 */
package com.vallalia.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.preference.driver.R;
import com.preference.driver.ViewIds;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.utils.UELogUtils;

import java.util.ArrayList;

/**************************************************
 * <p/>
 * Descript：Tab栏，每一项在 normalDrawable 与 selectDrawable 之间切换
 * <p/>
 *
 * <li>接口     QOnSelectedItemListener:点击该Item需要触发的动作
 **************************************************/
public class TabCornerHost extends LinearLayout {

    /**
     * Used to build cells and, when a body layout id is set, cast to Activity to find content
     * panes.
     */
    private Context mContext = null;
    private static final int DEFAULT_TEXT_SIZE_DP = 18;

    /**
     * Cells in insertion order; each cell's index equals its position here, and removeItemById
     * renumbers the cells to keep it so.
     */
    private ArrayList<TabCornerItemView> itemList = null;
    private int currentIndex = 0;

    public TabCornerHost(Context context) {
        this(context, null);
    }

    public TabCornerHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        itemList = new ArrayList<TabCornerItemView>();
        // The attribute indexes follow this styleable: 0 is text size, 1 and 2 are the selected
        // and normal text colours, 3 to 5 the selected left/centre/right drawables, and 6 to 8 the
        // normal ones.
        TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.Styleables.tabCornerHost);

        // Without the attribute, the size is 18 dp converted to pixels for the current screen
        // density.
        textSize = a.getDimensionPixelSize(0,
                (int) dip2px(DEFAULT_TEXT_SIZE_DP));

        ColorStateList selectedColor = a.getColorStateList(1);
        ColorStateList normalColor = a.getColorStateList(2);

        // Falls back to a colour parsed from a string resource when no selected colour is styled,
        // and to white for the normal colour.
        this.selectedTextColor = (selectedColor == null) ? ColorStateList.valueOf(Color.parseColor(context.getResources().getString(R.color.background_color_blue))) : selectedColor;
        this.normalTextColor = (normalColor == null) ? ColorStateList.valueOf(Color.WHITE) : normalColor;

        mLeftNormalDrawable = a.getDrawable(6);
        mCenterNormalDrawable = a.getDrawable(7);
        mRightNormalDrawable = a.getDrawable(8);

        mLeftSelectedDrawable = a.getDrawable(3);
        mCenterSelectedDrawable = a.getDrawable(4);
        mRightSelectedDrawable = a.getDrawable(5);

        // The TypedArray must be recycled once every value has been read; none of its values are
        // read after this.
        a.recycle();
    }

    private ColorStateList selectedTextColor = null;
    private ColorStateList normalTextColor = null;

    /**
     * Uses the current textSize and the two colours set in the constructor. A new cell gets the
     * next index, is selected only if it is the first, and leaves the current selection otherwise.
     */
    public void addItem(TabItem option) {
        final TabCornerItemView siv = new TabCornerItemView(mContext, option.nickName, getOrientation(), textSize, normalTextColor, selectedTextColor);
        siv.setTabName(option.name);
        siv.setLayoutId(option.layoutId);
        siv.setIndex(itemList.size());
        // Only works when mContext is an Activity whose layout contains the body id. The pane
        // starts hidden and is shown by updateSelectState when its cell becomes selected.
        if (bodyLayoutId != -1) {
            View v = ((Activity) mContext).findViewById(bodyLayoutId);
            siv.setLayout(v.findViewById(option.layoutId));
            siv.getLayout().setVisibility(View.GONE);
        }

        // Tags the cell with its position as a string, e.g. "2" for the third item.
        UELogUtils.setUELogtoTag(siv, "" + itemList.size() + "");
        siv.setOnClickListener(new SafeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the cell that is already current does nothing, so the listener only
                // fires on a real change of tab.
                if (currentIndex != siv.getIndex()) {
                    itemList.get(currentIndex).updateSelectState(false);
                    siv.updateSelectState(true);
                    currentIndex = siv.getIndex();

                    if (null != listener) {
                        listener.onItemSelected(siv, siv.getLayoutId());
                    }
                }
            }
        }));

        // MATCH_PARENT in both directions with weight 1 gives every cell an equal share of the
        // bar.
        addView(siv, new LinearLayout.LayoutParams(-1, -1, 1));
        // This check runs before the cell is added to itemList, so size 0 means this is the first
        // cell.
        if (itemList.size() == 0) {
            //第一个Item默认选中
            siv.updateSelectState(true);
            currentIndex = 0;
        } else {
            siv.updateSelectState(false);
        }
        itemList.add(siv);
        // Runs after the add, so on the third add the cells become left, centre and right instead
        // of left and right.
        refershBackground();

    }

    /**
     * 更新背景图
     */
    public void refershBackground() {
        // Finds left as the first cell that is not GONE, by stepping past consecutive GONE cells
        // from the start, capped at the last index. Finds right as the last VISIBLE cell. Example:
        // with cells 0 GONE, 1 and 2 VISIBLE, left is 1 and right is 2. With one cell, left and
        // right are both 0, and the left branch wins.
        if (this.itemList != null && this.itemList.size() > 0) {
            int left = 0;
            int right = 0;
            for (int i = 0; i < this.itemList.size(); i++) {
                TabCornerItemView itemView = this.itemList.get(i);
                if(itemView.getVisibility()==View.GONE){
                    if(left==itemView.getIndex()){
                        left++;
                        if(left>=itemList.size()){
                            left = itemList.size()-1;
                        }
                    }
                }
                if (itemView.getVisibility() == View.VISIBLE) {
                    right = itemView.getIndex();
                }

            }
            for (int i = 0; i < this.itemList.size(); i++) {
                TabCornerItemView itemView = this.itemList.get(i);
                // Each background call also reapplies selection, so this pass restores the
                // selected look after cells are renumbered.
                boolean isSelect = itemView.getIndex() == this.currentIndex;
                if (itemView.getIndex() == left) {

                    // Whether mLeftNormalDrawable is set decides, for every position, between the
                    // styled drawables and the built-in segmented_button resources.
                    if(mLeftNormalDrawable!=null){
                        itemView.setBackgroundRes(mLeftNormalDrawable, mLeftSelectedDrawable, isSelect);
                    }else {
                        itemView.setBackgroundRes(R.drawable.segmented_button_left, R.drawable.segmented_button_left_pressed, isSelect);
                    }

                } else if (itemView.getIndex() == right) {
                    if(mLeftNormalDrawable!=null){
                        itemView.setBackgroundRes(mRightNormalDrawable, mRightSelectedDrawable, isSelect);
                    }else {
                        itemView.setBackgroundRes(R.drawable.segmented_button_right, R.drawable.segmented_button_right_pressed, isSelect);
                    }
                } else {
                    if(mLeftNormalDrawable!=null){
                        itemView.setBackgroundRes(mCenterNormalDrawable, mCenterSelectedDrawable, isSelect);
                    }else {
                        itemView.setBackgroundRes(R.drawable.segmented_button_center, R.drawable.segmented_button_center_pressed, isSelect);
                    }
                }


            }
        }
    }

    /**
     * -1 means no body layout; cells are then not linked to content panes.
     */
    private int bodyLayoutId = -1;

    /**
     * name becomes the cell's label, nickName is the key used by setCurrentByNickName, and
     * layoutId identifies the content pane and is passed to the listener.
     */
    public static class TabItem {
        public TabItem(String name, String nickName, int layoutId) {
            super();
            this.name = name;
            this.nickName = nickName;
            this.layoutId = layoutId;
        }

        public String name;
        public String nickName;
        public int layoutId;
    }


    public int getBodyLayoutId() {
        return bodyLayoutId;
    }

    /**
     * 设置内容区的layoutId，添加Item时在其中查找对应的layout
     *
     * @param bodyLayoutId
     */
    public void setBodyLayoutId(int bodyLayoutId) {
        this.bodyLayoutId = bodyLayoutId;
    }

    public void addItem(TabItem option, int textSize1) {
        // The new size is stored in the field, so later calls to the one-argument addItem also use
        // it.
        this.textSize = textSize1;
        final TabCornerItemView siv = new TabCornerItemView(mContext, option.nickName, getOrientation(), textSize, normalTextColor, selectedTextColor);

        siv.setTabName(option.name);
        siv.setLayoutId(option.layoutId);
        siv.setIndex(itemList.size());
        if (bodyLayoutId != -1) {
            View v = ((Activity) mContext).findViewById(bodyLayoutId);
            siv.setLayout(v.findViewById(option.layoutId));
            siv.getLayout().setVisibility(View.GONE);
        }

        UELogUtils.setUELogtoTag(siv, "" + itemList.size());
        siv.setOnClickListener(new SafeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex != siv.getIndex()) {
                    itemList.get(currentIndex).updateSelectState(false);
                    siv.updateSelectState(true);
                    currentIndex = siv.getIndex();

                    if (null != listener) {
                        listener.onItemSelected(siv, siv.getLayoutId());
                    }
                }
            }

        }));
        addView(siv, new LinearLayout.LayoutParams(-1, -1, 1));
        if (itemList.size() == 0) {
            //第一个Item默认选中
            siv.updateSelectState(true);
            currentIndex = 0;
        } else {
            siv.updateSelectState(false);
        }
        itemList.add(siv);
        refershBackground();
    }

    public void removeItemById(int layoutId) {
        // The current cell is captured before removal so its new position can be found after
        // renumbering; it is null when there are no items.
        TabCornerItemView current = itemList.isEmpty() ? null : itemList.get(currentIndex);
        ArrayList<TabCornerItemView> tempList = new ArrayList<TabCornerItemView>();
        for (int i = 0; i < itemList.size(); i++) {
            // Every cell with a matching layoutId is removed, not just the first.
            if (itemList.get(i).getLayoutId() == layoutId) {
                itemList.get(i).updateSelectState(false);
                this.removeViewInLayout(itemList.get(i));
                tempList.add(itemList.get(i));
            }
        }
        this.itemList.removeAll(tempList);
        // The remaining tabs are renumbered; a removed current tab passes the selection to the first.
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).setIndex(i);
        }
        // Example: with tabs A, B, C and B current, removing A renumbers B to 0 and C to 1, and
        // currentIndex becomes 0. The listener is not called.
        currentIndex = Math.max(itemList.indexOf(current), 0);
        refershBackground();
    }

    public void setShowRed(int index) {
        // Indexes at or beyond the item count are ignored.
        if (null != this.itemList && index < this.itemList.size()) {
            this.itemList.get(index).setShowRed();
        }
    }

    public void setUnshowRed(int index) {
        if (null != this.itemList && index < this.itemList.size()) {
            this.itemList.get(index).setUnshowRed();
        }
    }

    /**
     * Converts dp to pixels using the display density, for example 18 dp at density 2.0 gives 36.
     */
    private float dip2px(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * 根据nickName设置当前项
     *
     * @param nickName
     */
    public void setCurrentByNickName(String nickName) {
        // There is no early exit, so when several cells share a nickName the last one ends up
        // current and the listener fires once for each match.
        if (this.itemList != null && nickName != null) {
            for (int i = 0; i < this.itemList.size(); i++) {
                TabCornerItemView itemView = this.itemList.get(i);
                if (nickName.equals(itemView.getNickName())) {
                    this.setCurrentIndex(i);
                }
            }
        }
    }

    /**
     * 设置当前项的索引
     *
     * @param idx
     */
    public void setCurrentIndex(int idx) {
        // Unlike a click, this selects and notifies even when idx is already current. The listener
        // runs before currentIndex changes, so getCurrentIndex inside the listener still returns
        // the old value.
        if (this.itemList != null) {
            for (int i = 0; i < this.itemList.size(); i++) {
                TabCornerItemView itemView = this.itemList.get(i);
                itemView.updateSelectState(false);
            }
            itemList.get(idx).updateSelectState(true);
            if (null != listener) {
                listener.onItemSelected(itemList.get(idx), itemList.get(idx).getLayoutId());
            }
            this.currentIndex = idx;
        }
    }

    /**
     * 设置当前项的索引，不回调listener
     *
     * @param idx
     */
    public void setCurrentIndexButNotCallListener(int idx) {
        // Same as setCurrentIndex, but without calling the listener.
        if (this.itemList != null) {
            for (int i = 0; i < this.itemList.size(); i++) {
                TabCornerItemView itemView = this.itemList.get(i);
                itemView.updateSelectState(false);
            }
            itemList.get(idx).updateSelectState(true);
            this.currentIndex = idx;
        }
    }


    /**
     * 获得当前tab的layoutId
     *
     * @return
     */
    public int getCurrentTabLayoytId() {
        // Returns the layoutId of the TabItem behind the current cell.
        return itemList.get(currentIndex).getLayoutId();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setItemLabelByIndex(int index, CharSequence text) {
        // Changes only the shown label; the nickName used for lookup stays the same.
        this.itemList.get(index).setTabName(text);
    }

    public void setItemVisibleByIndex(int index, int visibility) {
        this.itemList.get(index).setVisibility(visibility);
        // The backgrounds are recomputed so the edge shapes follow the first and last shown cells.
        refershBackground();
    }

    // ---------------------------------------------------------------listener
    private QOnSelectedItemListener listener;

    public void setSelectedListener(QOnSelectedItemListener listener) {
        this.listener = listener;
    }

    public interface QOnSelectedItemListener {
        void onItemSelected(View v, int layoutId);
    }


    /**
     * Filled from the styled attributes and null when an attribute is absent.
     */
    private Drawable mLeftSelectedDrawable = null;
    private Drawable mCenterSelectedDrawable = null;
    private Drawable mRightSelectedDrawable = null;

    private Drawable mLeftNormalDrawable = null;
    private Drawable mCenterNormalDrawable = null;
    private Drawable mRightNormalDrawable = null;

    /**
     * Text size in pixels, handed to each new cell.
     */
    private float textSize = 0;


}
