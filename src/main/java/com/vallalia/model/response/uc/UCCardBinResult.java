/*
 * Response carrying bank data for a card. Besides the shared result fields it adds status,
 * statusmsg and flag. Its data gives the bank's links, ids and a NeedItems block with one NeedItem
 * per named input.
 */
package com.vallalia.model.response.uc;

import com.vallalia.model.response.BaseResult;
import com.vallalia.utils.JsonParseable;

public class UCCardBinResult extends BaseResult {
    public static final String TAG = "UCCardBinResult";

    private static final long serialVersionUID = 1L;

    public int status;
    public String statusmsg;
    public boolean flag;
    public UCCardBinData data;

    public static class UCCardBinData implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public String logoUrl;
        public String httpsBandCardUrl;
        public String agreementUrl;
        public int userStatus;
        public String bankId;
        public NeedItems needItems;
        public String userId;
        public String bankName;
        public String sendTelCodeUrl;
    }

    /**
     * Each slot is a separate object and stays null when not set.
     */
    public static class NeedItems implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public NeedItem telCode;
        public NeedItem loginName;
        public NeedItem phone;
        public NeedItem cvv2;
        public NeedItem expiredDate;
    }

    /**
     * Describes one input by its parameter name and display name, with valid kept as text.
     */
    public static class NeedItem implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public String paramName;
        public boolean orderNum;
        public String valid;
        public String name;
    }
}
