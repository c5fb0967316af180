/*
 * Turns one group's first-tag lists into a single flat list of rows: a header, then that tag's
 * pictures, then the next header. sectionStarts records where each header sits. A grid layout
 * makes headers span a full row and pictures one cell. Tab i is paired with sectionStarts entry i,
 * so tapping a tab scrolls to that entry, and scrolling selects the last section whose start is at
 * or before the first visible row. setData rebuilds rows, tabs, layout manager and adapter on
 * every call.
 */
package ctrip.base.ui.gallery.gallerylist.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ctrip.base.ui.gallery.gallerylist.GalleryV2Activity;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2ImageItem;
import ctrip.base.ui.gallery.gallerylist.model.GalleryV2SetInfo;
import ctrip.base.ui.gallery.gallerylist.model.ImageFirstTagModel;
import ctrip.base.ui.gallery.gallerylist.model.ImageItemClickCallBackModel;
import ctrip.base.ui.gallery.gallerylist.view.slidetab.SlideTabItemModel;
import ctrip.business.imageloader.CtripImageLoader;

/**
 * One group of the gallery: a strip of first-tag tabs over a grid with a header per tag. A tab tap
 * scrolls to its section, scrolling the grid moves the selected tab, a picture tap goes to the
 * screen's callback.
 */
public class GalleryV2SlideImagesAreaView extends LinearLayout {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_IMAGE = 1;
    /**
     * Used when setInfo is missing or its per-row count is 0 or less.
     */
    private static final int DEFAULT_CELLS = 3;

    private final HorizontalScrollView tabScrollView;
    private final LinearLayout tabContainer;
    private final RecyclerView recyclerView;
    /**
     * Headers and pictures in display order; adapter positions index this list directly.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * Row index of each section's header, in tab order and ascending.
     */
    private final List<Integer> sectionStarts = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private GridLayoutManager layoutManager;
    private GalleryV2SetInfo setInfo;
    private GalleryV2Activity.ImageItemCallBack callBack;
    /**
     * -1 means nothing is selected, so the selectTab(0) after a rebuild is not skipped as a
     * repeat.
     */
    private int selectedTab = -1;

    /**
     * One grid entry: header rows use firstTag and count, and picture rows use item and
     * positionInTag.
     */
    private static class Row {
        int type;
        String firstTag;
        int count;
        GalleryV2ImageItem item;
        int positionInTag;
    }

    public GalleryV2SlideImagesAreaView(Context context) {
        this(context, null);
    }

