/*
 * An ImageView that can take a width-to-height ratio through setRatio and then derives its
 * measured height from the width it is offered. It can also start and stop a frame animation used
 * as its background. Animation requests are posted with a 100 ms delay to a handler on the main
 * looper, so the Runnables always touch the view on the UI thread. isRunning is the flag those
 * Runnables share to track whether the background animation has been started and not yet stopped.
 */
package com.vallalia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import qunar.legoOld.compat.CompatUtil;

/**
 * <p>
 * 自定义基本ImageView,可限定显示图片的宽高比例
 * </p>
 */
public class SmartImageView extends ImageView {
    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private static final String TAG = "SmartImageView";
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first, so the ImageView's own sizing stands when no ratio is set or the width
        // spec size is zero; the code below then overrides it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero in either part means no ratio is set, and the check also keeps the division below
        // from dividing by zero.
        if(mRatioW == 0 || mRatioH == 0 ) return;
        int specW = MeasureSpec.getSize(widthMeasureSpec);
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specH = MeasureSpec.getSize(heightMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        if(specW!=0) {
            // 高度按宽度和比例计算
            specH = (int)(specW*((double)mRatioH/mRatioW));
            // Packing and then unpacking the specs gives back the same sizes, so the measured size
            // is exactly the width spec size and the computed height, whatever the spec modes or
            // the image's own size.
            specW = MeasureSpec.makeMeasureSpec(specW,specModeW);
            specH = MeasureSpec.makeMeasureSpec(specH,specModeH);
            this.setMeasuredDimension(MeasureSpec.getSize(specW),MeasureSpec.getSize(specH));
        }


    }
    private int mRatioW = 0;
    private int mRatioH = 0;
    /**
     * Keeps the current scale type.
     */
    public void setRatio(int w,int h ){
        setRatio(w,h,false);
    }
    public void setRatio(int w,int h,boolean fit_xy){
        // The ratio is only stored, and a new layout only requested, when
        // CompatUtil.hasHoneycomb() is true and the values differ, so repeating the same ratio
        // costs no layout pass.
        if(CompatUtil.hasHoneycomb()&&(mRatioW!=w || mRatioH!=h)){
            mRatioW = w;
            mRatioH = h;
            requestLayout();
        }
        // FIT_XY stretches the image to fill the box that the ratio defines.
        if(fit_xy) setScaleType(ScaleType.FIT_XY);
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {

        super.setImageDrawable(drawable);
    }
    private boolean isRunning = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
   /**
    * Stops and removes the background only if it is an AnimationDrawable; any other background is
    * left in place.
    */
   private Runnable mStopAnim = new Runnable() {
       @Override
       public void run() {
           Drawable d = getBackground();
           if (d instanceof AnimationDrawable) {
               AnimationDrawable ad = (AnimationDrawable) d;
               ad.stop();
               setBackgroundDrawable(null);
               isRunning = false;
           }
       }
   };
    /**
     * Stops the background animation only once the view has content to show. A null drawable never
     * stops it, a drawable whose class is named AsyncDrawable needs a non-null bitmap, and any
     * other drawable counts as loaded.
     */
    private Runnable mCheckStop = new Runnable() {
        @Override
        public void run() {
            if (isRunning) {
                Drawable dd = getDrawable();
                boolean bb = false;
                if (dd == null)
                    bb = false;
                else if("AsyncDrawable".equals(dd.getClass().getSimpleName())) {
                    BitmapDrawable bd = (BitmapDrawable) dd;
                    if (bd != null) {
                        bb = bd.getBitmap() != null;
                    }
                } else {
                    bb = true;
                }
                if (bb) {
                    Drawable d = getBackground();
                    if (d instanceof AnimationDrawable) {
                        AnimationDrawable ad = (AnimationDrawable) d;
                        ad.stop();
                        setBackgroundDrawable(null);
                        isRunning = false;
                    }
                }
            }
        }
    };
    /**
     * Does nothing unless the background is an AnimationDrawable that is not already running, so
     * repeated startAnim calls do not restart it from its first frame.
     */
    private Runnable mStartAnim = new Runnable() {
        @Override
        public void run() {
            Drawable d = getBackground();
            if (!(d instanceof AnimationDrawable))
                return;
            AnimationDrawable ad = (AnimationDrawable) d;
            if (!ad.isRunning()) {

                ad.start();
                isRunning = true;
            }
        }
    };
    /**
     * Because start and stop go through the same handler with the same delay, they run in the
     * order they were posted, whatever thread called them.
     */
    public void startAnim() {
        mHandler.postDelayed(mStartAnim,100);
    }

    public void stopAnim() {
        mHandler.postDelayed(mStopAnim,100);
    }

}
