/*
 * Requests flow detail for one card, time slot and date.
 */
package com.preference.driver.data.send;

import android.text.TextUtils;

public class OrderFlowDetailParam extends BaseVerifyParam {
    private static final long serialVersionUID = 1L;

    public Long cardId;
    public String destDate;
    public Long timeId;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || !(o instanceof OrderFlowDetailParam)) {
            return false;
        }
        OrderFlowDetailParam other = (OrderFlowDetailParam) o;
        // All three keys must be present and equal. cardId and timeId are Longs compared by value,
        // and destDate must be non-empty by TextUtils.isEmpty, so a null or empty date never
        // matches.
        return (cardId != null && cardId.equals(other.cardId))
                && (timeId != null && timeId.equals(other.timeId))
                && (!TextUtils.isEmpty(destDate) && destDate.equals(other.destDate));
    }
}
