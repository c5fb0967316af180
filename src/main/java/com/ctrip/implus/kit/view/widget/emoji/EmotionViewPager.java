/*
 * Turns a flat list of image emoji into pages: show computes the page count, and the PagerAdapter
 * cuts one slice of the list per page and builds a GridView of ImageViews for it. Taps on a cell
 * go to the given listener, as a delete or as an emoji input depending on the item's res value.
 * Pages are built when the pager asks for them and removed when it drops them.
 */
package com.ctrip.implus.kit.view.widget.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ctrip.implus.kit.utils.DensityUtils;

import java.util.List;

/** Pages of image emoji, 8 per row and 24 per page; the -1 slots are the delete key. */
public class EmotionViewPager extends ViewPager {
    private static final int PER_PAGE = 24;

    public EmotionViewPager(Context context) {
        super(context);
    }

    public EmotionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void show(List<NewClassicEmojiItemInfo> emojis, EmoLayout.OnEmojiEditListener listener) {
        // Rounds up: 50 emojis give (50 + 23) / 24 = 3 pages, the last holding two.
        int pages = (emojis.size() + PER_PAGE - 1) / PER_PAGE;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int page) {
                // Page 2 of 50 emojis is subList(48, 50); the min keeps the last page within the
                // list.
                List<NewClassicEmojiItemInfo> items = emojis.subList(page * PER_PAGE, Math.min(emojis.size(), (page + 1) * PER_PAGE));
                GridView grid = new GridView(getContext());
                grid.setNumColumns(8);
                grid.setGravity(Gravity.CENTER);
                // The layout resource 0 is never inflated because getView below builds each cell
                // itself.
                grid.setAdapter(new ArrayAdapter<NewClassicEmojiItemInfo>(getContext(), 0, items) {
                    @NonNull
                    @Override
                    public View getView(int pos, View convertView, @NonNull ViewGroup parent) {
                        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                        int pad = DensityUtils.dp2px(getContext(), 8);
                        iv.setPadding(pad, pad, pad, pad);
                        int res = getItem(pos).getRes();
                        if (res > 0) iv.setImageResource(res);
                        else if (res == -1) iv.setImageResource(android.R.drawable.ic_input_delete);
                        else iv.setImageDrawable(null);
                        return iv;
                    }
                });
                grid.setOnItemClickListener((p, v, pos, id) -> {
                    if (listener == null) return;
                    NewClassicEmojiItemInfo item = items.get(pos);
                    if (item.getRes() == -1) listener.onDeleteClicked();
                    else if (item.getRes() > 0) listener.onNewEmojiInput(item);
                });
                container.addView(grid);
                // Returning the grid makes it the page key, which isViewFromObject compares to the
                // view and destroyItem removes.
                return grid;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
