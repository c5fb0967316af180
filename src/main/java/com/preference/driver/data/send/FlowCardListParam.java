/*
 * Lists flow cards filtered by cardStatus. cardStatus is an Integer, so it can be left null, and
 * the three constants are its allowed values 0, 1 and 2.
 */
package com.preference.driver.data.send;

public class FlowCardListParam extends BaseParam {

    public static final int CARD_NOT_ACTIVE = 0;
    public static final int CARD_IN_USE = 1;
    public static final int CARD_EXPIRED = 2;

    // 0：未生效，1：生效中，2：已失效
    public Integer cardStatus;

    /**
     * Returns false for any argument, so no two list requests ever match.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }
}
