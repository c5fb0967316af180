/*
 * Arranges children in flexbox lines, with an optional cap on the line count and an add helper
 * that tolerates null input. Whenever a positive cap is set, getFlexLinesInternal trims the line
 * list computed by the base class in place. A cap of zero or less passes the list through. The
 * four-argument constructor sets wrap, justification, divider mode and a fixed divider drawable,
 * so the layout can be built in code.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.DrawableRes2;
import java.util.List;

public class IMPlusFlexBoxLayout  extends FlexboxLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 限定最大行数, 0 为不限制
    private int maxLines = 0;

    public IMPlusFlexBoxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IMPlusFlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMPlusFlexBoxLayout(Context context, int flexWrap, int align, int showDivider) {
        super(context);
        this.setFlexWrap(flexWrap);
        this.setJustifyContent(align);
        this.setShowDivider(showDivider);

        // The divider drawable is resolved once here. The attribute-based constructors leave
        // dividers to XML or to later setter calls.
        Drawable dividerDrawable = getResources().getDrawable(DrawableRes2.implus_flexbox_divider);
        this.setDividerDrawable(dividerDrawable);
    }

    /**
     * add整个Item View
     */
    public View addChildView(View itemView, LayoutParams lp) {
        // When a runtime patch handles this method, its value is returned instead of running the
        // body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{itemView, lp}, this, changeQuickRedirect, false, 2987, new Class[]{View.class, LayoutParams.class});
        if (result.isSupported) {
            return (View) result.result;
        }
        // A null item is ignored and a null lp falls back to default params. Either way this
        // layout is returned, so calls can be chained.
        if (itemView == null) {
            return this;
        }

        if(lp == null) {
            this.addView(itemView);
        }else {
            this.addView(itemView, lp);
        }
        return this;
    }

    /**
     * 限定最大行数, 0 为不限制
     */
    @Override
    public List<FlexLine> getFlexLinesInternal() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2988, new Class[0]);
        if (result.isSupported) {
            return (List) result.result;
        }
        if(this.maxLines <= 0) {
            return super.getFlexLinesInternal();
        }
        List<FlexLine> lines = super.getFlexLinesInternal();
        // Counts the lines before trimming. For example, 4 lines with maxLines 2 clears indexes 2
        // and 3 from the base list itself, since subList writes through.
        int flexLineCount = lines.size();
        if (flexLineCount > maxLines) {
            lines.subList(maxLines, flexLineCount).clear();
        }
        return lines;
    }

    public int getMaxLines() {
        return maxLines;
    }

    /**
     * 最大行数
     */
    public void setMaxLines(int maxLines) {
        // Takes effect on the next call to getFlexLinesInternal; nothing here asks for a new
        // layout.
        this.maxLines = maxLines;
    }
}
