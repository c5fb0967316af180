/*
 * Lists score changes for one tab in an expandable list whose groups are all expanded and stay
 * open. The host activity supplies the data through DataTransferInterface, which onAttach captures
 * from the context. onCreate reads the tab index, and onViewCreated attaches the adapter and
 * expands every group. The adapter keeps no copy of the data and calls getData(whichTab) on every
 * query, so counts and rows reflect whatever the host returns at that moment.
 */
package com.preference.driver.ui.activitys.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView

import com.preference.driver.R
import com.preference.driver.AppResources.ViewIds
import com.preference.driver.data.response.DriverCasteScoreResult
import com.preference.driver.data.response.ScoreChangedResult
import com.preference.driver.ui.view.MyExpandableListView

class ScoreChangedExpandListFragment : BaseFragmentNoV4() {

    /**
     * Tab index passed to the host's getData. It defaults to 0.
     */
    private var whichTab: Int = 0

    /**
     * Contract the host activity implements so it can hand over the group list for a given tab
     * index.
     */
    interface DataTransferInterface {
        fun getData(tabIndex: Int): ArrayList<ScoreChangedResult.ScoreGroupItem>
    }

    private var dataTransferInterface: DataTransferInterface? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the context does not implement the interface, the cast's exception is swallowed
            // and the field stays null.
            dataTransferInterface = context as DataTransferInterface
        } catch (ignore: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to tab 0 when there are no arguments or the key is absent.
        whichTab = arguments?.getInt("activity_extra", 0) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_score_changed_expandlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val useAdapter = ScoreExpandListAdapter(context)
        view.findViewById<MyExpandableListView>(ViewIds.listview).setAdapter(useAdapter)

        view.findViewById<MyExpandableListView>(ViewIds.listview).setOnGroupClickListener(ConsumeGroupClickListener)

        // Expands every group index from 0 to size − 1. For example, 3 groups means
        // expandGroup(0), (1) and (2). Together with the consuming click listener, the groups
        // remain open.
        for (i in 0 until dataTransferInterface!!.getData(whichTab).size) {
            view.findViewById<MyExpandableListView>(ViewIds.listview).expandGroup(i)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Returning true tells ExpandableListView that the click was handled, so its own expand or
     * collapse toggle does not run.
     */
    private object ConsumeGroupClickListener : ExpandableListView.OnGroupClickListener {
        override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
            // This way the expander cannot be collapsed
            return true
        }
    }

    /**
     * Declared inner so it can read the fragment's whichTab and dataTransferInterface directly.
     */
    inner class ScoreExpandListAdapter(context: Context) : BaseExpandableListAdapter() {

        var mContext: Context

        init {
            mContext = context
        }

        /**
         * Fetches the list from the host again on each call rather than caching it.
         */
        override fun getGroup(groupPosition: Int): ScoreChangedResult.ScoreGroupItem {
            return dataTransferInterface!!.getData(whichTab)[groupPosition]
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return false
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {

            val view = LayoutInflater.from(mContext).inflate(R.layout.item_group_scorechange, parent, false)

            view.findViewById<TextView>(R.id.name).text = getGroup(groupPosition).typeTitle
            view.findViewById<TextView>(R.id.desc).text = getGroup(groupPosition).tip

            return view
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return getGroup(groupPosition).driverScoreInfoList.size
        }

        override fun getChild(groupPosition: Int, childPosition: Int): DriverCasteScoreResult.ScoreItem {
            return getGroup(groupPosition).driverScoreInfoList[childPosition]
        }

        override fun getGroupId(groupPosition: Int): Long {
            // Ids come from hashCode, which is consistent with hasStableIds returning false.
            return getGroup(groupPosition).hashCode().toLong()
        }

        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {

            val view = LayoutInflater.from(mContext).inflate(R.layout.item_txt_txt_txt, parent, false)

            view.findViewById<TextView>(R.id.left).text = getChild(groupPosition, childPosition).updateTime
            view.findViewById<TextView>(R.id.mid).text = getChild(groupPosition, childPosition).reason
            // Appends a unit suffix to the change. For example, scoreChange -2 shows as "-2分".
            view.findViewById<TextView>(R.id.right).text = "${getChild(groupPosition, childPosition).scoreChange}分"

            // Alternates row colours by child index: even rows are white and odd rows are #eeeeee.
            // Because childPosition counts within each group, the pattern restarts at white in
            // every group.
            view.setBackgroundColor(if (childPosition % 2 == 0) Color.WHITE else Color.parseColor("#eeeeee"))

            return view

        }

        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return getChild(groupPosition, childPosition).hashCode().toLong()
        }

        override fun getGroupCount(): Int {
            return dataTransferInterface!!.getData(whichTab).size

        }

    }

}
