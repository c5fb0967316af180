/*
 * Feeds an expandable list with quick-reply groups as headers and their scripts as children.
 * setGroups fills two parallel lists in step, so index i in groups always matches index i in
 * contents, and every getter and view builder reads them by position. Group rows show the name and
 * script count and change their background, arrow rotation and divider with the expansion state.
 * Child rows show one script's content text. Row views are reused through holder objects stored as
 * view tags, and each method with a PatchProxy call first offers the call to the redirect.
 */
package app.chat.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.lib.network.model.FastReplyContent;
import com.ctrip.implus.lib.network.model.FastReplyGroup;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import app.R;

/**
 * 快捷回复选择弹框adapter<br>
 */

public class FastReplyExpandableAdapter extends BaseExpandableListAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled together by setGroups. contents receives each group's script list, or null for a null
     * group, in group order.
     */
    private List<FastReplyGroup> groups = new ArrayList<>();
    /**
     * Entries may be null; getChildrenCount, getChildView and getGroupView check for that before
     * reading a list.
     */
    private List<List<FastReplyContent>> contents = new ArrayList<>();

    /**
     * Caches the header views of one group row; it is stored as that row's tag.
     */
    public class GroupHolder {
        // 箭头图标
        ImageView arrowIcon;
        // 标题
        TextView titleText;
        // 数量tip
        TextView countText;
        // 分割线
        View divider;

        private GroupHolder() {}
    }

    /**
     * Precondition: the script list at groupPosition must be non-null and childPosition in range.
     * The list only asks for children where getChildrenCount reported some.
     */
    public FastReplyContent getFastReplyContent(int groupPosition, int childPosition) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, changeQuickRedirect, false, 287, new Class[]{Integer.TYPE, Integer.TYPE});
        if (proxy.isSupported) {
            return (FastReplyContent) proxy.result;
        }
        return this.contents.get(groupPosition).get(childPosition);
    }

    /**
     * Can return null when the list passed to setGroups held a null entry.
     */
    public FastReplyGroup getFastReplyGroup(int groupPosition) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 286, new Class[]{Integer.TYPE});
        if (proxy.isSupported) {
            return (FastReplyGroup) proxy.result;
        }
        return this.groups.get(groupPosition);
    }

    /**
     * Replaces all data, and a null list empties both lists. Adding in list order keeps contents
     * aligned with groups, e.g. [A, null, B] gives contents [A's scripts, null, B's scripts].
     */
    public void setGroups(List<FastReplyGroup> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 283, new Class[]{List.class}).isSupported) {
            return;
        }
        this.groups.clear();
        this.contents.clear();
        if (list != null) {
            this.groups.addAll(list);
            for (FastReplyGroup fastReplyGroup : list) {
                if (fastReplyGroup != null) {
                    this.contents.add(fastReplyGroup.getCustomerScripts());
                } else {
                    this.contents.add(null);
                }
            }
        }
        // Makes the attached list rebuild its rows from the new data.
        notifyDataSetChanged();
    }

    /**
     * Holds the text view of one child row; it is stored as that row's tag.
     */
    public class ChildHolder {
        // 内容
        TextView contentText;

        private ChildHolder() {}
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(groupPosition), new Integer(childPosition)}, this, changeQuickRedirect, false, 290, new Class[]{Integer.TYPE, Integer.TYPE});
        if (proxy.isSupported) {
            return proxy.result;
        }
        return getFastReplyContent(groupPosition, childPosition);
    }

    /**
     * Ids are plain positions and not tied to the data, which matches hasStableIds returning
     * false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(groupPosition), new Integer(childPosition), new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 289, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class});
        if (proxy.isSupported) {
            return (View) proxy.result;
        }

        FastReplyExpandableAdapter.ChildHolder childHolder;
        // Inflates and tags a holder only for a new row; a recycled row reuses the holder kept in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.implus_dialog_fast_reply_select_child, parent, false);
            childHolder = new FastReplyExpandableAdapter.ChildHolder();
            childHolder.contentText = convertView.findViewById(R.id.tv_child_content);
            convertView.setTag(childHolder);
        } else {
            childHolder = (FastReplyExpandableAdapter.ChildHolder) convertView.getTag();
        }

        // Each child bind also paints the whole parent list with the same color used for an
        // expanded group header.
        parent.setBackgroundColor(Color.parseColor("#F0F2F5"));
        // When the group's list or the script is null the text is not set, so a recycled row keeps
        // its previous content.
        if (contents.get(groupPosition) != null && contents.get(groupPosition).get(childPosition) != null) {
            String content = contents.get(groupPosition).get(childPosition).getContent();
            childHolder.contentText.setText(content);

        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 285, new Class[]{Integer.TYPE});
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A null script list counts as zero children, so that group expands to nothing.
        return this.contents.get(groupPosition) == null ? 0 : this.contents.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(groupPosition)}, this, changeQuickRedirect, false, 291, new Class[]{Integer.TYPE});
        if (proxy.isSupported) {
            return proxy.result;
        }
        return getFastReplyGroup(groupPosition);
    }

    @Override
    public int getGroupCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 284, new Class[0]);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return this.groups.size();
    }

    /**
     * Group ids are positions, the same scheme used for child ids.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(groupPosition), new Byte(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 288, new Class[]{Integer.TYPE, Boolean.TYPE, View.class, ViewGroup.class});
        if (proxy.isSupported) {
            return (View) proxy.result;
        }

        FastReplyExpandableAdapter.GroupHolder groupHolder;
        // Inflation and tagging happen only for a new header row; a reused row takes its holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.implus_dialog_fast_reply_select_group, parent, false);
            groupHolder = new FastReplyExpandableAdapter.GroupHolder();
            groupHolder.arrowIcon = convertView.findViewById(R.id.iv_group_arraw);
            groupHolder.titleText = convertView.findViewById(R.id.tv_group_title);
            groupHolder.countText = convertView.findViewById(R.id.tv_number_tip);
            groupHolder.divider = convertView.findViewById(R.id.group_divider);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (FastReplyExpandableAdapter.GroupHolder) convertView.getTag();
        }

        // 显示状态及标题
        // 根据展开状态分别做不同的处理
        if (isExpanded) {
            // Expanded: tinted background, arrow at 0 degrees, divider made INVISIBLE so it still
            // takes space. Collapsed: white background, arrow rotated 270 degrees, divider shown.
            // Both branches set all three because header views are reused.
            convertView.setBackgroundColor(Color.parseColor("#F0F2F5"));
            groupHolder.arrowIcon.setRotation(0);
            groupHolder.divider.setVisibility(View.INVISIBLE);

        } else {
            convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            groupHolder.arrowIcon.setRotation(270);
            groupHolder.divider.setVisibility(View.VISIBLE);

        }
        // For a null group the title and count keep what the reused row showed. Otherwise the
        // localized pair string is filled with the script count, or 0 when the list is null.
        if (groups.get(groupPosition) != null) {
            groupHolder.titleText.setText(groups.get(groupPosition).getName());
            groupHolder.countText.setText(String.format(I18nManager.getInstance().getString(ContextHolder.getContext(), R.string.key_implus_some_pair), contents.get(groupPosition) == null ? 0 : contents.get(groupPosition).size()));

        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so child taps reach the list's child click handling.
        return true;
    }
}
