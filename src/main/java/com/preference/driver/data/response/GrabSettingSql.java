/*
 * Stores a GrabSetting as one JSON text column in a table-mapped row. parse2JsonString4Save turns
 * the object into text with fastjson, and parseGrabSetting rebuilds it from that text. _id is the
 * row key, set through set_id.
 */
package com.preference.driver.data.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.preference.driver.git.db.annotation.sqlite.Table;
import com.preference.driver.git.db.annotation.sqlite.Transient;

import java.io.Serializable;

@Table(name = "GrabSettingSql")
public class GrabSettingSql implements Serializable {
    @Transient
    private static final transient long serialVersionUID = 1L;
    private long _id;
    private String savedJsonString;

    /**
     * A null argument is replaced by an empty GrabSetting, so after this call savedJsonString
     * always holds JSON text, with default field values in the null case.
     */
    public void parse2JsonString4Save(GrabSettingResult.GrabSetting grab) {
        if (grab == null) {
            grab = new GrabSettingResult.GrabSetting();
        }
        savedJsonString = JSON.toJSONString(grab);
    }

    /**
     * Returns null when nothing has been saved or the text is empty. Otherwise it returns a newly
     * parsed object, so edits to it leave the stored string unchanged until it is saved again.
     */
    public GrabSettingResult.GrabSetting parseGrabSetting() {
        if (!TextUtils.isEmpty(savedJsonString)) {
            return JSON.parseObject(savedJsonString, GrabSettingResult.GrabSetting.class);
        }
        return null;
    }

    /**
     * 获取唯一标示符
     * 
     * @return _id
     */
    public long get_id() {
        return _id;
    }

    /**
     * 设置唯一标识符，用于数据库
     * 
     * @param id 唯一id
     */
    public void set_id(long id) {
        this._id = id;
    }

    public String getSavedJsonString() {
        return savedJsonString;
    }

    public void setSavedJsonString(String savedJsonString) {
        this.savedJsonString = savedJsonString;
    }

}
