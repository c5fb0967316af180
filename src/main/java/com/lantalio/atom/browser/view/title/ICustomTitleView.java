package com.lantalio.atom.browser.view.title;

//开放给使用方进行扩展，用于自定义标题
public interface ICustomTitleView extends ITitleView{
}
