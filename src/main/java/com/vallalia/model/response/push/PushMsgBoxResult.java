/*
 * Message box result: its data holds a list of PushMessage items, the list type shown, a
 * read-status object and whether more messages remain.
 */
package com.vallalia.model.response.push;

import com.vallalia.model.response.BaseResult;
import com.vallalia.push.res.MsgStatusResult;

import java.util.ArrayList;

/**
 * Summary:     PushMsgBoxResult 获取消息盒子的返回
 */
public class PushMsgBoxResult extends BaseResult {


    private static final long serialVersionUID = 1L;

    public PushMsgBoxData data;

    public static class PushMsgBoxData implements BaseData {

        private static final long serialVersionUID = 1L;

        /**
         * Starts as an empty list rather than null.
         */
        public ArrayList<PushMsgByIdResult.PushMessage> messages = new ArrayList<PushMsgByIdResult.PushMessage>();
        public int currentListType;// 1:all, 2:membership, 3:qunar

        public MsgStatusResult read;

        public boolean hasmore;// 是否还有消息

    }
}
