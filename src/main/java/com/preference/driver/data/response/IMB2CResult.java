/*
 * Response whose data holds identifiers for an IM session (order, role, group, page, user and corp
 * ids) plus extParams and serviceType, all as strings.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

public class IMB2CResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public Data data;

    public static class Data implements Serializable {

        private static final Long serializableUID = 1L;
        public String sourceOrderId;
        public String role;
        public String groupId;
        public String pageCode;
        public String userCtripUid;
        public String corpId;
        public String extParams; // ctrip ext params
        public String serviceType;
        /**
         * A primitive int, so a missing value reads as 0 rather than null, unlike every String
         * field here.
         */
        public int isNew;
    }

}
