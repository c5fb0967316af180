/*
 * Builds one tab item per model in a horizontal row and tracks the selected index. setTabItems
 * rebuilds the row and leaves nothing selected, so the caller then picks a tab with
 * setCurrentIndex. A tap on an unselected tab selects it and then calls the listener with that
 * item and its position, while setCurrentIndex alone never calls the listener.
 */
package ctrip.base.ui.sidetoolbox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** Row of tab titles above the product list; a tap selects a tab and tells the listener. */
public class CTSideToolBoxTabLayout extends LinearLayout {

    /** A tab: shown title and the key the data is fetched by. */
    public static class Model {
        public String title;
        /**
         * The dialog controller passes this key to getDataByTab.
         */
        public String key;

        public Model() {
        }

        public Model(String title, String key) {
            this.title = title;
            this.key = key;
        }
    }

    public interface OnTabSelectedListener {
        void tabSelected(CTSideToolBoxTabItem tab, int position);
    }

    private final List<CTSideToolBoxTabItem> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    /**
     * -1 means no tab is selected, so a tap on any tab counts as a change.
     */
    private int mCurrentIndex = -1;

    public CTSideToolBoxTabLayout(Context context) {
        this(context, null);
    }

    public CTSideToolBoxTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItems(List<Model> models) {
        removeAllViews();
        mTabs.clear();
        // Reset so that an old index cannot match a new tab and swallow its first tap.
        mCurrentIndex = -1;
        if (models == null) {
            return;
        }
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            final CTSideToolBoxTabItem item = new CTSideToolBoxTabItem(getContext());
            item.setText(models.get(i).title);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the selected tab are ignored, so the listener hears only real
                    // changes.
                    if (position == mCurrentIndex) {
                        return;
                    }
                    // Selection is updated before the listener runs, so getCurrentIndex already
                    // returns the new position inside the listener.
                    setCurrentIndex(position);
                    if (mListener != null) {
                        mListener.tabSelected(item, position);
                    }
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // 16dp end margin converted by screen density: at density 3 it is 48 pixels.
            lp.setMarginEnd((int) (16 * getResources().getDisplayMetrics().density));
            addView(item, lp);
            mTabs.add(item);
        }
    }

    /**
     * No range check: an index outside 0..size-1 is stored as given and leaves every tab
     * unselected.
     */
    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setSelectedState(i == index);
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }
}
