/*
 * Lets a horizontal RecyclerView inside this layout be pulled past either end, which reveals a
 * 300-pixel spacer, and then springs back. onFinishInflate wraps the first child between two
 * spacers and scrolls to x=300 so that only the content shows. During a nested scroll from a
 * RecyclerView, onNestedPreScroll moves the layout instead of the list while the list sits at an
 * edge. onStopNestedScroll then starts ProgressAnimation to return to 300. The shared animating
 * flag blocks new nested scrolls until the rebound reaches its last frame.
 */
package ctrip.business.share.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CTShareRVScrollLayout extends LinearLayout implements NestedScrollingParent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Drag resistance: when the layout takes over a scroll it moves by dx divided by this value,
     * so a 16-pixel drag moves it 10 pixels.
     */
    private float scrollRatio = 1.6f;
    private View contentView;
    private View leftSpacer;
    private View rightSpacer;
    /**
     * True from the creation of a ProgressAnimation until its final frame; while it is true,
     * onStartNestedScroll refuses nested scrolls.
     */
    private boolean animating;

    // 回弹动画：将滚动位置逐步恢复到居中位置
    public class ProgressAnimation extends Animation {
        public static ChangeQuickRedirect changeQuickRedirect;
        private float fromValue = 0.0F;
        private float toValue = 1.0F;
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            // When the PatchProxy call reports isSupported, the method returns at once and the
            // body below does not run; the same guard opens the other guarded methods here.
            if (PatchProxy.proxy(new Object[]{width, height, parentWidth, parentHeight}, this, changeQuickRedirect, false, 14731, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}).isSupported) return;
            super.initialize(width, height, parentWidth, parentHeight);
            this.setDuration(260L);
            this.setInterpolator(new AccelerateInterpolator());
        }

        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            if (PatchProxy.proxy(new Object[]{interpolatedTime, transformation}, this, changeQuickRedirect, false, 14730, new Class[]{Float.TYPE, Transformation.class}).isSupported) return;
            // fromValue and toValue are 0 and 1, so progress equals the interpolated time produced
            // by the AccelerateInterpolator.
            float progress = (this.toValue - this.fromValue) * interpolatedTime + this.fromValue;
            // Each frame closes the given fraction of the remaining gap to x=300: at scrollX 400
            // with progress 0.5 it scrolls by -50 to 350, and at progress 1 it lands exactly on
            // 300.
            CTShareRVScrollLayout.this.scrollBy((int)((float)(600 / 2 - CTShareRVScrollLayout.this.getScrollX())  * progress), 0);
            // Only the final frame, where progress is exactly 1, clears the flag.
            if (progress == 1.0F) {
                animating = false;
            }

        }

        private ProgressAnimation() {
            // Set in the constructor, so the flag is already raised when onStopNestedScroll builds
            // the animation, before it starts.
            animating = true;
        }
    }

    public CTShareRVScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        this.leftSpacer = new View(context);
        this.leftSpacer.setBackgroundColor(0xfff);
        this.rightSpacer = new View(context);
        this.rightSpacer.setBackgroundColor(0xfff);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14724, new Class[]{}).isSupported) return;
        super.onFinishInflate();
        // Read before the spacers are added, so this is the single child declared in the layout
        // file.
        this.contentView = getChildAt(0);
        // Each spacer is 300 pixels wide, which is half of the 600-pixel range that scrollTo
        // allows.
        LayoutParams lp = new LayoutParams(600 / 2, LayoutParams.MATCH_PARENT);
        addView(leftSpacer, 0, lp);
        addView(rightSpacer, getChildCount(), lp);
        // Scrolls past the left spacer so that the content starts at this layout's left edge;
        // x=300 is the rest position that the other methods return to.
        scrollBy(600 / 2, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 14725, new Class[]{int.class, int.class}).isSupported) return;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //防止leftSpacer与rightSpacer占据父布局的宽度，导致contentView的宽度改变，无法正常的填充屏幕
        contentView.getLayoutParams().width = getMeasuredWidth();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Accepts RecyclerView targets on any axis, but none while the rebound is running.
        return target instanceof RecyclerView && !animating;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {

    }


    @Override
    public void onStopNestedScroll(@NonNull View target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 14726, new Class[]{View.class}).isSupported) return;
        // Runs after every nested scroll, even one that left the layout at 300, in which case each
        // frame scrolls by zero.
        startAnimation(new ProgressAnimation());
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        if (PatchProxy.proxy(new Object[]{target, dx, dy, consumed}, this, changeQuickRedirect, false, 14727, new Class[]{View.class, int.class, int.class, int[].class}).isSupported) return;
        // Keeps ancestors from intercepting the touch stream while the list is being dragged.
        getParent().requestDisallowInterceptTouchEvent(true);

        // Positive dx scrolls toward the end. The four cases are: closing the left spacer, opening
        // the left spacer while the list is at its start, closing the right spacer, and opening
        // the right spacer while the list is at its end.
        boolean returnFromLeft = dx > 0 && this.getScrollX() < 600 / 2 && !ViewCompat.canScrollHorizontally(target, -1);
        boolean pullAtStart = dx < 0 && !ViewCompat.canScrollHorizontally(target, -1);
        boolean returnFromRight = dx < 0 && this.getScrollX() > 600 / 2 && !ViewCompat.canScrollHorizontally(target, 1);
        boolean pullAtEnd = dx > 0 && !ViewCompat.canScrollHorizontally(target, 1);
        if (returnFromLeft || pullAtStart || returnFromRight || pullAtEnd) {
            // In any of these cases the layout moves by dx/scrollRatio and claims the whole dx, so
            // the list itself does not move.
            scrollBy((int)((float)dx / this.scrollRatio), 0);
            consumed[0] = dx;
        }

        // Stops a closing left spacer from overshooting: at scrollX 295, a dx of 16 scrolls by 10
        // to 305, and this line snaps it back to 300. The next block does the same from the right
        // side.
        if (dx > 0 && this.getScrollX() > 600 / 2 && !ViewCompat.canScrollHorizontally(target, -1)) {
            scrollTo(600 / 2, 0);
        }

        if (dx < 0 && this.getScrollX() < 600 / 2 && !ViewCompat.canScrollHorizontally(target, 1)) {
            scrollTo(600 / 2, 0);
        }

    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target, velocityX, velocityY}, this, changeQuickRedirect, false, 14728, new Class[]{View.class, float.class, float.class});
        if (result.isSupported) {
            return (boolean) result.result;
        }
        // The fling is consumed while either spacer is showing.
        return this.getScrollX() != 600 / 2;
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (PatchProxy.proxy(new Object[]{x, y}, this, changeQuickRedirect, false, 14729, new Class[]{int.class, int.class}).isSupported) return;
        // Clamps x to the 0..600 range covered by the two spacers, where 0 shows the whole left
        // spacer and 600 the whole right one. scrollBy calls end up here too, so -20 becomes 0.
        if (x < 0) {
            x = 0;
        } else if (x > 600) {
            x = 600;
        }
        super.scrollTo(x, y);
    }
}
