/*
 * Holds a response whose data carries what a chat login needs: cookies and a URL, seat and session
 * ids, a product URL and driver id, plus a queue state saying whether login may proceed now.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class QchatLoginEngineResult extends BaseResult {
    public QchatLoginEngine data;

    /**
     * These four values match the status codes listed on QchatLoginEngine.status.
     */
    public static final int LOGIN_STATUS_FIRST = 0;
    public static final int LOGIN_STATUS_WAIT = 1;
    public static final int LOGIN_STATUS_LOGIN = 2;
    public static final int LOGIN_INVISABLE = 3;

    public static class QchatLoginEngine implements Serializable{
        //------------subscribe需要---
        public String qchatUrl;
        public String vCookie;
        public String userid;
        public String tCookie;
        public String qCookie;

        //------------ 登陆需要的信息---
        public String sessionUid;
        public String seatNumber;
        public String seatId;

        //-------------测量需要的信息
        public String productUrl;
        /**
         * A null Integer unboxes with a NullPointerException, so null-check it and status before
         * comparing them with int constants.
         */
        public Integer DriverId;

        //-------------是否需要登陆Qchat需要的信息
//          status：0-首次登陆需要排队1-不可登陆，需排队（不做登陆QCHAT操作）2-可登陆3-才登陆
        public Integer status;
        public Integer  waitTime;//秒
        public Integer  queueIndex;
        public Integer  queueSum;
    }
}
