/*
 * One tab of ads: its name and the entries listed under it.
 */
package com.vallalia.push.res;

import com.vallalia.utils.JsonParseable;

import java.util.List;

// 上面tab中的广告条目
public class PushNativeResult$PushTabData implements JsonParseable {
    public String title;// tab名称 优惠
    public List<PushNativeResult$PushItemData> pushList;// 子广告列表
}
