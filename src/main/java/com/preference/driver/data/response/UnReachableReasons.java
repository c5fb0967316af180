/*
 * Gives the choices for reporting an order as unreachable: a free-use note and count, the
 * re-dispatch fee, and the subjectReason and objectReason lists, each reason carrying an id, a
 * type and a description.
 */
package com.preference.driver.data.response;

import java.util.ArrayList;

public class UnReachableReasons extends BaseResult {
    private static final long serialVersionUID = 1L;

    public CancelReason data;

    public static class CancelReason {
        public String subjectTip;//免费说明里面的字
        public int freeNumTotal;//免费次数
        public double reDispatchCost;//需要支付的推配费
        public ArrayList<Reason> subjectReason;
        public ArrayList<Reason> objectReason;
    }

    public static class Reason {
        public int reasonId;
        public int reasonType;
        public String des;

    }
}