    public GalleryV2SlideImagesAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabScrollView = new HorizontalScrollView(context);
        tabScrollView.setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(HORIZONTAL);
        // The strip is a fixed 44dp high and as wide as its tabs, scrolling sideways when that is
        // wider than the view.
        tabScrollView.addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        addView(tabScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        recyclerView = new RecyclerView(context);
        // Zero height with weight 1 gives the grid all the height left under the tab strip.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Scroll events that arrive before the first setData have no sections to map.
                if (layoutManager == null) return;
                int first = layoutManager.findFirstVisibleItemPosition();
                // Walking the sections from the last one back finds the section holding the first
                // visible row. Example: starts 0, 7 and 12 with row 9 first visible selects tab 1.
                for (int i = sectionStarts.size() - 1; i >= 0; i--) {
                    if (first >= sectionStarts.get(i)) {
                        selectTab(i);
                        break;
                    }
                }
            }
        });
    }

    private int dp(float value) {
        // Converts dp to pixels using the screen density, truncating any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int cells() {
        // Example: cellsOfSection 4 gives four cells per row; 0 gives three.
        return setInfo == null || setInfo.getCellsOfSection() <= 0 ? DEFAULT_CELLS : setInfo.getCellsOfSection();
    }

    public void setData(List<SlideTabItemModel> tabs, Map<String, ImageFirstTagModel> allKeysData,
                        GalleryV2SetInfo setInfo, GalleryV2Activity.ImageItemCallBack callBack) {
        this.setInfo = setInfo;
        this.callBack = callBack;
        rows.clear();
        sectionStarts.clear();
        for (SlideTabItemModel tab : tabs) {
            ImageFirstTagModel tagModel = allKeysData.get(tab.firstTabName);
            // A tab whose name has no list in allKeysData gets no section here, but buildTabs
            // still makes a tab for it.
            if (tagModel == null) continue;
            sectionStarts.add(rows.size());
            Row header = new Row();
            header.type = TYPE_HEADER;
            header.firstTag = tab.firstTabName;
            // The header count comes from the tab model, not from the size of the list.
            header.count = tab.count;
            rows.add(header);
            int position = 0;
            for (GalleryV2ImageItem item : tagModel.getItems()) {
                Row row = new Row();
                row.type = TYPE_IMAGE;
                row.firstTag = tab.firstTabName;
                row.item = item;
                // positionInTag restarts at 0 for each tag, and it is the position the tap
                // callback reports.
                row.positionInTag = position++;
                rows.add(row);
            }
        }
        buildTabs(tabs);
        // A new layout manager and adapter on every call drop the previous scroll position.
        layoutManager = new GridLayoutManager(getContext(), cells());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take every cell of a row, so each section begins on a new row.
                return rows.get(position).type == TYPE_HEADER ? cells() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new GridAdapter());
        // buildTabs has reset selectedTab to -1, so this highlights the first tab whenever there
        // is one.
        selectTab(0);
    }

    private void buildTabs(List<SlideTabItemModel> tabs) {
        tabContainer.removeAllViews();
        tabViews.clear();
        selectedTab = -1;
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            SlideTabItemModel tab = tabs.get(i);
            TextView tv = new TextView(getContext());
            // A negative count hides the number. Example: Room with count 5 shows Room(5).
            tv.setText(tab.count >= 0 ? tab.firstTabName + "(" + tab.count + ")" : tab.firstTabName);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(dp(12), 0, dp(12), 0);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounds check covers tabs that got no section in setData and taps that
                    // arrive before the layout manager exists.
                    if (index < sectionStarts.size() && layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(sectionStarts.get(index), 0);
                        selectTab(index);
                    }
                }
            });
            tabContainer.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tabViews.add(tv);
        }
        // The strip is hidden when there is one tab or none.
        tabScrollView.setVisibility(tabs.size() > 1 ? VISIBLE : GONE);
    }

    private void selectTab(int index) {
        // Repeated selections and out-of-range indexes return without restyling or scrolling.
        if (index == selectedTab || index < 0 || index >= tabViews.size()) return;
        selectedTab = index;
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tv = tabViews.get(i);
            tv.setTextColor(i == index ? Color.parseColor("#0086F6") : Color.parseColor("#333333"));
            tv.setTypeface(i == index ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        TextView selected = tabViews.get(index);
        // Scrolls the strip so the selected tab sits 24dp in from the left edge, and never scrolls
        // below 0.
        tabScrollView.smoothScrollTo(Math.max(0, selected.getLeft() - dp(24)), 0);
    }

    /** Screen size changed: cells are sized again. */
    public void onConfigurationChanged() {
        // Rebinding every row recomputes each cell's size from the current width.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                TextView tv = new TextView(parent.getContext());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setPadding(dp(12), dp(12), dp(12), dp(8));
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(tv) {
                };
            }
            ImageView iv = new ImageView(parent.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setPadding(dp(1), dp(1), dp(1), dp(1));
            return new RecyclerView.ViewHolder(iv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Row row = rows.get(position);
            if (row.type == TYPE_HEADER) {
                ((TextView) holder.itemView).setText(row.count >= 0 ? row.firstTag + "(" + row.count + ")" : row.firstTag);
                return;
            }
            ImageView iv = (ImageView) holder.itemView;
            // Before the grid has been measured its width is 0, so the screen width is used
            // instead.
            int width = recyclerView.getWidth() > 0 ? recyclerView.getWidth() : getResources().getDisplayMetrics().widthPixels;
            // Example: a width of 1080 with 3 cells gives 360-pixel cells, and a ratio of 1.5
            // makes them 240 high.
            int cellWidth = width / cells();
            float ratio = setInfo == null || setInfo.getImageRatio() <= 0 ? 1f : setInfo.getImageRatio();
            iv.setLayoutParams(new RecyclerView.LayoutParams(cellWidth, (int) (cellWidth / ratio)));
            // The full URL is used only when smallUrl is null.
            String url = row.item.smallUrl != null ? row.item.smallUrl : row.item.url;
            CtripImageLoader.getInstance().displayImage(url, iv, null);
            // A new listener is set on every bind, so a recycled view reports the row it now
            // shows.
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored when no callback has been set.
                    if (callBack != null) {
                        ImageItemClickCallBackModel model = new ImageItemClickCallBackModel();
                        model.imageItem = row.item;
                        model.firstTag = row.firstTag;
                        model.position = row.positionInTag;
                        callBack.onImageItemClick(model);
                    }
                }
            });
        }
    }
}
