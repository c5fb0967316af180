/*
 * Unread-count result. Its data holds two ints, tc and unreadscount, which read as 0 when unset.
 */
package com.vallalia.model.response.push;

import com.vallalia.model.response.BaseResult;

/**
 * Summary:     PushMsgCountResult 获取未读消息数量的返回
 */
public class PushMsgCountResult extends BaseResult {


    private static final long serialVersionUID = 1L;

    public PushMsgCountData data;

    public static class PushMsgCountData implements BaseData {
        
        private static final long serialVersionUID = 1L;

        public int tc;
        public int unreadscount;
    }

}
