/*
 * Frame that turns a downward drag at the top of its list into a pull-down, handled by a
 * DragController and a TopWaitingView. initData must run first to store the list, its layout and
 * the root view. setTopDragEnabled then finds the cache views and the waiting view and creates the
 * controller; until then every touch goes straight to the children. dispatchTouchEvent tracks each
 * gesture in dragState, dragDirection, dragStartY, lastY and hasDragged. Once a drag starts, it
 * cancels the children's gesture and feeds heights to the controller. During the drag, a snapshot
 * bitmap in cacheImage stands in for the hidden live list layout.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.preference.driver.R;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.DisplayUtils2;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.drag.DragController;
import com.preference.driver.ui.drag.callback.TopDragCallback;

/**
 * The control for customized top drag
 */
public class ListLayoutView extends FrameLayout implements
        DragController.DragListener {
    /**
     * Both defaults are in dp. setTopDragEnabled converts them to pixels for topMaxHeight and
     * dragThreshold.
     */
    public final static int DEFAULT_TOP_HEIGHT = 140;
    public final static int DEFAULT_TOP_HEIGHT_SMALL = 90;
    /**
     * Raw screen Y of the first move in the current gesture. A value of 0 means it has not been
     * recorded yet.
     */
    public int dragStartY;
    // Start of the ListView draw cache
    public ListView listView = null;
    public View rootView = null;
    public ImageView cacheImage = null;

    public ScrollView scrollView = null;
    public View listLayout = null;
    // End of the ListView draw cache
    public DragController dragController = null;

    // The thresholds
    public int topMaxHeight = DEFAULT_TOP_HEIGHT;
    public int dragThreshold = DEFAULT_TOP_HEIGHT_SMALL;
    public int bottomHeight = 130;
    public int bottomThreshold = 80;


    /* The current drag state: 0 list at top, 2 none */
    public int dragState = 2;
    /* The current drag direction: 3 pulled, 4 released, 6 none */
    public int dragDirection = 6;
    /**
     * Set at the same moment as dragStartY and not moved again during the gesture. The free-drag
     * branch measures from it.
     */
    public int lastY = 0;

    public boolean dragEnabled = false;


    public TopWaitingView.TopWaitingViewBg bgStyle = TopWaitingView.TopWaitingViewBg.BG_NORMAL;

    /**
     * Becomes true once this gesture drives the controller. It makes the up event be consumed
     * instead of reaching the children.
     */
    boolean hasDragged = false;

    boolean touched = false;
    boolean stealEvent = false;


    /**
     * @param context
     */
    public ListLayoutView(Context context, AttributeSet attset) {
        super(context, attset);
    }

    /**
     * 初始化
     */

    public void initData(View view) {
        ListView listView = (ListView) view.findViewById(R.id.list);
        View listLayout = view.findViewById(R.id.drag_list_out_layout);
        this.listView = listView;
        this.listLayout = listLayout;
        this.rootView = view;
    }

    /**
     * 设置背景颜色
     *
     * @param bgStyle
     */
    public void setTopWaitingViewBg(TopWaitingView.TopWaitingViewBg bgStyle) {
        // Has no effect until setTopDragEnabled has found the waiting view.
        if (topWaitingView != null) {
            topWaitingView.setTopWaitingViewBg(bgStyle);
        }
    }

    /**
     * Runs FrameLayout's own dispatch and skips this override, so the children receive the event
     * normally.
     */
    boolean dispatchToChildren(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean isTouched() {
        return touched;
    }

    public boolean isStealEvent() {
        return stealEvent;
    }

    public void setStealEvent(boolean stealEvent) {
        this.stealEvent = stealEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a controller, either before setTopDragEnabled or when no waiting view was found,
        // the view acts like a plain FrameLayout.
        if (dragController == null)
            return dispatchToChildren(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touched = true;
            stealEvent = false;
            dragDirection = 6;
            // Only a result of 0 from DisplayUtils2.getListOffset lets this gesture drive the
            // drag. Any other value sends later events to the children.
            dragState = DisplayUtils2.getListOffset(listView);
            dragStartY = 0;
            hasDragged = false;

            return dispatchToChildren(ev);

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touched = false;
            stealEvent = false;

            // A gesture that dragged ends here. The up event is consumed so the list does not
            // treat it as a click, control returns to the controller, and the state resets for the
            // next gesture.
            if (hasDragged) {
                int topException = (int) ev.getRawY();
                if (dragState == 0) {
                    if (dragController != null)
                        dragController.setUserControll(false);
                }

                dragStartY = 0;
                dragState = 2;
                dragDirection = 6;
                hasDragged = false;
                return true;
            }

            return dispatchToChildren(ev);
        }

        if (dragState == 2) {
            // 其他操作事件不监听
            return dispatchToChildren(ev);
        }
        int _tempMove = (int) ev.getRawY();

        // The first move only records the start point. It is hidden from the children while the
        // snapshot image is not gone.
        if (dragStartY == 0) {
            dragStartY = _tempMove;
            this.lastY = dragStartY;
            return cacheImage.getVisibility() == View.GONE ? dispatchToChildren(ev) : true;
        }

        if (this.dragState != 0) {
            return dispatchToChildren(ev);
        }


        if (dragController == null) {
            return dispatchToChildren(ev);
        }

        // In controller states 0 and 5 the height follows the distance from dragStartY. Other
        // states use the relative branch below.
        if (dragController.getStates() == 0 ||
                dragController.getStates() == 5) {


            // Nothing happens until the finger is at least 5 px below the start point, so small or
            // upward moves still reach the list.
            if (dragController != null && _tempMove - dragStartY >= 5) {
                // A copy of the event, sent as ACTION_CANCEL, ends the children's handling of the
                // gesture before this view takes over.
                final MotionEvent event = MotionEvent.obtain(ev);
                event.setAction(MotionEvent.ACTION_CANCEL);
                dispatchToChildren(event);

                prepareCache(true);
                if (!hasDragged) {
                    hasDragged = true;
                    dragController.setUserControll(true);
                }

                if (dragController.getStates() != 0) {
                    dragDirection = 6;
                } else {
                    // The direction changes only on crossing dragThreshold. Example with a
                    // threshold of 180 px: a drag to 100 px calls pullDrag, then 200 px calls
                    // releaseDrag, then 150 px calls reverseDrag. A distance exactly equal to the
                    // threshold changes nothing.
                    if (_tempMove - dragStartY < dragThreshold && dragDirection != 3 && dragDirection != 4) {
                        dragController.pullDrag();
                        dragDirection = 3;
                    } else if (_tempMove - dragStartY < dragThreshold && dragDirection != 3 && dragDirection == 4) {
                        dragController.reverseDrag();
                        dragDirection = 3;
                    } else if (_tempMove - dragStartY > dragThreshold && dragDirection != 4) {

                        dragController.releaseDrag();
                        dragDirection = 4;
                    }
                }

                int mViewHeight = 0;

                // The height is the drag distance capped at topMaxHeight. For example, 300 px with
                // a 280 px cap gives 280.
                mViewHeight = Math.min(topMaxHeight,
                        (_tempMove - dragStartY));

                dragController.updateDragView(mViewHeight);

                return true;
            }


            return dispatchToChildren(ev);


        } else {
            if (!hasDragged) {
                hasDragged = true;
                dragController.setUserControll(true);

            }
            // Adds the movement since lastY to the controller's waiting height and clamps the
            // result to 0..topMaxHeight. With a waiting height of 100, a move 40 px up gives 60,
            // and a move 250 px down gives 280 under a 280 px cap.
            int _tempShouHeight = _tempMove - lastY + dragController.getWaitingHeight();

            int _tempHeight = 0;

            if (_tempShouHeight < 0) {
                _tempHeight = 0;
            } else if (_tempShouHeight > topMaxHeight) {
                _tempHeight = topMaxHeight;
            } else {
                _tempHeight = _tempShouHeight;
            }


            dragController.updateDragView(_tempHeight);
        }

        return true;

    }


    /**
     * Sets up the snapshot only while scrollView is not visible, so later moves in the same drag
     * reuse the first snapshot. top chooses the image's gravity.
     */
    private void prepareCache(boolean top) {
        hasDragged = true;
        if (scrollView.getVisibility() != View.VISIBLE) {
            cacheImage.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);

            // 设置载入图片的位置的预处理

            FrameLayout.LayoutParams ll1 = (FrameLayout.LayoutParams) cacheImage
                    .getLayoutParams();
            ll1.gravity = top ? Gravity.TOP : Gravity.BOTTOM;
            cacheImage.setLayoutParams(ll1);
            resetCache();
        }
    }

    @Override
    public void onTopDragStarted() {
        cacheImage.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);

        // 设置载入图片的位置的预处理
        FrameLayout.LayoutParams ll1 = (FrameLayout.LayoutParams) cacheImage
                .getLayoutParams();
        ll1.gravity = Gravity.TOP;
        cacheImage.setLayoutParams(ll1);
        resetCache();

    }


    private void resetCache() {
        listLayout.setVisibility(View.VISIBLE);
        // Turning the drawing cache off and on discards the old bitmap, so getDrawingCache builds
        // a fresh one from the current layout.
        listLayout.setDrawingCacheEnabled(false);
        listLayout.setDrawingCacheEnabled(true);

        Bitmap bmp = listLayout.getDrawingCache();
        // If no bitmap is produced, the live layout stays visible and the image keeps its previous
        // content.
        if (bmp == null || bmp.isRecycled() || cacheImage == null) {
            QLog.log(QLog.LogTag.empty, "oom: cannot get drawing cache of listview");
            return;
        }
        // Once the snapshot is shown, the live layout is made invisible rather than gone, so it
        // keeps its place while the image stands in for it.
        cacheImage.setImageBitmap(bmp);
        // 刷新后将图影藏，使其有缩小的效果
        listLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * Refreshes the snapshot the same way as resetCache. Afterwards it restores invisibility only
     * if the layout was invisible before, so a visible layout stays visible.
     */
    public void resetCacheIfNeeded() {
        boolean needResetVi = false;
        if (listLayout.getVisibility() == View.INVISIBLE) {
            needResetVi = true;
        }
        listLayout.setVisibility(View.VISIBLE);
        listLayout.setDrawingCacheEnabled(false);
        listLayout.setDrawingCacheEnabled(true);

        Bitmap bmp = listLayout.getDrawingCache();
        if (bmp == null || bmp.isRecycled()) {
            QLog.log(QLog.LogTag.empty, "oom: cannot get drawing cache of listview");
            return;
        }
        cacheImage.setImageBitmap(bmp);

        if (needResetVi) {
            listLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void recycleCache() {
        // Only a BitmapDrawable's bitmap is recycled. A null image view or any other drawable
        // returns early.
        if (cacheImage == null ||
                !(cacheImage.getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        Drawable d = cacheImage.getDrawable();
        BitmapDrawable bd = (BitmapDrawable) d;
        if (bd != null && (bd.getBitmap() != null)) {
            bd.getBitmap().recycle();
        }
        System.gc();
    }


    @Override
    public void onTopDragWaiting() {
        resetCache();
    }


    @Override
    public void onTopDragFinished() {
        clearCache();
    }


    /**
     * Before setTopDragEnabled has run, scrollView and cacheImage are null, so this only logs.
     */
    private void clearCache() {
        if (cacheImage == null || scrollView == null || listLayout == null) {
            QLog.log(QLog.LogTag.empty, "clear cache error : mCacheImage == null || mScrollView == null || mListLayout == null");
            return;
        }
        QLog.log(QLog.LogTag.empty, "clear cache");
        cacheImage.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        // Disabling the drawing cache drops the snapshot the layout built for the drag.
        listLayout.setDrawingCacheEnabled(false);

        System.gc();

    }


    private void setDragEnabledCommon() {

        // Runs once, because scrollView is null only before the first call. cacheImage is looked
        // up in rootView, so initData must have set rootView and listLayout.
        if (scrollView == null) {
            scrollView = (ScrollView) findViewById(R.id.scrollview);
            cacheImage = (ImageView) rootView.findViewById(R.id.cache_image);

            scrollView.setVisibility(View.GONE);
            cacheImage.setVisibility(View.INVISIBLE);
            listLayout.setVisibility(View.VISIBLE);
            listLayout.setDrawingCacheEnabled(true);

        }

    }

    public void setTopDragEnabled(TopDragCallback listener) {
        setDragEnabledCommon();
        // listView must already be set by initData, because its context supplies the density. For
        // example, 140dp at density 2 gives 280 px.
        topMaxHeight = DisplayUtils2.dip2px(listView.getContext(), DEFAULT_TOP_HEIGHT);
        dragThreshold = DisplayUtils2.dip2px(listView.getContext(), DEFAULT_TOP_HEIGHT_SMALL);
        topWaitingView = (TopWaitingView) findViewById(R.id.top_waiting);
        if (topWaitingView != null) {
            topWaitingView.initData();
            // This view is passed to the controller as its DragController.DragListener, together
            // with the waiting view.
            dragController = new DragController(topWaitingView,
                    this);
            dragController.setDragListener(listener);
        } else {
            ToastUtil2.show(getContext(), "Have you forget something in the .xml?");
        }
    }

    TopWaitingView topWaitingView;

    public void updateTopViewText(CharSequence text) {
        if (topWaitingView != null)
            topWaitingView.updateText(text);
    }


}
