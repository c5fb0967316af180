/*
 * Arranges BizRecommedButtons into a vertical stack of horizontal rows, colum buttons per row,
 * with equal cell widths. btnList holds the buttons: addBizRecommedButton appends to the row in
 * cLayout, while refreshView rebuilds all rows from btnList after removals. Short rows are padded
 * with invisible buttons so cells keep a common width.
 */
package com.vallalia.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.vallalia.utils.QArrays;
import com.vallalia.utils.UELogUtils;

import java.util.ArrayList;
import java.util.Iterator;

import qunar.legoOld.compat.BitmapHelper;

/**
 * 
 *推荐项目布局
 */
public class BizRecommedLayout extends LinearLayout {

    /**
     * Placement is derived from btnList.size() % colum, so this must be set before buttons are
     * added; 0 would throw ArithmeticException.
     */
    private int colum = 3;
    private final ArrayList<BizRecommedButton> btnList = new ArrayList<BizRecommedButton>();
    private LinearLayout cLayout;

    public BizRecommedLayout(Context context) {
        super(context);
        init();
    }

    public BizRecommedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public int getColum() {
        return colum;
    }

    public void setColum(int colum) {
        this.colum = colum;
    }

    public void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void addBizRecommedButton(BizRecommedButton btn) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A new row starts at each multiple of colum, e.g. before the 1st, 4th and 7th buttons
        // when colum is 3.
        if (btnList.size() % colum == 0) {
            cLayout = new LinearLayout(getContext());
            cLayout.setLayoutParams(lp);
            cLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(cLayout, lp);
        }

        // Removes the invisible placeholders the previous add appended, keeping only the real
        // buttons in this row.
        if(btnList.size() % colum != 0){
            while (cLayout.getChildCount() > btnList.size() % colum) {
                cLayout.removeViewAt(cLayout.getChildCount() - 1);
            }
        }

        btn.setAnimation(AnimationUtils.loadAnimation(getContext(),android.R.anim.fade_in));
        UELogUtils.setUELogtoTag(btn, btn.getLabel().getText().toString());
        btnList.add(btn);

        // Zero width with weight 1 splits the row evenly among its cells.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(BitmapHelper.dip2px(getContext(), 0), ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        cLayout.addView(btn, lp2);

        // Pads remaining cells with invisible buttons, only from the second row on. With colum 3,
        // the 4th button leaves 4 % 3 = 1, so 2 placeholders follow; the 5th trims them, then adds
        // 1.
        if(btnList.size() % colum != 0 && btnList.size()/ colum != 0){
            for(int i = 0; i < colum - btnList.size() % colum; i++) {
                BizRecommedButton magicButton = new BizRecommedButton(getContext());
                magicButton.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(BitmapHelper.dip2px(getContext(), 0),
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                cLayout.addView(magicButton, lp3);
            }
        }

    }

    @Override
    public void removeAllViews() {
        // btnList is cleared too, so the next add starts a fresh first row.
        super.removeAllViews();
        if(btnList != null) {
            btnList.clear();
        }
    }

    /**
     * Removes each listed button whose tag equals a given non-empty tag, then rebuilds the rows.
     * Button tags are cast to String, so they must be Strings or null; an empty tags array returns
     * without refreshing.
     */
    public void removeViewByTags(String... tags) {
        if (QArrays.isEmpty(tags)) {
            return;
        }
        if(!QArrays.isEmpty(btnList)) {
            Iterator<BizRecommedButton> iterator = btnList.iterator();
            while (iterator.hasNext()) {
                BizRecommedButton btn = iterator.next();
                if (btn != null) {
                    for (String tag : tags) {
                        if (!TextUtils.isEmpty(tag) && tag.equals((String) btn.getTag())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        refreshView();
    }

    public void refreshView() {
        // Calling super skips the override, so btnList survives and supplies the buttons to
        // re-add.
        super.removeAllViews();
        if (!QArrays.isEmpty(btnList)) {
            // Rows are size / colum rounded up: 5 buttons with colum 3 give 2 rows, the second
            // holding 2 buttons and 1 placeholder.
            int count = btnList.size() % colum == 0 ? btnList.size() / colum : (btnList.size() / colum + 1);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1);
            for (int i = 0; i < count; i++) {
                cLayout = new LinearLayout(getContext());
                cLayout.setOrientation(LinearLayout.HORIZONTAL);
                addView(cLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                for (int k = 0; k < colum; k++) {
                    if (i * colum + k < btnList.size()) {
                        BizRecommedButton magicButton = btnList.get(i * colum + k);
                        // A view can have only one parent, so the button's old row, already
                        // detached, is emptied before the button is added here.
                        if (magicButton.getParent() != null) {
                            ViewGroup parent = (ViewGroup) magicButton.getParent();
                            if (parent != null) {
                                parent.removeAllViewsInLayout();
                            }
                        }
                        cLayout.addView(magicButton, lp);
                    } else {
                        BizRecommedButton magicButton = new BizRecommedButton(getContext());
                        magicButton.setVisibility(View.INVISIBLE);
                        cLayout.addView(magicButton, lp);
                    }

                }
            }
        }
    }
}
