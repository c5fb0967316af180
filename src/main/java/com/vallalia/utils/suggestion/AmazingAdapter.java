package com.vallalia.utils.suggestion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.List;

import qunar.legoOld.utils.Pair;

/**
 * A list adapter of titled sections for AmazingListView: each row shows its section's header
 * when it is the first row of the section, and the list pins the current section's header on top.
 */
public abstract class AmazingAdapter<T> extends BaseAdapter implements SectionIndexer {

    /** No pinned header is drawn. */
    public static final int PINNED_HEADER_GONE = 0;
    /** The pinned header is drawn in full at the top. */
    public static final int PINNED_HEADER_VISIBLE = 1;
    /** The next section's first row pushes the pinned header up. */
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    public AmazingAdapter() {
    }

    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

    public abstract void configurePinnedHeader(View header, int position, int alpha);

    public abstract List<Pair<String, List<T>>> getData();

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = getAmazingView(position, convertView, parent);
        int section = getSectionForPosition(position);
        bindSectionHeader(view, position, section >= 0 && getPositionForSection(section) == position);
        return view;
    }

    /** How the pinned header is drawn while the given row is the first one visible. */
    public int getPinnedHeaderState(int position) {
        if (position < 0 || getCount() == 0) {
            return PINNED_HEADER_GONE;
        }
        int section = getSectionForPosition(position);
        if (section < 0) {
            return PINNED_HEADER_GONE;
        }
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }
}
