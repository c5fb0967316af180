package com.vallalia.im.base.presenter.model;

import com.vallalia.im.base.module.UserVCard;

/**
 * vCard store. getVCardById takes a UserVCard and returns only a boolean.
 */
public interface IProfileDataModel {
    /**
     * 保存用户信息
     * @param vard
     */
    void insertOrReplaceVCard(UserVCard vard);

    /**
     * 重置
     */
    void resetVersion();

    /**
     * 通过id查询好友vcard
     * @param uvard
     * @return
     */
    boolean getVCardById(UserVCard uvard);

    /**
     * 通过名称获取jid
     * @param fullname
     * @param chatroomId
     * @return
     */
    String getJidByNick(String fullname, String chatroomId);
}
