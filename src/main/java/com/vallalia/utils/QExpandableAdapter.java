/*
 * getGroupView and getChildView decide whether a row can be reused, then call the subclass's bind
 * methods with the group, the child and the positions already looked up. Group rows are reused as
 * offered, while child rows are reused only when a keyed tag shows the same type. Each group bind
 * records the icon it returns for later getGroupIcon calls. The row's plain tag holds the
 * SparseArray of cached child views, so subclasses must not give those rows another plain tag.
 */
package com.vallalia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * The framework's expandable list adapter: subclasses make and bind group rows and typed child
 * rows; rows are reused only for a child of the same type. Child views found once are kept in the
 * row's tag (setIdToTag / getViewFromTag).
 */
public abstract class QExpandableAdapter<G, C> extends BaseExpandableListAdapter {

    protected final Context mContext;
    /**
     * Keyed by group position, and each entry is replaced whenever that group's row is bound.
     */
    private final SparseArray<Drawable> groupIcons = new SparseArray<Drawable>();

    public QExpandableAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public abstract G getGroup(int groupPosition);

    @Override
    public abstract C getChild(int groupPosition, int childPosition);

    protected abstract View newGroupView(Context context, ViewGroup parent, int groupPosition);

    protected abstract View newChildView(Context context, ViewGroup parent, int type);

    /** Binds a group row and returns the group's icon. */
    protected abstract Drawable bindGroupView(View view, Context context, G group, int groupPosition,
            int childCount, boolean isExpanded);

    protected abstract void bindChildView(View view, Context context, G group, C child, int type,
            int groupPosition, int childPosition, boolean isLastChild);

    /** The icon the group's row showed when it was last bound. */
    public Drawable getGroupIcon(int groupPosition) {
        // Null for a position whose row has not been bound yet.
        return groupIcons.get(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // There is no type check for groups, so any recycled group row is rebound as it is.
        View view = convertView != null ? convertView : newGroupView(mContext, parent, groupPosition);
        groupIcons.put(groupPosition, bindGroupView(view, mContext, getGroup(groupPosition), groupPosition,
                getChildrenCount(groupPosition), isExpanded));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        int type = getChildType(groupPosition, childPosition);
        View view = convertView;
        // A null tag or a different type makes a new row: a recycled row tagged 0, offered for a
        // child of type 1, is dropped and a new row tagged 1 is made. The keyed tag does not clash
        // with the plain tag used for the view cache.
        if (view == null || !Integer.valueOf(type).equals(view.getTag(com.preference.driver.R.id.pub_fw_view_type))) {
            view = newChildView(mContext, parent, type);
            view.setTag(com.preference.driver.R.id.pub_fw_view_type, type);
        }
        bindChildView(view, mContext, getGroup(groupPosition), getChild(groupPosition, childPosition), type,
                groupPosition, childPosition, isLastChild);
        return view;
    }

    protected View inflate(int layoutId, ViewGroup parent, boolean attachToRoot) {
        return android.view.LayoutInflater.from(mContext).inflate(layoutId, parent, attachToRoot);
    }

    /**
     * Call this while building a row, so later binds find the child in the cache; the child is
     * stored even when findViewById returns null.
     */
    protected View setIdToTag(View row, int id) {
        SparseArray<View> views = tagViews(row);
        View child = row.findViewById(id);
        views.put(id, child);
        return child;
    }

    protected View getViewFromTag(View row, int id) {
        Object tag = row.getTag();
        // Falls back to findViewById when the row has no cache or no entry for id, so it also
        // works on rows never set up with setIdToTag.
        View child = tag instanceof SparseArray ? tagViews(row).get(id) : null;
        return child != null ? child : row.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static SparseArray<View> tagViews(View row) {
        Object tag = row.getTag();
        // Any other plain tag is replaced by a new, empty cache.
        if (!(tag instanceof SparseArray)) {
            tag = new SparseArray<View>();
            row.setTag(tag);
        }
        return (SparseArray<View>) tag;
    }
}
