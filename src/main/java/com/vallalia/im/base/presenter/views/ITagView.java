/*
 * Tag contract: receives the tag list, supplies the selected tag.
 */
package com.vallalia.im.base.presenter.views;

import java.util.List;

//标签页
public interface ITagView {
    public void setTags(List<String> tags);
    public String getSeleteTag();

}
