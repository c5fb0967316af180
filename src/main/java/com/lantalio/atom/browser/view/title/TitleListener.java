package com.lantalio.atom.browser.view.title;

import com.alibaba.fastjson.JSONObject;

/** Hears a click on a title-bar item, with the item's extra data. */
public interface TitleListener {
    void onClick(JSONObject extra);
}
