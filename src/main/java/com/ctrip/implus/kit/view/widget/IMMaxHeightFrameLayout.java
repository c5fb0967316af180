/*
 * Caps a frame's height so that long content shows collapsed, with a tap-to-toggle label at the
 * bottom. setupExpandStatus must be called for each bound message: it clears the overflow flag,
 * restores that message's expanded state from a static map, and re-arms a pre-draw listener. While
 * collapsed, onMeasure limits the height to maxHeight + 1, so the listener detects overflow by
 * comparing the measured height with maxHeight. On overflow it shows the label and applies the
 * collapsed height. A click flips the state, saves it in the map and recomputes padding, margin
 * and height.
 */
package com.ctrip.implus.kit.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.view.widget.iconfont.IconFontManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.ColorRes2;
import res.DimenRes2;
import res.DrawableRes2;
import res.StringRes2;
import java.util.HashMap;
import java.util.Map;

public class IMMaxHeightFrameLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Computed once when the class loads as 30% of the screen height, truncated. For example, a
     * 2000 px screen gives 600.
     */
    public static final int defaultMaxHeight = (int) (DensityUtils.getScreenHeight() * 0.3d);
    /**
     * Expanded state keyed by message id and shared by all instances, so a rebound view gets its
     * state back. putExpandStatus creates it lazily and reset drops it.
     */
    private static Map<String, Boolean> expandStatus = null;
    /**
     * 动态获取maxHeight值
     */
    private int maxHeight;
    /**
     * 是否超限
     */
    private boolean outOfRange;
    /**
     * Label height in pixels, set in init. setupLayoutHeight derives both the bottom padding and
     * the negative bottom margin from it.
     */
    private int expandViewHeight;
    /**
     * 是否已展开
     */
    private boolean expanded;
    private TextView expandView;
    private FrameLayout.LayoutParams expandViewLP;
    private boolean supportExpand = false;
    /**
     * Created once in init and registered only by setupExpandStatus; it unregisters itself once
     * overflow is found.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener;

    /**
     * Supplies the height limit for each bind. Subclasses may override getMaxHeight, and the
     * default returns defaultMaxHeight.
     */
    public abstract static class ExpandEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int getMaxHeight() {
            return defaultMaxHeight;
        }
    }

    /**
     * Bind data. The starting expanded state is read from the shared map under messageId, not from
     * this object.
     */
    public static class ExpandModel {
        public boolean supportExpand;
        public boolean expanded;
        public String aiToken;
        public String messageId;
    }

    private ExpandEventListener eventListener;
    private ExpandModel expandModel;

    public void setupExpandStatus(ExpandModel module, ExpandEventListener listener) {
        if (PatchProxy.proxy(new Object[]{module, listener}, this, changeQuickRedirect, false, 2971, new Class[]{ExpandModel.class, ExpandEventListener.class}).isSupported) {
            return;
        }
        // A null module turns the feature off and starts the view collapsed.
        supportExpand = module != null && module.supportExpand;
        expanded = module != null && getExpandStatus(module.messageId);

        expandModel = module;
        // With no listener, maxHeight keeps the value from init or from the previous bind.
        if (listener != null) {
            maxHeight = listener.getMaxHeight();
        }

        // Overflow is judged afresh for each bind, and the label stays hidden until the next
        // pre-draw finds overflow.
        outOfRange = false;
        if (!supportExpand) {
            setPaddingRelative(0, 0, 0, 0);
            // removeView is overridden to skip null, so this works before the label has ever been
            // created.
            removeView(expandView);

            if (onPreDrawListener != null)
                getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        } else {
            // Removing before adding keeps the listener from being registered twice when the same
            // view is bound again.
            if (onPreDrawListener != null) {
                getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
                getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
            }

            if (expandView == null) {
                expandView = getExpandView();
            }

            // An earlier bind without expansion may have detached the label, so it is re-added
            // only when it has no parent.
            if (expandView.getParent() == null) {
                addView(expandView);
            }
        }
        // Hides the label and resets padding and height to wrap the content before the new content
        // is measured.
        initLayoutHeight();
    }



    public IMMaxHeightFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public IMMaxHeightFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IMMaxHeightFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2969, new Class[0]).isSupported) {
            return;
        }
        // The label is laid out partly or wholly inside the bottom padding, so clipping to padding
        // is turned off to keep it visible.
        setClipChildren(false);
        setClipToPadding(false);

        maxHeight = defaultMaxHeight;
        // 36 dp in pixels, for example 108 px at a density of 3.
        expandViewHeight = DensityUtils.dp2px(36);

        onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onPreDraw() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2983, new Class[0]);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // A collapsed measurement is capped at maxHeight + 1, so reaching the cap means
                // the content is taller. With maxHeight 600, content of 900 px measures 601 and
                // counts as overflow.
                outOfRange = getMeasuredHeight() > maxHeight;
                if (outOfRange) {
                    // Stops checking once overflow is found, so the relayout below does not
                    // trigger it again. Until then, every pre-draw checks again, which catches
                    // content that grows later.
                    getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);

                    setupExpandView();
                    // Moves the label to the end of the child order so that it draws above the
                    // content.
                    bringChildToFront(expandView);
                    setupLayoutHeight();
                }
                return true;
            }
        };
    }

    private void initLayoutHeight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2972, new Class[0]).isSupported) {
            return;
        }
        // outOfRange has just been cleared, so this hides the label and returns its margin to
        // zero.
        if (expandView != null) {
            setupExpandView();
            expandViewLP.bottomMargin = 0;
            expandView.setLayoutParams(expandViewLP);
            setExpandText();
        }

        setPaddingRelative(0, 0, 0, 0);

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
    }

    private void setupExpandView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2970, new Class[0]).isSupported || expandView == null) {
            return;
        }
        // The label is visible exactly when the content overflows; setVisibility is skipped when
        // the visibility already matches.
        if ((expandView.getVisibility() == View.VISIBLE) != outOfRange) {
            expandView.setVisibility(outOfRange ? View.VISIBLE : View.GONE);
        }
    }

    private void setExpandText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2974, new Class[0]).isSupported) {
            return;
        }
        String textTip = getContext().getString(expanded ? StringRes2.imkit_longanswer_pack_up : StringRes2.imkit_longanswer_show_all);
        String textArrow = expanded ? "\ue60c" : "\ue60e";
        SpannableString arrowSpan = new SpannableString(textTip + " " + textArrow);

        Typeface typeface = IconFontManager.getInstance().getTypeFaceFramAsset(null);
        // Without the icon typeface, the glyph stays in the text but is drawn in the normal font.
        if (typeface != null) {
            // The span covers only the glyph after the space. For example, a 4-char label gives
            // start 5 and end 6.
            int start = textTip.length() + " ".length();
            int end = start + textArrow.length();
            arrowSpan.setSpan(new IconFontSpan(typeface, DensityUtils.dp2px(2)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        expandView.setText(arrowSpan);
    }

    private void setupLayoutHeight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2973, new Class[0]).isSupported) {
            return;
        }
        // Collapsed uses 40% of the label height and expanded uses 110%. With a 108 px label, that
        // is 43 px and 118 px after truncation.
        int expandHeight = (int) (expanded ? expandViewHeight * 1.1d : expandViewHeight * 0.4d);
        if (expandView != null) {
            // The negative margin and the equal bottom padding cancel, so the label's bottom sits
            // on the frame's bottom edge. When collapsed, 43 px of a 108 px label lie in the
            // padding and 65 px overlap the content. When expanded, the 118 px padding holds the
            // whole label below the content.
            expandViewLP.bottomMargin = -expandHeight;
            expandView.setLayoutParams(expandViewLP);
            setExpandText();
        }

        setPaddingRelative(0, 0, 0, expandHeight);

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        // Only a collapsed, overflowing, expandable view gets a fixed height. maxHeight + 1
        // matches the onMeasure cap, and every other case wraps its content.
        if (supportExpand && !expanded && outOfRange) {
            params.height = maxHeight + 1;
        }
        setLayoutParams(params);
    }

    private TextView getExpandView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2975, new Class[0]);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        // Also assigns the field, so the caller's later assignment stores the same view.
        expandView = new TextView(getContext());
        expandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.getPxForRes(DimenRes2.imkit_new_msg_txt_main_size));
        expandView.setTextColor(ContextCompat.getColor(getContext(), ColorRes2.imkit_new_msg_main_blue));
        expandView.setGravity(Gravity.CENTER);
        // The 500 px starting width is replaced in onMeasure once the offered width is positive.
        expandViewLP = new FrameLayout.LayoutParams(500, expandViewHeight);
        expandViewLP.gravity = Gravity.BOTTOM;
        expandView.setLayoutParams(expandViewLP);
        expandView.setBackgroundResource(DrawableRes2.imkit_chat_qa_expand_view_bg);
        expandView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2984, new Class[]{View.class}).isSupported) {
                    return;
                }
                // Toggles the state, saves it under the message id so a rebind restores it, then
                // reapplies padding, margin and height.
                expanded = !expanded;
                if (expandModel != null) {
                    putExpandStatus(expandModel.messageId, expanded);
                }
                setupLayoutHeight();
            }

        });
        return expandView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 2976, new Class[]{Integer.TYPE, Integer.TYPE}).isSupported) {
            return;
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Stretches the label to the full width the parent offers.
        if (widthSize > 0 && expandView != null && expandViewLP != null) {
            expandViewLP.width = widthSize;
            expandView.setLayoutParams(expandViewLP);
        }
        // While collapsed, the height is at most maxHeight + 1, which caps the view and lets
        // onPreDraw see overflow as a height above maxHeight. Expanded or non-expandable views
        // measure normally.
        if (supportExpand && !expanded) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight + 1, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void removeView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2977, new Class[]{View.class}).isSupported) {
            return;
        }
        // Null is skipped because setupExpandStatus removes the label before it may exist.
        if (view != null) {
            super.removeView(view);
        }
    }

    private static void putExpandStatus(String messageId, boolean isExpand) {
        if (PatchProxy.proxy(new Object[]{messageId, new Byte(isExpand ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2978, new Class[]{String.class, Boolean.TYPE}).isSupported) {
            return;
        }
        // The map is created even for an empty id, but empty ids are never stored, so such
        // messages always start collapsed.
        if (expandStatus == null) {
            expandStatus = new HashMap<>();
        }
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        expandStatus.put(messageId, isExpand);
    }

    private static boolean getExpandStatus(String messageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{messageId}, null, changeQuickRedirect, true, 2979, new Class[]{String.class});
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(messageId) || expandStatus == null) {
            return false;
        }
        Boolean isExpand = expandStatus.get(messageId);
        // A missing entry yields false instead of failing on unboxing null.
        return isExpand != null && isExpand;
    }

    /**
     * Forgets every saved expanded state for all instances.
     */
    public static void reset() {
        expandStatus = null;
    }

    /**
     * Draws the covered characters with its own typeface, shifted down by offsetY pixels from the
     * baseline.
     */
    public static class IconFontSpan extends ReplacementSpan {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Typeface typeface;
        private final int offsetY;

        IconFontSpan(Typeface typeface, int offsetY) {
            this.typeface = typeface;
            this.offsetY = offsetY;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            if (PatchProxy.proxy(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 2986, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}).isSupported) {
                return;
            }
            // The paint is shared with the surrounding text, so its typeface is restored after
            // drawing.
            Typeface originTypeface = paint.getTypeface();
            paint.setTypeface(typeface);
            canvas.drawText(text, start, end, x, y + offsetY, paint);
            paint.setTypeface(originTypeface);
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{paint, text, new Integer(start), new Integer(end), fm}, this, changeQuickRedirect, false, 2985, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Paint.FontMetricsInt.class});
            if (result.isSupported) {
                return (Integer) result.result;
            }
            Typeface originTypeface = paint.getTypeface();
            paint.setTypeface(typeface);
            // Measured with the same typeface that draw uses, so the reserved width matches, and
            // rounded up (13.2 becomes 14). fm is left untouched, so line height comes from the
            // surrounding text.
            int ceil = (int) Math.ceil(paint.measureText(text, start, end));
            paint.setTypeface(originTypeface);
            return ceil;
        }
    }
}
