/*
 * Single-message result whose data wraps one PushMessage. PushMessage is also the item type of the
 * box and delete results, and its identity is its msgid.
 */
package com.vallalia.model.response.push;

import com.vallalia.model.response.BaseResult;
import com.vallalia.utils.JsonParseable;

/**
 * Summary:     PushMsgByIdResult 获取消息详情的返回
 */
public class PushMsgByIdResult extends BaseResult {


    private static final long serialVersionUID = 1L;

    public PushMsgByIdData data;

    public static class PushMsgByIdData implements BaseData {

        private static final long serialVersionUID = 1L;

        public PushMessage message;
    }

    public static class PushMessage implements JsonParseable {

        private static final long serialVersionUID = 1L;
        public String msgid;
        public String type; // 1:消息； 2：提醒
        public String title; // 用qback字段同一（servlet）
        public String content; // 用message字段统一（servlet）
        public String url; // 内置页面来显示
        public int readtype; // 读取状态 0：未读 1：已读
        public String time; // 消息的时间（格式：xxx分钟前）

        /**
         * Hashes only msgid, matching equals. A null msgid hashes to 31; otherwise the hash is 31
         * + msgid.hashCode().
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((msgid == null) ? 0 : msgid.hashCode());
            return result;
        }

        /**
         * Messages with the same msgid, or with both msgids null, are equal whatever their title,
         * content or read state. So a list lookup with a fetched copy finds the stored entry even
         * after its readtype changed.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            PushMessage other = (PushMessage) obj;
            if (msgid == null) {
                if (other.msgid != null)
                    return false;
            } else if (!msgid.equals(other.msgid))
                return false;
            return true;
        }

    }
}
