/*
 * Callback with no arguments, run when an extension function entry is clicked.
 */
package com.vallalia.im.ui.view.chatExtFunc;

/**
 * Desc 扩展功能点击处理
 */
public interface FuncHanlder {
    public void handelClick();
}
