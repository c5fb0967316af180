/*
 * Response envelope for the appeal list: data wraps a list of Item records, each describing one
 * punishment with its status, type, texts and display names.
 */
package com.preference.driver.data.response;

import java.io.Serializable;
import java.util.ArrayList;

public class AppealListResult extends BaseResult {
    public Result data;

    public static class Item implements Serializable {
        public Integer status;
        public String orderId;
        public Long preparationId;
        public Integer type;
        public String punishTime;
        public String punishReason;
        public String punishResult;
        public String tip;
        public String statusName;
        public String typeName;
        /**
         * Defaults to true whenever nothing assigns it, so such an item counts as editable.
         */
        public boolean ifEdit = true;

    }

    public static class Result implements Serializable {
        public ArrayList<Item> data;
    }
}
