package com.vallalia.view;

import android.view.View;

/**
 * Supplies group and child views to QExpandableListView, which builds every view once when the
 * adapter is set.
 */
public abstract class QBaseExpandableListAdapter {
	/**
	 * 返回最外层节点的总数 Returns the total number of outermost nodes
	 */
	public abstract int getGroupCount();

	/**
	 * 返回指定索引的最外层节点的限制内容 Returns an index constraints node content
	 *
	 * @param groupPosition
	 *            节点的索引
	 */
	public abstract Object getGroup(int groupPosition);

	/**
	 * 返回指定父节点下的总数 Returns the total number of the specified parent node
	 *
	 * @param groupPosition
	 *            节点的索引
	 */
	public abstract int getChildrenCount(int groupPosition);

	/**
	 * 返回指定父节点下的子节点内容 Returns the content of a child node of the specified parent
	 * node
	 *
	 * @param groupPosition
	 *            节点的索引
	 * @param childPosition
	 *            父节点下子节点索引
	 */
	public abstract Object getChild(int groupPosition, int childPosition);

	public abstract long getGroupId(int groupPosition);

	public abstract long getChildId(int groupPosition, int childPosition);

	/**
	 * isExpanded is true while the group's children are hidden.
	 */
	public abstract View getGroupView(int groupPosition, boolean isExpanded,
			View parent);

	public abstract View getChildView(int groupPosition, int childPosition,
			View parent);

	/**
	 * Called for every other group when a group is clicked, with single-choice and auto-off both
	 * on.
	 */
	public abstract void resetViewData(int position);
	public abstract void resetCurrentViewData(int position);

	/**
	 * Called once after each group is added.
	 */
	public abstract void drawViewAfter();

}
