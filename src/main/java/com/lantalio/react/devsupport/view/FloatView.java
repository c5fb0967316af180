/*
 * Shows a draggable floating ball in its own window above the app and uses it to drive React
 * Native developer support. createFloatView must run before the other window methods: it inflates
 * the ball, places it on the right edge halfway down the screen, and attaches touch and long-press
 * listeners that share the LayoutParams and the isLongTouch flag. Dragging moves the window, a
 * short tap reloads the JS bundle through the ReactInstanceManager's dev support manager, and a
 * long press may open its dev options dialog. removeFloatView detaches the window and clears wm
 * and view, after which hide, show and remove do nothing.
 */
package com.lantalio.react.devsupport.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.lantalio.react.qrnlib.R;

/**
 * 悬浮窗View 类
 *
 */
public class FloatView {
    private WindowManager wm;
    private View view;
    private Context context;
    /**
     * Set by the touch listener on each MOVE and UP event and read by the long-press listener. It
     * is null until the first such event, so a long press before then does nothing.
     */
    private Boolean isLongTouch;
    /**
     * Side length in pixels of the square ball. It is zero by default, and createFloatView
     * replaces zero or any negative value with 45dp.
     */
    private int width;
    private ReactInstanceManager mReactInstanceManager;

    public FloatView(Context context, ReactInstanceManager reactInstanceManager) {
        super();
        this.context = context;
        this.mReactInstanceManager = reactInstanceManager;
    }

    /**
     * 像素转换
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 45dp at density 2.0 gives
        // 90.5, which is cast to 90.
        return (int) (dpValue * scale + 0.5f);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void createFloatView() {

        int width = getWidth();

        if (width <= 0) {
            // 意味着设置了小于0的数，那么我们则按照默认的大小来中
            width = FloatView.dip2px(context, 45);
        }
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = View.inflate(context, R.layout.layout_float_ball_view, null);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Not focusable and not touch-modal, so key input stays with the app window and touches
        // outside the ball reach the windows beneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = width;
        params.height = width;
        params.gravity = Gravity.LEFT | Gravity.TOP;


        int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;

        // With TOP|LEFT gravity, x and y give the window's top-left corner. The ball starts flush
        // with the right edge, and its top edge sits at half the screen height.
        params.x = deviceWidth - width;
        params.y = deviceHeight / 2;
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setVisibility(View.VISIBLE);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isLongTouch != null && isLongTouch) {
                    mReactInstanceManager.getDevSupportManager().showDevOptionsDialog();
                }
                return true;
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            // This state lives in the anonymous listener and survives between events. lastX and
            // lastY hold the DOWN point in view coordinates, oldOffsetX and oldOffsetY the window
            // position at the start of the gesture, and time the down time.
            float lastX, lastY;
            int oldOffsetX, oldOffsetY, tag = 0;
            long time = 0;

            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();

                float x = event.getX();
                float y = event.getY();


                // While tag is 0, the current position is taken as the gesture's origin. A move
                // sets tag to 1, so later events keep that origin. The release resets it.
                if (tag == 0) {
                    oldOffsetX = params.x;
                    oldOffsetY = params.y;
                }
                if (action == MotionEvent.ACTION_DOWN) {
                    lastX = x;
                    lastY = y;
                    time = event.getDownTime();
                    Log.d("ACTION_DOWN", "onTouch: ");
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Moves the window by a third of the finger's offset from the DOWN point. The
                    // cast binds before the division, so an offset of 10.7 pixels becomes 10 and
                    // then 3.
                    params.x += (int) (x - lastX) / 3;
                    params.y += (int) (y - lastY) / 3;
                    tag = 1;
                    wm.updateViewLayout(view, params);
                    // True while the move comes within 400ms of the down time, false after that.
                    isLongTouch = event.getEventTime() - time > 400 ? false : true;
                } else if (action == MotionEvent.ACTION_UP) {
                    // Uses the opposite test from MOVE: true only when the finger stayed down
                    // longer than 400ms, and that blocks the tap reload below.
                    isLongTouch = event.getEventTime() - time <= 400 ? false : true;

                    int newOffsetX = params.x;
                    int newOffsetY = params.y;

                    // A release within 20 pixels of the start position on both axes counts as a
                    // tap. Larger moves count as a drag. Either way tag goes back to 0 for the
                    // next gesture.
                    if (Math.abs(oldOffsetX - newOffsetX) <= 20
                            && Math.abs(oldOffsetY - newOffsetY) <= 20) {
                        // 点击
                        tag = 0;
                        if(!isLongTouch){
                            onFloatViewClick(clickListener);
                        }
                    } else {
                        // 拖拽
                        tag = 0;
                    }
                }
                // Returning false leaves the event to the view's own handling, which is what lets
                // the long-click listener fire.
                return false;
            }
        });
        wm.addView(view, params);

    }

    private View.OnClickListener clickListener;

    public void onFloatViewClick(View.OnClickListener listener) {
        this.clickListener = listener;
        view.setOnClickListener(listener);
        // Each call reloads the JS bundle and shows a loading toast, in addition to setting the
        // view's click listener.
        mReactInstanceManager.getDevSupportManager().handleReloadJS();
        Toast.makeText(context, "JS加载中", Toast.LENGTH_SHORT).show();
    }

    public void removeFloatView() {
        if (wm != null && view != null) {
            // The view is removed synchronously, then both references are cleared so later hide,
            // show and remove calls fail their null checks and do nothing.
            wm.removeViewImmediate(view);
            view = null;
            wm = null;
        }
    }

    public void hideFloatView() {
        if (wm != null && view != null) {
            if (view.isShown()) {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void showFloatView() {
        if (wm != null && view != null) {
            if (!view.isShown()) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
