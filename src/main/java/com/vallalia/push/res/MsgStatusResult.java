/*
 * Message counts returned as response data, one int for each of three message categories.
 */
package com.vallalia.push.res;

import com.vallalia.model.response.BaseResult;

public class MsgStatusResult implements BaseResult.BaseData {

    public int serviceUnread;//服务消息
    public int choiceCount;//个性化推荐
    public int communityCount;//社区提醒
}
