/*
 * Slides a header view out of sight while a pull-to-refresh list scrolls toward its end, and
 * brings it back when the list scrolls toward its start. PushToHideHelper.set creates a helper
 * only on API 12 and above and calls setPushView. setPushView puts a new vertical LinearLayout
 * where the list stood, with the header on top and the list beneath it under a negative bottom
 * margin. A scroll listener estimates the list's pixel offset and passes jumps of at least the
 * threshold to onScrollPositionChanged. On a change of direction while no animation runs, that
 * method posts matching translationY animations for both views, and the shared isAnim flag is
 * cleared when the header's animation ends or is cancelled.
 */
package com.vallalia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import qunar.legoOld.compat.BitmapHelper;
import qunar.legoOld.compat.CompatUtil;

public class PushToHideHelperSDK11{
    /**
     * Minimum change in the estimated offset between two onScroll calls before a direction check
     * runs; smaller steps are still stored in mScrollPosition.
     */
    private static final int SCROLL_DIRECTION_CHANGE_THRESHOLD = BitmapHelper.px(5);
    /**
     * SCROLL_TO_BOTTOM is used when the estimated offset grows and SCROLL_TO_TOP when it shrinks;
     * mScrollDirection starts at 0, which matches neither, so the first qualifying scroll always
     * animates.
     */
    private static final int SCROLL_TO_BOTTOM = 1;
    private static final int SCROLL_TO_TOP = -1;
    /**
     * True from the moment an animation is scheduled until the header's translation ends or is
     * cancelled; direction changes that arrive in between are dropped.
     */
    private boolean isAnim;
    private int mScrollDirection = 0;
    private View mPushView;
    private PullToRefreshListView mPtrlv;
    private LinearLayout newContainer;
    /**
     * Bit flags starting at 3: onScrollPositionChanged clears both bits, the header animation's
     * end or cancel sets bit 0, and either ObjectAnimator's end or cancel sets bit 1.
     */
    private int isAnimating = 1 | 1 << 1;
    private int mPushviewHeight = BitmapHelper.px(48);
    /**
     * Drives setPosition through the "position" property; its range is read from the field default
     * here, so the height later passed to setPushView does not change it. Each instance block must
     * stay after the animator field it configures.
     */
    private ObjectAnimator animToTop = ObjectAnimator.ofInt(this, "position", new int[]{mPushviewHeight, 0});

