package com.vallalia.im.base.module;

/**
 * A message the user keeps in "my favourites" (id is the message id), with its tags as a JSON
 * array of strings ("" when it has none).
 */
public class FavouriteMessage extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String id;
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
