/*
 * Carries pulled messages and the polling interval; each Msg keeps its payload as a raw JSON
 * string next to an id, and getMsg turns that string into a JPushResult on every call.
 */
package com.preference.driver.data.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class PullMsgsResult extends BaseResult {

    public Data data;


    public static class Msg implements com.vallalia.model.response.BaseResult.BaseData {
        private String msg;
        public long sid;

        /**
         * Returns null for a null or empty payload; otherwise parses it with fastjson and copies
         * this message's sid onto the result. Any exception while parsing or setting sid is
         * printed and also yields null, so callers must check for null. Each call parses again and
         * returns a new object.
         */
        public JPushResult getMsg() {
            JPushResult jPushResult;
            if (TextUtils.isEmpty(this.msg)) {
                jPushResult = null;
            } else {
                try {
                    jPushResult = JSON.parseObject(this.msg, JPushResult.class);
                    jPushResult.sid = this.sid;
                } catch (Exception e) {
                    e.printStackTrace();
                    jPushResult = null;
                }
            }
            return jPushResult;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public long getSid() {
            return this.sid;
        }

        public void setSid(long sid) {
            this.sid = sid;
        }
    }

    public static class Data implements com.vallalia.model.response.BaseResult.BaseData {
        public int interval;
        public ArrayList<Msg> msgList;

        public ArrayList<Msg> getMsgList() {
            return this.msgList;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setMsgList(ArrayList<Msg> msgList) {
            this.msgList = msgList;
        }

        public int getInterval() {
            return this.interval;
        }
    }

}