    {
        animToTop.setDuration(300);
        animToTop.setInterpolator(new LinearInterpolator());
        animToTop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd( Animator animation ){
                isAnimating |= 1 << 1;
                isAnim=false;
            }

            @Override
            public void onAnimationCancel( Animator animation ){
                isAnimating |= 1 << 1;
                isAnim=false;

            }
        });
    }

    private ObjectAnimator animToBottom = ObjectAnimator.ofInt(this, "position", new int[]{0, mPushviewHeight});

    {
        animToBottom.setDuration(300);
        animToBottom.setInterpolator(new LinearInterpolator());
        animToBottom.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd( Animator animation ){
                isAnimating |= 1 << 1;
                isAnim=false;
            }

            @Override
            public void onAnimationCancel( Animator animation ){
                isAnimating |= 1 << 1;
                isAnim=false;
            }
        });
    }


    /**
     * Lays the list out with a bottom edge at the container height minus height, e.g. 800 - 96 =
     * 704; newContainer exists only after setPushView has wrapped the list.
     */
    public void setPosition( int height ){
        mPtrlv.layout( 0, 0, 0, newContainer.getHeight() - height );
    }

    /**
     * Wraps the list in a vertical container, with the push view above it. This only runs while
     * the list's bottomMargin is 0, and wrapping sets it to -height, so a second call does
     * nothing. For example, a height of 96 gives a margin of -96. The list's layout params must be
     * LinearLayout.LayoutParams.
     */
    public void setPushView( final PullToRefreshListView ptrlv, View pushView, int pushViewHeight ){
        mPushView = pushView;
        mPtrlv = ptrlv;
        mPushviewHeight = pushViewHeight;
        final LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) ptrlv.getLayoutParams();
        if( lps.bottomMargin == 0 ){
            ViewGroup parent = (ViewGroup) ptrlv.getParent();
            // The container goes in at the list's old index so the order of siblings in the parent
            // is kept.
            int index = parent.indexOfChild( ptrlv );
            newContainer = new LinearLayout( ptrlv.getContext() );
            newContainer.setOrientation( LinearLayout.VERTICAL );
            parent.removeView( ptrlv );
            parent.addView( newContainer, index, lps );
            LinearLayout.LayoutParams plps = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, pushViewHeight );
            // A view can have only one parent, so the header is detached from any current parent
            // before it is added.
            ViewGroup p = (ViewGroup) mPushView.getParent();
            if( p != null ){
                p.removeView( mPushView );
            }
            newContainer.addView( mPushView, plps );
            // The negative margin lets the list reach the header's height past the container
            // bottom, so when both views shift up by that height the list still fills the space.
            lps.setMargins( 0, 0, 0, -mPushviewHeight );
            ptrlv.setLayoutParams( lps );
            newContainer.addView( ptrlv );
            parent.invalidate();
            // Replaces any scroll listener the list already had; this listener also keeps the
            // helper reachable, since PushToHideHelper.set does not store it.
            ptrlv.setOnScrollListener( new AbsListView.OnScrollListener() {
                int mScrollPosition;

                @Override
                public void onScrollStateChanged( AbsListView view, int scrollState ){

                }

                @Override
                public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount ){
                    View childAt = view.getChildAt( 0 );
                    int newPosition = 0;
                    if( childAt != null ){
                        // Estimated offset, assuming every row is as tall as the first visible
                        // one: position 3, rows 100 tall and a top of -40 give 40 + 300 = 340.
                        newPosition = -childAt.getTop() + childAt.getHeight() * view.getFirstVisiblePosition();
                    }
                    // Compared only with the previous onScroll call, so slow scrolling in steps
                    // below the threshold never reports a change.
                    if( Math.abs( newPosition - mScrollPosition ) >= SCROLL_DIRECTION_CHANGE_THRESHOLD ){
                        onScrollPositionChanged( mScrollPosition, newPosition );
                    }
                    mScrollPosition = newPosition;
                }
            } );
        }
    }

    private void onScrollPositionChanged( int lastScrollPosition, int newScrollPosition ){
        int newScrollDirection = newScrollPosition < lastScrollPosition ? SCROLL_TO_TOP : SCROLL_TO_BOTTOM;
        //确保取反的时候才隐藏显示同时当动画不在播放的时候，不能下一次切换
        if( newScrollDirection != mScrollDirection && !isAnim ){
            // The flags are set before posting, so scroll events that arrive before the runnable
            // runs are ignored.
            isAnimating = 0;
            isAnim = true;
            mScrollDirection = newScrollDirection;
            mPushView.post( new Runnable() {
                @TargetApi(12)
                @Override
                public void run(){
                    int offset = 0;
                    // Moving toward the start brings the header back to 0; otherwise it slides up
                    // by its full height, out of view.
                    if( mScrollDirection == SCROLL_TO_TOP ){
                        offset = 0;
                    }else{
                        offset = -mPushviewHeight;
                    }
                    // Only the header's animation carries the listener, so isAnim is cleared when
                    // it ends; the list's 300 ms animation is not tracked.
                    mPushView.animate().setDuration( 300 ).setInterpolator( new LinearInterpolator() ).setListener( new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart( Animator animation ){

                        }

                        @Override
                        public void onAnimationEnd( Animator animation ){
                            isAnimating |= 1;
                            isAnim=false;
                        }

                        @Override
                        public void onAnimationCancel( Animator animation ){
                            isAnimating |= 1;
                            isAnim=false;
                        }

                        @Override
                        public void onAnimationRepeat( Animator animation ){

                        }
                    } ).translationY( offset );
                    mPtrlv.animate().setDuration( 300 ).translationY( offset );
                }
            } );
        }
    }
    public static class PushToHideHelper{
        public static void set(PullToRefreshListView ptrlv, View push, int pushHeight){
            if(CompatUtil.hasHoneycombMR1()){
                final PushToHideHelperSDK11 ph11=new PushToHideHelperSDK11();
                ph11.setPushView( ptrlv, push, pushHeight );
            }
        }
    }
}
