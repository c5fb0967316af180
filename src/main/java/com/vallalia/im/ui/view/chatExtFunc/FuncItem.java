/*
 * Plain data holder for one extension function: id, label text, icon string and click handler.
 */
package com.vallalia.im.ui.view.chatExtFunc;

public  class FuncItem{
    public int id;
    public String textId;
    public String icon;
    public FuncHanlder hanlder;
}
