package com.vallalia.im.base.presenter.model;

import com.vallalia.im.base.module.ChatingExtention;

import java.util.List;

/**
 * Per-chat settings store. Each call takes a ChatingExtention, and getDndList returns the
 * do-not-disturb entries as plain strings.
 */
public interface IChatingExtentionDataModel {
    /**
     * 插入或更新聊天室设置
     * @param chatingExtention
     */
    void insertOrUpdateChatingExt(ChatingExtention chatingExtention);

    /**
     * 删除聊天室设置
     * @param chatingExtention
     */
    void deleteChatingExt(ChatingExtention chatingExtention);

    /**
     * 查询聊天室设置
     * @param chatingExtention
     * @return
     */
    ChatingExtention selectChatingExt(ChatingExtention chatingExtention);

    /**
     * 获取免打扰列表
     * @return
     */
    List<String> getDndList();
}
