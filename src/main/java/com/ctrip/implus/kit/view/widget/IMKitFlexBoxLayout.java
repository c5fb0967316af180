/*
 * Lays out children in flexbox lines with an optional cap on how many lines are kept, plus an add
 * helper that tolerates null input. The base layout reads its computed lines through
 * getFlexLinesInternal. When a positive cap is set, lines past the cap are removed in place from
 * the list the base class returns. The four-argument constructor sets wrap, justification, divider
 * mode and a fixed divider drawable, so the layout can be built in code.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.DrawableRes2;
import java.util.List;

public class IMKitFlexBoxLayout extends FlexboxLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 限定最大行数, 0 为不限制
    private int maxLines = 0;
    // 记录实际行数
    private int flexLineCount = 0;

    public IMKitFlexBoxLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IMKitFlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wrap mode, justify-content and divider mode come straight from the caller, and setDivider
     * then installs one fixed divider resource.
     */
    public IMKitFlexBoxLayout(Context context, int flexWrap, int align, int showDivider) {
        super(context);
        setFlexWrap(flexWrap);
        setJustifyContent(align);
        setShowDivider(showDivider);
        setDivider(DrawableRes2.imkit_chat_qa_flex_divider_4_8);
    }

    /**
     * A null child is ignored, and a null lp falls back to the default params of addView. Outside
     * a patched call, this layout is returned rather than the child, so calls can be chained.
     */
    public View addChildView(View childView, LayoutParams lp) {
        // When a runtime patch handles this method, its result is returned and the body below is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{childView, lp}, this, changeQuickRedirect, false, 2967, new Class[]{View.class, LayoutParams.class});
        if (result.isSupported) {
            return (View) result.result;
        }
        if (childView == null) {
            return this;
        }

        if (lp == null) {
            addView(childView);
        } else {
            addView(childView, lp);
        }
        return this;
    }

    @Override
    public List<FlexLine> getFlexLinesInternal() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2968, new Class[0]);
        if (result.isSupported) {
            return (List) result.result;
        }
        // A cap of zero or less means no limit, so the base list is passed through untouched.
        if (maxLines <= 0) {
            return super.getFlexLinesInternal();
        }
        List<FlexLine> lines = super.getFlexLinesInternal();
        flexLineCount = lines.size();
        // subList(...).clear() writes through to the base class's own list. For example, 5 lines
        // with maxLines 3 clears indexes 3 and 4, leaving 3 lines.
        if (flexLineCount > maxLines) {
            lines.subList(maxLines, flexLineCount).clear();
        }
        return lines;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setDivider(@DrawableRes int drawable) {
        if (PatchProxy.proxy(new Object[]{new Integer(drawable)}, this, changeQuickRedirect, false, 2966, new Class[]{Integer.TYPE}).isSupported) {
            return;
        }
        // Resolves the id against this view's resources and hands the drawable to
        // setDividerDrawable.
        Drawable dividerDrawable = getResources().getDrawable(drawable);
        setDividerDrawable(dividerDrawable);
    }

    /**
     * Only stores the value; the cap is applied the next time getFlexLinesInternal runs.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }
}
