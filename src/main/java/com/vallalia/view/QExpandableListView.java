/*
 * Builds a vertical expandable list with no view recycling: initView asks the adapter once for
 * each group view and all of its child views, and wraps each group in a QExpandableListViewItem.
 * The options for single choice, group icon, auto-collapse and open group are read only inside
 * initView, so they must be set before setAdapter. With auto-collapse on, each item reports clicks
 * to one shared callback, which collapses every other group and, in single-choice mode, asks the
 * adapter to reset their data.
 */
package com.vallalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class QExpandableListView extends LinearLayout {
    private QBaseExpandableListAdapter adapter = null;
    private Context context = null;
    private boolean isShowGroupImage = true;
    private boolean isAutoOffAll = false;
    private boolean isSingleChoose = false;
    /**
     * Defaults to 0, so the first group opens unless another index is set.
     */
    private int openPosition = 0;

    public boolean isSingleChoose() {
        return isSingleChoose;
    }

    public void setSingleChoose(boolean isSingleChooseP) {
        isSingleChoose = isSingleChooseP;
    }

    public void setOpenGroupPosition(int position) {
        openPosition = position;
    }

    public void isShowGroupImage(boolean isShowGroupImage) {
        this.isShowGroupImage = isShowGroupImage;
    }

    public void setAdapter(QBaseExpandableListAdapter adapter) {
        this.adapter = adapter;
        // Adds views without removing earlier ones, so a second call appends another full set of
        // groups.
        initView();
    }

    public void setIsAutoOffAll(boolean isAutoOffAll) {
        this.isAutoOffAll = isAutoOffAll;
    }

    private void initView() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            QExpandableListViewItem item = new QExpandableListViewItem(context, isSingleChoose);
            if (!isSingleChoose) {
                item.setShowGroupImage(isShowGroupImage);
            }
            if (isAutoOffAll) {
                item.setOnCallbackListener(onCallbackListener, i);
            }
            item.setOpenPosition(i, openPosition);
            // Read after setOpenPosition; in the item's convention isExpanded is false for the
            // group that starts open.
            item.setGroupView(adapter.getGroupView(i, item.isExpanded, this));
            Object object = adapter.getGroup(i);
            for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                item.addChildView(adapter.getChildView(i, j, this));
                object = adapter.getChild(i, j);
            }
            this.setOrientation(LinearLayout.VERTICAL);
            qExpandableListViewItems.add(item);
            this.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Called once after each group has been added, not once for the whole list.
            adapter.drawViewAfter();
        }
    }

    private ArrayList<QExpandableListViewItem> qExpandableListViewItems = new ArrayList<QExpandableListViewItem>();

    public QExpandableListView(Context context) {
        super(context);
        this.context = context;
    }

    public QExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Runs before the clicked item toggles, so isExpanded true here means that group is still
     * closed and about to open.
     */
    private OnCallbackListener onCallbackListener = new OnCallbackListener() {
        @Override
        public void onCallbackListener(int position) {
            for (int i = 0; i < qExpandableListViewItems.size(); i++) {
                if (i == position) {
                    if (qExpandableListViewItems.get(i).isExpanded) {
                        adapter.resetCurrentViewData(i);
                    }
                } else {
                    if (isSingleChoose) {
                        adapter.resetViewData(i);
                    }
                    // Every group other than the clicked one is closed, whether or not it was
                    // open.
                    qExpandableListViewItems.get(i).setChildrenVisibilityGone();
                }
            }
        }
    };

    public static abstract class OnCallbackListener {
        public abstract void onCallbackListener(int position);
    }
}
