/*
 * Top-level data of a push page response, joining the header data, a flat ad list and the per-tab
 * ad lists.
 */
package com.vallalia.push.res;

import com.vallalia.model.response.BaseResult$BaseData;

import java.util.List;

// 最外面一层大包裹
public class PushNativeResult$PushNativeData implements BaseResult$BaseData {
    public PushNativeResult$PushCommonData pushCommon;// 上部分的描述信息

    public List<PushNativeResult$PushItemData> pushList;// 下面的广告list,没有tab的时候显示这个list

    public List<PushNativeResult$PushTabData> tabItems;// 要显示的Tab List
}
