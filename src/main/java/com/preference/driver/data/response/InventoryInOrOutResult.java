/*
 * Response whose data carries a single fee value.
 */
package com.preference.driver.data.response;

import java.io.Serializable;

/***************************
 *  用户包库服务费用接口
 ***************************/
public class InventoryInOrOutResult extends BaseResult {
    public Result data;

    public static class Result implements Serializable {

        /**
         * A boxed Double, so a missing fee stays null, and unboxing it without a check throws
         * NullPointerException.
         */
        public Double fee;
    }
}
