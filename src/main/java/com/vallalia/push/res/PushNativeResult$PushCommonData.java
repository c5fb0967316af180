/*
 * Holds the header part of a push page as public fields, such as title, banner and tab names, and
 * is marked JsonParseable.
 */
package com.vallalia.push.res;

import com.vallalia.utils.JsonParseable;

import java.util.List;

// 上部分的常用信息
public class PushNativeResult$PushCommonData implements JsonParseable {
    public String title;// 标题
    public String guide;// 概述
    public String banner;// 引流主题图
    public String forward;// 引流主题图转发地址
    public int template;// 引流主题图模板类型
    public String showtab;// 要默认显示在哪一个tab，没有，表示用默认。
    public List<String> tabs;// tab的名称,格式优惠，充值，特价的列表
    public String adText;// 首页
    public String adPic;
    public String adLink;
}
