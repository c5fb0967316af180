/*
 * Delete-message result whose data holds a message list, which starts empty rather than null, and
 * a read-status object.
 */
package com.vallalia.model.response.push;

import com.vallalia.model.response.BaseResult;
import com.vallalia.push.res.MsgStatusResult;

import java.util.ArrayList;

/**
 * Summary:     PushMsgDeleteResult 删除消息的返回
 */
public class PushMsgDeleteResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public PushMsgDeleteData data;

    public static class PushMsgDeleteData implements BaseData {

        private static final long serialVersionUID = 1L;

        public ArrayList<PushMsgByIdResult.PushMessage> messages = new ArrayList<PushMsgByIdResult.PushMessage>();
    
        /**
         * The same read-status type that the message box result uses.
         */
        public MsgStatusResult read;

    }
}
