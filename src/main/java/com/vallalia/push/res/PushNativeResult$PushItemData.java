/*
 * One ad entry with its link, picture, text and price, held as public string fields and marked
 * JsonParseable.
 */
package com.vallalia.push.res;

import com.vallalia.utils.JsonParseable;

// 广告条目
public class PushNativeResult$PushItemData implements JsonParseable {
    public String wapUrl;// 广告网可以直接展示的URL，一般在客户端内部要用Http协议转化
    public String pic;// 广告图片,存在的话
    public String description;// 描述
    public String price;// 价格
    public String title;// 广告标题
}
