package com.vallalia.im.base.presenter.model;

import com.vallalia.im.base.module.PublishPlatform;

import java.util.List;

/**
 * Public topic accounts. searchPublishPlatform takes showMsgTag as an int, whereas the message and
 * conversation models take showMsgTag as a boolean.
 */
public interface IPublishPlatformDataModel {
    /**
     * 删除公众话题
     * @param pubid
     */
    boolean deleteById(String pubid);

    /**
     * 插入或更新公众话题
     * @param publishPlatform
     * @return
     */
    boolean insertOrUpdatePublishPlatform(PublishPlatform publishPlatform);

    /**
     * 插入或更新多个公共话题
     * @param platformInfos
     * @return
     */
    boolean insertOrUpdatePublishPlatforms(List<PublishPlatform> platformInfos);

    /**
     * 查询公共话题
     * @param id
     * @return
     */
    PublishPlatform selectById(String id);

    /**
     * 模糊搜索公众话题
     * @param keywords
     * @param showMsgTag
     * @return
     */
    List<PublishPlatform> searchPublishPlatform(String keywords, int showMsgTag);

    /**
     * 获取所有公众话题
     * @param category
     * @return
     */
    List<PublishPlatform> selectAllPublishPlatforms(int category);
}
