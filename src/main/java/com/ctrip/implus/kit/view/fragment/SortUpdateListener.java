/*
 * Callback that receives reordered group ids paired with sort numbers after a drag.
 */
package com.ctrip.implus.kit.view.fragment;

import com.ctrip.implus.lib.model.SortInfo;

import java.util.List;

public interface SortUpdateListener {
    void submitSort(List<SortInfo> sortInfos);
}
