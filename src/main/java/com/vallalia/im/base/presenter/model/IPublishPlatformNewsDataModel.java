package com.vallalia.im.base.presenter.model;

import com.vallalia.im.base.module.PublishPlatformNews;

import java.util.List;

/**
 * Messages of public platforms. getMsgWithLimit pages one jid's messages by offset and limit.
 * delMsgByPlatformId removes messages by platform id.
 */
public interface IPublishPlatformNewsDataModel {
    /**
     * 插入或更新
     * @param platformNews
     * @return
     */
    boolean insertOrUpdateNews(PublishPlatformNews platformNews);

    /**
     * 插入或更新多个公众平台消息
     * @param platformNewsList
     * @return
     */
    boolean insertOrUpdateListNews(List<PublishPlatformNews> platformNewsList);

    /**
     * 删除公众平台的消息
     * @param pubid
     */
    boolean delMsgByPlatformId(String pubid);

    /**
     * 查询指定公共平台
     * @param publishPlatformNews
     * @return
     */
    boolean selectById(PublishPlatformNews publishPlatformNews);

    /**
     * 获取最新的消息
     * @param jid
     * @return
     */
    PublishPlatformNews getLatestMsg(String jid);

    /**
     * 获取最新的消息
     * @return
     */
    PublishPlatformNews getLatestMsg();

    /**
     * 取得公共平台消息
     * @param jid
     * @param offset
     * @param limit
     * @return
     */
    List<PublishPlatformNews> getMsgWithLimit(String jid, int offset, int limit);
}
