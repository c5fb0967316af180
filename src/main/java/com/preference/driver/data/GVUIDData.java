package com.preference.driver.data;

import com.alibaba.fastjson.JSON;
import com.preference.driver.DriverApplication;
import com.preference.driver.config.ClientTag;

/**
 * H5 页面通过 getGVUId 取的标识: 设备 gid, 客户端版本 vid, 登录用户 uid; toString 为 JSON.
 */
public class GVUIDData {
    public String gid;
    public String vid;
    public String uid;

    public GVUIDData() {
        gid = LocalSettings.getSettingString(DriverApplication.getContext(), LocalSettings.Field.PHONE_GID, "");
        vid = ClientTag.clientTag;
        uid = DriverApplication.getLoginEngine().getUserId();
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
